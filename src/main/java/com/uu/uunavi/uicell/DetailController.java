package com.uu.uunavi.uicell;

/**
 * 地点详情页的控制者（页面留着这个位置；详情由页面自己取回并显示）
 */
interface DetailController {
}
