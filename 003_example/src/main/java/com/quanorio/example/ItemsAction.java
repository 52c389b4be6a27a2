package com.quanorio.example;

import com.quanorio.common.action.PageAction;

/**
 * Pages over example.total records, or over the request's "total".
 */
public class ItemsAction extends PageAction {
	/**
	 * Read when the action is created, so it picks up the latest reload; a request "total" then
	 * replaces it through setTotal.
	 */
	private int total = ExampleGlobal.total;

	@Override
	public String execute() {
		getPage().setTotalCount(total);
		return SUCCESS;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
