package com.uu.store;

/**
 * 输入历史（{@link com.uu.history.NameHistoryManager}）在周边与公交检索页所用的名字
 */
public class NameHistoryManager extends com.uu.history.NameHistoryManager {
}
