/*
 * Abstract sync job for one data type. It holds the SynRequest, createRequests builds the job's
 * CloudDataReq list, and the runner calls syncDown, pushDeletes or pushUpdates for each request
 * according to its sync type.
 */
package com.uu.uunavi.biz.cloud;

import java.util.ArrayList;

/**
 * 同步云端数据,需将同步的数据与对应的request传递
 *
 */
public abstract class SynCloudData {
	public SynRequest request;
	
	public SynCloudData(SynRequest request){
		this.request=request;
	}
	public abstract ArrayList<CloudDataReq> createRequests();
	public abstract void syncDown(CloudDataReq request, String uuCode);
	public abstract void pushDeletes(CloudDataReq request, String uuCode);
	public abstract void pushUpdates(CloudDataReq request, String uuCode);
}
