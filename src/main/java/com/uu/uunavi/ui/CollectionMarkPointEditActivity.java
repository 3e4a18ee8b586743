/*
 * Lets the user edit a marked point's name, address, phone and remark, and save it to the favorite
 * cache. onCreate builds the views. initInputFields then copies the launching intent's extras into
 * the shared ExtraInfo point and fills the four fields, cutting each to a length limit read from
 * integer resources. The title's done button reads the fields back into point through
 * saveCollectionPoint. That method either inserts a new marker, when launched from a search detail
 * page, or confirms an edited one through FavoriteCache. On success it starts a favorites sync and
 * returns the edited values to the caller as the result intent.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.biz.cache.FavoriteCache;
import com.uu.uunavi.biz.db.FavoriteSyncManager;
import com.uu.uunavi.biz.model.ExtraInfo;
import com.uu.uunavi.geo.GeoPoint;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.DeviceIdUtil;
import com.uu.uunavi.util.geo.ToastUtils;

public class CollectionMarkPointEditActivity extends BaseActivity {
    /**
     * 标记点数据模型
     */
    private ExtraInfo point = new ExtraInfo();

    private EditText nameText; // 标记点名称

    private EditText addressText; // 标记点地址

    private EditText teleText; // 标记点电话

    private EditText remarkText; // 标记点备注

    /**
     * 是否从搜索详情页面标记
     */
    private boolean isFromPoiDetail = false;  

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.store_mark_point_vertical);
        // initViews must run first, because initInputFields writes into the EditText fields it
        // looks up.
        initViews();
        initInputFields();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Uses the remark field's window token. All four fields share the activity window, so the soft
     * keyboard closes whichever field has focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(remarkText.getWindowToken(), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only closes the keyboard here. Returning the superclass result keeps the default
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideKeyboard();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        TextView titleView = (TextView)findViewById(R.id.common_title_name);
        titleView.setText("编辑标记点");

        ImageButton backBtn = (ImageButton)findViewById(R.id.common_title_back);
        backBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // 结束activity，关闭软键盘
                hideKeyboard();
                finish();
            }
        });

        TextView rightBtn = (TextView)findViewById(R.id.common_title_right_textview);
        // The title's right text view is made visible and reused as the done button.
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("完成");
        rightBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The name is trimmed, so a name of only spaces arrives empty and is rejected in
                // saveCollectionPoint. Address, phone and remark keep their leading and trailing
                // spaces.
                String name = nameText.getText().toString().trim() == null ? ""
                        : nameText.getText().toString().trim();
                String address = addressText.getText().toString() == null ? ""
                        : addressText.getText().toString();
                String tele = teleText.getText().toString() == null ? ""
                        : teleText.getText().toString();
                String remark = remarkText.getText().toString() == null ? ""
                        : remarkText.getText().toString();
                saveCollectionPoint(name, address, tele, remark); // 保存标记点

            }
        });

        // The click listeners above read these fields only when clicked, so looking them up after
        // setting the listeners is enough.
        nameText = (EditText)findViewById(R.id.point_name_text);
        addressText = (EditText)findViewById(R.id.point_addr_text);
        teleText = (EditText)findViewById(R.id.point_tele_text);
        remarkText = (EditText)findViewById(R.id.point_declare_text);
    }

    /**
     * 设置名称
     * 
     * @param value
     */
    public void setNameText(String value) {
        // Places the cursor after the last character. Any exception is printed and swallowed.
        try {
            nameText.setText(value);
            nameText.setSelection(value.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置名称，并限制文本框输入数据长度
     * 
     * @param value
     * @param length
     */
    public void setNameTextLimited(String value, int length) {
        String limitString = "";
        try {
            // Keeps the first length characters and puts the cursor after them. With a limit of 10
            // and a 14-character name, the field gets characters 0 to 9 and the cursor sits at 10.
            // A length past the end makes substring throw before setText, and the catch leaves the
            // field unchanged.
            limitString = value.substring(0, length);
            nameText.setText(limitString);
            nameText.setSelection(length);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置地址
     * 
     * @param value
     */
    public void setAddressText(String value) {
        addressText.setText(value);
        addressText.setSelection(value.length());
    }

    /**
     * 设置地址，并限制文本框输入数据长度
     * 
     * @param value
     * @param length
     */
    public void setAddressTextLimited(String value, int length) {
        // Only setSelection is inside the try. A negative length, or one past the end of value,
        // throws from substring to the caller before the field changes.
        String limitString = value.substring(0, length);
        addressText.setText(limitString);
        try {
            addressText.setSelection(length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置电话
     * 
     * @param value
     */
    public void setTeleText(String value) {
        teleText.setText(value);
        teleText.setSelection(value.length());
    }

    /**
     * 设置电话，并限制文本框输入数据长度
     * 
     * @param value
     * @param length
     */
    public void setTeleTextLimited(String value, int length) {
        // Cuts like setAddressTextLimited: substring is outside the try, so a bad length reaches
        // the caller.
        String limitString = value.substring(0, length);
        teleText.setText(limitString);
        try {
            teleText.setSelection(length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置备注
     * 
     * @param value
     */
    public void setRemarkText(String value) {
        remarkText.setText(value);
        remarkText.setSelection(value.length());
    }

    /**
     * 设置备注，并限制文本框输入数据长度
     * 
     * @param value
     * @param length
     */
    public void setRemarkTextLimited(String value, int length) {
        // Cuts like setAddressTextLimited: substring is outside the try, so a bad length reaches
        // the caller.
        String limitString = value.substring(0, length);
        remarkText.setText(limitString);
        try {
            remarkText.setSelection(length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取传入的标记点数据并初始化文本框
     */
    public void initInputFields() {
        // 获得最大可输入数，初始化文本框
        int maxNameSize = getResources()
                .getInteger(R.integer.markpoint_maxNameSize);
        // For each field, these limits decide whether the plain setter or the Limited setter is
        // called below.
        int maxAddressSize = getResources().getInteger(
                R.integer.markpoint_maxAddressSize);
        int maxTeleSize = getResources()
                .getInteger(R.integer.markpoint_maxTeleSize);
        int maxRemarkSize = getResources().getInteger(
                R.integer.markpoint_maxRemarkSize);

        // 获取传入值
        Bundle pointItem = this.getIntent().getExtras();
        // The launching intent must carry extras, since every value below is read from this
        // bundle.
        isFromPoiDetail = pointItem.getBoolean("isFromPoiDetail", false); 
        point.name = pointItem.getString("name");
        point.description = pointItem.getString("tele");
        point.label = pointItem.getString("addrName");
        // The type extra defaults to 0 and is kept in rank.
        point.rank = pointItem.getInt("type", 0);
        point.url = pointItem.getString("appraise");
        point.time = pointItem.getLong("time");
        point.icon = pointItem.getString("postCode");
        int longitude = pointItem.getInt("lon", 0);
        int latitude = pointItem.getInt("lat", 0);
        // lat and lon are read as ints, and a missing value gives 0. GeoPoint takes latitude
        // first. The new-marker branch of saveCollectionPoint returns these same values.
        point.point = new GeoPoint(latitude, longitude);
        point.id = pointItem.getString("infoID");
        point.remark = pointItem.getString("userID");

        // 设置名称
        if (point.name != null) {
            // A null extra skips the field and leaves it empty. With a limit of 10, a 10-character
            // name is set whole, while an 11-character one goes through setNameTextLimited and
            // keeps 10 characters.
            if (maxNameSize >= point.name.length())
                setNameText(point.name); // 名称可完全显示
            else
                setNameTextLimited(point.name, maxNameSize); // 限制输入数据长度
        }
        // 设置地址
        if (point.label != null) {
            if (maxAddressSize >= point.label.length())
                setAddressText(point.label); // 地址可完全显示
            else
                setAddressTextLimited(point.label, maxAddressSize); // 限制输入数据长度
        }
        // 设置电话
        if (point.description != null) {
            if (maxTeleSize >= point.description.length())
                setTeleText(point.description); // 电话可完全显示
            else
                setTeleTextLimited(point.description, maxTeleSize); // 限制输入数据长度
        }
        // 设置备注
        if (point.url != null) {
            if (maxRemarkSize >= point.url.length())
                setRemarkText(point.url); // 备注可完全显示
            else
                setRemarkTextLimited(point.url, maxRemarkSize); // 限制输入数据长度
        }
    }

    /**
     * 标记点保存
     * 
     * @param name
     * @param address
     * @param tele
     * @param remark
     */
    public void saveCollectionPoint(String name, String address, String tele,
            String remark) {

        // Only the four edited values replace point's fields. Id, position, time and the rest stay
        // as read from the intent, and the cache checks below see them that way.
        point.name = name;
        point.label = address;
        point.description = tele;
        point.url = remark;
        // Type 4 is what the cache checks see; a new marker is switched to type 2 before it is
        // inserted.
        point.type = 4;
        if (name != null && !"".equals(name)) {
            // This check comes before the branch, so a matching unsynced marker refuses both new
            // and edited points.
            if (FavoriteCache.hasUnsyncedMarker(point)) {
                // 判断该记录是否已存在
                ToastUtils.showMessage(this, "该条记录已存在");
            } else {
                // From a search detail page the point is treated as new. It gets a random id, the
                // current user's id in remark, type 2 and rank 1, replacing the values read from
                // the intent, and is then inserted.
                if (isFromPoiDetail) {
                    // 本地保存数据，开启同步

                    // 生成收藏点id
                    point.setId(DeviceIdUtil.randomUuid());
                    // 生成收藏点userid
                    point.setRemark(UserConfigManager.getInstance().getUserId());
                    // 设置标记点类型
                    point.setType(2);
                    point.setRank(1);
                    // 同步库插入标记点成功后，界面返回并提示成功
                    boolean isInserted = FavoriteCache.insertMarker(point);
                    if (isInserted) {

                        ToastUtils.showMessage(this, "标记成功");
                        // A sync starts only after the insert succeeds.
                        FavoriteSyncManager.getInstance().syncFavorites();

                        // 标记点入库成功后，当前界面的编辑内容存入Intent并返回搜索详情页面
                        Intent data = new Intent();
                        // These result keys differ from the edit branch's (address and
                        // phone_number versus addrName and tele). Only this branch adds
                        // collect_date, origin and the position.
                        data.putExtra("name", name);
                        data.putExtra("address", address);
                        data.putExtra("appraise", remark);
                        data.putExtra("phone_number", tele);
                        data.putExtra("collect_date", DateUtil
                                .formatDateMinute(point.getTime()));
                        // origin is sent as the string "2".
                        data.putExtra("origin", String.valueOf(2));
                        data.putExtra("lat", point.point.latitude);
                        data.putExtra("lon", point.point.longitude);
                        this.setResult(RESULT_OK, data);

                        // finish only schedules the close, so hideKeyboard after it still runs
                        // against the live window.
                        finish();

                        // 隐藏键盘
                        hideKeyboard();
                    } else {
                        ToastUtils.showMessage(this, "标记失败");
                    }
                } else {
                    // An edit counts as saved only when FavoriteCache.hasDeletedMarker returns
                    // true. Then a sync starts and the four edited values go back to the caller.
                    if (FavoriteCache.hasDeletedMarker(point)) {
                        ToastUtils.showMessage(this, getResources().getString(R.string.edit_success));
                        FavoriteSyncManager.getInstance().syncFavorites();
                        
                        // 编辑标记点成功后，当前界面的编辑内容存入Intent并返回
                        Intent data = new Intent();
                        data.putExtra("name", name);
                        data.putExtra("addrName", address);
                        data.putExtra("appraise", remark);
                        data.putExtra("tele", tele);
                        this.setResult(RESULT_OK, data);
                        finish();
                        // 隐藏键盘
                        hideKeyboard();
                        
                    } else {
                        ToastUtils.showMessage(this, getResources().getString(R.string.edit_fail));
                    }
                }
            }
        } else {
            // Reached for an empty or all-space name. Nothing is saved and the screen stays open.
            ToastUtils.showMessage(this, "名称不能为空");
        }
    }


}
