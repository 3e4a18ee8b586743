/*
 * Static mutable list shared by the whole process; callers add and remove entries directly.
 */
package com.uu.uunavi.uicell.im.share;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地记下的我向好友共享位置的会话（按对方的UU号）
 */
public class LocalShareCache {

	public static final List<String> entries = new ArrayList<String>();
}
