package com.uu.uunavi.uicell.base;

/**
 * 带标注的地图页面（路线引导、位置展示、轨迹、影院结果地图、选点）的基类：即 {@link CellViewBase}，
 * 用在这些页面的这个名字下
 */
public class CellMarkViewBase extends CellViewBase {
}
