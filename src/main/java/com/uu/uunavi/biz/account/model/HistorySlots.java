/*
 * Eight fixed HistoryItem slots plus a count, each with a getter and setter. Every setter stores
 * its argument as is, except the seventh, which rewrites the item's input first.
 */
package com.uu.uunavi.biz.account.model;

import com.uu.uunavi.util.storage.FileUtils;
import com.uu.uunavi.util.storage.PathUtil;

public class HistorySlots {


	private HistoryItem first;
	private HistoryItem second;
	private HistoryItem third;
	private HistoryItem fourth;
	private HistoryItem fifth;
	private HistoryItem sixth;
	private HistoryItem seventh;
	private HistoryItem eighth;
	/**
	 * Only setCount changes this, so it does not follow how many slots are filled.
	 */
	private int count = 0;
	
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public HistoryItem getFirst() {
		return first;
	}
	public void setFirst(HistoryItem first) {
		this.first = first;
	}
	public HistoryItem getSecond() {
		return second;
	}
	public void setSecond(HistoryItem second) {
		this.second = second;
	}
	public HistoryItem getThird() {
		return third;
	}
	public void setThird(HistoryItem third) {
		this.third = third;
	}
	public HistoryItem getFourth() {
		return fourth;
	}
	public void setFourth(HistoryItem fourth) {
		this.fourth = fourth;
	}
	public HistoryItem getFifth() {
		return fifth;
	}
	public void setFifth(HistoryItem fifth) {
		this.fifth = fifth;
	}
	public HistoryItem getSixth() {
		return sixth;
	}
	public void setSixth(HistoryItem sixth) {
		this.sixth = sixth;
	}
	public HistoryItem getSeventh() {
		return seventh;
	}
	public void setSeventh(HistoryItem seventh) {
		if(seventh!=null){
		// Mutates the caller's item: its input becomes the result of FileUtils.resolvePathSuffix
		// given the old input, the path PathUtil.resolveDataPath returns for the fixed key, and 2.
		// A null argument is stored without that step.
		seventh.setInput(FileUtils.resolvePathSuffix(seventh.getInput(),PathUtil.resolveDataPath("11111111"),2));
		this.seventh = seventh;}
		else{
			this.seventh =seventh;
		}
	}
	public HistoryItem getEighth() {
		return eighth;
	}
	public void setEighth(HistoryItem eighth) {
		this.eighth = eighth;
	}
	

	
	
}
