/*
 * JSP tag that builds a PageComponent for the current request. It takes the action from its
 * attribute or, when unset, from currentURI on the value stack, rebuilds the request's query
 * parameters without the page number as a GBK URL-encoded string, and fetches the Velocity engine
 * from the root Spring context.
 */
package com.quanorio.common.page;

import com.opensymphony.xwork2.util.ValueStack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.components.Component;
import org.apache.struts2.views.jsp.ComponentTagSupport;
import org.apache.velocity.app.VelocityEngine;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.WebApplicationContext;

public class PageTag extends ComponentTagSupport {
	
	/**
	 * 当前URI
	 */
	public static String CURRENT_URI_NAME = "currentURI";

	/**
	 * Keys and values of copied parameters are URL-encoded with this charset.
	 */
	private final static String REQUEST_ENCODING = "gbk";
	
	private String action;
	//使用的模板VM
	private String vm = "vm/page/default.vm";
	
	public Component getBean(ValueStack stack,
			HttpServletRequest request,
			HttpServletResponse response) {
		String action = this.action;
		if(action == null) {
			action = (String)stack.findValue(CURRENT_URI_NAME,String.class);
		}
		Set<String> excludedSet = getExcludedSet();

		String otherParams = getOtherParams(request,excludedSet);
		@SuppressWarnings("deprecation")
		ApplicationContext parent = (ApplicationContext)ServletActionContext.getServletContext().getAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
        VelocityEngine engine  = (VelocityEngine) parent.getBean("velocityEngine");
		return new PageComponent(stack,vm,action,otherParams,engine);
	}
	
	/**
	 * Joins each non-empty value of each non-excluded parameter as key=value pairs; values x and y
	 * of key give key=x&key=y. For a=1, _pn=3, b empty, the result is a=1.
	 */
	private String getOtherParams(HttpServletRequest request,Set<String> excludedSet){
		StringBuffer sb = new StringBuffer();
		Enumeration enums = request.getParameterNames();
		while (enums.hasMoreElements()) {
			String key = (String) enums.nextElement();
			String[] values = request.getParameterValues(key);
			if(!isExcludeParam(excludedSet, key) && values!=null && values.length != 0) {
				for (int i=0; values!=null && i<values.length; i++) {
					if(!StringUtils.isEmpty(values[i])) {
						try {
							sb.append("&").append(URLEncoder.encode(key, REQUEST_ENCODING)).append("=")
								.append(URLEncoder.encode(values[i], REQUEST_ENCODING));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// Drops the & added before the first pair; with no pairs the result is empty.
		return sb.length() > 0 ? sb.substring(1) : sb.toString();
	}

	private boolean isExcludeParam(Set<String> excludedSet,String param){
		return excludedSet==null?false:excludedSet.contains(param);
	}
	
	/**
	 * Only _pn, the page number parameter PageComponent uses, is left out.
	 */
	private Set<String> getExcludedSet() {
		Set<String> set = new HashSet<String>();
		set.add("_pn");
		return set;
	}


	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getVm() {
		return vm;
	}

	public void setVm(String vm) {
		this.vm = vm;
	}
}
