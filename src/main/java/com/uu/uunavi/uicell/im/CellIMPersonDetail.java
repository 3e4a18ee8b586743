/*
 * Shows another user's profile screen. onCreate takes the user from CurrentUserHolder or the
 * "uucode" intent extra and prefers the copy held by ImContactManager; if that copy is missing, it
 * creates a placeholder user and requests a load. refreshViews fills the text fields, the album
 * grid and the bottom action row from the `user` field, which onUsersChanged, onActivityResult and
 * onCreate can replace. Listeners are registered with ImContactManager, AskLifeManager and
 * AccountManager in onCreate. The dialogShowing flag, set by tryShowDialog and cleared by
 * dismissDialog, stops a second dialog from opening while one is up.
 */
package com.uu.uunavi.uicell.im;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.listener.AccountCallback;
import com.uu.engine.user.aroundthing.asklife.AskLifeManager;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeUserStatistics;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.PersonAlbumPicture;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.im.actor.ScrollViewActor;
import com.uu.uunavi.uicell.im.actor.ScrollViewListener;
import com.uu.uunavi.uicell.im.adapter.AdapterListener;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.im.util.CurrentUserHolder;
import com.uu.uunavi.uicell.im.listener.UserStoreListener;
import com.uu.uunavi.uicell.user.CellUserDetailPhotoLook;
import com.uu.uunavi.uicell.user.helper.AlbumPictureCache;
import com.uu.uunavi.uicell.user.helper.RegionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Person Profile page
 */
public class CellIMPersonDetail extends CellIMBase implements ImMessageListener,
        ScrollViewListener, AdapterListener {
    /**
     * Stays null until the first toggleActionMenu call, and onKeyDown checks for that null before
     * touching it.
     */
    RelativeLayout actionMenu;
    AskLifeUserStatistics statistics;
    /**
     * The profile being shown; updateUserInfo, loadPictures, saveUser and sendFriendRequest all
     * read this field at call time, so a later reassignment changes what they act on.
     */
    User user;
    String uucode;

    ImageView avatar;
    private GridView pictureGrid;
    private RelativeLayout titleBar;
    private LinkmanListAdapter adapter;
    LinearLayout addFriendLayout;
    TextView addFriendText;
    ImageView addFriendIcon;
    /**
     * Recomputed from the blacklist role on every updateUserInfo call, and also set from the
     * "IS_BLACK" result of request code 1.
     */
    boolean isBlack = false;

	/**
	 * Set by tryShowDialog and cleared only by dismissDialog; while true, further dialog requests
	 * are refused.
	 */
	boolean dialogShowing = false;
	/**
	 * Recycled in onDestroy if set; in onActivityResult, a null value combined with request code 0
	 * leads to a refresh instead of result handling.
	 */
	Bitmap avatarBitmap = null;
	Bitmap cachedBitmap = null;

	private ScrollViewActor scrollView;
    /**
     * Raw list of PersonAlbumPicture; after loadPictures it is never null.
     */
    private List pictures;
    private final int codeZero = 0;
    private final int codeOne = 1;
    private final int codeTwo = 2;
    private final int codeThree = 3;
    TextView nameText;// Display nick name or alias in name row if available
    TextView remarkText;
    String remark;
    private RegionManager birthdayHelper;
    /**
     * Source code from the "code" extra (default 0); initViews uses it to choose the source label,
     * and saveUser sends it with addUser after possibly overwriting it with 9 or 10.
     */
    int code;
    /**
     * Makes the extra refresh and load in onResume happen once per instance.
     */
    private boolean firstResume = true;
    private LinearLayout menuLayout;
    /**
     * Becomes true once updateUserInfo has attached the bottom action row listeners.
     */
    boolean infoLoaded = false;


    /**
     * Returns false without showing anything if a dialog is already up. Otherwise it sets the flag
     * before showing, so a call made during showDialog is already refused, and returns true.
     * Callers such as confirmAddFriend act only on true. The flag stays set until dismissDialog
     * runs.
     */
    private boolean tryShowDialog(int title, int message) {
        if (dialogShowing) {
            return false;
        } else {
            dialogShowing = true;
            showDialog(this, getResources().getString(title), getResources().getString(message), true, true, dialogCancelListener);
            return true;
        }
    }

    /**
     * Lets the helper listeners of this screen show the dialog.
     */
    static boolean showDialogOnce(CellIMPersonDetail detail, int title, int message) {
        // Static entry point so that helper listeners in this package can go through the same
        // once-only guard.
        return detail.tryShowDialog(title, message);
    }
    
    private void loadUserInfo(String uucode) {
    	// The result arrives asynchronously in PersonDetailUserLoadCallback, which is handed this
    	// screen.
    	ImContactManager.getInstance().loadUser(uucode, new PersonDetailUserLoadCallback(this));
    }

    /**
     * Finds the views and reads the "fromNewFriend", "fromNewConfidants", "isShowSource" and
     * "code" extras. When isShowSource is set, it picks a source line by code, then fills
     * everything through refreshViews. It must run after setContentView and before
     * registerListeners, which uses scrollView.
     */
    private void initViews() {
        initTitleBar();
        scrollView = (ScrollViewActor) findViewById(R.id.root);
        pictureGrid = (GridView) findViewById(R.id.album);
        avatar = (ImageView) findViewById(R.id.icon);
        addFriendLayout = (LinearLayout) findViewById(R.id.add_friend_layout);
        addFriendText = (TextView) findViewById(R.id.add_friend_text);
        addFriendIcon = (ImageView) findViewById(R.id.add_friend_icon);

        // These two flags later override code in saveUser; they are not used for the label below.
        fromNewFriend = getIntent().getBooleanExtra("fromNewFriend", false);
        fromNewConfidants = getIntent().getBooleanExtra("fromNewConfidants", false);
        boolean isShowSource = getIntent().getBooleanExtra("isShowSource", false);
        code = getIntent().getIntExtra("code", 0);
        // Without isShowSource, neither source row is touched, so the layout's own visibility
        // stands.
        if (isShowSource) {
            // Code 10007 uses the separate identify_layout and shows the "identifyContent" extra;
            // every other branch writes into source_layout.
            if (code == 10007) {
                RelativeLayout sourceLayout = (RelativeLayout) findViewById(R.id.identify_layout);
                sourceLayout.setVisibility(View.VISIBLE);
                TextView text = (TextView) sourceLayout.findViewById(R.id.identify_text);
                text.setText(getIntent().getStringExtra("identifyContent"));
            } else if (code == codeOne) {
                RelativeLayout sourceLayout = (RelativeLayout) findViewById(R.id.source_layout);
                sourceLayout.setVisibility(View.VISIBLE);
                TextView text = (TextView) sourceLayout.findViewById(R.id.source_text);
                text.setText(getIntent().getStringExtra("phoneName"));

            } else if (code == codeThree) {
                RelativeLayout sourceLayout = (RelativeLayout) findViewById(R.id.source_layout);
                sourceLayout.setVisibility(View.VISIBLE);
                TextView source_text = (TextView) sourceLayout.findViewById(R.id.source_desc);
                source_text.setText("来自问生活");
            } else if (code == codeZero) {
                RelativeLayout sourceLayout = (RelativeLayout) findViewById(R.id.source_layout);
                sourceLayout.setVisibility(View.VISIBLE);
                TextView source_text = (TextView) sourceLayout.findViewById(R.id.source_desc);
                source_text.setText("来自搜悠悠号");
            } else if (code == codeTwo) {
                RelativeLayout sourceLayout = (RelativeLayout) findViewById(R.id.source_layout);
                sourceLayout.setVisibility(View.VISIBLE);
                TextView source_text = (TextView) sourceLayout.findViewById(R.id.source_desc);
                source_text.setText("来自附近的人");
            } else if (code == 6) {
                RelativeLayout sourceLayout = (RelativeLayout) findViewById(R.id.source_layout);
                sourceLayout.setVisibility(View.VISIBLE);
                TextView source_text = (TextView) sourceLayout.findViewById(R.id.source_desc);
                source_text.setText("来自名片");

            } else if (code == 7) {
                RelativeLayout sourceLayout = (RelativeLayout) findViewById(R.id.source_layout);
                sourceLayout.setVisibility(View.VISIBLE);
                TextView source_text = (TextView) sourceLayout.findViewById(R.id.source_desc);
                source_text.setText("来自悠密圈");
            } else if (code == 4) {
                RelativeLayout sourceLayout = (RelativeLayout) findViewById(R.id.source_layout);
                sourceLayout.setVisibility(View.VISIBLE);
                TextView source_text = (TextView) sourceLayout.findViewById(R.id.source_desc);
                source_text.setText("来自晒心情");
            } else if (code == 5) {
                RelativeLayout sourceLayout = (RelativeLayout) findViewById(R.id.source_layout);
                sourceLayout.setVisibility(View.VISIBLE);
                TextView source_text = (TextView) sourceLayout.findViewById(R.id.source_desc);
                source_text.setText("来自群成员");
            } else if (code == 9) {
            	// Codes 9 and 10, and the final fallback, set the label text without calling
            	// setVisibility on the layout.
            	RelativeLayout sourceLayout = (RelativeLayout) findViewById(R.id.source_layout);
            	TextView source_text = (TextView) sourceLayout.findViewById(R.id.source_desc);
            	source_text.setText("来自新的悠友");
            } else if (code == 10) {
            	RelativeLayout sourceLayout = (RelativeLayout) findViewById(R.id.source_layout);
            	TextView source_text = (TextView) sourceLayout.findViewById(R.id.source_desc);
            	source_text.setText("来自新的悠密");
            } else if (code == 11) {
                RelativeLayout sourceLayout = (RelativeLayout) findViewById(R.id.source_layout);
                sourceLayout.setVisibility(View.VISIBLE);
                TextView text = (TextView) sourceLayout.findViewById(R.id.source_desc);
                text.setText("来自悠悠客");
            } else if (code == 12) {
                RelativeLayout sourceLayout = (RelativeLayout) findViewById(R.id.source_layout);
                sourceLayout.setVisibility(View.VISIBLE);
                TextView text = (TextView) sourceLayout.findViewById(R.id.source_desc);
                text.setText("来自气球");
            } else {
                RelativeLayout sourceLayout = (RelativeLayout) findViewById(R.id.source_layout);
                TextView source_text = (TextView) sourceLayout.findViewById(R.id.source_desc);
                source_text.setText("其他");
            }
        }
        // Depends on user having been set in onCreate before initViews runs.
        refreshViews();

    }

    private void sendFriendRequest(final String desc) {
        // Sends the current user field with the request; the outcome goes to
        // FriendRequestCallback, which also receives desc.
        ImContactManager.getInstance().sendFriendRequest(user, desc, new FriendRequestCallback(this, desc));
    }

    /**
     * The order matters: updateUserInfo fills the text, loadPictures fetches the list,
     * buildPictureItems turns it into grid rows, and bindAdapter creates the adapter or notifies
     * it. buildPictureItems reads pictures, so it must follow loadPictures.
     */
    final void refreshViews() {
        updateUserInfo();
        loadPictures();
        buildPictureItems();
        bindAdapter();
    }

    /**
     * The request is sent only if the dialog was opened by this call; when a dialog is already
     * showing, the call does nothing and no request goes out.
     */
    private void confirmAddFriend(final String desc) {
        if (tryShowDialog(R.string.common_tip, R.string.desc_add_friend_confirm)) {
            sendFriendRequest(desc);
        }
    }
    
    /**
     * Bind view listeners
     */
    private void bindListeners() {
        // Avatar taps and header taps go to helper listeners that are given this screen.
        avatar.setOnClickListener(new AvatarClickListener(this));
        findViewById(2131559874).setOnClickListener(new DetailHeaderClickListener(this));
    }

    private void loadPictures() {
        // A null picture list becomes an empty list, so buildPictureItems and the grid can call
        // size() safely.
        pictures = user.getPictures();
        if (pictures == null) {
            pictures = new ArrayList();
        }
    }
    
    /**
     * This is the same list instance the adapter holds; buildPictureItems clears and refills it
     * rather than replacing it, so notifyDataSetChanged shows the new rows.
     */
    private List linkmanItems = new ArrayList();
    /**
     * Builds one grid row per picture, each holding a single ListCell bound to the photo view; for
     * example, 3 pictures give 3 rows. An empty list leaves the grid empty.
     */
    private void buildPictureItems() {
    	linkmanItems.clear();
    	if (pictures != null && pictures.size() > 0) {
	    	for (int i = 0; i < pictures.size(); i++) {
	    		ListGroupItem item = new ListGroupItem();
	    		item.setEnabled(true);
	    		item.setLayoutId(R.layout.common_gridview_item_layout);
	    		item.setRowType(RowType.PICTURE);
	
	    		List cells = new ArrayList();
	    		ListCell cell = new ListCell();
	            cell.setViewId(R.id.photo);
	            cell.setType(2);
	            // The cell loads the small local image and keeps the whole PersonAlbumPicture as
	            // its data.
	            cell.setImageUrl(((PersonAlbumPicture)pictures.get(i)).getLocalSmall());
	            cell.setUucode(uucode);
	            cell.setData((PersonAlbumPicture) pictures.get(i));
	            cell.setDefaultImage(R.drawable.default_person_album_photo);
	            cell.setCacheEnabled(true);
	            cell.setCornerRadius(14);
	    		cells.add(cell);
	    		item.setCells(cells);
	
	    		linkmanItems.add(item);
	    		
	    	}
    	}
    }
    
    /**
     * The first call creates the adapter over linkmanItems and attaches it; later calls only
     * notify, relying on the shared list having been refilled in place.
     */
    private void bindAdapter() {
        if (adapter == null) {
            adapter = new LinkmanListAdapter(this, linkmanItems, this);
            pictureGrid.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Submits a copy of the user together with the source code of the request.
     */
    final void saveUser() {
        // The result of user.copy() is what gets submitted, not the user field itself.
        final User user2 = user.copy();
        // fromNewFriend is checked first, so with both flags set the code becomes 9; the overwrite
        // stays in the field for later calls.
        if (fromNewFriend) {
            code = 9;
        } else if (fromNewConfidants) {
            code = 10;
        }
        ImContactManager.getInstance().addUser(user2, code, new SaveUserCallback(this));
    }
    
    final void startCheckAddActivity() {
        // The user is placed in CurrentUserHolder before starting; the request-code-1 branch of
        // onActivityResult reads the user back from the same holder along with "IS_BLACK".
        CurrentUserHolder.setUser(user);
        Intent i = new Intent(this, CellIMCheckAddYouMe.class);
        startActivityForResult(i, 1);
    }

    /**
     * Sets up the title bar.
     */ 
    private void initTitleBar() {
        titleBar = (RelativeLayout)findViewById(R.id.top_bg_layout);
        TextView title = (TextView) titleBar.findViewById(R.id.title_content);
        title.setText(R.string.menu_user_profile);
        View backButton = titleBar.findViewById(R.id.title_left);
        backButton.setOnClickListener(new FinishActivityClickListener(this));
        ImageButton menuButton = (ImageButton) titleBar.findViewById(R.id.title_right);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setImageResource(R.drawable.topbar_more_button);
        // This is the same listener class used on the action menu background, so both the title
        // button and a tap outside the menu go through it.
        menuButton.setOnClickListener(new MenuRootClickListener(this));
    }

    final void refreshUserAsync() {
        // Posts RefreshUserInfoRunnable to the UI thread, so callers on callback threads can use
        // it.
        runOnUiThread(new RefreshUserInfoRunnable(this));
    }

    /**
     * Shows or hides the action menu.
     */ 
    final void toggleActionMenu() {
        // Looks up the menu on first use and attaches the blacklist, report and add-from-uucode
        // listeners just once.
        if (actionMenu == null) {
        	actionMenu = (RelativeLayout)findViewById(R.id.menu_root__);
            actionMenu.setOnClickListener(new MenuRootClickListener(this));
            menuLayout = (LinearLayout)findViewById(R.id.menu_layout);
            
            menuLayout.findViewById(R.id.menu10).setOnClickListener(new BlacklistClickListener(this));
            ((LinearLayout) menuLayout.findViewById(R.id.menu11)).setOnClickListener(new ReportClickListener(this));
            menuLayout.findViewById(R.id.menu13).setOnClickListener(new AddFromUucodeClickListener(this));
        }
        // Each time the menu opens, its entries are recomputed from ImContactManager's current
        // user for uucode, not from the user field.
        if (actionMenu.getVisibility() == View.VISIBLE) {
            actionMenu.setVisibility(View.GONE);
        } else {
            actionMenu.setVisibility(View.VISIBLE);
            final ImageView icon = (ImageView) menuLayout.findViewById(R.id.menu10_icon);
            final TextView text = (TextView) menuLayout.findViewById(R.id.menu10_text);

            User currentUser2 = ImContactManager.getInstance().getUser(uucode);
            // If the manager holds no user for uucode, the menu opens with whatever entry state it
            // last had.
            if (currentUser2!= null) {
	            if (currentUser2.getBlacklistRole() != null) {
	                icon.setImageResource(R.drawable.remove_from_blacklist_icon);
	                text.setText(R.string.remove_from_blacklist);
	            } else {
	                icon.setImageResource(R.drawable.create_session_icon);
	                text.setText(R.string.add_blacklist);
	            }
	            
	            final View divider = findViewById(R.id.divider3);
	            LinearLayout moveToGroupLayout = (LinearLayout) menuLayout
	                    .findViewById(R.id.menu12);
	            // The move-to-group row and its divider are hidden when the user has neither a
	            // friend nor a confidant role. Otherwise the confidant role is checked first to
	            // choose the label.
	            if (currentUser2.getFreindRole() == null && currentUser2.getConfidantsRole() == null) {
	            	
	                divider.setVisibility(View.GONE);
	                moveToGroupLayout.setVisibility(View.GONE);
	            } else {
	                divider.setVisibility(View.VISIBLE);
	                moveToGroupLayout.setVisibility(View.VISIBLE);
	                if (currentUser2.getConfidantsRole() != null) {
	                    TextView nameText = (TextView) moveToGroupLayout
	                            .findViewById(R.id.menu12_text);
	                    nameText.setText(R.string.cell_move_to_confidants);
	
	                } else {
	                    TextView nameText = (TextView) moveToGroupLayout
	                            .findViewById(R.id.menu12_text);
	                    nameText.setText(R.string.cell_move_to_friends);
	                }
	                // A new listener is attached on each opening, bound to the User object read
	                // just now.
	                moveToGroupLayout.setOnClickListener(new MoveToGroupClickListener(this, currentUser2));
	            }
            }
            
        }
    }

    /**
     * Clears the flag after closing so that tryShowDialog can show a dialog again.
     */
    final void dismissDialog() {
        closeDialog();
        dialogShowing = false;
    }

    /**
     * Needs scrollView from initViews and uucode from onCreate. It also starts the statistics
     * query and the account load for uucode; their results arrive in asklifeListener and
     * accountListener.
     */
    public void registerListeners() {
        scrollView.setScrollViewListener(this);
        ImContactManager.getInstance().addListener(this);
        // asklifeManager
        asklifeManager.addListener(asklifeListener);
		asklifeManager.queryUserStatistics(uucode, 0, 0.0);
        // accountManager
        accountManager.loadAccount(uucode, accountListener);
    }

    public void unregisterListeners() {
        ImContactManager.getInstance().removeListener(this);
        // asklifeManager
        asklifeManager.removeListener(asklifeListener);
    }

    @Override
    public void onItemClick(View view, int position) {
        // A photo tap re-reads the user from the manager, puts that user and its pictures into the
        // shared holder and cache, and opens the viewer at the tapped position. Because there is
        // one grid row per picture, the position matches the picture index.
        switch (view.getId()) {
            case R.id.photo: {
                User clickedUser = ImContactManager.getInstance().getUser(uucode);
                pictures = clickedUser.getPictures();
                CurrentUserHolder.setUser(clickedUser);
                AlbumPictureCache.setPictures(pictures);
                Intent intent = new Intent(this, CellUserDetailPhotoLook.class);
                intent.putExtra("isMyself", false);
                intent.putExtra("position", position);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onUsersLoaded(List userList) {
    }

	@Override
	public void onUsersChanged(List userList) {
		// Replaces the user field when a matching uucode arrives. A confidant role posts
		// FriendAddedRunnable and stops the scan; a friend role posts it but keeps scanning.
		if (userList != null && userList.size() != 0) {
			for (int i = 0; i < userList.size(); i++) {
				if (((User) userList.get(i)).getUucode().equals(user.getUucode())) {
					user = (User) userList.get(i);
					if (((User) userList.get(i)).getConfidantsRole() != null) {
						runOnUiThread(new FriendAddedRunnable(this));
						return;
					} else if (((User) userList.get(i)).getFreindRole() != null) {
						runOnUiThread(new FriendAddedRunnable(this));
					}

				}

			}
		}

	}

    @Override
    public void onUsersDeleted(List userList) {}

    @Override
    public void onScrollChanged(ScrollViewActor scrollView, int x, int y, int oldx,
            int oldy) {
        // The title background switches at a scroll offset of 500: y = 499 keeps top_bg2, and y =
        // 500 shows title_bg3.
        if (y >= 500) {
            titleBar.setBackgroundResource(R.drawable.title_bg3);
        } else {
            titleBar.setBackgroundResource(R.drawable.top_bg2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. If avatarBitmap is null and requestCode is 0, the screen
        // refreshes. Otherwise, request 1 reloads isBlack and user, and request 2 passes
        // "inputString" to confirmAddFriend; for example, requestCode 2 with a null bitmap goes to
        // confirmAddFriend.
        if (resultCode == Activity.RESULT_OK) {
            if (avatarBitmap != null || requestCode != 0) {
                if (requestCode == 1) {
                    isBlack = data.getBooleanExtra("IS_BLACK", false);
                    user = CurrentUserHolder.getUser();
                } else if (requestCode == 2) {
                    String desc = data.getStringExtra("inputString");
                    confirmAddFriend(desc);
                }
            } else {
                refreshUserAsync();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_user_detail);
        birthdayHelper = RegionManager.getInstance();
        // The holder's user is consulted first; the "uucode" extra is used only when the holder is
        // empty.
        user = CurrentUserHolder.getUser();
        if (user == null) {
            uucode = getIntent().getStringExtra("uucode");
        } else {
            uucode = user.getUucode();
        }
        // The manager's copy wins and is written back to the holder; otherwise a placeholder is
        // created and a load is requested.
        User u = ImContactManager.getInstance().getUser(uucode);
        if (u != null) {
            user = u;
            CurrentUserHolder.setUser(user);
        } else {
            user = ImContactManager.getInstance().createUser(uucode);
            loadUserInfo(uucode);
        }

        // initViews needs user, and registerListeners needs the scrollView found by initViews.
        initViews();
        registerListeners();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled only if it exists and has not been recycled already.
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
        }
        // Clears the shared picture list that onItemClick filled.
        AlbumPictureCache.setPictures(null);
        unregisterListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back closes a visible action menu and consumes the event; if the menu was never created
        // or is hidden, normal back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && actionMenu != null) {
            if (actionMenu.getVisibility() == View.VISIBLE) {
                actionMenu.setVisibility(View.GONE);
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once. Together with the load in onCreate for users missing from the manager, such a
        // user is requested twice.
        if (firstResume) {
            firstResume = false;
            refreshUserAsync();
            loadUserInfo(user.getUucode());
        }
    }
    
    /**
     * Fills the profile views from the current user.
     */
    @Override
    public void updateUserInfo() {
        // With no user, nothing is filled.
        if (user == null) {
            return;
        }
        // Name row(nick name)
        nameText = (TextView) findViewById(R.id.user_nick_name);
        // A non-empty remark takes precedence over the nickname in the top name row; the profile
        // section below always shows the nickname.
        if (StringUtils.isNotEmpty(user.getRemark())) {
            nameText.setText(user.getRemark());
        } else {
            nameText.setText(user.getNickname());
        }
        // Basic info row
        boolean isBirthUnknow = false;
        boolean isSexUnknow = false;
        // gender & age
        String sexString = user.getSex();
        LinearLayout sexLayout = (LinearLayout) findViewById(R.id.sex_layout);
        // Two fixed sex strings pick the badge background; any other value, including null, gets
        // the unknown background and marks sex as unknown.
        if ("男".equals(sexString)) {
            sexLayout.setBackgroundResource(R.drawable.male_bg);
        } else if ("女".equals(sexString)) {
            sexLayout.setBackgroundResource(R.drawable.female_bg);
        } else {
            sexLayout.setBackgroundResource(R.drawable.mm_sex_unkown_bg);
            isSexUnknow = true;
        }
        TextView ageText = (TextView) findViewById(R.id.birthday);
        // A null or empty birthday, or a negative age, shows a placeholder and marks the birthday
        // unknown. The sex badge is hidden only when both sex and birthday are unknown.
        if (user.getBirthday() == null || "".equals(user.getBirthday())) {
            ageText.setText("密");
            isBirthUnknow = true;
        } else {
            int age = user.getAge();
            if (age >= 0) {
                ageText.setText(age + "");
            } else {
                ageText.setText("密");
                isBirthUnknow = true;
            }
        }
        if (isBirthUnknow && isSexUnknow) {
            sexLayout.setVisibility(View.GONE);
        } else {
            sexLayout.setVisibility(View.VISIBLE);
        }

        remarkText = (TextView) findViewById(R.id.remark);
        // Reads the separate remark field, not user.getRemark(); if it is empty, a fixed fallback
        // text is shown.
        if (StringUtils.isNotEmpty(remark)) {
            remarkText.setText(remark);
        } else {
            remarkText.setText("未知");
        }

        // Signature
        TextView signatureText = (TextView) findViewById(R.id.sign);
        signatureText.setText(user.getSignature());

        // Profile
        LinearLayout profileLayout = (LinearLayout) findViewById(R.id.info);
        TextView youyouIdText = (TextView) profileLayout
                .findViewById(R.id.user_youyou_id);
        youyouIdText.setText(user.getUucode() + "");
        TextView nameText = (TextView) profileLayout.findViewById(R.id.user_nick_name);
        nameText.setText(user.getNickname());

        String birthDay = user.getBirthday();
        // The birth date line is written only for a non-empty birthday; otherwise the view keeps
        // its previous text.
        if (StringUtils.isNotEmpty(birthDay)) {
            int birthYear = birthdayHelper.parseYear(birthDay);
            int birthMonth = birthdayHelper.parseMonth(birthDay);
            TextView constellationText = (TextView) profileLayout
                    .findViewById(R.id.user_date_of_birth);
            constellationText.setText(birthDay + "   "
                    + birthdayHelper.getConstellation(birthYear, birthMonth));
        }
        TextView emotionalText = (TextView) profileLayout
                .findViewById(R.id.next_weekend_coming_activity_value);
        // The stored emotion status is turned into display text through RegionManager.
        emotionalText.setText(birthdayHelper.getEmotionStatus(user
                .getEmotion_status()));
        TextView sportText = (TextView) profileLayout
                .findViewById(2131559843);
        sportText.setText(user.getOut_ways());
        TextView careerText = (TextView) profileLayout
                .findViewById(R.id.living_skill_value);
        careerText.setText(user.getLiving_skills());
        TextView interestText = (TextView) profileLayout
                .findViewById(R.id.interest_hobbies_value);
        interestText.setText(user.getHobbies());
        TextView livingSkillsText = (TextView) profileLayout
                .findViewById(R.id.interest_sports_value);
        livingSkillsText.setText(user.getSports());
        TextView outWaysText = (TextView) profileLayout
                .findViewById(R.id.interest_oterts_value);
        outWaysText.setText(user.getPets());

        // Residence
        TextView nativePlaceText = (TextView) findViewById(R.id.nativePlace);
        nativePlaceText.setText(user.getResidence());

        if (user.getBlacklistRole() != null) {
            isBlack = true;
        } else {
            isBlack = false;
        }

        // Bottom action row
        LinearLayout actionLayout = (LinearLayout) findViewById(R.id.cell_detail_send_msg);
        LinearLayout msgLayout = (LinearLayout) actionLayout
                .findViewById(R.id.msg_hearder);
        // New click listeners are attached on every call, replacing the earlier ones.
        msgLayout.setOnClickListener(new SendMessageClickListener(this));
        LinearLayout callLayout = (LinearLayout) actionLayout
                .findViewById(R.id.call_hearder);
        callLayout.setOnClickListener(new CallClickListener(this));
        infoLoaded = true;
        LinearLayout emailLayout = (LinearLayout) actionLayout
                .findViewById(R.id.email_hearder);
        emailLayout.setOnClickListener(new EmailClickListener(this));
        
        // Without a confidant role, messaging is hidden and the add button is shown. Its label
        // asks to add a friend when there is no friend role, and to add as confidant when there is
        // one. With a confidant role, messaging shows and the add button is hidden.
        if (user.getConfidantsRole() == null) {
            msgLayout.setVisibility(View.GONE);
            addFriendLayout.setVisibility(View.VISIBLE);
            if (user.getFreindRole() == null) {
                addFriendText.setText(R.string.add_friend);
                addFriendIcon.setImageResource(R.drawable.add_friend1);
            } else {
                addFriendText.setText(R.string.add_confidants);
                addFriendIcon.setImageResource(R.drawable.add_confidants);
            }
            addFriendLayout.setOnClickListener(new AddFriendClickListener(this));
        } else {
            msgLayout.setVisibility(View.VISIBLE);
            addFriendLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * Filled from intent extras in initViews and used by saveUser to override code.
	 */
	private boolean fromNewFriend = false;
	private boolean fromNewConfidants = false;
	private AccountManager accountManager = AccountManager.INSTANCE;
	private AskLifeManager asklifeManager = AskLifeManager.getInstance();
	/**
	 * Helper listeners are created with this screen so they can call back into it.
	 */
	private PersonDetailAskLifeListener asklifeListener = new PersonDetailAskLifeListener(this);
	UserStoreListener userStore = new PersonDetailUserStoreListener(this);
	private AccountCallback accountListener = new PersonDetailAccountCallback(
			this);
	private List linkmanItems2Placeholder;
	/**
	 * Passed to every showDialog call made by tryShowDialog.
	 */
	private DialogInterface.OnCancelListener dialogCancelListener = new PersonDetailCancelListener(this);
}
