/*
 * Declares a native decrypt taking two byte arrays, returning one.
 */
package com.solvevel.android.net;

public class Decrypt
{
  public static native byte[] decrypt(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2);
}
