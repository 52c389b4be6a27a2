/*
 * Renders a pagination block from the PageInfo stored under "page" on the value stack, clamping
 * the current page and merging a Velocity template with page numbers, action and extra query
 * string. Output appears only when there is at least one record; errors are logged and the tag
 * still closes.
 */
package com.quanorio.common.page;

import com.opensymphony.xwork2.util.ValueStack;

import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.components.Component;
import org.apache.velocity.app.VelocityEngine;
import org.springframework.ui.velocity.VelocityEngineUtils;
import org.springframework.web.util.HtmlUtils;

public class PageComponent extends Component {
	
	private Log log = LogFactory.getLog(this.getClass());
	private String action;
	private String vm;
	private String otherParams;
	private VelocityEngine engine ;
	public PageComponent(ValueStack stack, String vm,String action,String otherParams,VelocityEngine engine ){
		super(stack);
		this.action = action;
		this.vm = vm;
		// Blank or whitespace-only parameters become null so end can tell that no extra query
		// string exists.
		this.otherParams = otherParams == null ? null : "".equals(otherParams.trim()) ? null : otherParams.trim();			
		this.engine = engine;	
	}
	
	public boolean end(Writer writer, String body) {
		try{
			ValueStack stack = getStack();
			PageInfo page = (PageInfo)stack.findValue("page",PageInfo.class);
			int currentPageNo = page.getCurrentPageNo();//当前页号
			int totalCount = page.getTotalCount();//总记录数
			// A zero page size is reported to the template as 1.
			int pageSize = page.getPageSize() == 0 ? 1 : page.getPageSize();//每页记录数
			int totalPage = page.getTotalPage();//总页数
			// Clamps to 1..totalPage: page 0 becomes 1, page 7 of 5 becomes 5, page 3 of 5 stays
			// 3.
			currentPageNo = currentPageNo > 1 ? (currentPageNo < totalPage ? currentPageNo : totalPage) : 1;	  


			if( totalCount > 0){
				// Prefixes & so the value can follow other query parameters; null becomes the
				// empty string. The field itself is overwritten.
				otherParams = otherParams == null ? "" : ("&" + otherParams);
				Map<String,Object> context = new HashMap<String,Object>();
				context.put("_pre", new Integer(currentPageNo - 1));
				context.put("_current", new Integer(currentPageNo));
				context.put("_next", new Integer(currentPageNo + 1));
				context.put("_totalCount",new Integer(totalCount));
				context.put("_totalPage",new Integer(totalPage));
				context.put("_pageSize",new Integer(pageSize));
				context.put("_action",action);
				context.put("_otherParams",otherParams);
				// PageTag leaves _pn out of the copied request parameters, so the page number is
				// not repeated.
				context.put("_pageNoStr", "_pn");
				VelocityEngineUtils.mergeTemplate(engine, this.vm, context, writer);
			}
		} catch (Exception e) {
			log.error(this.getClass().getName()+"#end Exception!",e);
		}
		return super.end(writer, "");
	}
	
    
    
	public String getOtherParams() {
		return otherParams;
	}
	public void setOtherParams(String otherParams) {
		// Unlike the constructor, this setter HTML-escapes the value and does not trim it.
		this.otherParams = HtmlUtils.htmlEscape(otherParams);
	}
	public String getVm() {
		return vm;
	}
	public void setVm(String vm) {
		this.vm = vm;
	}
}
