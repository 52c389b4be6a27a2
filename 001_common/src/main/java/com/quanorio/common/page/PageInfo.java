/*
 * Paging state that callers fill and read; getTotalPage is the only value derived from the others.
 */
package com.quanorio.common.page;

/**
 * 分页信息：当前页号、每页记录数、总记录数
 */
public class PageInfo {

	public static final int DEFAULT_PAGE_SIZE = 20;

	/**
	 * Page numbers start at 1 by default, and nothing here bounds them.
	 */
	private int currentPageNo = 1;
	private int pageSize = DEFAULT_PAGE_SIZE;
	private int totalCount;

	public PageInfo() {
	}

	public PageInfo(int currentPageNo, int pageSize) {
		this.currentPageNo = currentPageNo;
		this.pageSize = pageSize;
	}

	/**
	 * Pages needed for the total count, e.g. 45 records of 20 a page give 3.
	 */
	public int getTotalPage() {
		// Ceiling division, so 0 records give 0 pages. A page size below 1 makes every record its
		// own page: size 0 with 7 records gives 7.
		return pageSize < 1 ? totalCount : (totalCount + pageSize - 1) / pageSize;
	}

	public int getCurrentPageNo() {
		return currentPageNo;
	}

	public void setCurrentPageNo(int currentPageNo) {
		this.currentPageNo = currentPageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
