package com.uu.uunavi.uicell.traveldialy.actor;

/**
 * 记录卡片（NoteSample）对所在翻页浏览页的请求
 */
public interface NoteSampleCallback {

	/** 关闭浏览页去编辑记录 */
	void onSampleClose();

	/** 删除当前的记录 */
	void removeCurrentSample();

	/** 卡片展开时禁止左右翻页 */
	void disablePaging();

	/** 卡片收起后恢复翻页 */
	void enablePaging();
}
