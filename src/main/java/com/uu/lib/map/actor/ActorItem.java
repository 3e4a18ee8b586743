/*
 * Carries one tappable map point and the text its popup shows, as plain fields with setters and
 * getters. Several accessor pairs are aliases of one field, so a value set through one name is
 * seen through all of them. A few setters derive fields instead of storing their argument:
 * setIndex also decides the marker flag, and the group-buy, hotel, movie and picture setters copy
 * chosen values out of their source objects. A new item is visible, clickable, shown on the map
 * and has its popup enabled, with index and popup index at -1.
 */
package com.uu.lib.map.actor;

import com.solvevel.android.search.beans.GroupBuyInfo;
import com.solvevel.android.search.beans.HotelInfo;
import com.uu.engine.user.hotel.entity.HotelDetail;
import com.solvevel.android.search.beans.MovieInfo;

/**
 * 地图上一个可点选的点（POI、标注点、好友位置、游记、团购、酒店等）及其气泡显示的内容
 */
public class ActorItem implements Cloneable {

	/** 标识 */
	private String id;

	/** 所属用户（标记点的主人） */
	private String ownerId;

	/** 名称，也是标题（setTitle/getTitle）：气泡按它显示 */
	private String name;

	/** 副标题 */
	private String subTitle;

	/** 地址 */
	private String address;

	/** 描述 */
	private String description;

	/** 气泡里的说明文字 */
	private String info;

	/** 详情文字 */
	private String detail;

	/** 文字内容 */
	private String text;

	/** 电话 */
	private String phone;

	/** 邮编 */
	private String postCode;

	/** 定位精度说明 */
	private String accuracy;

	/** 纬度（度 × 3600 × 2560） */
	private int latitude;

	/** 经度（度 × 3600 × 2560） */
	private int longitude;

	/** 行政区代码 */
	private int adminCode;

	/** 类型 */
	private int type;

	/** 类别 */
	private int category;

	/** POI类型 */
	private int poiType;

	/** POI类别 */
	private int poiCategory;

	/** POI小类 */
	private int minType;

	/** POI的ID */
	private String poiId;

	/** 来源标记，如 "markPoint" */
	private String tag;

	/** 条目类型 */
	private int itemType;

	/** 显示方式 */
	private int actorType;

	/** 来源类型 */
	private int sourceType;

	/** 图标类型 */
	private int iconType;

	/** 图标资源ID，没有时为0 */
	private int iconRes;

	/** 内容类型 */
	private int contentType;

	/** 内容子类型 */
	private int contentSubtype;

	/** 序号 */
	private int index = -1;

	/** 气泡序号 */
	private int popupIndex = -1;

	/** 气泡与点的距离 */
	private int popupOffset;

	/** 图标对齐方式 */
	private int gravity;

	/** 显示时的地图级别 */
	private int zoomLevel;

	/** 显示优先级 */
	private int priority;

	/** 距离（米） */
	private int distance;

	/** 时间（秒） */
	private double time;

	/** 创建时间（秒） */
	private double createdTime;

	/** 更新时间 */
	private String updateTime;

	/** 上传状态 */
	private int uploadState;

	/** 本地图片路径 */
	private String imagePath;

	/** 图片地址 */
	private String imageUrl;

	/** 链接ID */
	private String linkId;

	/** 详情ID */
	private int detailId;

	/** 折扣 */
	private String discount;

	/** 折后价 */
	private String discountPrice;

	/** 团购标题 */
	private String groupBuyTitle;

	/** 团购价 */
	private String groupBuyPrice;

	/** 价格 */
	private double price;

	/** 星级 */
	private int starLevel;

	/** 钟点房 */
	private boolean throughRoom;

	/** 周租房 */
	private boolean weeklyRent;

	/** 有影讯 */
	private boolean movieInfo;

	/** 可选座 */
	private boolean seat;

	/** 显示时地图移到该点 */
	private boolean animate;

	/** 逐渐显示 */
	private boolean graduallyShow;

	/** 自动弹出气泡 */
	private boolean autoPopup;

	/** 显示气泡 */
	private boolean showPopup = true;

	/** 可点击 */
	private boolean clickable = true;

	/** 可选中 */
	private boolean selectable;

	/** 可编辑 */
	private boolean editable;

	/** 可见 */
	private boolean visible = true;

	/** 可查看详情 */
	private boolean detailEnabled;

	/** 显示详情按钮 */
	private boolean showDetail;

	/** 显示说明 */
	private boolean showInfo;

	/** 主要的点 */
	private boolean mainPoint;

	/** 来自列表 */
	private boolean listItem;

	/** 当前选中 */
	private boolean current;

	/** 显示序号 */
	private boolean showIndex;

	/** 显示标记 */
	private boolean showMarker;

	/** 在地图上显示 */
	private boolean showOnMap = true;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Title and name are one field, so setTitle overwrites what setName stored and the reverse.
	 */
	public String getTitle() {
		return name;
	}

	public void setTitle(String value) {
		this.name = value;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String value) {
		this.address = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getInfo() {
		return info;
	}

	public String getDetail() {
		return detail;
	}

	public String getText() {
		return text;
	}

	/**
	 * This returns the same field as getText; note text is not kept separately.
	 */
	public String getNoteText() {
		return text;
	}

	public void setText(String value) {
		this.text = value;
	}

	public String getPhone() {
		return phone;
	}

	public String getPhoneNumber() {
		return phone;
	}

	/**
	 * setPhone, setPhoneNumber and setPhoneNumbers all write the one phone field, so the last call
	 * wins.
	 */
	public void setPhone(String value) {
		this.phone = value;
	}

	public void setPhoneNumber(String value) {
		this.phone = value;
	}

	public void setPhoneNumbers(String value) {
		this.phone = value;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String value) {
		this.postCode = value;
	}

	public String getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(String value) {
		this.accuracy = value;
	}

	public int getLatitude() {
		return latitude;
	}

	/**
	 * getLat and getLatitude, and likewise setLat and setLatitude, share one integer field; the
	 * same holds for the longitude pairs.
	 */
	public int getLat() {
		return latitude;
	}

	public void setLatitude(int value) {
		this.latitude = value;
	}

	public void setLat(int value) {
		this.latitude = value;
	}

	public int getLongitude() {
		return longitude;
	}

	public int getLon() {
		return longitude;
	}

	public void setLongitude(int value) {
		this.longitude = value;
	}

	public void setLon(int value) {
		this.longitude = value;
	}

	public int getAdminCode() {
		return adminCode;
	}

	public int getType() {
		return type;
	}

	public void setType(int value) {
		this.type = value;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int value) {
		this.category = value;
	}

	public int getPoiType() {
		return poiType;
	}

	public void setPoiType(int value) {
		this.poiType = value;
	}

	public int getPoiCategory() {
		return poiCategory;
	}

	public int getMinType() {
		return minType;
	}

	public void setMinType(int value) {
		this.minType = value;
	}

	public String getPoiId() {
		return poiId;
	}

	/**
	 * This returns the source tag, such as "markPoint", not a numeric POI type.
	 */
	public String getPoiKind() {
		return tag;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String value) {
		this.tag = value;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int value) {
		this.itemType = value;
	}

	public void setActorType(int value) {
		this.actorType = value;
	}

	public void setSourceType(int value) {
		this.sourceType = value;
	}

	public void setIconType(int value) {
		this.iconType = value;
	}

	public int getIconRes() {
		return iconRes;
	}

	/**
	 * The value goes into the field read by getIconRes, where 0 means no icon.
	 */
	public void setIconId(int value) {
		this.iconRes = value;
	}

	public int getContentType() {
		return contentType;
	}

	/**
	 * This is the same value as getContentType.
	 */
	public int getNoteType() {
		return contentType;
	}

	public void setContentType(int value) {
		this.contentType = value;
	}

	public void setContentSubtype(int value) {
		this.contentSubtype = value;
	}

	public int getIndex() {
		return index;
	}

	/** 列表里编号的结果带它的编号标记（showMarker）；地图上单取的点没有编号，显示单个气泡 */
	public void setIndex(int value) {
		// setIndex(0) turns the marker on and setIndex(-1) turns it off again, so a later call
		// always overrides an earlier one.
		this.index = value;
		this.showMarker = value >= 0;
	}

	public int getPopupIndex() {
		return popupIndex;
	}

	public int getPopupOffset() {
		return popupOffset;
	}

	/**
	 * setPopupOffset, setOffsetY and setYOffset all write the same field.
	 */
	public void setPopupOffset(int value) {
		this.popupOffset = value;
	}

	public void setOffsetY(int value) {
		this.popupOffset = value;
	}

	public void setYOffset(int value) {
		this.popupOffset = value;
	}

	public void setGravity(int value) {
		this.gravity = value;
	}

	public void setZoomLevel(int value) {
		this.zoomLevel = value;
	}

	public void setPriority(int value) {
		this.priority = value;
	}

	public int getDistance() {
		return distance;
	}

	public double getTime() {
		return time;
	}

	public void setTime(double value) {
		this.time = value;
	}

	/**
	 * This returns the value from setCreatedTime, not the one from setTime.
	 */
	public double getNoteTime() {
		return createdTime;
	}

	public void setCreatedTime(double value) {
		this.createdTime = value;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String value) {
		this.updateTime = value;
	}

	public int getUploadState() {
		return uploadState;
	}

	/** 游记的标识：笔记地图给气泡的项 setId 笔记的 infoid */
	public String getNoteId() {
		// This reads the same field as getId, so it matches whatever setId stored, including the
		// decimal form of numeric ids.
		return id;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String value) {
		this.imagePath = value;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/** 缩略图文件名：笔记地图 setImagePath 的笔记小图（图片目录下的文件名） */
	public String getThumbnailName() {
		// This reads the same field as getImagePath.
		return imagePath;
	}

	public String getLinkId() {
		return linkId;
	}

	public int getDetailId() {
		return detailId;
	}

	public String getDiscount() {
		return discount;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public String getGroupBuyTitle() {
		return groupBuyTitle;
	}

	public String getGroupBuyPrice() {
		return groupBuyPrice;
	}

	public double getPrice() {
		return price;
	}

	public int getStarLevel() {
		return starLevel;
	}

	public boolean isThroughRoom() {
		return throughRoom;
	}

	public boolean isWeeklyRent() {
		return weeklyRent;
	}

	/** 检索结果的团购信息：有团购时气泡多一行团购价 */
	public void setGroupBuyInfo(GroupBuyInfo info) {
		// Null clears both fields, so hasGroupBuy becomes false; otherwise the price follows the
		// yuan sign in Java's default string form for its type, without the whole-number
		// formatting PoiDetail applies.
		if (info == null) {
			groupBuyTitle = null;
			groupBuyPrice = null;
		} else {
			groupBuyTitle = "团购";
			groupBuyPrice = "￥" + info.getPrice();
		}
	}

	/** 检索结果的酒店信息：起价和星级 */
	public void setHotelInfo(HotelInfo info) {
		// Unlike setGroupBuyInfo, null leaves the earlier price and star level in place.
		if (info != null) {
			price = info.getPrice();
			starLevel = info.getStarRate();
		}
	}

	/** 酒店列表的预订信息：起价和星级 */
	public void setHotelDetail(HotelDetail detail) {
		// The same rule applies here, and whichever of the two hotel setters runs last decides the
		// values.
		if (detail != null) {
			price = detail.getMinPrice();
			starLevel = detail.getStarLevel();
		}
	}

	/** 游记的图片内容：气泡按它的小图地址下载图片 */
	public void setPictureEntity(com.uu.engine.user.note.bean.NotePictureContextEntity entity) {
		// Null clears the image address, so no picture is fetched for the item.
		imageUrl = entity == null ? null : entity.getSmall();
	}

	/** 检索结果的电影信息：是否有电影信息、是否有座 */
	public void setMovieInfo(MovieInfo info) {
		// Both flags are recomputed on each call: null clears both, and seat is true only when
		// info exists and reports a seat.
		movieInfo = info != null;
		seat = info != null && info.isSeat();
	}

	public boolean hasMovieInfo() {
		return movieInfo;
	}

	public boolean hasSeat() {
		return seat;
	}

	/** 标注带的数据（如影院结果地图上的影院） */
	private Object data;

	public Object getData() {
		return data;
	}

	public void setData(Object value) {
		this.data = value;
	}

	/** 影院标注：可选座时为 true */
	public void setSeat(boolean value) {
		// This writes the same flag as setMovieInfo, so whichever of the two runs later decides
		// hasSeat.
		this.seat = value;
	}

	public boolean isAnimate() {
		return animate;
	}

	/**
	 * isAnimate, isAnimateTo and isAnimated all read the flag set by setAnimateTo.
	 */
	public boolean isAnimateTo() {
		return animate;
	}

	public boolean isAnimated() {
		return animate;
	}

	public void setAnimateTo(boolean value) {
		this.animate = value;
	}

	public boolean isGraduallyShow() {
		return graduallyShow;
	}

	public void setAutoPopup(boolean value) {
		this.autoPopup = value;
	}

	public void setShowPopup(boolean value) {
		this.showPopup = value;
	}

	public void setClickable(boolean value) {
		this.clickable = value;
	}

	public void setSelectable(boolean value) {
		this.selectable = value;
	}

	public void setEditable(boolean value) {
		this.editable = value;
	}

	public void setVisible(boolean value) {
		this.visible = value;
	}

	public void setDetailEnabled(boolean value) {
		this.detailEnabled = value;
	}

	public void setShowDetail(boolean value) {
		this.showDetail = value;
	}

	public void setShowInfo(boolean value) {
		this.showInfo = value;
	}

	public void setMainPoint(boolean value) {
		this.mainPoint = value;
	}

	public boolean isListItem() {
		return listItem;
	}

	public void setListItem(boolean value) {
		this.listItem = value;
	}

	public boolean isCurrent() {
		return current;
	}

	public boolean isShowIndex() {
		return showIndex;
	}

	/**
	 * This reads the same flag as isShowIndex.
	 */
	public boolean isIndexEnabled() {
		return showIndex;
	}

	/** 编号标记标在结果的位置上：没有位置的（如足迹）没有标记 */
	public boolean isShowMarker() {
		// A point at exactly 0,0 counts as having no position, so it reports false even with an
		// index set, while latitude 0 with any non-zero longitude reports true.
		return showMarker && (latitude != 0 || longitude != 0);
	}

	public boolean isShowOnMap() {
		return showOnMap;
	}

	public void setShowOnMap(boolean value) {
		this.showOnMap = value;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Numeric ids are stored as decimal strings, so setId(42) and setId(42L) both give "42".
	 */
	public void setId(int id) {
		this.id = String.valueOf(id);
	}

	public void setId(long id) {
		this.id = String.valueOf(id);
	}

	/**
	 * The short is widened into the same int field that setType(int) writes.
	 */
	public void setType(short type) {
		this.type = type;
	}

	/** 有折扣信息 */
	public boolean hasDiscount() {
		// An empty string counts as no discount, just like null.
		return discount != null && discount.length() > 0;
	}

	/** 有团购信息 */
	public boolean hasGroupBuy() {
		return groupBuyTitle != null && groupBuyTitle.length() > 0;
	}

	/** 气泡要多显示一行（折扣或团购） */
	public boolean hasExtraLine() {
		// After a non-null setGroupBuyInfo this is true even when no discount is set.
		return hasDiscount() || hasGroupBuy();
	}

	/**
	 * This always returns true for every instance.
	 */
	public boolean isActorItem() {
		return true;
	}

	/** 一份独立的副本：气泡显示它，调用方之后改原来的不影响气泡 */
	@Override
	public Object clone() {
		// Object.clone copies each field value into a new object, so primitives and immutable
		// strings are independent, but both copies share the same data object. The class
		// implements Cloneable, so the catch branch is not reached.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
