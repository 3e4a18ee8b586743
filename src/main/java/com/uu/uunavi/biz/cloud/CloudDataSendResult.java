/*
 * Empty class; it declares no fields or methods.
 */
package com.uu.uunavi.biz.cloud;

public class CloudDataSendResult {
}
