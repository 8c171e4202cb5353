package com.dv.uilibrary.constants;

/***
 * 一些相关配置
 */
public interface ConfigConstants {
    /**
     * With pageSize 10 and pages starting at 1, page 3 holds items 21 to 30.
     */
    int pageSize = 10;//分页每页数量
    int pageStartNum = 1;//分页从1开始

}
