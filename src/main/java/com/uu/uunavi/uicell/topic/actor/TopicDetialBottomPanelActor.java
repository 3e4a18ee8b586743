/*
 * Builds a comment input bar with a text field, a send button and a paged emoji picker. The picker
 * is built only on the first tap of the emoji button. The constructor inflates the layout, then
 * ensureInitialized finds the views and attaches this panel as click listener along with a text
 * watcher. On that first toggle, initPanel resolves face drawables by reflection into per-page id
 * lists, inflates one grid per page, adds one indicator dot per page and binds the pager. Sending
 * and grid display are handed to runnables that receive this panel and can reach its
 * package-visible fields.
 */
package com.uu.uunavi.uicell.topic.actor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.actor.MyViewPager;
import com.uu.uunavi.uicell.im.adapter.FaceGridAdapter;
import com.uu.uunavi.uicell.im.adapter.FacePagerAdapter;
import com.uu.uunavi.uicell.sns.actor.BottomPanelCallback;
import com.uu.uunavi.uicommon.DensityUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicDetialBottomPanelActor extends RelativeLayout implements View.OnClickListener {
	private final int faceCount = 63;
	private final int facesPerPage = 20;
	private final int pageColumns = 7;
	List faceList = new ArrayList();
	public static HashMap faceCache = new HashMap();
	public EditText inputField;
	private ImageButton emojiToggle;
	private ImageView stateImage;
	public LinearLayout inputBar;
	public RelativeLayout emojiPanel;
	public Button sendButton;
	/**
	 * Drawable ids by face position, one slot per face; a slot holds 0 when it is one of the empty
	 * slots or its drawable field could not be read, and largeFaceIds follows the same layout.
	 */
	int[] faceIds = new int[faceCount];
	int[] largeFaceIds = new int[faceCount];
	private Context context;
	private MyViewPager viewPager;
	private List pageViews, dotViews = new ArrayList();
	private LinearLayout indicatorLayout;
	private AdapterView.OnItemClickListener itemClickListener;
	private PopupWindow popupWindow = null;
	private Thread loadThread = null;
	CommentBoxTouchListener commentBoxTouchListener;
	List adapters;
	GridView gridView;
	FaceGridAdapter gridAdapter;
	BottomPanelCallback callback;
	/**
	 * initialized guards the one-time view lookup and listener setup; panelInflated guards the
	 * one-time emoji picker build in onClick.
	 */
	private boolean initialized, panelInflated;
	private TextWatcher textWatcher;
	Handler handler;
	ArrayList currentFaces = new ArrayList();

	public TopicDetialBottomPanelActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler();
		this.commentBoxTouchListener = new CommentBoxTouchListener(TopicDetialBottomPanelActor.this);
		this.initialized = false;
		this.panelInflated = false;
		itemClickListener = new FaceItemClickListener(
				TopicDetialBottomPanelActor.this);
		textWatcher = new CommentTextWatcher(TopicDetialBottomPanelActor.this);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.topic_detail_panel, this,
				true);
		ensureInitialized();
	}

	/**
	 * Runs findViews before setListeners, and only once, because setListeners attaches to the
	 * views that findViews assigns.
	 */
	private void ensureInitialized() {
		if (!initialized) {
			initialized = true;
			findViews();
			setListeners();
		}
	}

	/**
	 * One list of face ids per page of 21; currentFaces is the page list currently being filled.
	 */
	List pageFaces = new ArrayList();

	/**
	 * Returns the raw, untrimmed text and enables the send button when it has a non-whitespace
	 * character; it never disables the button, so a blank result leaves the button as it was.
	 */
	final String readInput() {
		String s = inputField.getText().toString();
		if (!"".equals(s) && s.trim().length() != 0 && s != null) {
			sendButton.setEnabled(true);
		}
		return s;
	}

	// Faces are split into pages of 21 slots; slots 56-61 stay empty and the
	// last slot of each page is the delete key.
	private void loadFaceResources() {
		for (int i = 0; i < faceCount; i++) {
			// A new page list starts every 21 positions, so the 63 faces make three pages: 0-20,
			// 21-41 and 42-62.
			if (i % 21 == 0) {
				currentFaces = new ArrayList();
				pageFaces.add(currentFaces);
			}

			Field faceField;
			Field largeFaceField;
			// Any reflection or parse failure below is only logged; the slot keeps the array's
			// default 0 and is still added to its page.
			try {
				if (i >= 56 && i < 62) {
					faceIds[i] = 0;
					largeFaceIds[i] = 0;
				} else if (i < 10) {
					// Positions below 10 get two leading zeros in the field name, so 7 reads
					// face007 and lface007; positions 10 to 99 get one zero, so 35 reads face035.
					faceField = R.drawable.class.getDeclaredField("face00" + i);
					largeFaceField = R.drawable.class.getDeclaredField("lface00" + i);
					int largeId = Integer.parseInt(largeFaceField.get(null)
							.toString());
					faceIds[i] = Integer.parseInt(faceField.get(null).toString());
					largeFaceIds[i] = largeId;
				} else if (i < 100) {
					// Positions 20, 41 and 62 close their pages, and both of their ids point to
					// face_delete.
					if ((i + 1) % 21 == 0) {
						faceField = R.drawable.class.getDeclaredField("face_delete");
						largeFaceField = R.drawable.class.getDeclaredField("face_delete");
						int largeId = Integer.parseInt(largeFaceField.get(null)
								.toString());
						faceIds[i] = Integer.parseInt(faceField.get(null)
								.toString());
						largeFaceIds[i] = largeId;
					} else {
						faceField = R.drawable.class.getDeclaredField("face0" + i);
						largeFaceField = R.drawable.class.getDeclaredField("lface0" + i);
						int largeId = Integer.parseInt(largeFaceField.get(null)
								.toString());
						faceIds[i] = Integer.parseInt(faceField.get(null)
								.toString());
						largeFaceIds[i] = largeId;
					}
				} else {
					faceField = R.drawable.class.getDeclaredField("face" + i);
					largeFaceField = R.drawable.class.getDeclaredField("lface" + i);
					int largeId = Integer.parseInt(largeFaceField.get(null)
							.toString());
					faceIds[i] = Integer.parseInt(faceField.get(null).toString());
					largeFaceIds[i] = largeId;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			((ArrayList) pageFaces.get(i / 21)).add(faceIds[i]);
		}
	}

	/**
	 * Order matters here: the id lists must exist before the pages are inflated, and the pages
	 * before the dots, since createDots makes one dot per page view.
	 */
	private void initPanel() {
		indicatorLayout = (LinearLayout) emojiPanel
				.findViewById(R.id.indicatorLayout);
		viewPager = ((MyViewPager) emojiPanel.findViewById(R.id.facePager));
		loadFaceResources();
		createPages();
		createDots();
		bindPager();
	}

	private void createDots() {
		dotViews = new ArrayList();
		for (int n = 0; n < pageViews.size(); n++) {
			ImageView dotView = new ImageView(context);
			dotView.setBackgroundResource(R.drawable.page_indicator);
			// -2 is WRAP_CONTENT, but the width and height are then fixed at 10dp, with 4dp side
			// margins and a 10dp bottom margin, all converted to pixels for the screen density.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(-2, -2));
			((LinearLayout.LayoutParams) params).leftMargin = DensityUtil
					.toPixels(this.context, 4.0F);
			((LinearLayout.LayoutParams) params).rightMargin = DensityUtil
					.toPixels(this.context, 4.0F);
			((LinearLayout.LayoutParams) params).bottomMargin = DensityUtil
					.toPixels(this.context, 10.0F);
			((LinearLayout.LayoutParams) params).width = DensityUtil
					.toPixels(this.context, 10.0F);
			((LinearLayout.LayoutParams) params).height = DensityUtil
					.toPixels(this.context, 10.0F);
			indicatorLayout.addView(dotView, params);
			dotViews.add(dotView);
		}
	}

	private void createPages() {
		pageViews = new ArrayList();
		adapters = new ArrayList();
		for (int i = 0; i < pageFaces.size(); i++) {
			View pageView = LayoutInflater.from(this.context).inflate(
					R.layout.topic_select_emoji_index, null);
			this.gridView = ((GridView) pageView.findViewById(R.id.gvFaces));
			// The final page uses the adapter's four-argument constructor with 13 and
			// facesPerPage; the other pages pass only the context and their id list.
			if (i == pageFaces.size() - 1) {
				this.gridAdapter = new FaceGridAdapter(this.context, (List) pageFaces.get(i), 13, facesPerPage);
			} else {
				this.gridAdapter = new FaceGridAdapter(this.context, (List) pageFaces.get(i));
			}
			((Activity) this.context).runOnUiThread(new ShowFaceGridRunnable(TopicDetialBottomPanelActor.this));
			// runOnUiThread runs the ShowFaceGridRunnable above at once when called on the UI
			// thread, as it is from onClick, so the gridView and gridAdapter fields it can reach
			// still hold this page's values when it runs.
			adapters.add(this.gridAdapter);
			this.gridView.setOnItemClickListener(itemClickListener);
			// The grid itself, not the inflated page root, becomes the pager page.
			pageViews.add(gridView);
		}
	}

	/**
	 * Selects page 0 and focuses its dot directly, then installs FacePageChangeListener for later
	 * page changes.
	 */
	private void bindPager() {
		viewPager.setAdapter(new FacePagerAdapter(pageViews));
		viewPager.setCurrentItem(0);
		currentPage = 0;
		selectDot(0);
		viewPager.setOnPageChangeListener(new FacePageChangeListener(this));
	}

	/**
	 * Every view is looked up inside input_panel; the emoji panel exists in the layout from the
	 * start, and only its pager content is built later.
	 */
	public void findViews() {
		RelativeLayout inputPanel = (RelativeLayout) findViewById(R.id.input_panel);
		inputField = (EditText) inputPanel.findViewById(R.id.bottom_input_field);
		emojiToggle = (ImageButton) inputPanel.findViewById(R.id.emoji_toggle_button);
		sendButton = (Button) inputPanel.findViewById(R.id.msg_send);
		inputBar = (LinearLayout) inputPanel.findViewById(R.id.bottom_input_bar);
		emojiPanel = (RelativeLayout) inputPanel.findViewById(R.id.emoji_panel);
		stateImage = (ImageView) inputPanel.findViewById(R.id.input_state);
	}

	int pageIndex = 0;
	int currentPage = 0;

	/**
	 * Gives the focused drawable to the dot at position and the plain one to every other dot; a
	 * position outside the range leaves all dots plain, and before the picker is built the list is
	 * empty and nothing changes.
	 */
	public void selectDot(int position) {
		for (int n = 0; n < dotViews.size(); n++) {
			if (position == n) {
				((ImageView) dotViews.get(n)).setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				((ImageView) dotViews.get(n)).setBackgroundResource(R.drawable.page_indicator);
			}
		}
	}

	public void setCallback(BottomPanelCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_input_field:
			hideEmojiPanel();
			break;
		case R.id.emoji_toggle_button:
			// The picker is built only on the first toggle; later taps just switch its visibility,
			// and the soft keyboard is hidden either way.
			if (!panelInflated) {
				panelInflated = true;
				initPanel();
			}
			if (emojiPanel.getVisibility() != View.VISIBLE) {
				emojiPanel.setVisibility(View.VISIBLE);
				// While the panel is open the button shows the keyboard icon; hideEmojiPanel
				// restores the emoji icon.
				emojiToggle.setBackgroundResource(R.drawable.emoji_keyboard);
			} else {
				hideEmojiPanel();
			}
			hideKeyboard();
			break;
		case R.id.msg_send:
			((Activity) this.context).runOnUiThread(new SendCommentRunnable(this));
			break;
		default:
			break;
		}
	}


	public void setListeners() {
		this.inputField.setOnClickListener(this);
		this.emojiToggle.setOnClickListener(this);
		this.sendButton.setOnClickListener(this);
		this.inputField.addTextChangedListener(this.textWatcher);
		// Clearing the text after the watcher is attached makes CommentTextWatcher see an empty
		// field once, during construction.
		this.inputField.setText("");
	}

	public void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) this.context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// 2 is InputMethodManager.HIDE_NOT_ALWAYS.
		inputMethodManager.hideSoftInputFromWindow(this.inputField.getWindowToken(), 2);
	}

	public void hideEmojiPanel() {
		if (emojiPanel.getVisibility() == View.VISIBLE) {
			this.emojiPanel.setVisibility(View.GONE);
			this.emojiToggle.setBackgroundResource(R.drawable.emoji_select);
		}
	}

	/**
	 * Only switches between GONE and VISIBLE, so an INVISIBLE panel stays INVISIBLE for either
	 * argument.
	 */
	public void setShowState(boolean show) {
		if (show) {
			if (this.getVisibility() == View.GONE) {
				this.setVisibility(View.VISIBLE);
			}
		} else if (this.getVisibility() == View.VISIBLE) {
			this.setVisibility(View.GONE);
		}
	}

}
