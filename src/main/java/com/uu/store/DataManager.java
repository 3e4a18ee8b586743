package com.uu.store;

/**
 * 输入历史的读写（{@link com.uu.data.DataManager}）在公交检索页所用的名字
 */
public class DataManager extends com.uu.data.DataManager {
}
