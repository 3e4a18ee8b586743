package com.uu.uunavi.util;

/**
 * Helper that the movie collection screen declares for its list; the screen keeps no state in it.
 */
public class ListHelper {
}
