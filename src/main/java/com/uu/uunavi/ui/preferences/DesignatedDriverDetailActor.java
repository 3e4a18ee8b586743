/*
 * Shows one driver's profile and a paged list of their comments. loadDriverDetail asks
 * DesignatedDrivingManager for the detail and for the next comment page. The host then passes the
 * answers back through showDriverDetail, showComments and refreshAdapter, and caches pages in
 * commentsByPage keyed by page number starting at 1. DragListView pull gestures call onRefresh to
 * step back to a cached earlier page, or onLoadMore to move to a cached later page or request the
 * next one. currentPage and pageCount track the position; this class reads pageCount and only ever
 * sets it to zero, in resetDetail, which is called between drivers.
 */
package com.uu.uunavi.ui.preferences;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.common.util.Closer;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.designatedriving.DesignatedDrivingCache;
import com.uu.uunavi.biz.designatedriving.DesignatedDrivingManager;
import com.uu.uunavi.biz.designatedriving.bean.CommentInfo;
import com.uu.uunavi.biz.designatedriving.bean.DriverDetailInfo;
import com.uu.uunavi.ui.NormandyApplication;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.helper.BaseHelper;
import com.uu.uunavi.ui.vo.ImageRowContentVO;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.ui.widget.DragListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 代驾司机详情view
 */
public class DesignatedDriverDetailActor extends RelativeLayout implements DragListView.IDragListViewListener {

    public RelativeLayout noCommentLayout;
    public DragListView commentListView;
    // 每页评论
    public HashMap<Integer, List<CommentInfo>> commentsByPage = new HashMap<Integer, List<CommentInfo>>();
    public int currentPage = 0;
    // 数据总页数
    public int pageCount = 0;
    // 每页容纳数量
    public int pageSize = 10;
    // 列表显示包装类
    public ArrayList<ListRowVO> rows = new ArrayList<ListRowVO>();
    public ImageView driverImage;
    public String avatarUrl;
    private TextView nameText;
    private TextView driveAgeText;
    private TextView driveTimesText;
    private TextView driveTimesForMeText;
    private DesignatedDriverLevelActor levelView;
    private String photoKey;
    /**
     * Read once in the constructor and sent with every request; it may be null.
     */
    private String deviceId;
    private String driverId;
    private Activity activity;
    private SimpleModeAdapter adapter;

    public DesignatedDriverDetailActor(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;

        LayoutInflater.from(context)
                .inflate(R.layout.designated_driver_detail_info_layout, this, true);
        driverImage = (ImageView) this.findViewById(R.id.designated_driver_image);
        nameText = (TextView) this.findViewById(R.id.designated_driver_detail_name);
        driveAgeText = (TextView) this.findViewById(R.id.designated_driver_detail_drive_age);
        driveTimesText = (TextView) this.findViewById(R.id.designated_driver_detail_drive_times);
        driveTimesForMeText = (TextView) this
                .findViewById(R.id.designated_driver_detail_drive_times_for_me);
        levelView = (DesignatedDriverLevelActor) this
                .findViewById(R.id.designated_driver_detail_level);

        commentListView = (DragListView) this
                .findViewById(R.id.designated_driver_detail_appraise_listview);
        commentListView.setDrawingCacheEnabled(false);
        commentListView.setScrollingCacheEnabled(false);
        commentListView.setListViewListener(this);
        // The list starts on the first page, so pull-down (the previous page) is off and pull-up
        // (more comments) is on.
        commentListView.setPullDownEnabled(false);
        commentListView.setPullUpEnabled(true);
        noCommentLayout = (RelativeLayout) this.findViewById(R.id.no_comment_layout);
        deviceId = getDeviceId();
    }

    public final void loadDriverDetail(String driverId) {
        BaseHelper.showProgressDialog(activity, getResources().getString(R.string.pleawse_wait),
                getResources().getString(R.string.data_downloading), true, null);
        this.driverId = driverId;
        DesignatedDrivingManager.getInstance().requestDriverDetail(this.driverId, deviceId);
        // Asks for page pageCount + 1, which is page 1 after resetDetail or on a fresh view.
        DesignatedDrivingManager.getInstance().requestDriverComment(this.driverId, deviceId,
                pageSize, pageCount + 1);
    }

    public final void showDriverDetail(DriverDetailInfo info) {
        // A cached bitmap is used only if it exists and has not been recycled; otherwise avatarUrl
        // is downloaded on a worker thread.
        Bitmap bitmap = DesignatedDrivingCache.getInstance().getBitmap(photoKey);
        if (bitmap != null && !bitmap.isRecycled()) {
            driverImage.setImageBitmap(bitmap);
        }
        else {
            new Thread(new Runnable() {

                @Override
                public void run()
                {
                    InputStream is = null;
                    HttpURLConnection conn = null;
                    try {
                        // avatarUrl must be set before this call; if it is null or invalid, the
                        // exception is caught and printed and the image stays as it was.
                        URL url = new URL(avatarUrl);
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        conn.setConnectTimeout(10000);
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            is = conn.getInputStream();
                            if (is != null) {
                                final Bitmap bitmap = BitmapFactory.decodeStream(is);
                                // The decoded bitmap is handed to the UI thread with post, because
                                // views must not be changed from the worker thread.
                                driverImage.post(new Runnable() {

                                    @Override
                                    public void run()
                                    {
                                        driverImage.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                        if (is != null) {
                            Closer.close(is);
                        }
                    }

                }
            }).start();
        }
        nameText.setText(info.getPhone());
        driveAgeText.setText("驾龄：" + info.getOrderCount() + "年");
        driveTimesText.setText("代驾" + info.getDrivingYears() + "次");
        // Zero orders leaves the field blank instead of showing a count of 0.
        if (info.getTotalOrders() == 0) {
            driveTimesForMeText.setText("");
        }
        else {
            driveTimesForMeText.setText("为我代驾" + info.getTotalOrders() + "次");
        }
        levelView.setLevel(info.getSeatCount());
    }

    /**
     * Puts the header back to its default and zeroes the paging counters, so the next
     * loadDriverDetail asks for page 1; commentsByPage is left as it is.
     */
    public final void resetDetail() {
        driverImage.setImageDrawable(getResources().getDrawable(
                R.drawable.designated_driver_detail_headphoto));
        nameText.setText("");
        driveAgeText.setText("");
        driveTimesText.setText("");
        driveTimesForMeText.setText("");
        levelView.setLevel(0);
        commentListView.setVisibility(View.GONE);
        pageCount = 0;
        currentPage = 0;
    }

    public final void showComments(List<CommentInfo> comments) {
        // Cleared even when comments is null, which leaves an empty row list.
        rows.clear();
        if (comments != null) {
            for (int i = 0; i < comments.size(); i++) {
                CommentInfo info = comments.get(i);
                if (info != null) {
                    ListRowVO row = new ListRowVO();
                    // Each comment becomes one row with three text cells, marked type 0, and one
                    // image cell, marked type 2.
                    row.layoutResId = R.layout.designated_driver_comment_list_item;
                    TextRowContentVO textContent = new TextRowContentVO();
                    textContent.viewId = R.id.designated_user_name;
                    textContent.type = 0;
                    textContent.text = info.getContent();
                    row.items.add(textContent);

                    TextRowContentVO textContent1 = new TextRowContentVO();
                    textContent1.viewId = R.id.designated_driving_user_comment_text;
                    textContent1.text = info.getCreateTime();
                    textContent1.type = 0;
                    row.items.add(textContent1);

                    TextRowContentVO textContent2 = new TextRowContentVO();
                    textContent2.viewId = R.id.designated_driving_user_comment_date;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    textContent2.text = sdf.format(Double.valueOf(info.getRating() * 1000.0));
                    textContent2.type = 0;
                    row.items.add(textContent2);

                    int score = info.getScore();
                    ImageRowContentVO image = new ImageRowContentVO();
                    image.viewId = R.id.designated_comment_image;
                    // Scores 1, 2 and 3 choose the good, middle and bad icons; any other score
                    // leaves imageDrawable unset.
                    if (score == 1) {
                        image.imageDrawable = getResources().getDrawable(R.drawable.good_comment_icon);
                    }
                    else if (score == 2) {
                        image.imageDrawable = getResources().getDrawable(R.drawable.mid_comment_icon);
                    }
                    else if (score == 3) {
                        image.imageDrawable = getResources().getDrawable(R.drawable.bad_comment_icon);
                    }
                    image.type = 2;
                    row.items.add(image);
                    rows.add(row);

                    // The list is shown once at least one non-null comment is added; otherwise its
                    // visibility does not change.
                    commentListView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public final void refreshAdapter() {
        // A new adapter is built on each call instead of updating the old one.
        adapter = new SimpleModeAdapter(activity, rows);
        commentListView.setAdapter(adapter);
    }

    @Override
    public final void onRefresh() {
        try {
            // Going back only happens when more than one page is cached. setPageNumber takes a 0-based
            // index, hence currentPage - 1.
            if (pageCount > 1) {
                currentPage--;
                // For example, with pageCount 3 and currentPage 3, currentPage becomes 2,
                // setPageNumber gets 1 and pull-down stays on; stepping back to page 1 turns
                // pull-down off.
                commentListView.setPageNumber(currentPage - 1);
                // 如果是第二页则加载上页为第一页 不显示头部提示
                if (currentPage == 1) {
                    commentListView.setPullDownEnabled(false);
                    commentListView.setPullUpEnabled(true);
                }
                else {
                    commentListView.setPullDownEnabled(true);
                    commentListView.setPullUpEnabled(true);
                }
                rows.clear();
                showComments(commentsByPage.get(currentPage));
                refreshAdapter();
            }
            // Checked again after the step, so it also applies when pageCount is 1 or less and no
            // step was taken.
            if (currentPage > 1) {
                commentListView.setPullDownEnabled(true);
            }
            else {
                commentListView.setPullDownEnabled(false);
            }
            // Both indicators are stopped on every path, including after an exception, so the list
            // never stays in a loading state.
            commentListView.stopRefresh();
            commentListView.stopLoadMore();
        } catch (Exception e) {
            e.printStackTrace();
            commentListView.stopRefresh();
            commentListView.stopLoadMore();
        }
    }

    @Override
    public final void onLoadMore() {
        // On the cached path this dialog is dismissed below; on the request path it is left open
        // here.
        BaseHelper.showProgressDialog(activity, "提示", getResources().getString(R.string.data_downloading), true,
                null);
        // For example, with pageCount 2 and currentPage 1, page 2 is shown from the cache; if it
        // has fewer rows than pageSize (10), say 4, pull-up is turned off because it is a partial
        // last page. Otherwise page currentPage + 1 is requested and currentPage stays the same.
        if (currentPage < pageCount) {
            currentPage++;
            commentListView.setPageNumber(currentPage - 1);
            rows.clear();
            showComments(commentsByPage.get(currentPage));
            if (rows.size() < pageSize) {
                commentListView.setPullUpEnabled(false);
                commentListView.setPullDownEnabled(true);
            }
            else {
                commentListView.setPullUpEnabled(true);
                commentListView.setPullDownEnabled(true);
            }
            refreshAdapter();
            BaseHelper.dismissProgressDialog();
        }
        else {
            DesignatedDrivingManager.getInstance().requestDriverComment(driverId, deviceId,
                    pageSize, currentPage + 1);
            commentListView.setPullDownEnabled(true);
            commentListView.setPullUpEnabled(true);
        }

        commentListView.stopRefresh();
        commentListView.stopLoadMore();
    }

    /**
     * Applies the same pull-down rule as the end of onRefresh (pull-down only after page 1) and
     * stops both indicators.
     */
    public final void updateLoadState() {
        if (currentPage > 1) {
            commentListView.setPullDownEnabled(true);
        }
        else {
            commentListView.setPullDownEnabled(false);
        }
        commentListView.stopRefresh();
        commentListView.stopLoadMore();
    }

    /**
     * 获取IMEI号
     * 
     * @return String
     */
    private static String getDeviceId() {
        // Any exception from getDeviceId is printed and swallowed, and null is returned when the
        // service or the ID is not available.
        TelephonyManager tm = (TelephonyManager) NormandyApplication.appContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String szImei = null;

        if (tm != null) {
            try {
                szImei = tm.getDeviceId();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return szImei;
    }
}
