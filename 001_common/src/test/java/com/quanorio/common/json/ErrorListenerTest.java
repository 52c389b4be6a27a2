/*
 * Tests the JSON error listeners: the stdout listener holds its lines until end, and a second
 * start on BufferErrorListener clears the earlier errors.
 */
package com.quanorio.common.json;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ErrorListenerTest {

	@Test
	public void stdoutListenerPrintsEachErrorOfTheTextAtEnd() {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// System.out is swapped for a byte buffer and restored in finally, even if an assertion
		// fails.
		System.setOut(new PrintStream(bytes));
		try {
			JSONErrorListener listener = new StdoutStreamErrorListener();
			listener.start("{a:1");
			listener.error("unquoted key", 1);
			listener.error("missing }", 4);
			// Nothing may be printed before end.
			assertEquals("", bytes.toString());
			listener.end();
		} finally {
			System.setOut(out);
		}
		// Both lines carry the text given to start, each ending in a newline.
		assertEquals("JSON error at position 1: unquoted key in {a:1\nJSON error at position 4: missing } in {a:1\n",
				bytes.toString());
	}

	@Test
	public void startForgetsThePreviousText() {
		BufferErrorListener listener = new BufferErrorListener();
		listener.start("[");
		listener.error("open", 0);
		// The second start resets the buffer, so the earlier "open" error is gone; the same
		// package gives access to the protected buffer.
		listener.start("[]");
		listener.end();
		assertEquals("", listener.buffer.toString());
	}
}
