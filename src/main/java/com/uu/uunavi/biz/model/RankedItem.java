/*
 * Named item with an order value and a numeric score stored as a string; ordering uses only the
 * parsed score.
 */
package com.uu.uunavi.biz.model;

/**
 * Sorts in descending order of score; equal scores compare as 0.
 */
public class RankedItem implements Comparable {
	
	String name;
	int order;
	String score;
	
	@Override
	public int compareTo(Object another) {
		RankedItem ri = (RankedItem)another;
		return this.compareScore(ri);
	}

	public void setOrder(int order) {
		this.order = order;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
	
	/**
	 * Example: this "3.5" against another "2" returns -1, so this sorts first; "2" against "3.5"
	 * reaches Double.compare(3.5, 2) and returns 1. Each score is parsed on every comparison, so a
	 * null score throws NullPointerException and a non-numeric one throws NumberFormatException.
	 */
	public int compareScore(RankedItem NewItem){
		if (Double.valueOf(this.getScore()) > Double.valueOf(NewItem.getScore()))
		{
		    return -1;
		}
		else
		{
			return Double.compare(Double.valueOf(NewItem.getScore()), Double.valueOf(this.getScore()));
		}
		
	}
}
