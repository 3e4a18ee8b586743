/*
 * Declares an empty serializable type with no fields or methods.
 */
package com.uu.search.poi.bean;

import java.io.Serializable;

public class ImageEntity implements Serializable {

}
