/*
 * Carries a batch of notes, a string array named deleted and a timestamp, all as JSON-mapped
 * properties.
 */
package com.uu.engine.user.note.bean;

import com.uu.json.JSONable;
import com.uu.json.JSONable.CombineStrategy;
import com.uu.json.JSONable.JSON;

public class NoteInfos extends JSONable {
	private NoteInfo[] notes;
	private String[] deleted;
	private double timestamp;
	
	/**
	 * Both notes and deleted carry CombineStrategy with combine=1 on their getter and their
	 * setter; timestamp carries none.
	 */
	@CombineStrategy(name="notes",combine=1)
	@JSON(name = "notes")
	public NoteInfo[] getNotes() {
		return notes;
	}

	@CombineStrategy(name="notes",combine=1)
	@JSON(name = "notes")
	public void setNotes(NoteInfo[] notes) {
		this.notes = notes;
	}

	@CombineStrategy(name="deleted",combine=1)
	@JSON(name = "deleted")
	public String[] getDeleted() {
		return deleted;
	}

	@CombineStrategy(name="deleted",combine=1)
	@JSON(name = "deleted")
	public void setDeleted(String[] deleted) {
		this.deleted = deleted;
	}
	
	@JSON(name = "timestamp")
	public double getTimestamp() {
		return timestamp;
	}

	@JSON(name = "timestamp")
	public void setTimestamp(double timestamp) {
		this.timestamp = timestamp;
	}
}
