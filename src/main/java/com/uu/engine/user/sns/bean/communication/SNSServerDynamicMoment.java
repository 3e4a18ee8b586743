package com.uu.engine.user.sns.bean.communication;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class SNSServerDynamicMoment extends JSONable {
	  private int comment_count;
	  private SNSComment[] last_comments;
	  private String moment_id;
	  private int praise_count;
	  private boolean is_praised;
	  
	  @JSON(name="comment_count")
	  public int getComment_count() {
		return comment_count;
	}
	  
	 @JSON(name="last_comments")
	public SNSComment[] getLast_comments() {
		return last_comments;
	}
	 
	 @JSON(isServerVisible=false,name="moment_id")
	public String getMoment_id() {
		return moment_id;
	}
	 
	 @JSON(name="praise_count")
	public int getPraise_count() {
		return praise_count;
	}
	 
	 @JSON(name="is_praised")
	public boolean isIs_praised() {
		return is_praised;
	}
	 
	 @JSON(name="comment_count")
	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}
	 
	 @JSON(name="is_praised")
	public void setIs_praised(boolean is_praised) {
		this.is_praised = is_praised;
	}
	 
	 @JSON(name="last_comments")
	public void setLast_comments(SNSComment[] last_comments) {
		this.last_comments = last_comments;
	}
	 
	 @JSON(isServerVisible=false,name="moment_id")
	public void setMoment_id(String moment_id) {
		this.moment_id = moment_id;
	}
	 
	 @JSON(name="praise_count")
	public void setPraise_count(int praise_count) {
		this.praise_count = praise_count;
	}
}
