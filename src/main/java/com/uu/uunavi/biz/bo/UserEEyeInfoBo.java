/*
 * Holds one user electronic-eye record on top of the common user data fields. The display name
 * lives in the inherited title field, which getName, setName and toGuideInfo all use. The class
 * also provides a sort order, a field-by-field copy that clone delegates to, and a conversion into
 * the guide's EEyeInfo.
 */
package com.uu.uunavi.biz.bo;

import com.uu.guide.bean.EEyeInfo;

import java.util.Comparator;

public class UserEEyeInfoBo extends UserDataInfoBo {

	/**
	 * Sorts by kind in descending order. Two entries of equal kind 4 or 5 are then sorted by
	 * sequence, descending; other equal kinds tie. Example: kinds 3 and 5 give 5 - 3 = 2, so the
	 * kind-5 entry comes first. Two kind-4 entries with sequences 1 and 7 give 7 - 1 = 6, so
	 * sequence 7 comes first.
	 */
	public static Comparator<UserEEyeInfoBo> orderComparator = new Comparator()
	{

		@Override
		public int compare(Object obj, Object obj1)
		{
			UserEEyeInfoBo e1 = (UserEEyeInfoBo)obj;
			UserEEyeInfoBo e2 = (UserEEyeInfoBo)obj1;
			int kindCompare = e2.kind - e1.kind;
			if(kindCompare == 0 && (e2.kind == 4 || e2.kind == 5 || e2.kind == 5))
				return e2.sequence - e1.sequence;
			else
				return kindCompare;
		}

	};

	private int category;					// 电子眼类型
	private byte flag;						// 标志
	private byte mode;						// 模式
	private int sequence;					// 路口序号
	private int kind;						// 电子眼子类
	private int direction;					// 方向
	private int distance;
	/**
	 * Written only through setKindName; in this class it is read only by copy.
	 */
	private String kindName;				// 电子眼子类名称
	private String eeyeUuid;				// 电子眼标识
	public String uuid;						// 云端标识
	public String uuCode;					// 所属用户
	
	public UserEEyeInfoBo() {
	}
	public final int getDistance() {
		return distance;
	}

	public final void setDistance(int distance) {
		this.distance = distance;
	}

	public final int getKind() {
		return kind;
	}

	public final void setKind(int kind) {
		this.kind = kind;
	}

	public final int getSequence() {
		return sequence;
	}

	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public final String getName() {
		return title;
	}

	public final void setName(String name) {
		this.title = name;
	}

	public final String getEeyeUuid() {
		return eeyeUuid;
	}

	public final void setEeyeUuid(String eeyeUuid) {
		this.eeyeUuid = eeyeUuid;
	}

	public final void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public final int getCategory() {
		return category;
	}

	public final void setCategory(int category) {
		this.category = category;
	}

	public final int getDirection() {
		return direction;
	}

	public final void setDirection(int direction) {
		this.direction = direction;
	}
	
	/**
	 * Builds the result with copy rather than Object.clone, so CloneNotSupportedException is not
	 * raised here.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return this.copy();
	}

	/**
	 * Shallow copy: location is shared between the two objects, not duplicated. The ids come
	 * along, since the store needs them to save the copy.
	 */
	public final UserEEyeInfoBo copy() {
		UserEEyeInfoBo robj = new UserEEyeInfoBo();
		robj.direction = this.direction;
		robj.distance = this.distance;
		robj.title = this.title;
		robj.location = this.location;
		robj.remark = this.remark;
		robj.category = this.category;
		robj.sequence = this.sequence;
		robj.status = this.status;
		robj.timestamp = this.timestamp;
		robj.kind = this.kind;
		robj.subtitle = this.subtitle;
		robj.flag = this.flag;
		robj.mode = this.mode;
		robj.kindName = this.kindName;
		robj.eeyeUuid = this.eeyeUuid;
		robj.uuid = this.uuid;
		robj.uuCode = this.uuCode;
		return robj;
	}

	/**
	 * Carries over only category, name, sequence, location, direction, flag, kind and mode.
	 * Distance, remark, status, timestamp, kindName and the uuid fields are not passed to the
	 * guide object.
	 */
	public final EEyeInfo toGuideInfo() {
		EEyeInfo robj = new EEyeInfo();
		robj.setCategory(this.category);
		robj.setName(this.title);
		robj.setSequence(this.sequence);
		robj.setPosition(this.location);
		robj.setDirection(this.direction);
		robj.setFlag(this.flag);
		robj.setKind(this.kind);
		robj.setMode(this.mode);
		return robj;
	}
}
