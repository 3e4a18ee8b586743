/*
 * Callback delivering contact-match results, or null when none were retrieved.
 */
package com.uu.engine.user.im.business.contact;

import java.util.List;

/**
 * 通讯录匹配的结果：通讯录里的每个人（ContactMatchResult），有UU号的带着UU号；没取到时为null
 */
public interface ContactMatchListener {

	void onContactsMatched(List results);
}
