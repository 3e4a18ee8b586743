/*
 * Empty base class that AccountContentResult extends without adding behavior.
 */
package com.uu.common.network;

public class AccountResult {
}
