/*
 * A float width and height pair whose constructor takes height first.
 */
package com.solvevel.uuindoor.util;

public class Size {
  public float width;
  public float height;

  public Size(float height, float width) {
    this.width = width;
    this.height = height;
  }
}
