/*
 * Shows the details of one designated-driving order and lets the user rate or complain about its
 * driver. onCreate reads the order id, driver name and list position from the launching intent,
 * binds the views and registers an inner listener with the shared DesignatedDrivingManager. It
 * then requests the order detail behind a progress dialog. The listener's callbacks move to the UI
 * thread, fill in the address, time and price fields, and set the commented and complaintDone
 * flags. switchTab and those callbacks then choose which of four panels shows: the comment form,
 * the submitted comment, the complaint form or the complaint-success panel. One shared confirm
 * button submits whichever form is visible, and the listener is removed in onDestroy.
 */
package com.uu.uunavi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.account.UserInfoManager;
import com.uu.common.util.ValueUtil;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.designatedriving.DesignatedDrivingManager;
import com.uu.uunavi.biz.designatedriving.DesignatedDrivingRequestListener;
import com.uu.uunavi.biz.designatedriving.bean.CommentInfo;
import com.uu.uunavi.biz.designatedriving.bean.DesignateDriverOrderDetialResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverCommentOrderResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverComplaintOrderResult;
import com.uu.uunavi.biz.designatedriving.bean.OrderDetailInfo;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.BaseHelper;
import com.uu.uunavi.util.UICommonUtil;

/**
 * <pre>
 * 代驾详情
 * </pre>
 *
 */
public class DesignatedDriverDetialActivity extends BaseActivity {

    private TextView commentDriverTab;

    private View commentDriverLine;

    private TextView complaintDriverTab;

    private View complaintDriverLine;

    /**
     * Label shown in place of the driving price and distance when the total minus the waiting
     * price comes to zero.
     */
    private TextView unknownDriverText;

    /**
     * Label shown in place of the waiting price and time when the waiting price is zero.
     */
    private TextView unknownWaitText;

    /**
     * Label shown in place of the total price when the total is zero.
     */
    private TextView unknownTotalText;

    /**
     * Comment form panel. Its visibility is what confirmClickListener checks to decide whether a
     * tap submits a comment or a complaint.
     */
    private RelativeLayout commentDriverInfoLayout;

    /**
     * Read-only panel with the level icon, level text and comment text, shown once the order
     * counts as commented.
     */
    private LinearLayout moodDetailLayout;

    /**
     * Complaint form panel, visible only on tab 1 while no complaint has succeeded.
     */
    private RelativeLayout complaintInfoLayout;

    /**
     * Panel shown in place of the complaint form after a complaint succeeds, either in this
     * session or per the loaded order detail.
     */
    private RelativeLayout complaintSuccessLayout;

    /**
     * Root container. Its touch listener hides the soft keyboard when the user touches outside the
     * edit fields.
     */
    private RelativeLayout rootLayout;

    private TextView startAddressText;

    private TextView createTimeText;

    private TextView driverPriceText;

    private TextView driverKmText;

    private TextView waitPriceText;

    private TextView waitTimeText;

    private TextView totalPriceText;
    /**
     * 司机名字
     */
    private TextView driverNameText;

    /**
     * Comment input. Together with a selected level it is required before a comment is sent.
     */
    private EditText commentEdit;
    /**
     * 好评图片
     */
    private ImageView goodImage;
    /**
     * 良评图片
     */
    private ImageView midImage;
    /**
     * 差评图片
     */
    private ImageView badImage;

    /**
     * Single submit button shared by the comment and complaint tabs. It is hidden whenever the
     * visible tab has already been completed.
     */
    private Button confirmButton;
    /**
     * 心情图
     */
    private ImageView moodImage;
    /**
     * 好评、中评、差评信息
     */
    private TextView moodDetailText;
    /**
     * 心情信息
     */
    private TextView moodInfoText;

    /**
     * Complaint input. It shares commentTextWatcher with commentEdit, so typing in either field
     * updates the same button.
     */
    private EditText complaintEdit;
    /**
     * 传名字过来，写入driverNameText
     */
    private String driverName = "";
    /**
     * 星级
     */
    private String selectedLevel = "";
    /**
     * 评论等级：1为好评，2为中评，3为差评
     */
    private int commentLevel = 0;
    /**
     * 默认id为空
     */
    private String userId = "";
    /**
     * 评论内容
     */
    private String commentText;
    /**
     * 默认投诉状态为未成功
     */
    private boolean complaintDone = false;
    /**
     * 默认评论状态为未提交
     */
    private boolean commented = false;

    /**
     * String level codes. They are compared with equals against selectedLevel and mapped to the
     * integers 1, 2 and 3 sent to commentOrder.
     */
    private static String levelGood = "1";

    private static String levelMid = "2";

    private static String levelBad = "3";

    /**
     * Order id from the "order_id" extra. It is used for the detail, comment and complaint
     * requests.
     */
    private String orderId;

    private CommentInfo commentInfo;

    /**
     * Starts as an empty detail and is replaced when the detail request succeeds. Before that, the
     * driver-detail click reads the driver id from this default object.
     */
    private OrderDetailInfo orderDetail = new OrderDetailInfo();

    /**
     * Shared manager instance. requestListener is added to it in onCreate and removed in
     * onDestroy, so callbacks stop after the activity is destroyed.
     */
    private DesignatedDrivingManager drivingManager = DesignatedDrivingManager.getInstance();

    private DesignatedDriverDetial requestListener = new DesignatedDriverDetial();

    /**
     * Used for toasts. The progress dialog is shown and dismissed through the static BaseHelper
     * methods instead.
     */
    private BaseHelper<DesignatedDriverDetialActivity> helper = new BaseHelper<DesignatedDriverDetialActivity>(
            this);

    /**
     * 所在代驾的位置
     */
    private int position;
    /**
     * 监听其输入状态
     */
    private TextWatcher commentTextWatcher = new TextWatcher() {
        // Only afterTextChanged is used. The other two callbacks are required by the interface and
        // do nothing.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text counts as empty here. For example, "  " disables the button
            // while "ok " enables it.
            if (s.toString().trim().length() > 0) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.designate_driver_order_detial);
        // The user id obtained here is sent with a comment. Complaints are sent with only the
        // order id and text.
        AccountModule accountBiz;
        accountBiz = AccountModule.getInstance();
        // Falls back to the stored account's uucode when no user is signed in.
        userId = accountBiz.getUserId();
        if(!ValueUtil.isNotBlank(userId)){
            // Concatenating with "" turns the stored uucode into the String form used for userId.
            userId = new UserInfoManager().getUucode()+"";
        }
        Intent intent = getIntent();
        // Position defaults to 0 when the extra is missing. orderId and driverName stay null when
        // their extras are missing.
        position = intent.getIntExtra("position", 0);
        orderId = intent.getStringExtra("order_id");
        driverName = intent.getStringExtra("driver_name");
        // The dialog stays up until onOrderDetail gets status 0 or 4. Other statuses leave it
        // showing.
        BaseHelper.showProgressDialog(this, "请稍后", "正在获取代驾详情", true,null);
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.designated_order_info_title);
        ImageButton backBtn = (ImageButton) titleLayout.findViewById(R.id.common_title_back);
        View orderDetailBtn = titleLayout.findViewById(R.id.common_title_right_btn);
        // The title bar's right-hand button is hidden, so only the back button and the title are
        // usable.
        orderDetailBtn.setVisibility(View.GONE);
        TextView titleText = (TextView) titleLayout.findViewById(R.id.common_title_name);
        titleText.setText("代驾详情");
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        rootLayout = (RelativeLayout) findViewById(R.id.all);
        // Touches on the root hide the keyboard. The listener returns false, so the touch still
        // reaches the normal view handling.
        rootLayout.setOnTouchListener(touchListener);
        commentDriverTab = (TextView) findViewById(R.id.comment_driver);
        commentDriverLine = findViewById(R.id.comment_driver_line);
        commentDriverTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchTab(0);
            }
        });
        complaintDriverTab = (TextView) findViewById(R.id.complaint_driver);
        complaintDriverLine = findViewById(R.id.complaint_driver_line);
        complaintDriverTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchTab(1);
            }
        });
        unknownDriverText = (TextView) findViewById(R.id.unknow_drivier);
        unknownWaitText = (TextView) findViewById(R.id.unknow_wait);
        unknownTotalText = (TextView) findViewById(R.id.unknow_total);
        commentDriverInfoLayout = (RelativeLayout) findViewById(R.id.comment_driver_info);
        moodDetailLayout = (LinearLayout) findViewById(R.id.mood_detial_info);
        complaintInfoLayout = (RelativeLayout) findViewById(R.id.complaint_info);
        complaintSuccessLayout = (RelativeLayout) findViewById(R.id.complaint_success_info);
        startAddressText = (TextView) findViewById(R.id.designate_driver_start_address);
        createTimeText = (TextView) findViewById(R.id.designate_drive_create_time);
        driverPriceText = (TextView) findViewById(R.id.driver_price);
        driverKmText = (TextView) findViewById(R.id.driver_km);
        waitPriceText = (TextView) findViewById(R.id.wait_price);
        waitTimeText = (TextView) findViewById(R.id.wait_time);
        totalPriceText = (TextView) findViewById(R.id.total_price);
        driverNameText = (TextView) findViewById(R.id.driver_name_info);
        LinearLayout driverNameLayout = (LinearLayout) findViewById(R.id.driver_name);
        // Tapping the driver-name row opens the driver detail screen for the current orderDetail's
        // driver.
        driverNameLayout.setOnClickListener(driverDetailClickListener);
        LinearLayout goodLayout = (LinearLayout) findViewById(R.id.good_layout);
        goodImage = (ImageView) findViewById(R.id.good);
        goodLayout.setOnClickListener(goodClickListener);
        LinearLayout midLayout = (LinearLayout) findViewById(R.id.mid_layout);
        midImage = (ImageView) findViewById(R.id.mid);
        midLayout.setOnClickListener(midClickListener);
        LinearLayout badLayout = (LinearLayout) findViewById(R.id.bad_layuot);
        badImage = (ImageView) findViewById(R.id.bad);
        badLayout.setOnClickListener(badClickListener);
        commentEdit = (EditText) findViewById(R.id.comment_driver_edit);
        // The same watcher is added to both edit fields, so the last edited field decides the
        // button's enabled state until switchTab re-checks it.
        commentEdit.addTextChangedListener(commentTextWatcher);
        confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(confirmClickListener);
        // Starts disabled because both fields start empty. switchTab(0) below checks this again.
        confirmButton.setEnabled(false);
        moodImage = (ImageView) findViewById(R.id.mood);
        moodDetailText = (TextView) findViewById(R.id.mood_detial_text);
        moodInfoText = (TextView) findViewById(R.id.mood_info);
        complaintEdit = (EditText) findViewById(R.id.complaint_driver_edit);
        complaintEdit.addTextChangedListener(commentTextWatcher);
        // The listener is registered before the request, so the detail response reaches it.
        drivingManager.addListener(requestListener);
        drivingManager.requestOrderDetail(orderId);
        // Shows the comment tab first, with both flags still false. The panels are corrected once
        // the detail arrives.
        switchTab(0);
    }

    /**
     * 司机详情
     */
    View.OnClickListener driverDetailClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens DesignatedDrivingActivity with "showDriverDetail" true and the driver id taken
            // from the loaded order detail.
            Intent intent = new Intent();

            intent.setClass(DesignatedDriverDetialActivity.this, DesignatedDrivingActivity.class);
            intent.putExtra("showDriverDetail", true);
            intent.putExtra("driverId", orderDetail.getDriverId());
            startActivity(intent);
        }
    };

    /**
     * 切换评价与投诉
     * @param tab 0评价，1：投诉
     */
    public final void switchTab(int tab) {
        // Any value other than 0 or 1 leaves the tabs and panels unchanged.
        switch (tab) {
            /*
                 * 0:评价的tab
                         */
            case 0:
                // The selected tab gets the theme color for its text and underline. The other tab
                // gets the black text color and the title background color for its underline.
                commentDriverTab.setTextColor(getResources().getColor(R.color.theme_color));
                commentDriverLine.setBackgroundColor(getResources().getColor(R.color.theme_color));
                complaintDriverTab
                        .setTextColor(getResources().getColor(R.color.black_text_color));
                complaintDriverLine.setBackgroundColor(getResources().getColor(
                        R.color.title_bg_color));

                // A commented order shows the saved comment text and hides the button, so the user
                // cannot comment again.
                if (commented) {
                    complaintInfoLayout.setVisibility(View.GONE);
                    commentDriverInfoLayout.setVisibility(View.GONE);
                    moodDetailLayout.setVisibility(View.VISIBLE);
                    moodInfoText.setText(commentText);
                    confirmButton.setVisibility(View.GONE);
                    complaintSuccessLayout.setVisibility(View.GONE);
                } else {
                    complaintInfoLayout.setVisibility(View.GONE);
                    commentDriverInfoLayout.setVisibility(View.VISIBLE);
                    moodDetailLayout.setVisibility(View.GONE);

                    // The raw length is checked here, so whitespace-only text enables the button
                    // on a tab switch, while the watcher would disable it.
                    if (commentEdit.getText().toString().length() > 0) {
                        confirmButton.setEnabled(true);
                    } else {
                        confirmButton.setEnabled(false);
                    }

                    confirmButton.setVisibility(View.VISIBLE);
                    complaintSuccessLayout.setVisibility(View.GONE);
                }

                break;

            /*
                 * 1:投诉的tab
                         */
            case 1:
                commentDriverTab.setTextColor(getResources().getColor(R.color.black_text_color));
                commentDriverLine.setBackgroundColor(getResources().getColor(R.color.title_bg_color));
                complaintDriverTab.setTextColor(getResources().getColor(R.color.theme_color));
                complaintDriverLine.setBackgroundColor(getResources().getColor(R.color.theme_color));
                // After a successful complaint only the success panel shows. Otherwise the
                // complaint form and button appear, enabled when complaintEdit has text.
                if (complaintDone) {
                    confirmButton.setVisibility(View.GONE);
                    complaintInfoLayout.setVisibility(View.GONE);
                    commentDriverInfoLayout.setVisibility(View.GONE);
                    moodDetailLayout.setVisibility(View.GONE);
                    complaintSuccessLayout.setVisibility(View.VISIBLE);
                } else {
                    confirmButton.setVisibility(View.VISIBLE);
                    if (complaintEdit.getText().toString().length() > 0) {
                        confirmButton.setEnabled(true);
                    } else {
                        confirmButton.setEnabled(false);
                    }
                    complaintInfoLayout.setVisibility(View.VISIBLE);
                    commentDriverInfoLayout.setVisibility(View.GONE);
                    moodDetailLayout.setVisibility(View.GONE);
                    complaintSuccessLayout.setVisibility(View.GONE);
                }

                break;

        }
    }
/**
     * 好也差原来的背景变为灰色
       */
    View.OnClickListener goodClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Tapping the selected level again clears it. For example, good then good leaves
            // selectedLevel "" and all three icons unchecked.
            if (selectedLevel.equals(levelGood)) {
                selectedLevel = "";
                goodImage.setImageDrawable(getResources().getDrawable(R.drawable.comment_unchecked));
                midImage.setImageDrawable(getResources().getDrawable(R.drawable.comment_unchecked));
                badImage.setImageDrawable(getResources()
                        .getDrawable(R.drawable.bad_comment_unchecked));
            } else {
                // Selecting good resets the other two icons, so at most one level is marked at a
                // time. The mid and bad listeners below follow the same pattern.
                selectedLevel = levelGood;
                goodImage.setImageDrawable(getResources().getDrawable(R.drawable.good_comment_icon));
                midImage.setImageDrawable(getResources().getDrawable(R.drawable.comment_unchecked));
                badImage.setImageDrawable(getResources()
                        .getDrawable(R.drawable.bad_comment_unchecked));
            }
        }
    };

/**
     * 良也差原来的背景变为灰色
       */
    View.OnClickListener midClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Same toggle as goodClickListener, for the mid level.
            if (selectedLevel.equals(levelMid)) {
                selectedLevel = "";
                goodImage.setImageDrawable(getResources().getDrawable(R.drawable.comment_unchecked));
                midImage.setImageDrawable(getResources().getDrawable(R.drawable.comment_unchecked));
                badImage.setImageDrawable(getResources()
                        .getDrawable(R.drawable.bad_comment_unchecked));
            } else {
                selectedLevel = levelMid;
                goodImage.setImageDrawable(getResources().getDrawable(R.drawable.comment_unchecked));
                midImage.setImageDrawable(getResources().getDrawable(R.drawable.mid_comment_icon));
                badImage.setImageDrawable(getResources()
                        .getDrawable(R.drawable.bad_comment_unchecked));
            }
        }
    };
/**
     * 差也差原来的背景变为灰色
       */
    View.OnClickListener badClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Same toggle as goodClickListener, for the bad level. The bad icon has its own
            // unchecked drawable.
            if (selectedLevel.equals(levelBad)) {
                selectedLevel = "";
                goodImage.setImageDrawable(getResources().getDrawable(R.drawable.comment_unchecked));
                midImage.setImageDrawable(getResources().getDrawable(R.drawable.comment_unchecked));
                badImage.setImageDrawable(getResources()
                        .getDrawable(R.drawable.bad_comment_unchecked));
            } else {
                selectedLevel = levelBad;
                goodImage.setImageDrawable(getResources().getDrawable(R.drawable.comment_unchecked));
                midImage.setImageDrawable(getResources().getDrawable(R.drawable.comment_unchecked));
                badImage.setImageDrawable(getResources().getDrawable(R.drawable.bad_comment_icon));
            }
        }
    };

    /**
     * 评价或投诉司机
           */
    View.OnClickListener confirmClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // The visible panel decides the action: the comment form means a comment, anything
            // else means a complaint.
            if (commentDriverInfoLayout.getVisibility() == View.VISIBLE) {
                commentText = commentEdit.getText().toString();
                // Maps the level code to the integer sent to the server. For example, "2" becomes
                // commentLevel 2.
                if (selectedLevel.equals(levelGood)) {
                    commentLevel = 1;
                } else if (selectedLevel.equals(levelMid)) {
                    commentLevel = 2;
                } else if (selectedLevel.equals(levelBad)) {
                    commentLevel = 3;
                }
                // A comment needs both text and a level. The text is sent trimmed, while
                // commentText keeps the untrimmed form for later display.
                if (!TextUtils.isEmpty(commentText) && !TextUtils.isEmpty(selectedLevel)) {
                    BaseHelper.showProgressDialog(DesignatedDriverDetialActivity.this, "请稍后", "正在评价", true,null);
                    drivingManager.commentOrder(orderId, commentLevel, userId,
                            commentText.trim());
                } else {
                    // Missing text is reported first. A level is only asked for once text is
                    // present.
                    if (TextUtils.isEmpty(commentText)) {
                        helper.showToast("请填写评价内容");
                    } else if (TextUtils.isEmpty(selectedLevel)) {
                        helper.showToast("请选择评价等级");
                    }
                }
            } else {
                // A complaint needs only non-empty text, which is sent trimmed.
                String complaintText = complaintEdit.getText().toString();
                if (!TextUtils.isEmpty(complaintText)) {
                    BaseHelper.showProgressDialog(DesignatedDriverDetialActivity.this, "请稍后", "正在投诉", true,null);
                    drivingManager.complainOrder(orderId, complaintText.trim());
                } else {
                    helper.showToast("投诉内容不能为空");
                }
            }
        }

    };

    /**
     * 屏蔽软键盘
      */

    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager imm = (InputMethodManager) rootLayout.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard for the root's window on every touch, whether or not an edit
            // field has focus.
            imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 2);
            return false;
        }
    };

    /**
     * Receives the manager's responses. Each override calls the parent method and then posts its
     * view work with runOnUiThread, so the views are changed on the main thread whatever thread
     * the response arrives on.
     */
    class DesignatedDriverDetial extends DesignatedDrivingRequestListener {
        @Override
        public final void onOrderDetail(final DesignateDriverOrderDetialResult result,
                final int status) {
            super.onOrderDetail(result, status);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Status 0 fills the screen and status 4 shows the "details do not exist"
                    // toast. Any other status changes nothing and leaves the progress dialog
                    // showing.
                    if (status == 0) {
                        BaseHelper.dismissProgressDialog() ;
                        orderDetail = result.getOrderDetail();
                        // The server's flags replace the local ones, so switchTab shows the
                        // finished panels for an order that was already commented on or complained
                        // about.
                        complaintDone = orderDetail.isComplained();
                        commented= orderDetail.isCommented();
                        startAddressText.setText("起点:" + result.getOrderDetail().getStartAddress());
                        // Creation time is cast to long and multiplied by 1000L, so the
                        // multiplication is done in 64-bit arithmetic. For example, 1,400,000,000
                        // seconds becomes 1,400,000,000,000 ms before formatting.
                        String timeText = UICommonUtil.formatDateTime(((long) result.getOrderDetail()
                                .getCreateTime()) * 1000L);
                        createTimeText.setText(timeText);
                        // Prices arrive as strings, are parsed as doubles and are cut to whole
                        // units. For example, "85.6" becomes 85 and "20.9" becomes 20. A string
                        // that cannot be parsed makes parseDouble throw.
                        int totalPrice = (int) (Double.parseDouble(result.getOrderDetail()
                                .getTotalPrice()));
                        int waitPrice = (int) (Double.parseDouble(result.getOrderDetail()
                                .getWaitPrice()));
                        // The driving fee is total minus waiting. With 85 and 20 it shows ￥65 with
                        // the distance, while 20 and 20 show the unknown label.
                        if (totalPrice - waitPrice == 0) {
                            unknownDriverText.setVisibility(View.VISIBLE);
                            driverPriceText.setVisibility(View.GONE);
                            driverKmText.setVisibility(View.GONE);
                        } else {
                            unknownDriverText.setVisibility(View.GONE);
                            driverPriceText.setVisibility(View.VISIBLE);
                            driverKmText.setVisibility(View.VISIBLE);
                            driverPriceText.setText("￥" + (totalPrice - waitPrice));
                            driverKmText.setText("(" + result.getOrderDetail().getDistance() + "公里)");
                        }

                        // A zero waiting price hides the amount and the minutes and shows the
                        // unknown label instead.
                        if (waitPrice == 0) {
                            unknownWaitText.setVisibility(View.VISIBLE);
                            waitPriceText.setVisibility(View.GONE);
                            waitTimeText.setVisibility(View.GONE);
                        } else {
                            unknownWaitText.setVisibility(View.GONE);
                            waitPriceText.setVisibility(View.VISIBLE);
                            waitTimeText.setVisibility(View.VISIBLE);
                            waitPriceText.setText("￥" + waitPrice);
                            waitTimeText.setText("("
                                    + result.getOrderDetail().getDuration() + "分钟)");
                        }
                        if (totalPrice == 0) {
                            unknownTotalText.setVisibility(View.VISIBLE);
                            totalPriceText.setVisibility(View.GONE);
                        } else {
                            unknownTotalText.setVisibility(View.GONE);
                            totalPriceText.setVisibility(View.VISIBLE);
                            totalPriceText.setText("￥" + totalPrice);
                        }
                        // The driver name comes from the intent, not from the order detail. A
                        // blank name clears the label.
                        if (TextUtils.isEmpty(driverName.trim())) {
                            driverNameText.setText("");
                        } else {
                            driverNameText.setText(driverName);
                        }
                        // 判断是否已经评论
                        commentInfo = result.getOrderDetail().getComment();
                        // The comment panels are set directly here rather than through switchTab,
                        // so they follow the comment tab's layout even if the complaint tab was
                        // selected.
                        if (commented) {
                            confirmButton.setVisibility(View.GONE);
                            commentText = commentInfo.getCreateTime();
                            moodInfoText.setText(commentText);
                            // Score 1, 2 or 3 picks the good, mid or bad text and icon. Other
                            // scores leave the mood text and image unchanged.
                            int level = result.getOrderDetail().getComment().getScore();
                            if (level == 1) {
                                moodDetailText.setText("好评");
                                moodImage.setImageDrawable(getResources().getDrawable(
                                        R.drawable.good_comment_icon));
                            } else if (level == 2) {
                                moodDetailText.setText("中评");
                                moodImage.setImageDrawable(getResources().getDrawable(
                                        R.drawable.mid_comment_icon));
                            } else if (level == 3) {
                                moodDetailText.setText("差评");
                                moodImage.setImageDrawable(getResources().getDrawable(
                                        R.drawable.bad_comment_icon));
                            }
                            complaintInfoLayout.setVisibility(View.GONE);
                            commentDriverInfoLayout.setVisibility(View.GONE);
                            moodDetailLayout.setVisibility(View.VISIBLE);
                            complaintSuccessLayout.setVisibility(View.GONE);
                        } else {
                            confirmButton.setVisibility(View.VISIBLE);
                            complaintInfoLayout.setVisibility(View.GONE);
                            commentDriverInfoLayout.setVisibility(View.VISIBLE);
                            moodDetailLayout.setVisibility(View.GONE);
                            complaintSuccessLayout.setVisibility(View.GONE);
                        }
                    } else if (status == 4) {
                        BaseHelper.dismissProgressDialog();
                        helper.showToast("代驾详情不存在");
                    }
                }
            });
        }

        @Override
        public final void onCommentOrder(final DesignatedDriverCommentOrderResult result,
                final int status) {
            super.onCommentOrder(result, status);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Only status 0 is handled. Other statuses leave the comment dialog showing
                    // and the form unchanged.
                    if (status == 0) {
                        BaseHelper.dismissProgressDialog();
                        commented = true;
                        // Reuses the launching intent as the result, so it returns its original
                        // extras plus the list position and a true "status".
                        Intent intent = getIntent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", position);
                        bundle.putBoolean("status", commented);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        // commentLevel is recomputed from selectedLevel, which still holds the
                        // level that was submitted, to choose the mood text and icon.
                        if (selectedLevel.equals(levelGood)) {
                            commentLevel = 1;
                        } else if (selectedLevel.equals(levelMid)) {
                            commentLevel = 2;
                        } else if (selectedLevel.equals(levelBad)) {
                            commentLevel = 3;
                        }
                        moodInfoText.setText(commentText);
                        if (commentLevel == 1) {
                            moodDetailText.setText("好评");
                            moodImage.setImageDrawable(getResources().getDrawable(
                                    R.drawable.good_comment_icon));
                        } else if (commentLevel == 2) {
                            moodDetailText.setText("中评");
                            moodImage.setImageDrawable(getResources().getDrawable(
                                    R.drawable.mid_comment_icon));
                        } else if (commentLevel == 3) {
                            moodDetailText.setText("差评");
                            moodImage.setImageDrawable(getResources().getDrawable(
                                    R.drawable.bad_comment_icon));
                        }
                        // Switches to the submitted-comment panel and hides the button.
                        // complaintSuccessLayout is left as it was.
                        complaintInfoLayout.setVisibility(View.GONE);
                        commentDriverInfoLayout.setVisibility(View.GONE);
                        moodDetailLayout.setVisibility(View.VISIBLE);
                        confirmButton.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public final void onComplaintOrder(final DesignatedDriverComplaintOrderResult result,
                final int status) {
            super.onComplaintOrder(result, status);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Status 0 marks the complaint done and shows the success panel, and status 1
                    // shows a network-error toast. Any other status leaves the dialog up.
                    if (status == 0) {
                        BaseHelper.dismissProgressDialog();
                        complaintDone = true;
                        helper.showToast("投诉成功");
                        confirmButton.setVisibility(View.GONE);
                        complaintInfoLayout.setVisibility(View.GONE);
                        commentDriverInfoLayout.setVisibility(View.GONE);
                        moodDetailLayout.setVisibility(View.GONE);
                        complaintSuccessLayout.setVisibility(View.VISIBLE);
                    } else if (status == 1) {
                        // complaintDone stays false after a failure, so the form remains available
                        // for another attempt.
                        complaintDone = false;
                        BaseHelper.dismissProgressDialog();
                        helper.showToast("网络错误");
                    }
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreate, so later manager responses no longer reach
        // this destroyed activity's views.
        drivingManager.removeListener(requestListener);
    }

}
