/*
 * Gives screens one object for three debug settings. LogFlag is a one-shot flag: set raises it in
 * FlagHolder.OneShotFlag, and clear consumes it, returning the result. setLogEnabled writes the
 * log switch to FlagHolder, and markPrefetched records which data kinds were fetched.
 */
package com.uu.uunavi.ui.vo;

import com.uu.uunavi.app.FlagHolder;

import java.util.EnumSet;

/**
 * 调试日志界面的状态：保存匹配日志标志、日志开关、已预取的数据
 */
public class DoLogVo {

	/**
	 * 预取的数据种类
	 */
	public enum DataprefetchType {
		MM, VIEW
	}

	/**
	 * 保存匹配日志的一次性标志，存放在FlagHolder.OneShotFlag中
	 */
	public static class LogFlag {
		public void set() {
			FlagHolder.OneShotFlag.setFlag(true);
		}

		/**
		 * The value returned is whatever consumeFlag reports as it takes the flag down.
		 */
		public boolean clear() {
			return FlagHolder.OneShotFlag.consumeFlag();
		}
	}

	public static final LogFlag saveMMLogFlag = new LogFlag();

	private static final EnumSet<DataprefetchType> prefetched = EnumSet.noneOf(DataprefetchType.class);

	/**
	 * 日志开关，存放在FlagHolder中
	 */
	public static void setLogEnabled(boolean enabled) {
		FlagHolder.setFlag(enabled);
	}

	/**
	 * EnumSet is not thread-safe, so adds are made under the class lock. Marking a kind a second
	 * time changes nothing.
	 */
	public static synchronized void markPrefetched(DataprefetchType type) {
		prefetched.add(type);
	}
}
