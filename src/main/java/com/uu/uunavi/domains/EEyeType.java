/*
 * Groups two empty static nested classes that declare no fields or methods.
 */
package com.uu.uunavi.domains;

public class EEyeType {
	public static class MyEeyeType {
	}

	public static class EeyeStatusType {
	}
}
