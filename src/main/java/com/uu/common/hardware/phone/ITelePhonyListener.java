/*
 * Callback type for network state changes from TelePhonyProvider.
 */
package com.uu.common.hardware.phone;

public abstract class ITelePhonyListener
{
	public abstract void onStateChanged(int state);
}
