/*
 * Builds PageDisplayItem objects for templates from a record count, requested page and page size,
 * clamping the page into range, and prepares URLs so page parameters can be appended.
 */
package com.quanorio.common.velocity.utils.toolbox;

import com.quanorio.common.page.PageInfo;

import org.apache.commons.lang.StringUtils;

/**
 * velocity模板分页显示工具类
 * 
 * 
 */
public class PageUtilsToolbox {

    public static final int DEFAULT_PAGE_SIZE =20;
    

    /**
     * @param totalRecord
     *            : 总记录数
     * @param currPage
     *            : 当前页码
     * @param pageSize
     *            : 每页显示的记录数
     * @return PageDisplayItem -- 显示该页数据信息
     */
    public static PageDisplayItem getPageDisplayItem(int totalRecord, int currPage, int pageSize) {
        PageInfo info = new PageInfo(1, pageSize);

        info.setTotalCount(totalRecord);

        int totalPage = info.getTotalPage();
        // Clamping to totalPage first and to 1 second means an empty result still yields page 1;
        // with totalPage 3, a request for 9 becomes 3 and a request for 0 becomes 1.
        if (currPage > totalPage) {
            currPage = totalPage;
        }

        if (currPage < 1) {
            currPage = 1;
        }

        info.setCurrentPageNo(currPage);

        return new PageDisplayItem(info);
    }
    
    public static PageDisplayItem getPageDisplayItem(int totalRecord, int currPage){
        return getPageDisplayItem(totalRecord, currPage, DEFAULT_PAGE_SIZE);
    }

    /**
     * url处理
     * 
     * @param url
     *            String
     * @return String
     */
    public static String getPageURL(String url) {
        // Quotes, tabs, line breaks, spaces and angle brackets are stripped; a URL without '?'
        // gets one appended.
        if (StringUtils.contains(url, '?')) {
            url = url.replaceAll("['\t\r\n <>]", "");
            return url;
        } else {
            if (url != null) {
                url = url.replaceAll("['\t\r\n <>]", "");
            }
            // A null url reaches this branch and yields the string "null?".
            return (url + '?');
        }
    }
}
