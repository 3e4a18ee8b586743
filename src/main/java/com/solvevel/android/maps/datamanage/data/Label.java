package com.solvevel.android.maps.datamanage.data;

    /** 文本类 */
    public class Label {
        /** 点坐标x */
        public float pointX;
        /** 点坐标y */
        public float pointY;
        /** 类型 */
        public short type;
        /** 文本在数据中的偏移 */
        int textOffset;
        /** 标注高度值,需要计算才可以获得 */
        public int height;
        /** 标注的宽度值,需计算后可以获取 */
        public int width;
        /** 文本角度 */
        public float bearing;
        /** 文本数据 */
        public String text;
    }
