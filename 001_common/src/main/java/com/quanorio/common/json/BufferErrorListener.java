package com.quanorio.common.json;

/**
 * Collects one line per error about the text given to start; end does nothing.
 */
public class BufferErrorListener implements JSONErrorListener {
    protected StringBuffer buffer = new StringBuffer();
    private String jsonText;

    public void start(String jsonText) {
        this.jsonText = jsonText;
        // Clearing here drops the errors of the previous text, even ones that were never read.
        buffer.setLength(0);
    }

    public void error(String message, int position) {
        buffer.append("JSON error at position ").append(position).append(": ").append(message)
                .append(" in ").append(jsonText).append("\n");
    }

    public void end() {
    }
}
