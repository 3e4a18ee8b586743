/*
 * Holds the outcome of a cloud write: a version number, the ids that failed, the per-item results
 * and the result code, all set and read through plain accessors.
 */
package com.uu.uunavi.biz.bo;

import java.util.List;

/**
 *  添加、修改、删除数据返回的结果 
 *
 */
public class CloudUpdataDataResultBo {

	private double version;
	private List<String> failedIds;
	private List<CloudDataResultBo> results;
	private CloudResultCode resultCode;
	
	public final double getVersion() {
		return version;
	}

	public final void setVersion(double version) {
		this.version = version;
	}

	public final List<String> getFailedIds() {
		return failedIds;
	}

	public final void setFailedIds(List<String> failedIds) {
		this.failedIds = failedIds;
	}

	public final List<CloudDataResultBo> getResults() {
		return results;
	}

	public final void setResults(List<CloudDataResultBo> results) {
		this.results = results;
	}


	/**
	 * Null until it is set, so check for null before calling isSuccess on it.
	 */
	public final CloudResultCode getResultCode() {
		return resultCode;
	}

	public final void setResultCode(CloudResultCode resultCode) {
		this.resultCode = resultCode;
	}	
	
	
}
