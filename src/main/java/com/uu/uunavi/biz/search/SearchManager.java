/*
 * Empty class declared here, with no fields or methods.
 */
package com.uu.uunavi.biz.search;

public class SearchManager {
}
