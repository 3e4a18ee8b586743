package com.uu.store;

/**
 * 输入历史：与 com.uu.history.NameHistoryManager 是同一个（按类型保存的本地输入历史）
 */
public class NameHistoryManager extends com.uu.history.NameHistoryManager {
}
