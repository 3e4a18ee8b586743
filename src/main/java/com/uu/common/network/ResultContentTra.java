/*
 * Abstract generic subtype of ResultDefaultMessageTra that adds no members.
 */
package com.uu.common.network;

public abstract class ResultContentTra<TContent> extends ResultDefaultMessageTra {

}
