package com.uu.uunavi.uicell.im;

/**
 * 新建群（群列表的加号）：选联系人的页面，以“选人”方式打开（没有 type 时即为选人）
 */
public class CellIMGroupListCreate extends CellIMChatSelectLinkman {
}
