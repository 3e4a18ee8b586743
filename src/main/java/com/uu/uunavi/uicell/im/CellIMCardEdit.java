package com.uu.uunavi.uicell.im;

/**
 * 名片列表的加号：名片列表里没有的人，按UU号找到他（找到后打开他的资料）
 */
public class CellIMCardEdit extends CellIMAddFromUUCode {
}
