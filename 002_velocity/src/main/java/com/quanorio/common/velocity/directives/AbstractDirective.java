/*
 * Adapts Velocity's directive render call so subclasses receive the user context already cast to a
 * Velocity Tools ChainedContext, which gives them the servlet request and response. render does
 * only this cast and delegates, returning doRender's boolean to Velocity unchanged.
 */
package com.quanorio.common.velocity.directives;

import java.io.IOException;
import java.io.Writer;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.directive.Directive;
import org.apache.velocity.runtime.parser.node.Node;
import org.apache.velocity.tools.view.context.ChainedContext;

/**
 * 
 * 支持多个渲染器方法的抽象渲染器
 */
public abstract class AbstractDirective extends Directive {
	@Override
	public boolean render(InternalContextAdapter internalContext, Writer writer, Node node) throws IOException,
			ResourceNotFoundException, ParseErrorException, MethodInvocationException {
		// Throws ClassCastException if the template was merged with a user context that is not a
		// ChainedContext.
		ChainedContext context = (ChainedContext) internalContext.getInternalUserContext();
		return doRender(internalContext, context, writer, node);
	}

	protected abstract boolean doRender(InternalContextAdapter internalContext, ChainedContext context, Writer writer,
			Node node) throws IOException, ResourceNotFoundException, ParseErrorException, MethodInvocationException;
}
