package com.uu.uunavi.biz.bo;

import java.util.ArrayList;

/**
 * Result of a mark point query: a code and a list of points. Unlike the group result, the list
 * stays null until setPoints is called.
 */
public class UserMarkPointResultBo {
	private int code;
	private ArrayList<UserMarkPointInfoBo> points;

	public UserMarkPointResultBo() {
	}

	public final int getCode() {
		return code;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public final ArrayList<UserMarkPointInfoBo> getPoints() {
		return points;
	}

	public final void setPoints(ArrayList<UserMarkPointInfoBo> points) {
		this.points = points;
	}
}
