/*
 * Holds two strings in static fields. saveConfigPair is the only way to write them and always sets
 * both together, while each has a public getter that returns null until the first save.
 */
package com.uu.uunavi.app;

public class ConfigStrings {

	private static String	configKeyOne;
	private static String	configKeyTwo;
	public static void saveConfigPair(String valueOne, String valueTwo) {
		setConfigKeyOne(valueOne);
		setConfigKeyTwo(valueTwo);
	}
	public static String getConfigKeyTwo() {
		return configKeyTwo;
	}
	private static void setConfigKeyTwo(String configValue) {
		ConfigStrings.configKeyTwo = configValue;
	}
	public static String getConfigKeyOne() {
		return configKeyOne;
	}
	private static void setConfigKeyOne(String serialName) {
		ConfigStrings.configKeyOne = serialName;
	}
}
