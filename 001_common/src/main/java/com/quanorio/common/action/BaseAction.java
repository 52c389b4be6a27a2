package com.quanorio.common.action;

import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.Preparable;

import org.apache.struts2.ServletActionContext;

/**
 * Struts 2 基础 action
 */
public class BaseAction extends ActionSupport implements Preparable {

	private String currentURI;

	/**
	 * Struts calls this through Preparable before the action method, so getCurrentURI already
	 * holds the URI when a result or tag reads it.
	 */
	public void prepare() throws Exception {
		currentURI = ServletActionContext.getRequest().getRequestURI();
	}

	/**
	 * The current request's URI, read by PageTag as "currentURI" when the tag has no action.
	 */
	public String getCurrentURI() {
		return currentURI;
	}
}
