/*
 * Builds regular expressions that match a link-header entry in angle brackets whose rel attribute
 * is next or prev.
 */
package com.uu.common.network;

public class RequestHeaderParseHelper {
	public static  String relTemplate = "<[^>]*>;\\s*rel=\"%s\""; // <URI>; rel="
	public static final String nextPattern =  String.format(relTemplate, "next");
	public static final String prevPattern =  String.format(relTemplate, "prev");

}
