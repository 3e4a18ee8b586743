/*
 * Mutable holder whose items list starts empty and is replaced as a whole by EyeLoadTask for each
 * category.
 */
package com.uu.lib.uiactor;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹电子眼页一个分类下的电子眼（PointInfo）
 */
class GroupData {

	final CollectionEleEyeActor actor;
	List items = new ArrayList();

	GroupData(CollectionEleEyeActor actor) {
		this.actor = actor;
	}
}
