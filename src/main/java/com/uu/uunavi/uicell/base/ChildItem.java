package com.uu.uunavi.uicell.base;

/**
 * {@link ExpandableGroup} 行中的单元：即 {@link ListCell}。
 */
public class ChildItem extends ListCell {
}
