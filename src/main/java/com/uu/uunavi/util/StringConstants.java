package com.uu.uunavi.util;

/**
 * Characters and strings shared by path building, key parsing and id making.
 */
public class StringConstants {
	public static final String EMPTY = "";
	public static final char SPACE = ' ';
	public static final String HYPHEN = "-";
	public static final String PATH_SEPARATOR = "/";
	/** Separator inside a UUID's text form, and what it is replaced with in ids. */
	public static final String UUID_SEPARATOR = "-";
	public static final String UUID_SEPARATOR_REPLACEMENT = "";
	public static final char UPPER_CASE_START = 'A';
	public static final char UPPER_CASE_END = 'Z';
	public static final char LOWER_CASE_START = 'a';
	public static final char LOWER_CASE_END = 'z';
	/** Asset directory that holds the resource directory (the asset root). */
	public static final String RESOURCE_ASSET_DIR = "";
}
