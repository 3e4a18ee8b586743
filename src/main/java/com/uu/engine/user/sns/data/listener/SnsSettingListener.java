package com.uu.engine.user.sns.data.listener;

import com.uu.engine.user.sns.bean.setting.SnsSetting;

/**
 * 一个用户的朋友圈设置（封面图）取回后的回调（在请求的线程里调用）：没取到时 setting 为本机留着的
 * （可能为null）；封面图已下载到本机时 setting 带上本机的文件
 */
public interface SnsSettingListener {
	void onSettingLoaded(SnsSetting setting);
}
