/*
 * Holds one chat message as stored and serialized, mapping most fields to JSON keys such as "uid",
 * "time" and "entity", and converts it into the ChatMessage view object. The integer code drives
 * two things: which entity class EntitySelector picks for "entity" during deserialization, and
 * which branch convertToVo takes. convertToVo copies the plain fields and turns the breakpoint
 * byte into a boolean. For location and card messages it enriches the content object in place
 * before wrapping it in a MessageType.
 */
package com.uu.engine.user.im.bean.po;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.engine.user.im.bean.vo.Card;
import com.uu.engine.user.im.bean.vo.ChatMessage;
import com.uu.engine.user.im.bean.vo.Location;
import com.uu.engine.user.im.bean.vo.MessageType;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.util.CoordinateConverter;
import com.uu.engine.user.im.util.ObjectUtils;
import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * 会话聊天消息内容
 */
public class ConversationContentPo extends JSONable {
	
	/** 消息唯一标识 */
	private String id;
	
	/** 消息发送状态 */
	protected byte sendStatus=1;
	
	/** 消息发送者 */
	protected String sender;
	
	/** 消息时间 */
	protected double createTime;
	
	/** 断点消息标记,为1时表示断点消息 */
	protected byte breakpoint;
	
	/** 消息分类 */
	protected int category;
	
	/** 消息类型 */
	protected int code;
	
	/** 消息内容实体,通过消息类型判断是哪一种具体类型 */
	protected Object content;

	
	/** 消息唯一标识 */
	@JSON(name="uid")
	public String getId() {
		return id;
	}
	
	@JSON(name="uid")
	public void setId(String id) {
		this.id = id;
	}
	/** 消息发送状态 */
	public byte getSendStatus() {
		// Starts at 1 for a new instance; this getter and its setter carry no @JSON mapping,
		// unlike the sender and time accessors.
		return sendStatus;
	}

	/** 消息发送状态 */
	public void setSendStatus(byte direction) {
		this.sendStatus = direction;
	}
	
	/** 消息发送者 */
	@JSON(name="sender")
	public String getSender() {
		return sender;
	}

	/** 消息发送者 */
	@JSON(name="sender")
	public void setSender(String sender) {
		this.sender = sender;
	}
	
	/** 消息时间 */
	@JSON(name="time")
	public double getCreateTime() {
		return createTime;
	}
	/** 消息时间 */
	@JSON(name="time")
	public void setCreateTime(double createTime) {
		this.createTime = createTime;
	}
	
	/** 断点消息标记,为1时表示断点消息 */
	public byte getBreakpoint() {
		return breakpoint;
	}
	/** 断点消息标记,为1时表示断点消息 */
	public void setBreakpoint(byte breakpoint) {
		this.breakpoint = breakpoint;
	}
	
	/** 消息分类 */
	@JSON(name="category")
	public int getCategory() {
		return category;
	}
	/** 消息分类 */
	@JSON(name="category")
	public void setCategory(int category) {
		this.category = category;
	}
	
	/** 消息类型 */
	@JSON(name="code")
	public int getCode() {
		return code;
	}
	/** 消息类型 */
	@JSON(name="code")
	public void setCode(int code) {
		this.code = code;
	}
	
	/** 取消息类型 */
	public String getType() {
		// Renders the code as a decimal string, e.g. code 2 gives "2"; convertToVo compares this
		// string against the MessageType constants.
		return this.getCode() + "";
	}
	/** 设置消息类型 */
	public void setType(String intType) {
		// Parses the string with Integer.valueOf, so null or a non-numeric value such as "2a"
		// throws NumberFormatException and leaves the code unchanged.
		this.setCode( Integer.valueOf(intType) );
	}
	
	/** 消息内容实体,通过消息类型判断是哪一种具体类型 */
	@JSON(name="entity", typeSelector=EntitySelector.class)
	public Object getContentEntity() {
		// The runtime class of this object is chosen by EntitySelector from the message's "code",
		// so code and content must agree for the casts in convertToVo to hold.
		return content;
	}
	
	/** 消息内容实体,通过消息类型判断是哪一种具体类型 */
	@JSON(name="entity", typeSelector=EntitySelector.class)
	public void setContentEntity(Object content) {
		this.content = content;
	}
	
	public ChatMessage convertToVo() {
		ChatMessage m = new ChatMessage();
		m.setId(id);
		m.setSendStatus(sendStatus);
		m.setCreateTime(createTime);
		m.setSender(sender);
		// Only the byte value 1 marks a breakpoint; 0 or any other value becomes false.
		m.setBreakpoint(breakpoint==(byte)1);
		m.setCategory(category);
		MessageType mt = new MessageType();
		// Most branches store the constant equal to getType(), so the result matches the final
		// else; only LOCATION and CARD do extra work on the content.
		if (MessageType.TEXT.equals(getType())) {
			mt.setType(MessageType.TEXT);
		} else if (MessageType.AUDIO.equals(getType())) {
			mt.setType(MessageType.AUDIO);
		} else if (MessageType.PICTURE.equals(getType())) {
			mt.setType(MessageType.PICTURE);
		} else if (MessageType.LOCATION.equals(getType())) {
			// Requires content to be a Location, as EntitySelector yields for this code; any other
			// object fails the cast.
			Location loc = (Location)content;
			// 转换经纬度坐标
			GeoPoint gPoint = new GeoPoint(
					CoordinateConverter.convert(loc.getLatitude()), 
					CoordinateConverter.convert(loc.getLongitude())
					);
			// The raw latitude and longitude pass through CoordinateConverter and the GeoPoint is
			// set on the same Location this object holds, so the stored content is changed too.
			loc.setGeoPoint(gPoint);
			content = loc;
			mt.setType(MessageType.LOCATION);
		} else if (MessageType.CARD.equals(getType())) {
			// Looks the card's uucode up in the IM store; when no user is found, a User is built
			// from the uucode alone so the card still carries one.
			User tmp = IMManager.getInstance().getStore().getUser(((Card)content).getUucode());
			if(tmp != null) {
				((Card)content).setUser(tmp);
			} else { //创建一个user对象
				((Card)content).setUser(ObjectUtils.createUser(((Card)content).getUucode()));
			}
			mt.setType(MessageType.CARD);
		} else if (MessageType.SYSTEM_FIRST.equals(getType())) {
			mt.setType(MessageType.SYSTEM_FIRST);
		} else if (MessageType.SYSTEM_SECOND.equals(getType())) {
			mt.setType(MessageType.SYSTEM_SECOND);
		} else if (MessageType.SYSTEM_THIRD.equals(getType())) {
			mt.setType(MessageType.SYSTEM_THIRD);
		} else if (MessageType.SYSTEM_FOURTH.equals(getType())) {
			mt.setType(MessageType.SYSTEM_FOURTH);
		} else if (MessageType.SYSTEM_FIFTH.equals(getType())) {
			mt.setType(MessageType.SYSTEM_FIFTH);
		} else if (MessageType.CREATE_GROUP.equals(getType())) {
			mt.setType(MessageType.CREATE_GROUP);
		} else if (MessageType.EXIT_GROUP.equals(getType())) {
			mt.setType(MessageType.EXIT_GROUP);
		} else if (MessageType.ADD_MEMBER.equals(getType())) {
			mt.setType(MessageType.ADD_MEMBER);
		} else if (MessageType.REMOVE_MEMBER.equals(getType())) {
			mt.setType(MessageType.REMOVE_MEMBER);
		} else if (MessageType.RENAME_GROUP.equals(getType())) {
			mt.setType(MessageType.RENAME_GROUP);
		} else if (MessageType.OPEN_GROUP_LOCATION_SHARE.equals(getType())) {
			mt.setType(MessageType.OPEN_GROUP_LOCATION_SHARE);
		} else if (MessageType.CLOSE_GROUP_LOCATION_SHARE.equals(getType())) {
			mt.setType(MessageType.CLOSE_GROUP_LOCATION_SHARE);
		} else if (MessageType.INVITE_TO_GROUP.equals(getType())) {
			mt.setType(MessageType.INVITE_TO_GROUP);
		} else if (MessageType.BLACK_LIST_ERROR.equals(getType())) {
			mt.setType(MessageType.BLACK_LIST_ERROR);
		} else if(MessageType.CROWD_KICKOUT.equals(getType())) {
			mt.setType(MessageType.CROWD_KICKOUT);
		} else {
			mt.setType(getType());
		}
		// The view shares the same content object as this record, so later changes to either are
		// seen by both.
		mt.setContent(content);
		m.setMessageType(mt);
		return m;
	}
}
