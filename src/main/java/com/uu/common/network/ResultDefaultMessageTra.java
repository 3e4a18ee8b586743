/*
 * Abstract base class that declares no fields or methods.
 */
package com.uu.common.network;

public abstract class ResultDefaultMessageTra {

}
