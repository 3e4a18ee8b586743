/*
 * Declares an empty interface with no methods.
 */
package com.uu.common.network;

public interface IContinue {
}
