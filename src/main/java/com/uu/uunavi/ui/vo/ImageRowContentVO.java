package com.uu.uunavi.ui.vo;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 图片类型的一行内容
 */
public class ImageRowContentVO extends RowContentVO {
    /**
     * 构造函数
     */
    public ImageRowContentVO() {
        // Row type 2 marks an image row; imageResId -1 means no resource was given.
        type = 2;
    }

    /**
     * 图标的资源id
     */
    public int imageResId = -1;
    
    public Drawable imageDrawable;
    /**
     * 图标按钮事件处理器
     */
    public View.OnClickListener clickListener;

    /**
     * Key of the downloaded image in the designated-driving bitmap cache (the driver list uses the
     * car number).
     */
    public String cacheKey;
}
