package com.uu.uunavi.uicell.hotel;

/**
 * 从酒店检索页来的酒店列表的地图：与 {@link CellHotelMapResult} 相同，标出列表这一页的酒店
 */
public class CellHotelSearchResultMap extends CellHotelMapResult {
}
