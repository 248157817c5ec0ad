/*
 * One load outcome: type holds a constant below, which is positive only for first-page success;
 * code and msg are set only by the three-argument constructor, which the data source uses for
 * failures.
 */
package com.dramevik.coreui.paging;

/**
 * 请求响应状态
 */
public class ResponseStatus {
    public static int FIRST_PAGE_SUCCESS = 1000;//首页成功获数据返回
    public static int FIRST_PAGE_EMPTY = -1000;//首页数据为空
    public static int FIRST_PAGE_FAILURE = -2000;//首页加载失败
    public static int THAN_FIRST_PAGE_EMPTY = -3000;//非首页数据为空
    public static int THAN_FIRST_PAGE_FAILURE = -4000;//非首页加载失败
    public int type;
    public int code;
    public String msg;

    public ResponseStatus(int type) {
        this.type = type;
    }

    public ResponseStatus(int type, int code, String msg) {
        this.type = type;
        this.code = code;
        this.msg = msg;
    }
}
