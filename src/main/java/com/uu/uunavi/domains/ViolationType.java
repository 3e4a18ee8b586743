package com.uu.uunavi.domains;

import com.uu.uunavi.biz.bo.SearchViolationBO;
import com.uu.uunavi.biz.bo.ViolationInfoResultBo;

import java.util.HashMap;

/**
 * 违章查询结果
 * 
 */
public class ViolationType {
	/**
	 * 查询信息
	 */
	public static HashMap<String, SearchViolationBO> violationSearches = new HashMap<String, SearchViolationBO>();
	/**
	 * 查询结果
	 */
	public static HashMap<String, ViolationInfoResultBo> violationInfoResults = new HashMap<String, ViolationInfoResultBo>();
}
