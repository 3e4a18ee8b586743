/*
 * A friend entry: its uucode, an updated time and an int array of relation tags. The confidant
 * helpers read or change that array; each change replaces it with a new array.
 */
package com.uu.engine.user.im.bean.res;

import com.uu.json.JSONable;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类的json格式为
 * 
 * {"uucode":"...","relations":[0],"updated_time":...}
 * 
 */
public class Friend extends JSONable {

	public static final int TAG_CONFIDANTS = 1;

	/**
	 * The fields are public, so callers can also change relations directly without going through
	 * the helpers.
	 */
	public int[] relations;
	public double updated_time;
	public String uucode;

	public Friend() {

	}

	public Friend(String uucode) {
		this.uucode = uucode;
	}

	/**
	 * Scans the array in a straight line; a null array counts as "no roles" and gives false.
	 */
	private boolean isRole(int role) {
		if (relations != null) {
			for (int i = 0; i < relations.length; i++) {
				if (relations[i] == role) {
					return true;
				}
			}
		}
		return false;
	}

	/** 添加知心好友标签 */
	public void addConfidantsTag() {
		// A null array is treated as empty, so a friend with no tags becomes [1].
		if (relations == null) {
			relations = new int[] {};
		}
		int index = 0;
		// The new array is one slot longer. If the tag is found during the copy, the method
		// returns and the partly filled array is discarded, leaving relations unchanged. For
		// example, [0] becomes [0, 1], while [1, 0] stays as it is.
		int[] tempRelations = new int[relations.length + 1];
		for (; index < this.relations.length; index++) {
			if (this.relations[index] == Friend.TAG_CONFIDANTS) {
				return;
			}
			tempRelations[index] = this.relations[index];
		}
		tempRelations[this.relations.length] = Friend.TAG_CONFIDANTS;
		this.relations = tempRelations;
	}

	@JSONable.JSON(name = "relations")
	public int[] getRelations() {
		return this.relations;
	}

	@JSONable.JSON(name = "updated_time")
	public double getUpdated_time() {
		return this.updated_time;
	}

	@JSONable.JSON(name = "uucode")
	public String getUucode() {
		return this.uucode;
	}

	/** 判断是否是知心好友 */
	public boolean isConfidants() {
		return isRole(TAG_CONFIDANTS);
	}

	/** 移除知心好友标签 */
	public void removeConfidantsTag() {
		// A null array is left null. Otherwise every occurrence of the tag is removed, so [1, 0,
		// 1] becomes [0].
		if (this.relations != null) {
			List<Integer> inters = new ArrayList<Integer>();
			for (int i : this.relations) {
				inters.add(Integer.valueOf(i));
			}
			for (int i = 0; i < inters.size(); i++) {
				// Integer compared with int unboxes, so this is a value comparison. After a
				// removal the index steps back so the element shifted into index i is checked.
				if (inters.get(i) == Friend.TAG_CONFIDANTS) {
					inters.remove(i);
					i--;
				}
			}
			// toArray here returns Object[], so each element is cast back to Integer and unboxed.
			Object[] res = inters.toArray();
			int[] tempRelations = new int[res.length];
			for (int i = 0; i < tempRelations.length; i++) {
				tempRelations[i] = ((Integer) res[i]).intValue();
			}
			this.relations = tempRelations;
		}
	}

	@JSONable.JSON(name = "relations")
	public void setRelations(int[] arr) {
		this.relations = arr;
	}

	@JSONable.JSON(name = "updated_time")
	public void setUpdated_time(double tm) {
		this.updated_time = tm;
	}

	@JSONable.JSON(name = "uucode")
	public void setUucode(String uucode) {
		this.uucode = uucode;
	}
}
