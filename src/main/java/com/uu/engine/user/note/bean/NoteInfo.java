/*
 * Describes one note as a JSON-mapped bean: a local and a server identifier, timestamps, a title,
 * an address, an optional location and an ordered array of typed context entries. Each field has a
 * getter and setter that carry the same JSON name, so the property names are the wire keys.
 */
package com.uu.engine.user.note.bean;

import com.uu.engine.user.note.bean.NoteContextEntityStruts.NoteContextEntity;
import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * 记录信息实体对象
 * 
 * 
 */
public class NoteInfo extends JSONable {
	/**
	 * The three status constants are bytes so that they match the byte type of send_status.
	 */
	public static final byte DATA_STATUS_NORMAL = 1; // 数据正常，和服务器同步过
	public static final byte DATA_STATUS_ADD_OR_MODIFY = 2;// 数据需要与服务器同步，数据是新的或更新过的
	public static final byte DATA_STATUS_DELETE = 4; // 数据需与服务器同步，数据已删除

	private long mash_id; // 本地(通讯录)唯一标示
	private String infoid; // 服务器端的标示

	private int admin_code; // 通信码
	/**
	 * Both times are doubles rather than longs, and they read as 0.0 until set.
	 */
	private double updated_time;// 最后一次更新时间
	private double created_time;// 创建时间
	private String name; // 记录的标题
	private String address; // 记录中填写的地址或者所在位置的地名
	private boolean valid; // 是否标记为删除

	private NoteLocation location;// 地理位置

	// 上下文内容，客户端根据当前的游标，插入不同类型的内容
	private NoteContextEntity[] context;

	private byte send_status; // 数据发送状态

	@JSON(name = "mash_id")
	public long getMash_id() {
		return mash_id;
	}

	@JSON(name = "mash_id")
	public void setMash_id(long mash_id) {
		this.mash_id = mash_id;
	}

	@JSON(name = "send_status")
	public byte getSend_status() {
		return send_status;
	}

	@JSON(name = "send_status")
	public void setSend_status(byte send_status) {
		this.send_status = send_status;
	}

	@JSON(name = "infoid")
	public String getInfoid() {
		return infoid;
	}

	@JSON(name = "infoid")
	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	@JSON(name = "admin_code")
	public int getAdmin_code() {
		return admin_code;
	}

	@JSON(name = "admin_code")
	public void setAdmin_code(int admin_code) {
		this.admin_code = admin_code;
	}

	@JSON(name = "created_time")
	public double getCreated_time() {
		return created_time;
	}

	@JSON(name = "created_time")
	public void setCreated_time(double created_time) {
		this.created_time = created_time;
	}

	@JSON(name = "updated_time")
	public double getUpdated_time() {
		return updated_time;
	}

	@JSON(name = "updated_time")
	public void setUpdated_time(double updated_time) {
		this.updated_time = updated_time;
	}

	@JSON(name = "name")
	public String getName() {
		return name;
	}

	@JSON(name = "name")
	public void setName(String name) {
		this.name = name;
	}

	@JSON(name = "address")
	public String getAddress() {
		return address;
	}

	@JSON(name = "address")
	public void setAddress(String address) {
		this.address = address;
	}

	@JSON(name = "location")
	public NoteLocation getLocation() {
		return location;
	}

	@JSON(name = "location")
	public void setLocation(NoteLocation location) {
		this.location = location;
	}

	@JSON(name = "context")
	public NoteContextEntity[] getContext() {
		return context;
	}

	/**
	 * The array reference is stored as given, so later changes the caller makes to that array show
	 * through this note.
	 */
	@JSON(name = "context")
	public void setContext(NoteContextEntity[] context) {
		this.context = context;
	}

	/**
	 * The boolean getter uses the is prefix, but the JSON name stays "valid" on both accessors.
	 */
	@JSON(name = "valid")
	public boolean isValid() {
		return valid;
	}

	@JSON(name = "valid")
	public void setValid(boolean valid) {
		this.valid = valid;
	}

}
