/*
 * Empty utility class with no members, state or behavior.
 */
package com.uu.common.util;

public class AndroidManifestUtil {
}
