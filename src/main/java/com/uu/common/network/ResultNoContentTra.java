/*
 * Abstract ResultDefaultMessageTra subtype that adds no members.
 */
package com.uu.common.network;

public abstract class ResultNoContentTra extends ResultDefaultMessageTra {
}
