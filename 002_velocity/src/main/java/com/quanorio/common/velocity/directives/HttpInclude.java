/*
 * Runs a request-dispatcher include with a response wrapper whose getWriter returns a PrintWriter
 * over the caller's writer. Text the included resource writes through getWriter therefore reaches
 * that writer instead of the real response. A ServletException is rethrown as an IOException, and
 * the writer is flushed once the include returns.
 */
package com.quanorio.common.velocity.directives;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Includes another resource of this webapp for the current request, its output going to a writer.
 */
public class HttpInclude {
	private HttpServletRequest request;
	private HttpServletResponse response;

	public HttpInclude(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	public void include(String url, final Writer writer) throws IOException {
		final PrintWriter out = new PrintWriter(writer);
		// Only getWriter is redirected; output written through getOutputStream still goes to the
		// real response.
		HttpServletResponseWrapper wrapper = new HttpServletResponseWrapper(response) {
			@Override
			public PrintWriter getWriter() {
				return out;
			}
		};
		try {
			request.getRequestDispatcher(url).include(request, wrapper);
		} catch (ServletException e) {
			throw new IOException(e);
		}
		// Flushing pushes what the include printed on to the caller's writer before the method
		// returns.
		out.flush();
	}
}
