/*
 * Shows and edits the signed-in user's profile: text fields, region, hometown, avatar and a grid
 * of up to eight album pictures. onCreate builds the views, refreshes the account manager and
 * starts UserInfoSyncTask. Row clicks open editor screens whose results come back in two ways.
 * Text fields and the portrait return through onActivityResult, matched by the REQ_ codes or by
 * RequestCode ordinals. Album changes come through the static holders PhotoSelection and
 * AlbumPictureCache, which handleReturnResult reads during onResume. onPause compares each field
 * with its *Original copy and sets changed, and onResume and onDestroy save through
 * saveAccountInfo whenever changed is set.
 */
package com.uu.uunavi.uicell.user;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvevel.android.util.LogLibrary;
import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.common.image.ImageFileUtil;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountInfo;
import com.uu.engine.user.account.system.SystemAccount;
import com.uu.engine.user.im.ImChatManager;
import com.uu.engine.user.im.bean.vo.PersonAlbumPicture;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.engine.search.model.CityInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.SelectPictureDialog.RequestCode;
import com.uu.uunavi.callback.UiCallback;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.im.actor.ScrollViewActor;
import com.uu.uunavi.uicell.im.actor.ScrollViewListener;
import com.uu.uunavi.uicell.im.adapter.AdapterListener;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.util.AgeUtil;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.sns.CellSnsAddPhoto;
import com.uu.uunavi.uicell.sns.helper.PhotoSelection;
import com.uu.uunavi.uicell.user.helper.AlbumPictureCache;
import com.uu.uunavi.uicell.user.helper.RegionManager;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.PageNavigator;
import com.uu.uunavi.uicommon.UIActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ScrollViewListener so the title bar background follows the scroll offset, and
 * AdapterListener so grid cell clicks from LinkmanListAdapter reach onItemClick.
 */
public class CellUserDetailInfo extends UIActivity implements
        ScrollViewListener, AdapterListener {

    /**
     * Request codes for the text editor screens. onActivityResult tests these four first and
     * treats any other code as a RequestCode ordinal.
     */
    private final int           REQ_NICKNAME              = 10;
    private final int           REQ_INTRO                 = 20;
    private final int           REQ_HOBBY                 = 30;
    private final int           REQ_SIGNATURE             = 40;

    private RelativeLayout            titleBar;

    private TextView                  nickNameTextView;
    private LinearLayout              nickNameLinearLayout;
    private LinearLayout              addressLinearLayout1;
    private LinearLayout              introLinearLayout;
    private LinearLayout              educationLinearLayout2;
    private LinearLayout              companyLinearLayout;
    private LinearLayout              intieresLinearLayout1;
    private LinearLayout              occupationLinearLayout;
    private LinearLayout              educationLinearLayout1;
    private LinearLayout              hobbyLinearLayout;
    private LinearLayout              signatureLayout;
    private LinearLayout              regionLayout;

    
    private TextView                  introTextView;
    private TextView                  addressTextView1;
    private TextView                  signatureTextView;
    TextView                          educationTextView1;
    TextView                          educationTextView2;
    private TextView                  intieresTextView1;
    private TextView                  occupationTextView;
    TextView                          companyTextView;
    private TextView                  hobbyTextView;

    TextView                          regionCode;
    TextView                          region;

    /**
     * Listener fields are built during field initialization, each holding this activity, and are
     * attached to their rows in initViews.
     */
    private View.OnClickListener signatureListener = new SignatureClickListener(this);

    private View.OnClickListener introductionListener = new IntroductionClickListener(
            this);

    ImageView                         avatarImageView;
    private ScrollViewActor          scrollMainView;
    private Button                    answerButton;
    /**
     * Null until filled by the sync or by ensureList. buildListItems and compressPictures return
     * or skip on null, and saveAccountInfo passes the list as it stands.
     */
    List<PersonAlbumPicture>          albumPictures;

    private GridView                  mListView;
    private LinkmanListAdapter        mAdapter;

    /**
     * Cleared and refilled in place by buildListItems rather than replaced, because the adapter
     * created in bindAdapter holds this same list object and only needs notifyDataSetChanged.
     */
    private List<ListGroupItem> mListGroupItems            = new ArrayList<ListGroupItem>();
    /**
     * The add cell is appended only while the album holds fewer than this many pictures;
     * onItemClick also uses it to compute how many more the picker may return.
     */
    private final int                  MAX_PICTURES              = 8;
    AccountManager accountManager;
    /**
     * Each editable value is paired with an *Original copy. syncFieldsFromViews sets changed when
     * the two differ and then copies the current value into the original, so each edit is flagged
     * once.
     */
    String                    remark                    = "";
    String                    nickname                  = "";
    String                    hometown                  = "";
    String                    addressLast               = "";
    String                    signature                 = "";
    String                    signatureOriginal         = "";
    String                    addressLastOriginal       = "";
    String                    occupation                = "";
    /**
     * Starts at -1 and is written into AccountInfo unchanged by saveAccountInfo.
     */
    int                       gender                    = -1;
    String                    occupationOriginal        = "";
    String                    company                   = "";
    String                    companyOriginal           = "";
    String                    education                 = "";
    String                    educationOriginal         = "";
    String                    encourage                 = "";
    String                    encourageOriginal         = "";
    String                    intieres                  = "";
    String                    intieresOriginal          = "";
    String                    areaCode                  = "";
    String                    info                      = "";
    String                    infoOriginal              = "";
    String                    backupText                = "";
    String                    nickNameOriginal          = "";
    String                    hometownOriginal          = "";
    String                    areaCodeOriginal          = "";
    RegionManager             regionManager;
     
    AccountInfo               cacheInfo;
    PhotoPickerClickListener       actionClickListener;

    private final int    ROW_PICTURE               = 0;
    private final int    ROW_ADD                   = 1;
    private final int    ROW_OTHER                 = 2;

    private View.OnClickListener takePhotoListener = new TakePhotoClickListener(this);
    private View.OnClickListener avatarClickListener = new PhotoPickerClickListener(this);

    private View.OnClickListener nameClickListener = new NameClickListener(this);
    private View.OnClickListener nicknameListener = new NicknameClickListener(this);
    private View.OnClickListener descriptionListener = new DescriptionClickListener(this);
    private View.OnClickListener educationListener = new EducationClickListener(this);
    private View.OnClickListener hobbyListener = new HobbyClickListener(
            this);
    private View.OnClickListener occupationListener = new OccupationClickListener(
            this);
    private View.OnClickListener companyListener = new CompanyClickListener(
            this);
    private View.OnClickListener mottoListener = new MottoClickListener(
            this);

    int                       optionIndex               = 0;
    boolean[]                 firstOptionChecks         = new boolean[11];
    boolean[]                 secondOptionChecks        = new boolean[7];
    boolean[]                 thirdOptionChecks         = new boolean[11];
    UiCallback                uiCallback                = new DetailInfoCallback(this);
    private View.OnClickListener hometownClickListener = new HometownSelectClickListener(this);
    private View.OnClickListener regionClickListener = new RegionClickListener(this);
    DialogInterface.OnCancelListener cancelListener = new DialogCancelListener(this);

    /**
     * Blocks a second uploadPortrait while one is in progress. It is cleared at the end of
     * uploadPortrait and in dealSearchError and dealSearchSuccess.
     */
    boolean                   isSaving                  = false;

    private boolean           dirty                     = false;

    private String            picturePath               = "";

    /**
     * The rounded avatar bitmap currently shown. uploadPortrait recycles the old one once a new
     * one is in the view.
     */
    Bitmap                    photoImage                = null;
    /**
     * A single AccountInfo object that every saveAccountInfo call refills before handing it to
     * AccountManager.
     */
    private AccountInfo       accountInfo               = new AccountInfo();

    /**
     * Set by syncFieldsFromViews and by album changes in handleReturnResult. It is cleared at each
     * onResume after any pending save.
     */
    private boolean           changed                   = false;
    /**
     * The two awaiting flags are set in onItemClick before a screen is started without a result.
     * handleReturnResult uses them on the next resume to choose which static holder to read.
     */
    private boolean           awaitingAlbum             = false;
    boolean                   awaitingPhoto             = false;
    /**
     * Lets handleReturnResult skip the onResume that directly follows onCreate, when no sub-screen
     * has returned yet.
     */
    private boolean           firstResume               = true;

    /**
     * The launching intent, reused as the result intent so the back key can return the current
     * nickname.
     */
    Intent returnIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cell_user_detail_info);
        accountManager = AccountManager.getInstance();
        
        // Account data is refreshed before the views are set up and before the sync task starts.
        accountManager.refresh();
        regionManager = RegionManager.getInstance();
        initViews();

        returnIntent = getIntent();
        // Started last, once all views and managers are in place.
        startSync();
    }

    /**
     * Any error while creating or starting the task is printed and logged once, then swallowed, so
     * the screen still opens showing its default empty fields. updateUserInfo calls this again.
     */
    private void startSync() {
        try {
            UserInfoSyncTask task = new UserInfoSyncTask(this);
            task.start();
        } catch (Throwable t) {
            t.printStackTrace();
            LogLibrary.sendOnlyOnceTimeDebug(t);
        }
    }

    /**
     * Finds each clickable row, attaches its listener, and keeps the TextView it shows for
     * refreshViews. The pairing is by view id, and a row's name does not always match the field it
     * shows.
     */
    private void initViews() {
        initTitleBar();
        scrollMainView = (ScrollViewActor) findViewById(R.id.uudetail_main_scrollview);
        scrollMainView.setScrollViewListener(this);
        answerButton = (Button) findViewById(R.id.user_answer_button);
        answerButton.setOnClickListener(takePhotoListener);
        avatarImageView = (ImageView) findViewById(R.id.user_avatar);
        avatarImageView.setOnClickListener(avatarClickListener);

        mListView = (GridView) findViewById(R.id.uudetail_index_image_list);

        signatureLayout = (LinearLayout) findViewById(R.id.uudetail_signature_layout);
        signatureLayout.setOnClickListener(signatureListener);
        signatureTextView = (TextView) findViewById(R.id.user_detail_signature);

        introLinearLayout = (LinearLayout) findViewById(R.id.uudetail_intro_layout);
        introLinearLayout.setOnClickListener(introductionListener);
        introTextView = (TextView) findViewById(R.id.user_detail_intro);

        nickNameLinearLayout = (LinearLayout) findViewById(R.id.uudetail_nick_name_layout);
        nickNameLinearLayout.setOnClickListener(nicknameListener);
        nickNameTextView = (TextView) findViewById(R.id.user_detail_nick_name);

        occupationLinearLayout = (LinearLayout) findViewById(R.id.uudetail_occupation_layout);
        occupationLinearLayout.setOnClickListener(occupationListener);
        occupationTextView = (TextView) findViewById(R.id.user_detail_occupation);

        companyLinearLayout = (LinearLayout) findViewById(R.id.uudetail_company_layout);
        companyLinearLayout.setOnClickListener(companyListener);
        companyTextView = (TextView) findViewById(R.id.user_detail_company);
        
        educationLinearLayout2 = (LinearLayout) findViewById(R.id.uudetail_edubackground_layout2);
        educationLinearLayout2.setOnClickListener(educationListener);
        educationTextView2 = (TextView) findViewById(R.id.user_detail_education2);
        
        intieresLinearLayout1 = (LinearLayout) findViewById(R.id.uudetail_interes_layout1);
        intieresLinearLayout1.setOnClickListener(hobbyListener);
        intieresTextView1 = (TextView) findViewById(R.id.user_detail_interes1);
        
        // This row opens descriptionListener, and hobbyTextView shows the info field (see
        // refreshViews). The row above shows intieres.
        hobbyLinearLayout = (LinearLayout) findViewById(R.id.uudetail_interes_layout);
        hobbyLinearLayout.setOnClickListener(descriptionListener);
        hobbyTextView = (TextView) findViewById(R.id.user_detail_interes);

        // educationTextView1 shows encourage, while educationTextView2 shows education.
        educationLinearLayout1 = (LinearLayout) findViewById(R.id.uudetail_edubackground_layout1);
        educationLinearLayout1.setOnClickListener(mottoListener);
        educationTextView1 = (TextView) findViewById(R.id.user_detail_education1);

        // addressTextView1 shows hometown, and syncFieldsFromViews reads hometown back from it.
        addressLinearLayout1 = (LinearLayout) findViewById(R.id.uudetail_address_layout2);
        addressLinearLayout1.setOnClickListener(hometownClickListener);
        addressTextView1 = (TextView) findViewById(R.id.user_detail_address2);

        // regionCode shows the raw areaCode, which syncFieldsFromViews reads back. region shows
        // the name that RegionManager resolves from it.
        regionLayout = (LinearLayout) findViewById(R.id.uudetail_region_layout);
        regionLayout.setOnClickListener(regionClickListener);
        regionCode = (TextView) findViewById(R.id.user_detail_region_code1);
        region  = (TextView) findViewById(R.id.user_detail_region_code2);
        
    }

    /**
     * Handles the result from CellSnsAddPhoto by reading the "picturepath" extra. A null or empty
     * path does nothing.
     */
    private void handlePickedPhoto(Intent data) {

        picturePath = data.getExtras().getString("picturepath");
        if (picturePath != null && !"".equals(picturePath)) {
            // The format test is a case-sensitive substring match on the listed extensions. For
            // example, "a.Jpg" matches none of them and shows the image_format_wrong toast, while
            // "a.JPG" goes on to the portrait editor.
            if (picturePath.contains(".jpg") || picturePath.contains(".png")
                    || picturePath.contains(".jpeg")
                    || picturePath.contains(".PNG")
                    || picturePath.contains(".JPG")
                    || picturePath.contains(".JPEG")) {
                openModifyPortrait(picturePath);
            } else {
                Toast.makeText(CellUserDetailInfo.this,
                        getResources().getString(R.string.image_format_wrong),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sets the title text. The back button finishes the screen, and the right edit button opens
     * AddAlbumPictureClickListener.
     */
    private void initTitleBar() {
        titleBar = (RelativeLayout) findViewById(R.id.layout_title);

        TextView uuTipTextView = (TextView) titleBar
                .findViewById(R.id.center_text);
        uuTipTextView.setText(getResources().getString(
                R.string.uusnsdetail_userinfo));

        findViewById(R.id.btn_back).setOnClickListener(new FinishActivityClickListener(this));
        ImageButton right_imageButton = (ImageButton) findViewById(R.id.right_btn);
        Drawable upDrawable = getResources().getDrawable(
                R.drawable.uuwidget_tab_edit);
        right_imageButton.setImageDrawable(upDrawable);
        right_imageButton.setOnClickListener(new AddAlbumPictureClickListener(this));

    }

    /**
     * Replaces a null album with an empty list so callers can add to it.
     */
    final void ensureList() {

        if (albumPictures == null) {
            albumPictures = new ArrayList<PersonAlbumPicture>();
        }
    }

    /**
     * Builds one single-cell row per picture, in album order, showing its localSmall thumbnail and
     * carrying the picture as the cell's data. It then adds the add cell. For example, 3 pictures
     * give 4 rows with the add cell at position 3, which is mListGroupItems.size() - 1; 8 pictures
     * give 8 rows and no add cell.
     */
    final void buildListItems() {
        int pictureCount = 0;
        mListGroupItems.clear();
        if (albumPictures != null && albumPictures.size() > 0) {
            pictureCount = albumPictures.size();
            for (int i = 0; i < pictureCount; i++) {
                ListGroupItem group = new ListGroupItem();
                group.setEnabled(true);
                group.setLayoutId(R.layout.uuwidget_three_grids_row);
                group.setRowType(RowType.PICTURE);
                List<ListCell> piclist = new ArrayList<ListCell>();
                ListCell listCell = new ListCell();
                listCell.setViewId(R.id.img2);
                listCell.setCellType(2);
                listCell.setImagePath(((PersonAlbumPicture) albumPictures.get(i))
                        .getLocalSmall());
                listCell.setImageResId(2131230790);
                listCell.setClickable(true);
                listCell.setUserId(accountManager.getUserId());
                listCell.setData(albumPictures.get(i));
                listCell.setCornerSize(14);
                piclist.add(listCell);
                group.setCells(piclist);
                mListGroupItems.add(group);
            }
        }
        // the trailing "add photo" cell is shown while there is room for more pictures
        if (pictureCount < MAX_PICTURES) {
            ListGroupItem group = new ListGroupItem();
            group.setEnabled(true);
            group.setLayoutId(R.layout.uuwidget_three_grids_row);
            group.setRowType(RowType.ADD);
            List<ListCell> addlist = new ArrayList<ListCell>();
            ListCell listCell = new ListCell();
            listCell.setViewId(R.id.img2);
            listCell.setCellType(2);
            listCell.setImageResId(R.drawable.im_notification_add_photo);
            listCell.setClickable(true);
            addlist.add(listCell);
            group.setCells(addlist);
            mListGroupItems.add(group);
        }

    }

    /**
     * The first call creates the adapter on mListGroupItems and sets it on the grid. Later calls
     * only notify it, which works because buildListItems refills that same list.
     */
    final void bindAdapter() {
        if (mAdapter == null) {
            mAdapter = new LinkmanListAdapter(this, mListGroupItems, this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the field values into the views. For most empty fields the text is cleared so that
     * the users_null_intro hint shows. An empty signature instead gets that string as its text.
     */
    final void refreshViews() {
        nickNameTextView.setText(nickname);
        if (!StringUtils.isNotEmpty(signature)) {
            signatureTextView.setText(getResources().getString(
                    R.string.users_null_intro));
        } else {
            signatureTextView.setText(signature);
        }
        // A null addressLast leaves introTextView as it was, and an empty one shows
        // users_null_address.
        if (addressLast != null) {
            if ("".equals(addressLast)) {
                introTextView.setText(getResources().getString(
                        R.string.users_null_address));
            } else {
                introTextView.setText(addressLast);
            }
        }
        if (StringUtils.isNotEmpty(occupation)) {
            occupationTextView.setText(occupation);
        } else {
            occupationTextView.setText("");
            occupationTextView.setHint(getResources().getString(
                    R.string.users_null_intro));
        }
        if (StringUtils.isNotEmpty(education)) {
            educationTextView2.setText(education);
        } else {
            educationTextView2.setText("");
            educationTextView2.setHint(getResources().getString(
                    R.string.users_null_intro));
        }
        if (StringUtils.isNotEmpty(info)) {
            hobbyTextView.setText(info);
        } else {
            hobbyTextView.setText("");
            hobbyTextView.setHint(getResources().getString(
                    R.string.users_null_intro));
        }
        if (StringUtils.isNotEmpty(encourage)) {
            educationTextView1.setText(encourage);
        } else {
            educationTextView1.setText("");
            educationTextView1.setHint(getResources().getString(
                    R.string.users_null_intro));
        }
        if (StringUtils.isNotEmpty(company)) {
            companyTextView.setText(company);
        } else {
            companyTextView.setText("");
            companyTextView.setHint(getResources().getString(
                    R.string.users_null_intro));
        }
        if (StringUtils.isNotEmpty(intieres)) {
            intieresTextView1.setText(intieres);
        } else {
            intieresTextView1.setText("");
            intieresTextView1.setHint(getResources().getString(
                    R.string.users_null_intro));
        }
        // areaCode is turned into city and district indexes, and the name at those indexes is
        // shown.
        regionCode.setText(areaCode);
        int cityPosition  = regionManager.getCityIndex(areaCode);
        int disPosition  = regionManager.getDistrictIndex(areaCode);
        String areaName = regionManager.getAreaName(cityPosition, disPosition);
        region.setText(areaName);
        
        if (StringUtils.isNotEmpty(hometown)) {
            addressTextView1.setText(hometown);
        } else {
            addressTextView1.setText("");
            addressTextView1.setHint(getResources().getString(
                    R.string.users_null_intro));
        }
        
        
    }

    // marks the profile as changed when any field differs from its last saved value
    private void syncFieldsFromViews() {
        // Only hometown, areaCode and nickname are read back from their TextViews; the other
        // fields are compared as the code holds them. If either side is null, that field is not
        // compared. For example, with nickNameOriginal "Tom" and the view showing "Tim", changed
        // becomes true and the original becomes "Tim".
        hometown = addressTextView1.getText().toString();
        if (hometownOriginal != null && hometown != null) {
            if (!hometownOriginal.equals(hometown)) {
                changed = true;
                hometownOriginal = hometown;
            }
        }
        if (addressLastOriginal != null && addressLast != null) {
            if (!addressLastOriginal.equals(addressLast)) {
                changed = true;
                addressLastOriginal = addressLast;
            }
        }
        if (signatureOriginal != null && signature != null) {
            if (!signatureOriginal.equals(signature)) {
                changed = true;
                signatureOriginal = signature;
            }
        }

        areaCode = regionCode.getText().toString();

        if (areaCodeOriginal != null && areaCode != null) {
            if (!areaCodeOriginal.equals(areaCode)) {
                changed = true;
                areaCodeOriginal = areaCode;
            }
        }
        nickname = nickNameTextView.getText().toString();

        if (nickNameOriginal != null && nickname != null) {
            if (!nickNameOriginal.equals(nickname)) {
                changed = true;
                nickNameOriginal = nickname;
            }
        }
        if (occupationOriginal != null && occupation != null) {
            if (!occupationOriginal.equals(occupation)) {
                changed = true;
                occupationOriginal = occupation;
            }
        }
        if (companyOriginal != null && company != null) {
            if (!companyOriginal.equals(company)) {
                changed = true;
                companyOriginal = company;
            }
        }
        if (educationOriginal != null && education != null) {
            if (!educationOriginal.equals(education)) {
                changed = true;
                educationOriginal = education;
            }
        }
        if (encourageOriginal != null && encourage != null) {
            if (!encourageOriginal.equals(encourage)) {
                changed = true;
                encourageOriginal = encourage;
            }
        }
        if (intieresOriginal != null && intieres != null) {
            if (!intieresOriginal.equals(intieres)) {
                changed = true;
                intieresOriginal = intieres;
            }
        }
        if (infoOriginal != null && info != null) {
            if (!infoOriginal.equals(info)) {
                changed = true;
                infoOriginal = info;
            }
        }
    }

    /**
     * Copies every field into the reused accountInfo and saves it under the current user id. It
     * then pushes the nickname to SystemAccount so that copy matches.
     */
    private void saveAccountInfo() {
        accountInfo.setUserId(accountManager.getUserId());
        accountInfo.setHometown(hometown);
        accountInfo.setAreaCode(areaCode);
        accountInfo.setEncourage(encourage);
        accountInfo.setEducation(education);
        accountInfo.setInfo(info);
        accountInfo.setCompany(company);
        accountInfo.setInterest(intieres);
        accountInfo.setAddressLast(addressLast);
        accountInfo.setSignature(signature);
        accountInfo.setGender(gender);
        accountInfo.setNickname(nickname);
        // The album list is passed in as it is, with whatever thumbnails compressPictures has
        // filled in.
        accountInfo.setAlbumPictures(albumPictures);
        accountManager.saveUserInfo(accountInfo, accountInfo.getUserId());
        SystemAccount.getInstance().setNickname(nickname);
    }

    /**
     * Runs at the end of each onResume. It acts on at most one pending return, checking the album
     * viewer before the photo picker.
     */
    private void handleReturnResult() {
        if (firstResume) {
            firstResume = false;
        } else if (awaitingAlbum) {
            awaitingAlbum = false;
            // The list is replaced, not edited, so the viewer screen's returned list becomes the
            // new album. If the cache comes back null or empty, the album ends up empty.
            albumPictures = new ArrayList<PersonAlbumPicture>();
            List<PersonAlbumPicture> tmp = AlbumPictureCache.getPictures();
            if (tmp != null && tmp.size() > 0) {
                albumPictures.clear();
                albumPictures.addAll(tmp);
            }
            changed = true;
            buildListItems();
            bindAdapter();
            // Clearing the holder stops a later resume from re-reading the same list.
            AlbumPictureCache.setPictures(null);
        } else if (awaitingPhoto) {
            awaitingPhoto = false;
            // A null list means the picker returned nothing, so the album and changed stay
            // untouched.
            List<String> newimages = PhotoSelection.getSelectedPaths();
            if (newimages != null) {
                changed = true;

                // Computed before the paths are appended. A false result only adds the toast shown
                // after the grid is rebuilt.
                final boolean allValid = ChatUtils.checkPictures(newimages);

                if (albumPictures == null) {
                    albumPictures = new ArrayList<PersonAlbumPicture>();
                }
                for (String path : newimages) {
                    PersonAlbumPicture picture = new PersonAlbumPicture();
                    picture.setLocalSource(path);
                    albumPictures.add(picture);
                }
                // Thumbnails must exist before buildListItems reads getLocalSmall for the new
                // pictures.
                compressPictures();
                buildListItems();
                bindAdapter();
                if (!allValid) {
                    Toast.makeText(CellUserDetailInfo.this,
                            "\u635f\u574f\u6216\u4e0d\u5b58\u5728\u7684\u56fe\u7247\u5df2\u81ea\u52a8\u5220\u9664",
                            Toast.LENGTH_SHORT).show();
                }
                // The holder is cleared so the same paths are not appended again.
                PhotoSelection.setSelectedPaths(null);
            }
        }
    }

    /**
     * Opens CellSnsAddPhoto for a result coded with the PHOTO_PICKED_WITH_DATA ordinal, which
     * onActivityResult sends to handlePickedPhoto. If no activity is found, the error is only
     * printed.
     */
    final void openPhotoPicker() {
        try {
            Intent intent = new Intent();

            intent.setClass(this, CellSnsAddPhoto.class);
            intent.setAction("GET_CONTENT");
            startActivityForResult(intent,
                    RequestCode.PHOTO_PICKED_WITH_DATA
                            .ordinal());
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    // builds a small thumbnail for every picture that does not have one yet
    private void compressPictures() {
        if (albumPictures == null) {
            return;
        }
        String smallImg = "";
        final int cnt = albumPictures.size();
        // thumbImage is declared afresh in each pass, so a picture whose decode fails is
        // given no thumbnail path.
        Bitmap bitMap = null;
        for (int i = 0; i < cnt; i++) {
            byte[] thumbImage = null;
            try {
                // Pictures that already have a thumbnail are skipped, so repeated calls only
                // process newly added entries.
                if (StringUtils.isNotEmpty(albumPictures.get(i).getLocalSmall())) {
                    continue;
                }

                // The source is decoded and compressed with 45 as the argument. The bitmap is then
                // recycled straight away so only one full bitmap is held at a time.
                bitMap = BitmapUtil.decodeFile(albumPictures.get(i)
                                .getLocalSource());
                if (bitMap != null && !bitMap.isRecycled()) {
                    thumbImage = BitmapUtil.compress(
                            bitMap, 45);
                    bitMap.recycle();
                    bitMap = null;
                }
            } catch (Throwable t) {
                if (bitMap != null && !bitMap.isRecycled()) {
                    bitMap.recycle();
                }
                t.printStackTrace();
                LogLibrary.sendOnlyOnceTimeDebug(t);
                continue;
            }
            if (thumbImage != null) {

                // The thumbnail bytes are saved through ImChatManager under the user id, and the
                // returned path becomes the picture's localSmall.
                smallImg = ImChatManager.getInstance()
                        .saveImage(thumbImage, null,
                                accountManager
                                        .getUserId());
                albumPictures.get(i).setLocalSmall(
                        smallImg);
            }
            // An empty localBig is stored as null, so "" and null are not both kept.
            if (!StringUtils.isNotEmpty(albumPictures
                    .get(i).getLocalBig())) {
                albumPictures.get(i).setLocalBig(null);

            }

        }
    }

    /**
     * Opens CellModifyMyPortrait with the chosen path. Its result comes back as
     * RESULT_PICTURE_ACTIVITY and leads to uploadPortrait.
     */
    public void openModifyPortrait(String path) {

        Intent intent = new Intent();
        intent.setClass(this, CellModifyMyPortrait.class);
        intent.putExtra("picturePath", path);
        startActivityForResult(intent,
                RequestCode.RESULT_PICTURE_ACTIVITY.ordinal());

    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
        case R.id.img2:
            // Picture rows come first, so the last position is the add cell only while the album
            // is below MAX_PICTURES. For example, 5 pictures give 6 rows: position 5 opens the
            // picker with totalCnt 3, and positions 0 to 4 open the viewer at that picture.
            if ((albumPictures.size() < MAX_PICTURES && position == mListGroupItems
                    .size() - 1)) {

                // Both screens are started without a result. The awaiting flag plus the static
                // holder is how handleReturnResult picks up their output.
                awaitingPhoto = true;
                PhotoSelection.setSelectedPaths(null);
                Intent intent = new Intent(this, CellSnsAddPhoto.class);
                intent.putExtra("isFromUserdetail", true);
                intent.putExtra("totalCnt", MAX_PICTURES -albumPictures.size());
                startActivity(intent);
            } else {

                awaitingAlbum = true;
                // The viewer gets the album through AlbumPictureCache, and the list it puts back
                // replaces the album on return.
                AlbumPictureCache.setPictures(albumPictures);

                Intent intent = new Intent(this, CellUserDetailPhotoLook.class);
                        intent.putExtra("isMyself", true);
                        intent.putExtra("position", position);
                        startActivity(intent);

            }
            break;

        default:
            break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On back, the result is RESULT_OK with the nickname held at that moment. Edits not yet
        // read back by onPause are not included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnIntent.putExtra("returnedNickName", nickname);
            setResult(RESULT_OK, returnIntent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves anything flagged since the last resume, such as edits found by the onPause before
        // destruction.
        if (changed) {
            saveAccountInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reads the views back here, so edits made on this screen are flagged before another
        // screen opens or the activity ends.
        syncFieldsFromViews();
    }

    /**
     * Pending changes are saved and changed is reset on every resume. After that, only differences
     * found by a later onPause, or picture changes in handleReturnResult, will cause the save in
     * onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (changed) {
            saveAccountInfo();
        }
        changed = false;

        // Slot 3 of CityManager is the one dealSearchSuccess asks CellUserBirthPlaceSelect to fill
        // with city_setting_type 3. The updated flag is cleared so the city is applied only once.
        // The new hometown is flagged as changed at the next onPause.
        PageNavigator.setCurrentPage("com.uu.uunavi.uicell.user.CellUserDetailInfo");
        if (CityManager.isUpdated(3)) {
            CityManager.setUpdated(3, false);
            CityInfo city = CityManager.getCity(3);
            if (city != null) {
                hometown = city.getName();
                addressTextView1.setText(hometown);
            }
        }

        // refreshViews runs before handleReturnResult, which then rebuilds only the album grid.
        refreshViews();
        handleReturnResult();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Results other than RESULT_OK are ignored, keeping the current values.
            if (resultCode != RESULT_OK) {
                return;
            }
            switch (requestCode) {
            case REQ_NICKNAME:
                // A null or blank nickname is rejected with a toast and the old one kept; for
                // example, "   " trims to "" and is refused. The other three editors accept any
                // returned string. None of these set changed directly: the next onPause detects
                // the edit, and the following resume or onDestroy saves it.
                String name = data.getStringExtra("inputString");
                if (name == null || "".equals(name.trim())) {
                    showToast(getResources().getString(
                            R.string.mycenter_nickname_illegal));
                    return;
                }
                nickname = name;
                refreshViews();
                break;
            case REQ_INTRO:
                info = data.getStringExtra("inputString");
                refreshViews();
                break;
            case REQ_HOBBY:
                intieres = data.getStringExtra("inputString");
                refreshViews();
                break;
            case REQ_SIGNATURE:
                signature = data.getStringExtra("inputString");
                refreshViews();
                break;
            default:
                // Codes outside the four REQ_ values are mapped to RequestCode by ordinal. Any
                // exception below is caught by the outer catch and only printed.
                switch (RequestCode.values()[requestCode]) {
                case PHOTO_PICKED_WITH_DATA:
                    try {
                        handlePickedPhoto(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case CAMERA_WITH_DATA:
                    try {
                        handleCameraResult();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case RESULT_PICTURE_ACTIVITY:
                    // After the upload, the path is passed to ImageFileUtil.release.
                    picturePath = data.getStringExtra("picturePath");
                    uploadPortrait();
                    ImageFileUtil.release(picturePath);
                    break;
                default:
                    break;
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Reads the path that BackgroundHolder.cameraPath holds and applies the same kind of substring
     * extension test before opening the portrait editor.
     */
    private void handleCameraResult() {
        picturePath = BackgroundHolder.cameraPath;
        if (picturePath != null && !"".equals(picturePath)) {
            if (picturePath.contains(".jpg") || picturePath.contains(".png")
                    || picturePath.contains(".PNG")
                    || picturePath.contains(".JPG")) {
                openModifyPortrait(picturePath);
            } else {
                Toast.makeText(CellUserDetailInfo.this,
                        getResources().getString(R.string.image_format_wrong),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    
    /**
     * Uploads the file at picturePath synchronously, with the user id as the token. On success it
     * shows a toast, sets result code 1, decodes a sampled copy with 80, rounds it with 3 and
     * recycles the decoded source. The view and the previous bitmap change only if rounding
     * returns a bitmap. On failure it shows only the upload error toast.
     */
    private void uploadPortrait() {
        if (isSaving) {
            return;
        }
        isSaving = true;
        boolean result = false;
        String token = accountManager.getUserId();
        result = accountManager.uploadAvatar(
                new File(picturePath), token);
        if (result) {
            Toast.makeText(this,
                    getResources().getString(R.string.userdetailinfo_operation_sucess),
                    Toast.LENGTH_LONG).show();
            setResult(1);
            // The previous rounded avatar is recycled once it has been replaced in the view, so
            // that only one of them is kept in memory.
            Bitmap previous = photoImage;
            Bitmap loaded = BitmapUtil.decodeSampled(picturePath, 80);

            if (loaded != null) {
                photoImage = BitmapUtil.makeRounded(loaded, 3);
                if (loaded != null && !loaded.isRecycled()) {
                    loaded.recycle();
                }
                if (photoImage != null) {
                    avatarImageView.setImageBitmap(photoImage);
                    if (previous != null && previous != photoImage && !previous.isRecycled()) {
                        previous.recycle();
                    }
                }
            }

        } else {
            Toast.makeText(this,
                    getResources().getString(R.string.image_uploaderror),
                    Toast.LENGTH_LONG).show();
        }

        isSaving = false;

    }

    @Override
    public void onScrollChanged(ScrollViewActor scrollView, int x, int y, int oldx,
            int oldy) {
        // At a vertical offset of 468 or more the title bar uses uuwidget_topbar2, and below that
        // uuwidget_topbar. For example, y = 500 gives topbar2 and y = 100 gives topbar.
        if (y >= 468) {
            titleBar.setBackgroundResource(R.drawable.uuwidget_topbar2);
        } else {
            titleBar.setBackgroundResource(R.drawable.uuwidget_topbar);
        }
    }

    @Override
    protected void dealSearchError(int action) {
        // Clears the saving flag so another upload can start after a failed search.
        super.dealSearchError(action);
        isSaving = false;
    }

    @Override
    protected void dealSearchSuccess(int action) {
        super.dealSearchSuccess(action);
        // Returns to an existing CellUserBirthPlaceSelect if one is open. Otherwise it starts a
        // new one with setting type 3, the slot onResume reads back. It then clears the saving
        // flag and closes the dialog.
        if (IsActivityOpened(CellUserBirthPlaceSelect.class)) {
            ExitToActivity(CellUserBirthPlaceSelect.class);
        } else {
            Intent it = new Intent(CellUserDetailInfo.this,
                    CellUserBirthPlaceSelect.class);
            it.putExtra("city_setting_type", (byte) 3);
            startActivity(it);
        }
        isSaving = false;
        closeDialog();
    }

    @Override
    public void updateUserInfo() {
        super.updateUserInfo();
        // Runs the sync task again whenever the base class reports a user info update.
        startSync();
    }
}
