/*
 * Stores the requested page number from the _pn parameter into a PageInfo that paged actions
 * expose through getPage and setPage.
 */
package com.quanorio.common.action;

import com.quanorio.common.page.PageInfo;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts2.ServletActionContext;

/**
 * 分页的 action
 * 
 * 
 */
public class PageAction extends BaseAction {

	private PageInfo page = new PageInfo();

	@Override
	public void prepare() throws Exception {
		super.prepare();
		// A missing or non-numeric _pn becomes 0 here and then page 1.
		int currentPageNo = NumberUtils.toInt(ServletActionContext.getRequest().getParameter("_pn"));
		currentPageNo = currentPageNo < 1 ? 1 : currentPageNo;
		page.setCurrentPageNo(currentPageNo);
	}

	public PageInfo getPage() {
		return page;
	}

	public void setPage(PageInfo page) {
		this.page = page;
	}

}
