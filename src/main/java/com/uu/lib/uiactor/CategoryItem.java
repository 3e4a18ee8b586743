/*
 * Mutable pair of category name and type, tied to the actor that owns it.
 */
package com.uu.lib.uiactor;

/**
 * 收藏夹电子眼页的一个分类：名称与电子眼类型
 */
class CategoryItem {

	final CollectionEleEyeActor actor;
	String name;
	int type;

	CategoryItem(CollectionEleEyeActor actor) {
		this.actor = actor;
	}
}
