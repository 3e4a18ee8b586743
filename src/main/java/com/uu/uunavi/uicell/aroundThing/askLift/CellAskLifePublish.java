/*
 * Lets the user compose a question of text and up to nine photos and submit it. onCreate reads the
 * location and optional search text from the intent, wires the title bar, editor and photo grid,
 * and starts a background address lookup. onResume registers with AskLifeManager and, on the first
 * call or after returning from the add-photo or edit-photo screen, reloads photoPaths from
 * PhotoSelectionStore, using flags set in onItemClick to tell which. rebuildGrid turns photoPaths
 * into ListGroupItem rows, and refreshGrid then pushes them to PublishListAdapter. Back is
 * consumed in stages: cancel a running submission, hide the switch view, then confirm discarding a
 * non-empty draft.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.aroundthing.asklife.AskLifeManager;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.AskLifePublishTextSwitchActor;
import com.uu.uunavi.uicell.aroundThing.askLift.model.PhotoSelectionStore;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.im.adapter.AdapterListener;
import com.uu.uunavi.uicell.im.adapter.PublishListAdapter;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.ScreenInfo;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 周边－问生活－问生活提问</p>
 */

public class CellAskLifePublish extends CellIMBase implements AdapterListener {
    private List gridItems = new ArrayList();
    /*添加图片，退出当前界面*/
    private boolean returnFromAddPhoto = false;
    private ScrollView scrollView;
    private GridView photoGrid;
    /* 编辑图片，退出当前界面*/
    private boolean returnFromEdit = false;
    /**
     * The first onResume loads saved photos; later resumes act only on the return flags.
     */
    private boolean firstResume = true;
    private PublishListAdapter photoAdapter;
    EditText contentEdit;
    int unusedIndex;
    private TextView publishButton;
    TextView countText;
    private String searchText;
    List photoPaths;
    TextView headerText;
    ImageView arrowIcon;
    boolean fromSearch;
    /**
     * Compared with modeActive in resetSelection, which sets it back to modeIdle and resets the
     * arrow icon.
     */
    int mode;
    private final int modeIdle = 0;
    private final int modeActive = 1;
    private Animation spinAnimation;
    private int selectedIndex = -1; //选中的那一行
    private final int maxPhotos = 9; //图片总数
    final int maxTextLength = 300;
    public boolean isEditing;
    /**
     * Coordinates arrive as int extras, defaulting to 0, and are wrapped in a GeoPoint for the
     * address lookup.
     */
    int latitude;
    int longitude;
    private boolean canAddPhoto = false;
    AskLifePublishTextSwitchActor switchView;
    AccountManager userAccount = AccountManager.getInstance();
    /**
     * True from submitQuestion until back or the cancel listener clears it; while true, back
     * closes the progress dialog instead of leaving.
     */
    public boolean submitting;
    boolean dialogShowing = false;
    int lastPosition = 0;

    /**
     * Added in onResume and removed in onPause, so manager callbacks reach this screen only while
     * it is in the foreground.
     */
    private AskLifePublishManagerListener aroundListener = new AskLifePublishManagerListener(this);

    AskLifeManager askLifeManager = AskLifeManager.getInstance();

    private void locateAddress(GeoPoint location) {
        // The lookup runs on its own thread so the UI thread is not blocked while the address is
        // resolved.
        new Thread(new PublishLocateRunnable(this, location)).start();
    }

    /**
     * Initialize the top bar.
     */
    private void initTopBar() {
        RelativeLayout topbar = (RelativeLayout) this.findViewById(R.id.transparent_titlebar);
        // title
        TextView title = (TextView) topbar.findViewById(R.id.top_name);
        title.setText("");

        // 返回事件
        View backButton = topbar.findViewById(R.id.top_left_image_button);
        backButton.setOnClickListener(new PublishBackClickListener(this));

        /*发表问题*/
        publishButton = (TextView) topbar
                .findViewById(R.id.top_right_text_button);
        // A fixed 51 x 36 dp button, right-aligned and vertically centred, with a 10 dp right
        // margin.
        int h = DensityUtil.dipToPx(this, 36);
        int w = DensityUtil.dipToPx(this, 51);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.rightMargin = DensityUtil.dipToPx(this, 10);
        publishButton.setLayoutParams(params);
        publishButton.setTextSize(15);
        publishButton.setTextColor(getResources().getColor(
                R.color.section_text_color));
        publishButton.setText(R.string.publish_text);
        publishButton
                .setBackgroundResource(R.drawable.actor_photo_add_bk);
        publishButton.setVisibility(View.VISIBLE);
        publishButton.setOnClickListener(new PublishSubmitClickListener(this));
    }

    /**
     * Update "publish" button's state.
     */
    final void updatePublishButton() {
        // Only trimmed text counts here: whitespace-only text or photos alone leave publishing
        // disabled, unlike hasContent, which also counts photos.
        if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            publishButton.setEnabled(true);
        } else {
            publishButton.setEnabled(false);
        }
    }

    /**
     * Load the previously saved photo paths from the global cache.
     */
    private void loadSavedPhotos() {
        // Guarantees a non-null list so later size and add calls work even when the store is
        // empty.
        photoPaths = PhotoSelectionStore.getPhotoPaths();
        if (photoPaths == null) {
            photoPaths = new ArrayList();
        }
    }

    /**
     * 更新列表数据
     */
    private void rebuildGrid() {
        // The list is cleared and refilled in place because the adapter holds this same list
        // object.
        gridItems.clear();
        int count = 0;
        if (photoPaths != null && photoPaths.size() > 0) {
            count = photoPaths.size();
            for (int index = 0; index < count; index++) {
                // 创建整体布局
                ListGroupItem row = new ListGroupItem();
                row.setEnabled(true);
                row.setLayoutId(R.layout.natual_list_row_column_two);
                row.setRowType(RowType.DEFAULT);

                // 控件数据
                List<ListCell> controls = new ArrayList<ListCell>();

                // 1.图片
                ListCell imageItem = new ListCell();
                imageItem.setViewId(R.id.imageView1);
                imageItem.setCellType(2);
                imageItem.setImagePath((String) photoPaths.get(index));
                imageItem.setImageResource(R.drawable.back_img0);
                imageItem.setClickable(true);
                imageItem.setDisplayMode(3);
                controls.add(imageItem);

                // 2.删除button
                ListCell buttonItem = new ListCell();
                buttonItem.setViewId(R.id.delete_btn);
                buttonItem.setCellType(2);
                buttonItem.setVisible(true);
                buttonItem.setClickable(true);
                // The row marked for deletion shows the highlighted delete icon, and every other
                // row shows the normal one.
                if (selectedIndex == index) {
                    buttonItem.setImageResource(R.drawable.btn_pic_del);
                } else {
                    buttonItem.setImageResource(R.drawable.btn_pic_del_n);
                }
                controls.add(buttonItem);

                row.setCells(controls);
                this.gridItems.add(row);
            }
        }

        // 最多9张图片
        if (count < maxPhotos) {
            // The add tile is appended only while there are fewer than maxPhotos photos: 4 photos
            // give 5 rows, the last being the add tile, while 9 give 9 rows and disable adding.
            ListGroupItem row = new ListGroupItem();
            row.setEnabled(true);
            row.setLayoutId(R.layout.natual_list_row_column_two);
            row.setRowType(RowType.DEFAULT);

            // 控件数据
            List<ListCell> controls = new ArrayList<ListCell>();

            // 1.添加图片
            ListCell imageItem = new ListCell();
            imageItem.setViewId(R.id.imageView1);
            imageItem.setCellType(2);
            imageItem.setImageResource(R.drawable.btn_up_add_img);
            imageItem.setClickable(true);
            controls.add(imageItem);

            // 2.隐藏的button
            ListCell buttonItem = new ListCell();
            buttonItem.setViewId(R.id.delete_btn);
            buttonItem.setCellType(2);
            buttonItem.setVisible(false);
            controls.add(buttonItem);

            row.setCells(controls);
            this.gridItems.add(row);
            canAddPhoto = true;
        } else {
            canAddPhoto = false;
        }

        // Runs at the end of every rebuild so the publish button follows the current text after
        // each grid change.
        updatePublishButton();
    }

    private void refreshGrid() {
        // The first call wraps gridItems in a new adapter and later calls only notify it, which
        // works because rebuildGrid mutates that list in place.
        if (photoAdapter == null) {
            photoAdapter = new PublishListAdapter(this, this.gridItems,
                    this);
            photoGrid.setAdapter(photoAdapter);
        } else {
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View child, int position) {
        switch (child.getId()) {
            case R.id.imageView1:
                // 添加图片
                if (canAddPhoto && position == this.gridItems.size() - 1) {
                    // Tapping the last row while it is the add tile opens the add screen. The
                    // store's path list is cleared first, so onResume sees only newly picked
                    // photos, and the remaining slots are passed on, e.g. 3 photos leave 6.
                    returnFromAddPhoto = true;
                    // 清空之前添加的图片列表
                    PhotoSelectionStore.setPhotoPaths(null);
                    Intent i = new Intent(CellAskLifePublish.this,
                            CellAskLifeAddPhoto.class);
                    i.putExtra("totalCnt", (maxPhotos - photoPaths.size()));
                    startActivity(i);
                } else {
                    // Any other image tap opens the editor with the full current list and the
                    // tapped position.
                    returnFromEdit = true;
                    PhotoSelectionStore.setPhotoPaths(photoPaths);
                    Intent i = new Intent(CellAskLifePublish.this,
                            CellAskLifeEditPhoto.class);
                    i.putExtra("position", position);
                    startActivity(i);
                }
                break;
            case R.id.delete_btn:
                // Deleting takes two taps on the same row: the first marks it, the second removes
                // that path; tapping another row's delete button moves the mark instead.
                if (selectedIndex == position) {
                    selectedIndex = -1;
                    photoPaths.remove(position);
                    canAddPhoto = true;
                } else {
                    selectedIndex = position;
                }

                rebuildGrid();
                refreshGrid();
                updatePublishButton();
                break;
        }
    }

    /**
     * Restore view state before the activity gets out of focus.
     */
    public void resetSelection() {
        // Clears a pending delete mark, with a grid rebuild, and returns the arrow mode to idle
        // before the screen loses focus.
        if (selectedIndex != -1) {
            selectedIndex = -1;
            rebuildGrid();
            refreshGrid();
        }

        if (mode == modeActive) {
            mode = modeIdle;
            arrowIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_pic_del_n));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_willbe_support_answer);

        latitude = getIntent().getIntExtra("latitude", 0);
        longitude = getIntent().getIntExtra("longitude", 0);

        // When the screen is opened from search results, the search text pre-fills the editor with
        // the cursor at its end.
        fromSearch = getIntent().getBooleanExtra("isFromSearchResult", false);
        searchText = getIntent().getStringExtra("searchText");

        // top bar
        initTopBar();
        scrollView = (ScrollView) findViewById(R.id.scrollView1);
        scrollView.setOnTouchListener(new PublishGridTouchListener(this));
        // header
        headerText = (TextView) findViewById(R.id.address_text);
        arrowIcon = (ImageView) findViewById(R.id.arrow_img);
        arrowIcon.setOnClickListener(new PublishArrowClickListener(this));
        countText = (TextView) findViewById(R.id.txt_number);

        spinAnimation = AnimationUtils.loadAnimation(this,
                R.anim.actor_camera_spin);
        LinearInterpolator interpolator = new LinearInterpolator();
        spinAnimation.setInterpolator(interpolator);

        GeoPoint point = new GeoPoint(latitude, longitude);

        // content EditText
        contentEdit = (EditText) findViewById(R.id.content_text); //编辑框
        photoGrid = (GridView) findViewById(R.id.photo_grid);
        photoGrid.setOnTouchListener(gridTouchListener);
        switchView = (AskLifePublishTextSwitchActor) findViewById(R.id.switchLayout);
        contentEdit.addTextChangedListener(textWatcher);
        contentEdit.setOnTouchListener(new PublishEditTouchListener(this));
        //设置初始值
        switchView.setContentEditText(contentEdit);
        if (!TextUtils.isEmpty(searchText)) {
            contentEdit.setText(searchText);
            contentEdit.setSelection(searchText.length());
        }

        RelativeLayout publishLayout = (RelativeLayout) findViewById(R.id.publish_layout);
        publishLayout.setOnClickListener(layoutClickListener);
        publishLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new PublishGlobalLayoutListener(this));

        // Sets the initial publish button state from the pre-filled text, if any.
        updatePublishButton();
        locateAddress(point);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The display size is stored globally in ScreenInfo for code that reads it later.
        ScreenInfo.setScreenHeight(dm.heightPixels);
        ScreenInfo.setScreenWidth(dm.widthPixels); //初始化窗口大小
    }

    /**
     * @return true if there is text or at least one photo
     */
    final boolean hasContent() {
        // Unlike updatePublishButton, the text is not trimmed, so whitespace counts as content;
        // any exception is treated as no content.
        try {
            return !TextUtils.isEmpty(contentEdit.getText().toString())
                    || (photoPaths != null && photoPaths.size() > 0); //文字和照片一个不为空
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return false;
    }

    final void discardDraft() {

    }

    public void hideKeyboard() {
        // Uses the switch view's editor for both the context and the window token.
        InputMethodManager get = (InputMethodManager) switchView.editText
                .getContext().getSystemService(INPUT_METHOD_SERVICE);
        get.hideSoftInputFromWindow(switchView.editText.getWindowToken(), 2);
    }

    private View.OnTouchListener gridTouchListener = new PublishGridTouchListener(this);

    final void dismissDialog() {
        UIActivity.closeDialog();
        dialogShowing = false;
    }

    final void submitQuestion() {
        // The flag is set before the dialog appears so a back press during submission closes the
        // dialog instead of leaving; the question itself is sent on a background thread.
        submitting = true;
        UIActivity.showDialog(this, "", "正在提问，请稍候...",
                true, true, cancelListener);
        hideKeyboard(); //隐藏键盘
        /*提问*/
        Thread askQuestionThread = new Thread(new AskQuestionRunnable(this));
        askQuestionThread.start();
    }

    /**
     * Listener to layout click.
     */
    private View.OnClickListener layoutClickListener = new PublishLayoutClickListener(this);
    /**
     * Text change listener
     */
    private TextWatcher textWatcher = new PublishTextWatcher(this);
    AskLifeAskQuestionBaseInfo questionInfo = new AskLifeAskQuestionBaseInfo();
    /**
     * Cancel listener of the submit dialog.
     */
    private DialogInterface.OnCancelListener cancelListener = new PublishCancelListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // check submitting status first
            if (submitting) {
                // The first back press during a submission only closes the progress dialog and
                // clears the flag.
                UIActivity.closeDialog();
                submitting = false;
                return true;
            }
            isEditing = false;
            // If the switch view is open, back hides it and stays on the screen.
            if (switchView.getVisibility() == View.VISIBLE) {
                switchView.setVisibility(View.GONE);
                return true;
            }

            // A draft with text or photos opens a confirmation dialog and consumes the key; an
            // empty draft falls through to the default back handling.
            if (hasContent()) {
                new PublishExitDialog(this, this, 2131492871).show();
                return true;
            } else {
                discardDraft();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Clears the delete mark before leaving, then stops manager callbacks.
        resetSelection();
        askLifeManager.removeListener(aroundListener);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        askLifeManager.addListener(aroundListener);
        if (firstResume) { //初始化
            firstResume = false;
            loadSavedPhotos();
            rebuildGrid();
            refreshGrid();
            /* 编辑图片区域有变化，需要更新列表数据*/
        } else if (returnFromEdit) {
            // Returning from the editor replaces the list with the store's edited list, which may
            // be shorter; the store is then cleared so a later resume does not reuse it.
            returnFromEdit = false;
            this.photoPaths = new ArrayList();
            // 获取编辑后的图片地址
            List localPaths = PhotoSelectionStore.getPhotoPaths();
            if (localPaths != null && localPaths.size() > 0) {
                this.photoPaths.addAll(localPaths);
            }
            rebuildGrid();
            refreshGrid();
            // 清空
            PhotoSelectionStore.setPhotoPaths(null);
        } else if (returnFromAddPhoto) {
            // reset flag
            returnFromAddPhoto = false;
            // get our photos
            List localPaths = PhotoSelectionStore.getPhotoPaths();
            // Returning from the add screen appends the picked paths; checkPictures runs before
            // the append, and its false result only triggers the toast. If the store returned
            // null, nothing changes and the store is left as is.
            if (localPaths != null) {
                // validate new added images
                boolean isValidImages = ChatUtils.checkPictures(localPaths); //是否都是有效的
                if (this.photoPaths == null) {
                    this.photoPaths = new ArrayList();
                }
                this.photoPaths.addAll(localPaths);
                rebuildGrid();
                refreshGrid();
                if (!isValidImages) { //包含无效的图片
                    Toast.makeText(CellAskLifePublish.this, "损坏或不存在的图片已自动删除",
                            Toast.LENGTH_SHORT).show();
                }

                // 清空
                PhotoSelectionStore.setPhotoPaths(null);

            }

        }
    }
}
