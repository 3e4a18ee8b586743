package com.uu.uunavi.uicell;

/**
 * 本城市没有结果时在其它城市（全国）检索到的结果：就是名称检索结果页，按带来的检索类型、城市与关键字列出
 */
public class CellSearchTryOtherCitys extends CellSearchNameResult {
}
