/*
 * Describes a push channel as an id plus send, pull and base URLs, each mapped to JSON by its
 * field name. isValidChannel decides whether the channel is usable. equals and hashCode let beans
 * be compared and kept in hash-based collections.
 */
package com.uu.engine.user.pull.bean;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class PushBean extends JSONable {
	private  String channelID =null;
	private  String channelSendURL = null;
	private  String channelPullURL = null;
	private  String channelBaseURL = null;
	@JSON(name="channelBaseURL")
	public  String getChannelBaseURL()
	{
		return channelBaseURL;
	}
	@JSON(name="channelBaseURL")
	public  void setChannelBaseURL(String url)
	{
		this.channelBaseURL=url;
	}
	

	@JSON(name="channelID")
	public  String getChannelID()
	{
		return channelID;
	}
	@JSON(name="channelID")
	public  void setChannelID(String id)
	{
		channelID=id;
	}
	
	@JSON(name="channelPullURL")
	public  String getChannelPullURL()
	{
		return channelPullURL;
	}
	@JSON(name="channelPullURL")
	public  void setChannelPullURL(String url)
	{
		channelPullURL=url;
	}
	
	@JSON(name="channelSendURL")
	public  String getChannelSendURL()
	{
		return channelSendURL;
	}
	@JSON(name="channelSendURL")
	public  void setChannelSendURL(String url)
	{
		channelSendURL=url;
	}
	
	@Override
	public String toString() {
		return channelID;
	}
	
	public boolean isValidChannel()
	{
		// channelBaseURL is not checked. For example, an id of "  " trims to "" and makes the
		// channel invalid even when both URLs are set.
		boolean isValid=(null != this
						&& null != this.channelID 
						&& null != this.channelPullURL 
						&& null != this.channelSendURL 
						&& !this.channelID.trim().equals("") 
						&& !this.channelPullURL.trim().equals("")
						&& !this.channelSendURL.trim().equals(""));   
		return isValid;
	}
	/**
	 * Spelled hashcode, so it does not override Object.hashCode; hashCode below delegates to it.
	 */
	public int hashcode()
	{
		// Every PushBean hashes to 31, which stays consistent with equals at the cost of putting
		// all beans in one bucket.
		int result=31;
		return result;
	}
	@Override
	public int hashCode()
	{
		return hashcode();
	}
	@Override
	public boolean equals(Object obj)
	{
		boolean equal=false;
		if(obj instanceof PushBean)
		{
			// Arguments that are not a PushBean are never equal.
			PushBean bean=(PushBean)obj;
			// channelBaseURL takes no part in equality. This bean's own id, send URL and pull URL
			// must be non-null, because equals is called on each of them.
			equal=channelID.equals(bean.channelID)&&
			channelSendURL.equals(bean.channelSendURL)
			&&channelPullURL.equals(bean.channelPullURL);
		}
		return equal;
	}

}
