/*
 * Holds a read-only pagination view for templates: counts and the current page copied from a
 * PageInfo, plus previous/next flags and page numbers that generate works out once at
 * construction. Templates read the result only through the getters.
 */
package com.quanorio.common.velocity.utils.toolbox;

import com.quanorio.common.page.PageInfo;

public class PageDisplayItem {

    private int totalCount;

    /**
     * Overwritten by the constructor; the default applies only if the private constructor were
     * used.
     */
    private int pageSize = PageInfo.DEFAULT_PAGE_SIZE;

    private int totalPage;

    private int current;

    /**
     * Fixed query parameter name for the page number; no setter changes it.
     */
    private String pageNoStr = "_pn";

    private boolean hasPrev = false;

    private boolean hasNext = false;

    /**
     * pre and next keep their default 0 whenever the matching flag is false.
     */
    private int pre;

    private int next;

    private PageDisplayItem() {
    }

    public PageDisplayItem(PageInfo pageInfo) {
        this.totalCount = pageInfo.getTotalCount();
        this.totalPage = pageInfo.getTotalPage();
        this.current = pageInfo.getCurrentPageNo();
        this.pageSize = pageInfo.getPageSize();
        generate();
    }

    /**
     * 生成渲染数据
     */
    public void generate() {
        // 是否有前一页面
        if (current <= 1) {
            hasPrev = false;
        } else {
            hasPrev = true;
            pre = current - 1;
        }

        // 是否有下一页面
        if (current >= totalPage) {
            hasNext = false;
        } else {
            hasNext = true;
            next = current + 1;
        }

        // This runs after the next-page check, so with zero results current 1 and totalPage 0 give
        // hasNext false, then totalPage becomes 1 for display.
        if (totalPage < 1) {
            totalPage = 1;
        }
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getCurrent() {
        return current;
    }

    public String getPageNoStr() {
        return pageNoStr;
	}

    public boolean isHasPrev() {
        return hasPrev;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public int getPre() {
        return pre;
    }

    public int getNext() {
        return next;
    }

}
