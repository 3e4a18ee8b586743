/*
 * Public-field pair of a response code and the returned feedback record.
 */
package com.uu.uunavi.biz.bo;

public class FeedBackResultBo {
	public int code;
	public FeedBackBo feedback;
	
	public FeedBackResultBo() {}  
}
