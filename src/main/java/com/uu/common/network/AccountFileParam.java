/*
 * Empty class with no fields, constructors or methods.
 */
package com.uu.common.network;

public class AccountFileParam {
}
