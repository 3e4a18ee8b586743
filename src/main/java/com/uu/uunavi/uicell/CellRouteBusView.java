package com.uu.uunavi.uicell;

import com.uu.uunavi.uicell.base.CellViewBase;

/**
 * 公交路线的地图页：路线页栈（ActivityStack.getRouteActivity）和地图基类按它认出公交路线，
 * 到达判断、目的地历史和路线图层的恢复都随它走
 */
public class CellRouteBusView extends CellViewBase {
}
