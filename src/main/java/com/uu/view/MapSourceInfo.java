/*
 * Package-private interface with no members.
 */
package com.uu.view;

interface MapSourceInfo {
}
