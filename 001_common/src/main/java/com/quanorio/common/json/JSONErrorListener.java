/*
 * Receives the JSON text, error messages with their positions, and an end signal.
 */
package com.quanorio.common.json;

public interface JSONErrorListener {
    public abstract void start(String jsonText);

    public abstract void error(String message, int position);

    public abstract void end();
}
