/*
 * Holds static boolean flags.
 */
package com.uu.uunavi.app;

public class FlagHolder {
	private static boolean flag = false;
	public static void setFlag(boolean bool){
		flag = bool;
	}

	public static class OneShotFlag {
		private static boolean flag = false;
		public static void setFlag(boolean bool){
			flag = bool;
		}
		/**
		 * Returns the current value and resets it to false, so each setFlag(true) is seen by one
		 * call only.
		 */
		public static boolean consumeFlag(){
			boolean tmp = flag;
			flag = false;
			return tmp;
		}
	}

}
