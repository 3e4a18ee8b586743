/*
 * Declares ReturnCode as an empty class with no fields or methods.
 */
package com.uu.uunavi.biz.route.bo;

public class ReturnCode {
}
