/*
 * Pairs an input string with an int time. Both fields are package-visible and start as null and 0.
 */
package com.uu.uunavi.biz.account.model;

public class HistoryItem {

	String input;
	int time;
	
	public String getInput() {
		return input;
	}
	public void setInput(String input) {
		this.input = input;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	
	
}
