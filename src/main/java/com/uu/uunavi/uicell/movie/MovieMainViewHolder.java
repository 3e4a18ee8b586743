package com.uu.uunavi.uicell.movie;

/**
 * 电影主页的下拉层（搜索框、历史和结果列表）：页面直接拿着这些控件，这里不再另存
 */
final class MovieMainViewHolder {
}
