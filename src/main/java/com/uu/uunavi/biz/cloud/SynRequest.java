/*
 * Pairs an account id with a data type such as "marker" or "car".
 */
package com.uu.uunavi.biz.cloud;

public class SynRequest {
	public String account;
	public String type;
	public SynRequest(String account,String type){
		this.account = account;
		this.type = type;
	}
}
