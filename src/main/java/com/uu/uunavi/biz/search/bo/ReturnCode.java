package com.uu.uunavi.biz.search.bo;

/** 操作错误代码 */
public class ReturnCode 
{	
}
