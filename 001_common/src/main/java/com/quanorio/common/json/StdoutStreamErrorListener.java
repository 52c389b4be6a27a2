/*
 * Prints the inherited buffered error text to standard output when end is called.
 */
package com.quanorio.common.json;

public class StdoutStreamErrorListener extends BufferErrorListener {
    @Override
    public void end() {
    	System.out.print(buffer.toString());
    }
}
