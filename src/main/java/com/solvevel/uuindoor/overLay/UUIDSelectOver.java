/*
 * The item picked by the user (typed as Object and told apart by elementType), with its style and
 * prepared graphic data.
 */
package com.solvevel.uuindoor.overLay;

import com.solvevel.uuindoor.graphic.GraphicDataBase;
import com.solvevel.uuindoor.style.UUIDStyleBase;

/**
 * 被选中 (高亮) 的要素或覆盖物, 及其绘图数据.
 */
public class UUIDSelectOver {
    public Object selectData;
    public int elementType;
    public UUIDStyleBase style;
    public GraphicDataBase graphicData;
}
