package com.uu.engine.user.sns.bean.communication;

import com.uu.json.JSONable;
import com.uu.json.JSONable.CombineStrategy;
import com.uu.json.JSONable.JSON;

import java.util.Arrays;
import java.util.List;

public class SNSPraises extends JSONable {

	private SNSPraise[] arrays;

	private List list;

	@CombineStrategy(combine=1, name = "praises")
	@JSON(name = "praises")
	public SNSPraise[] getArrays() {
		return arrays;
	}

	public List getList() {
		return list;
	}

	@CombineStrategy(combine=1, name = "praises")
	@JSON(name = "praises")
	public void setArrays(SNSPraise[] arrays) {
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
