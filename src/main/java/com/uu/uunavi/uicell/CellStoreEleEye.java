/*
 * Saves the map point held by PickPointHolder as an electronic-eye entry with a user-chosen name
 * and category. onCreate copies the pick point's coordinates into location, prefills the name
 * field and builds one single-choice group per category name from the eye string array. saveEleEye
 * takes the activity as its argument and reads its name field, typeIndex, typeNames, location and
 * pickPoint to build a PointInfo. It passes that PointInfo to EEyeManager, shows a toast for the
 * outcome and finishes the activity once past the duplicate check.
 */
package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.account.beans.UserAccount;
import com.uu.engine.data.local.DataChangeNotifier;
import com.uu.engine.data.local.manager.EEyeManager;
import com.uu.lib.map.point.MapPickPoint;
import com.uu.model.PointInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.CellGroup;
import com.uu.uunavi.uicell.base.CellItem;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.user.HomePageClickListener;
import com.uu.uunavi.uicell.base.GlobalApplication;
import com.uu.uunavi.uicommon.EEyeTypeTable;
import com.uu.uunavi.uicommon.PickPointHolder;
import com.uu.uunavi.uicommon.UIActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class CellStoreEleEye extends UIActivity {
    // 电子眼点击事件
    private View.OnClickListener                  titleClickListener = new TitleClickListener(this);
    /**
     * Starts at (0, 0) and stays there when PickPointHolder holds no point.
     */
    GeoPoint                                      location           = new GeoPoint(0,
                                                                             0);
    MapPickPoint                                  pickPoint;

    EditText                                      nameInput;
    Button                                        saveButton;

    private View.OnClickListener                  backListener       = new FinishActivityClickListener(this);
    private View.OnClickListener                  menuListener       = new HomePageClickListener(this);

    /**
     * Placed into nameInput in onCreate, with the cursor set after its last character.
     */
    private String                                defaultName        = "电子眼";

    /**
     * Filled in onCreate with one CellGroup per category name.
     */
    private List                                  items              = new ArrayList();
    String[]                                      typeNames;
    /**
     * Package-visible, default 0. It is used as the same index into typeNames and the
     * EEyeTypeTable arrays.
     */
    int typeIndex;

    /** 保存当前输入的电子眼，已存在或超出数量时只给出提示 */
    static void saveEleEye(CellStoreEleEye eye) {
        // At 100 or more stored entries nothing is built or saved, and only the toast is shown.
        if (EEyeManager.getCount() >= 100) {
            showToast(2131230752);
        } else {
            String name = eye.nameInput.getText().toString();
            // A name that is empty or only whitespace ends in a toast with no save. For example, "
            // " trims to length 0.
            if (!"".equals(name) && name.trim().length() != 0) {
                PointInfo item = new PointInfo();
                item.setName(name);
                // typeIndex indexes R.array.eye and the EEyeTypeTable arrays, which list the same
                // categories in the same order.
                item.setGroupName(eye.typeNames[eye.typeIndex]);
                item.setType(EEyeTypeTable.subTypes[eye.typeIndex]);
                item.setSubType(EEyeTypeTable.subTypes[eye.typeIndex]);
                item.setSpeed(EEyeTypeTable.speeds[eye.typeIndex]);
                item.setGroupFlag(1);
                // The item shares the activity's GeoPoint object by reference rather than getting
                // its own.
                item.location = eye.location;
                // A picked point of category 2 and type "eeye" is already stored, so it keeps its
                // id and owner and gets an update. Any other point gets a new 32-character hex id
                // from a UUID with the dashes removed, and is added.
                boolean storedEye = eye.pickPoint != null && eye.pickPoint.getCategory() == 2 && "eeye".equals(eye.pickPoint.getTypeName());
                if (storedEye) {
                    item.userId = eye.pickPoint.getOwnerId();
                    item.setInfoId(eye.pickPoint.getInfoId());
                } else {
                    item.setInfoId(UUID.randomUUID().toString().replace("-", ""));
                    item.userId = GlobalApplication.localUserId;
                }
                // The timestamp is in milliseconds. It is set before the duplicate check and is
                // later formatted for the held pick point.
                item.time = new Date().getTime();
                // A duplicate ends with a toast and the activity stays open. eye.finish is reached
                // only after passing this check.
                if (EEyeManager.isDuplicate(item)) {
                    showToast(eye.getResources().getString(2131231442));
                } else {
                    // The login state splits the save into three paths: logged in with an account
                    // id, logging in with an account id, and all other cases.
                    String userId = UserAccount.getUserId();
                    int loginState = UserAccount.getLoginState();
                    // When logged in, the entry is tied to the account user. The group flag is set to 2 on
                    // every path, replacing the 1 set above.
                    if (!TextUtils.isEmpty(userId) && loginState == UserAccount.STATE_LOGGED_IN) {
                        item.userId = userId;
                        boolean saved;
                        if (storedEye) {
                            item.setGroupFlag(2);
                            saved = EEyeManager.save(item);
                        } else {
                            item.setGroupFlag(2);
                            saved = EEyeManager.save(item);
                        }
                        if (storedEye) {
                            if (saved) {
                                // On a successful update, the held pick point takes the info id
                                // and a time string in the yyyy-MM-dd HH:mm pattern. Change
                                // listeners are then notified before the success toast.
                                PickPointHolder.getPickPoint().setInfoId(item.getInfoId());
                                MapPickPoint current = PickPointHolder.getPickPoint();
                                long time = item.time;
                                current.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
                                DataChangeNotifier.getInstance().notifyChanged();
                                showToast(eye.getResources().getString(2131231008));
                            } else {
                                showToast(eye.getResources().getString(2131231009));
                            }
                        } else if (saved) {
                            DataChangeNotifier.getInstance().notifyChanged();
                            showToast(eye.getResources().getString(2131230792));
                        } else {
                            showToast(eye.getResources().getString(2131230793));
                        }
                    } else if (!TextUtils.isEmpty(userId) && UserAccount.STATE_LOGGING_IN == loginState) {
                        item.userId = userId;
                        if (storedEye) {
                            item.setGroupFlag(2);
                            EEyeManager.save(item);
                        } else {
                            item.setGroupFlag(2);
                            EEyeManager.save(item);
                        }
                    } else {
                        boolean saved;
                        if (storedEye) {
                            item.setGroupFlag(2);
                            saved = EEyeManager.save(item);
                        } else {
                            item.setGroupFlag(2);
                            saved = EEyeManager.save(item);
                        }
                        if (storedEye) {
                            if (saved) {
                                PickPointHolder.getPickPoint().setInfoId(item.getInfoId());
                                MapPickPoint current = PickPointHolder.getPickPoint();
                                long time = item.time;
                                current.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
                                DataChangeNotifier.getInstance().notifyChanged();
                                showToast(eye.getResources().getString(2131231008));
                            } else {
                                showToast(eye.getResources().getString(2131231009));
                            }
                        } else if (saved) {
                            DataChangeNotifier.getInstance().notifyChanged();
                            showToast(eye.getResources().getString(2131230792));
                        } else {
                            showToast(eye.getResources().getString(2131230793));
                        }
                    }
                    // Reached by all three login paths once the duplicate check passes, including
                    // the logging-in path.
                    eye.finish();
                }
            } else {
                showToast(2131230753);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cel_layout);
        // Everything later in this class reads pickPoint. The location copy and the stored-eye
        // checks are guarded against null.
        pickPoint = PickPointHolder.getPickPoint();
        // With no held pick point, location stays at (0, 0).
        if (pickPoint != null) {
            location.setLatitude(pickPoint.getLatitude());
            location.setLongitude(pickPoint.getLongitude());
        }
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.page_title);
        TextView rightText = (TextView) titleLayout
                .findViewById(R.id.page_title_main);
        ImageButton leftImageButton = (ImageButton) titleLayout
                .findViewById(R.id.page_title_back);
        ImageButton rightImageButton = (ImageButton) titleLayout
                .findViewById(R.id.focus_btn);
        TextView leftText = (TextView) titleLayout
                .findViewById(R.id.page_title_txtleft);
        // The left title text is made visible and wired to titleClickListener. The back button
        // uses backListener, which is given this activity.
        leftText.setVisibility(android.view.View.VISIBLE);
        leftImageButton.setOnClickListener(backListener);
        rightImageButton.setOnClickListener(menuListener);
        leftText.setOnClickListener(titleClickListener);
        rightText.setText(getResources().getString(R.string.store_eye));
        saveButton = (Button) findViewById(R.id.button_save);
        saveButton.setText(getResources().getString(R.string.stores_save));
        saveButton.setOnClickListener(new SaveClickListener(this));
        nameInput = (EditText) findViewById(R.id.loc_name);
        // typeNames supplies both the group names used by saveEleEye and the radio labels built
        // below.
        typeNames = getResources().getStringArray(R.array.eye);
        nameInput.setText(defaultName);
        nameInput.setSelection(defaultName.length());

        // 构建数据
        String[] t = typeNames;
        // A missing or empty array leaves items empty.
        if (t != null && t.length > 0) {
            items.clear();
            for (String string : t) {
                CellGroup group = new CellGroup();

                List childs = new ArrayList();

                // Each group holds a single radio item labelled with one category name. The group
                // is type 2 with single choice, and the item is type 0.
                CellItem radioButton = new CellItem();
                group.setType(2);
                group.setLayoutId(R.layout.cel_basic);
                group.setSingleChoice();
                radioButton.setViewId(R.id.cel_radio_btn);
                radioButton.setType(0);
                radioButton.setText(string);
                childs.add(radioButton);

                group.setItems(childs);
                items.add(group);
            }
        }
    }

}
