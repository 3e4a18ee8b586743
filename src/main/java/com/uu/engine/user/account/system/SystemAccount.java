package com.uu.engine.user.account.system;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.manager.IMUserManager;

/**
 * The signed-in user as the rest of the program shows him: after he changes his nickname, his
 * record in the user store (which chats, moods and lists show) takes it too.
 */
public class SystemAccount {

	private static final SystemAccount instance = new SystemAccount();

	public static SystemAccount getInstance() {
		return instance;
	}

	/** 自己的新昵称记进用户存储（存里没有自己时不记） */
	public void setNickname(String nickname) {
		String uucode = AccountManager.getInstance().getUucode();
		User me = uucode == null ? null : IMUserManager.getInstance().getUser(uucode);
		if (me != null) {
			me.setNickname(nickname);
			IMUserManager.getInstance().putUser(me);
		}
	}
}
