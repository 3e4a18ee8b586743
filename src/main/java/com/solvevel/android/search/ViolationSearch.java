/*
 * Static facade for traffic violation queries: each method makes a new helper and returns its
 * ReturnResult unchanged. acquireVerifyCode and retrieveViolation both take a
 * ViolationRetrieveReqInfo, while acquireViolation takes no input. No state is kept between calls,
 * so this class imposes no order on them.
 */
package com.solvevel.android.search;

import com.solvevel.android.search.beans.ViolationRetrieveReqInfo;
import com.solvevel.android.search.violation.ViolationVerifyCode;
import com.solvevel.android.search.violation.ViolationAcquire;
import com.solvevel.android.search.violation.ViolationRetrieve;

public class ViolationSearch {
	/*draw verifyCode*/
	public static ReturnResult acquireVerifyCode(ViolationRetrieveReqInfo retrieveReq){
		ViolationVerifyCode violationVerifyCode = new ViolationVerifyCode();
		return violationVerifyCode.acquire(retrieveReq);
	}
	/*draw acquireViolation*/
	public static ReturnResult acquireViolation(){
		ViolationAcquire violationAcquire = new ViolationAcquire();
		return violationAcquire.acquire();
	}
	/*draw violationRetrieve*/
	public static ReturnResult retrieveViolation(String province, ViolationRetrieveReqInfo retrieveReq){
		ViolationRetrieve violationRetrieve = new ViolationRetrieve();
		return violationRetrieve.retrieve(province, retrieveReq);
	}
}
