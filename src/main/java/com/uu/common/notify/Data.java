/*
 * Member-less JSONable subclass; NotifyManager keeps instances in a string-keyed cache.
 */
package com.uu.common.notify;

import com.uu.common.json.JSONable;

public class Data extends JSONable{
}
