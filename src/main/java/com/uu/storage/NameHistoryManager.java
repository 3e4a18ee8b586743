package com.uu.storage;

/**
 * 输入历史（{@link com.uu.history.NameHistoryManager}）在检索页与路线编辑页所用的名字
 */
public class NameHistoryManager extends com.uu.history.NameHistoryManager {
}
