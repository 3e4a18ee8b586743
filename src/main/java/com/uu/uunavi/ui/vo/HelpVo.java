/*
 * Holds a help entry's title, content, author, date, summary, image URL, hint and tip, with final
 * accessors. Title, content and author have setters but no getters here. All fields are
 * package-private, so code in the same package can read them directly.
 */
package com.uu.uunavi.ui.vo;

public class HelpVo {
	String title;
	String content;
	String author;
	String date;
	String summary;
	String imageUrl;
	String hint;
	String tip;
	public final String getHint() {
		return hint;
	}
	public final String getTip() {
		return tip;
	}
	public final void setHint(String hint) {
		this.hint = hint;
	}
	public final void setTip(String tip) {
		this.tip = tip;
	}
	public final String getImageUrl() {
		return imageUrl;
	}
	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	public final void setContent(String content) {
		this.content = content;
	}
	public final void setAuthor(String author) {
		this.author = author;
	}
	public final String getDate() {
		return date;
	}
	public final void setDate(String date) {
		this.date = date;
	}
	public final String getSummary() {
		return summary;
	}
	public final void setSummary(String summary) {
		this.summary = summary;
	}
	
	
}
