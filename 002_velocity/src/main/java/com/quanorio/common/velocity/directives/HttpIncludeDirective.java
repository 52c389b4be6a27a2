/*
 * Implements a single-line Velocity directive named httpInclude that evaluates its first argument
 * to a URL and has HttpInclude write that URL's output into the template's writer. The current
 * request and response come from the ChainedContext that AbstractDirective supplies, so the
 * included request sees the same servlet objects.
 */
package com.quanorio.common.velocity.directives;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.parser.node.Node;
import org.apache.velocity.runtime.parser.node.SimpleNode;
import org.apache.velocity.tools.view.context.ChainedContext;

/**
 * 通过#httpInclude指令触发,将某个请求内容包含入当前页面<br/>
 * 并且会自动将当前上下文对象HttpServletResponse带入该请求<br/>
 * 
 * usage:#httpInclude($!testVar1) <br/>
 * .vm中定义了$testVar1=/b/bInclude.vm <br/>
 * bInclude.vm中的$test=3333332
 * 
 * output: <br/>
 * 3333332
 * 
 */
public class HttpIncludeDirective extends AbstractDirective {
	@Override
	public String getName() {
		return "httpInclude";
	}

	@Override
	public int getType() {
		return LINE;
	}

	@Override
	protected boolean doRender(InternalContextAdapter internalContext, ChainedContext context, Writer writer, Node node)
			throws IOException, ResourceNotFoundException, ParseErrorException, MethodInvocationException {
		HttpServletRequest request = context.getRequest();
		HttpServletResponse response = context.getResponse();
		// Only the first argument is read; any further arguments are ignored.
		SimpleNode sn = (SimpleNode) node.jjtGetChild(0);

		// The cast throws ClassCastException if the argument evaluates to a non-String; a null
		// value is passed on to HttpInclude as is.
		String url = (String) sn.value(internalContext);

		HttpInclude include = new HttpInclude(request, response);

		include.include(url, writer);

		return false;
	}
}
