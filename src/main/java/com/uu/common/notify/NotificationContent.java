package com.uu.common.notify;

/**
 * notification的内容块.
 */
public class NotificationContent {
}
