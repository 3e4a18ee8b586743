package com.uu.uunavi.domains;

/**
 * 视图事件描述
 * 
 * 
 */
public class ViewEventType {
}
