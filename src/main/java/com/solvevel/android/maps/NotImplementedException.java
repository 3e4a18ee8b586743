package com.solvevel.android.maps;

/**
 * 预留接口异常
 * 当开发者调用预留接口相关操作时将抛出本异常
 */
class NotImplementedException extends RuntimeException {
	
}
