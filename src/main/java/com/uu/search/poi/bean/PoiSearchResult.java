/*
 * Serves as the empty base type of the normal, spell and suggest result classes.
 */
package com.uu.search.poi.bean;

public class PoiSearchResult {

}
