/*
 * Declares an empty class with no members of its own.
 */
package com.uu.uunavi.domains;

public class HistoryDataDomain {
}
