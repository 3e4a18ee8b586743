package com.uu.uunavi.uicell;

/**
 * 路线编辑页的出行方式（步行、驾车、公交）：选中时把页面的路线类型设成自己的
 */
abstract class RouteMode {

	final CellRouteEdit edit;

	RouteMode(CellRouteEdit edit) {
		this.edit = edit;
	}

	/** 路线类型：0 步行，1 驾车，2 公交（{@link CellRouteEdit#requestRoute} 的 routeType） */
	abstract byte routeType();

	void apply() {
		edit.routeType = routeType();
	}
}
