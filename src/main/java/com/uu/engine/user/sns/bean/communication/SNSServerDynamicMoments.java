package com.uu.engine.user.sns.bean.communication;

import com.uu.json.JSONable;
import com.uu.json.JSONable.CombineStrategy;
import com.uu.json.JSONable.JSON;

import java.util.Arrays;
import java.util.List;

public class SNSServerDynamicMoments extends JSONable {
	private SNSServerDynamicMoment[] arrays;
	private java.util.List list;

	@CombineStrategy(combine=1, name = "arrays")
	@JSON(name = "arrays")
	public SNSServerDynamicMoment[] getArrays() {
		return arrays;
	}

	public List getList() {
		return list;
	}

	@CombineStrategy(combine=1, name = "arrays")
	@JSON(name = "arrays")
	public void setArrays(SNSServerDynamicMoment[] arrays) {
		this.arrays = arrays;
		if (arrays == null) {
			list = null;
		} else {
			list = Arrays.asList(arrays);
		}
	}

	public void setList(List list) {
		this.list = list;
	}

}
