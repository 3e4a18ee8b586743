/*
 * Holds shared string and character constants: the path separator, the empty string, a hyphen, a
 * semicolon and the end letters of the ASCII upper- and lowercase ranges.
 */
package com.uu.common.util;

/**
 * Punctuation and character ranges shared by path building and key parsing.
 */
public class DenotationUtil {
	public static final String slash = "/";
	public static final String empty = "";
	public static final String EMPTY = "";
	public static final String dash = "-";
	public static final String HYPHEN = "-";
	public static final String semicolon = ";";
	public static final char SEPARATOR = '/';
	public static final char UPPER_START = 'A';
	public static final char UPPER_END = 'Z';
	public static final char LOWER_START = 'a';
	public static final char LOWER_END = 'z';
}
