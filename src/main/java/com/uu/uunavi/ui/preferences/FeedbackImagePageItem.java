/*
 * Builds one full-size page for the feedback image viewer. The constructor inflates the page
 * layout into this view, finds the zoomable photo view and the caption, and wraps the photo view
 * in an attacher. setImageViewBitmap then passes a local file to the caller-supplied image loader
 * and display options, and afterwards calls update on the attacher.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uu.uunavi.R;
import com.uu.uunavi.photoview.PhotoView;
import com.uu.uunavi.util.ValueUtil;

/**
 * 用户反馈查看大图中的各子项布局文件.
 *
 */
public class FeedbackImagePageItem extends RelativeLayout {

    public PhotoView photoView;
    private TextView textView;
    private com.uu.uunavi.photoview.PhotoViewAttacher zoomHelper;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;

    /**
     * FeedbackImagePageItem
     *
     * @param context  context
     * @param uniImage 图片加载器
     * @param options  显示选项
     */
    public FeedbackImagePageItem(Context context, ImageLoader uniImage,
                                 DisplayImageOptions options) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        imageLoader = uniImage;
        displayOptions = options;

        // With attachToRoot set to true, the layout is added to this view and inflate returns this
        // view, so the lookups below search this page.
        View v = inflater.inflate(R.layout.feedback_viewpager_actor_item, this, true);
        photoView = (PhotoView) v.findViewById(R.id.feedback_viewpager_imageView);
        zoomHelper = new com.uu.uunavi.photoview.PhotoViewAttacher(photoView);
        textView = (TextView) v.findViewById(R.id.feedback_viewpager_textView);
    }

    /**
     * 给textView赋值
     *
     * @param str 图片上的文字
     */
    public void setText(String str) {
        // A null caption is ignored, and the view keeps the text it already shows.
        if (str != null) {
            textView.setText(str);
        }
    }

    /**
     * 显示本地图片
     *
     * @param filePath 文件路径
     */
    public void setImageViewBitmap(String filePath) {
        if (ValueUtil.isNotBlank(filePath)) {
            imageLoader.displayImage(toFileUri(filePath), photoView,
                    displayOptions);
            zoomHelper.update();
        }
    }

    /**
     * 将文件路径转成file://形式的URI
     *
     * @param filePath 文件路径
     * @return String
     */
    private String toFileUri(String filePath) {
        return "file://" + filePath;
    }
}
