/*
 * Provides a bottom input bar for answering: a text field, a send button, and a face (emoticon)
 * panel that toggles with the soft keyboard. The constructor inflates the layout, finds the
 * controls and attaches listeners; the face panel itself is built lazily on the first face-button
 * click, which loads drawable ids by reflection, groups them into pages, builds one grid per page
 * with a row of page dots, and wires the pager. Every click first hides the host activity's
 * menuLayout, so the context must be a CellAskLifeDetial. Sending and text changes are delegated
 * to helper listener and runnable objects that receive this instance.
 */
package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeDetial;
import com.uu.uunavi.uicell.im.actor.MyViewPager;
import com.uu.uunavi.uicell.im.adapter.FaceGridAdapter;
import com.uu.uunavi.uicell.im.adapter.FacePagerAdapter;
import com.uu.uunavi.uicell.sns.actor.BottomPanelListener;
import com.uu.uunavi.uicommon.DensityUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AskLifeDetialBottomPanelActor extends RelativeLayout implements
		View.OnClickListener {
	/**
	 * Set once by ensureInitialized so views are looked up and listeners attached only a single
	 * time.
	 */
	private boolean initialized;
	public LinearLayout toolbar;
	GridView gridView;
	public EditText inputEdit;
	private ImageButton faceToggleButton;
	public Button sendButton;
	public RelativeLayout facePanel;
	Context context;
	FaceGridAdapter gridAdapter;
	private MyViewPager facePager;
	private LinearLayout pageDotsContainer;
	public static HashMap faceMap = new HashMap();
	private final int faceCount = 63;
	private final int facesPerPage = 20;
	private final int pageColumns = 7;
	/**
	 * Becomes true on the first face-button click, after which the face pages are not built again.
	 */
	private boolean panelLoaded;
	List pendingGroups = new ArrayList();
	private List pageViews;
	List pageAdapters;
	int faceResIds[];
	int largeFaceResIds[];
	private PopupWindow popupWindow;
	private Thread worker;
	TouchHandler touchHandler;
	private ImageView sendIcon;
	private AdapterView.OnItemClickListener itemClickListener;
	private TextWatcher textWatcher;
	Handler handler;
	ArrayList currentPageList;
	private List dotViews;
	BottomPanelListener sideListener;
	List faceGroups;
	int currentPageIndex;
	int tempIndex;

	public AskLifeDetialBottomPanelActor(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		// 63 slots, filled by loadFaceResources; a slot whose lookup fails keeps the default 0.
		faceResIds = new int[63];
		largeFaceResIds = new int[63];
		popupWindow = null;
		worker = null;
		touchHandler = new TouchHandler(this);
		initialized = false;
		panelLoaded = false;
		itemClickListener = new FaceItemClickListener(this);
		textWatcher = new AnswerInputTextWatcher(this);
		handler = new Handler();
		currentPageList = new ArrayList();
		dotViews = new ArrayList();
		faceGroups = new ArrayList();
		currentPageIndex = 0;
		tempIndex = 0;
		this.context = context;
		// Fields are set before inflating and initializing, because bindListeners uses textWatcher
		// and its setText call can fire that watcher immediately.
		LayoutInflater.from(context).inflate(
				R.layout.cell_sns_comment_actor_bottom_panel, this, true);
		ensureInitialized();
	}
	private void ensureInitialized() {
		if (!initialized) {
			initialized = true;
			findViews();
			bindListeners();
		}
	}

	final String getInputText() {
		String text = inputEdit.getText().toString();
		// The send button is only enabled, never disabled, here; the null check comes after text has
		// already been used.
		if (!"".equals(text) && text.trim().length() != 0 && text != null) {
			sendButton.setEnabled(true);
		}
		return text;
	}

	private void loadFaceResources() {
		for (int i = 0; i < 63; i++) {
			// Starts a new page list every 21 faces, so indexes 0-20, 21-41 and 42-62 form three
			// pages.
			if (i % 21 == 0) {
				currentPageList = new ArrayList();
				faceGroups.add(currentPageList);
			}
			try {
				// Indexes 56-61 get id 0, leaving blank cells on the last page.
				if (i >= 56 && i < 62) {
					faceResIds[i] = 0;
					largeFaceResIds[i] = 0;
				} else if (i < 10) {
					// Indexes below 10 use a two-zero prefix, so index 5 looks up face005 and its
					// large form lface005.
					Field field = R.drawable.class
							.getDeclaredField((new StringBuilder()).append(
									"face00").append(i).toString());
					int largeResId = Integer.parseInt(R.drawable.class
							.getDeclaredField(
									(new StringBuilder()).append("lface00")
											.append(i).toString()).get(null)
							.toString());
					int resId = Integer.parseInt(field.get(null).toString());
					faceResIds[i] = resId;
					largeFaceResIds[i] = largeResId;
				} else if (i < 100) {
					int resId, largeResId;
					// The last cell of each page (indexes 20, 41 and 62) holds the delete icon
					// instead of a face; 62 lands here because the blank range stops at 61.
					if ((i + 1) % 21 == 0) {
						Field field1 = R.drawable.class
								.getDeclaredField("face_delete");
						largeResId = Integer.parseInt(R.drawable.class
								.getDeclaredField("face_delete").get(null)
								.toString());
						resId = Integer.parseInt(field1.get(null).toString());
					} else {
						Field field2 = R.drawable.class
								.getDeclaredField((new StringBuilder()).append(
										"face0").append(i).toString());
						largeResId = Integer.parseInt(R.drawable.class
								.getDeclaredField(
										(new StringBuilder()).append("lface0")
												.append(i).toString()).get(null)
								.toString());
						resId = Integer.parseInt(field2.get(null).toString());
					}
					faceResIds[i] = resId;
					largeFaceResIds[i] = largeResId;
				} else {
					Field field3 = R.drawable.class
							.getDeclaredField((new StringBuilder()).append(
									"face").append(i).toString());
					int largeResId = Integer.parseInt(R.drawable.class
							.getDeclaredField(
									(new StringBuilder()).append("lface")
											.append(i).toString()).get(null)
							.toString());
					int resId = Integer.parseInt(field3.get(null).toString());
					faceResIds[i] = resId;
					largeFaceResIds[i] = largeResId;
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
			((ArrayList) faceGroups.get(i / 21)).add(Integer
					.valueOf(faceResIds[i]));
		}

	}

	private void initViews() {
		pageDotsContainer = (LinearLayout) facePanel
				.findViewById(R.id.pageDotsContainer);
		facePager = (MyViewPager) facePanel.findViewById(R.id.facePager);
		// Order matters: pages need the loaded groups, dots are counted from the pages, and
		// setupPager highlights a dot that must already exist.
		loadFaceResources();
		buildGridPages();
		buildDots();
		setupPager();
	}

	private void buildDots() {
		dotViews = new ArrayList();
		int i = 0;
		// One dot per page view, each 10 dp square with 4 dp side margins and a 10 dp bottom
		// margin.
		for (int j = pageViews.size(); i < j; i++) {
			ImageView dot = new ImageView(context);
			dot.setBackgroundResource(R.drawable.page_point_active);
			android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
					new android.view.ViewGroup.LayoutParams(
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			params.leftMargin = DensityUtil.dip2px(context, 4F);
			params.rightMargin = DensityUtil.dip2px(context, 4F);
			params.bottomMargin = DensityUtil.dip2px(context, 10F);
			params.width = DensityUtil.dip2px(context, 10F);
			params.height = DensityUtil.dip2px(context, 10F);
			pageDotsContainer.addView(dot, params);
			dotViews.add(dot);
		}

	}

	private void buildGridPages() {
		pageViews = new ArrayList();
		pageAdapters = new ArrayList();
		int i = 0;
		for (int j = faceGroups.size(); i < j; i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.face_grid_view, null);
			gridView = (GridView) view.findViewById(R.id.gridview);
			// Only the last page's adapter gets the extra two arguments; the earlier pages use the
			// plain constructor.
			if (i == faceGroups.size() - 1)
				gridAdapter = new FaceGridAdapter(context, (List) faceGroups
						.get(i), 13, 20);
			else
				gridAdapter = new FaceGridAdapter(context, (List) faceGroups
						.get(i));
			((Activity) context).runOnUiThread(new FaceGridAdapterRunnable(this));
			pageAdapters.add(gridAdapter);
			gridView.setOnItemClickListener(itemClickListener);
			pageViews.add(gridView);
		}

	}

	private void setupPager() {
		FacePagerAdapter pagerAdapter = new FacePagerAdapter(pageViews);
		facePager.setAdapter(pagerAdapter);
		facePager.setCurrentItem(0);
		currentPageIndex = 0;
		// Starts on the first page with its dot marked; the page-change listener takes over
		// afterwards.
		highlightDot(0);
		facePager.setOnPageChangeListener(new FacePageChangeListener(this));
	}

	public void findViews() {
		RelativeLayout mainPanel = (RelativeLayout) findViewById(R.id.main_panel);
		inputEdit = (EditText) mainPanel.findViewById(R.id.input_edit);
		faceToggleButton = (ImageButton) mainPanel
				.findViewById(R.id.face_button);
		sendButton = (Button) mainPanel.findViewById(R.id.send_button);
		toolbar = (LinearLayout) mainPanel.findViewById(R.id.toolbar);
		facePanel = (RelativeLayout) mainPanel
				.findViewById(R.id.face_panel);
		sendIcon = (ImageView) mainPanel
				.findViewById(R.id.input_send_icon);
	}

	public void highlightDot(int i) {
		// Marks only the dot at index i as checked and resets every other dot; an index outside
		// the list leaves all dots unchecked.
		for (int j = 0; j < dotViews.size(); j++) {
			if (i == j)
				((ImageView) dotViews.get(j))
						.setBackgroundResource(R.drawable.page_point_checked);
			else
				((ImageView) dotViews.get(j))
						.setBackgroundResource(R.drawable.page_point_active);
		}

	}

	public void setSideListener(BottomPanelListener listener) {
		sideListener = listener;
	}

	public void bindListeners() {
		inputEdit.setOnClickListener(this);
		faceToggleButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		inputEdit.addTextChangedListener(textWatcher);
		// Clearing the text runs the watcher once, so the send state matches an empty field from
		// the start.
		inputEdit.setText("");
	}

	/**
	 * Turns off all four input controls together, and enableInput turns them back on, so the bar
	 * is never left partly usable.
	 */
	public void disableInput() {
		inputEdit.setEnabled(false);
		faceToggleButton.setEnabled(false);
		sendButton.setEnabled(false);
		sendIcon.setEnabled(false);
	}

	public void enableInput() {
		inputEdit.setEnabled(true);
		faceToggleButton.setEnabled(true);
		sendButton.setEnabled(true);
		sendIcon.setEnabled(true);
	}

	public void hideKeyboard() {
		((InputMethodManager) context.getSystemService("input_method"))
				.hideSoftInputFromWindow(inputEdit.getWindowToken(), 2);
	}

	public void showKeyboard() {
		// Hides the face panel first so the keyboard and face panel are never open together.
		hideFacePanel();
		((InputMethodManager) context.getSystemService("input_method"))
				.toggleSoftInput(0, 2);
	}

	public void hideFacePanel() {
		if (facePanel.getVisibility() == View.VISIBLE) {
			facePanel.setVisibility(View.GONE);
			faceToggleButton
					.setBackgroundResource(R.drawable.chat_input_face_selector);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.send_button:
			((CellAskLifeDetial) context).menuLayout
					.setVisibility(View.GONE);
			((Activity) context).runOnUiThread(new SendAnswerRunnable(this));
			break;
		case R.id.face_button:
			((CellAskLifeDetial) context).menuLayout
					.setVisibility(View.GONE);
			// The face pages are built here, on the first use, instead of in the constructor.
			if (!panelLoaded) {
				panelLoaded = true;
				initViews();
			}
			// Toggles between the face panel and the keyboard; the button image switches to show
			// which one the next click opens.
			if (facePanel.getVisibility() != View.VISIBLE) {
				facePanel.setVisibility(View.VISIBLE);
				faceToggleButton
						.setBackgroundResource(R.drawable.chat_input_keyboard_selector);
				hideKeyboard();
			} else {
				hideFacePanel();
				showKeyboard();
				inputEdit.requestFocus();
			}
			break;
		case R.id.input_edit:
			((CellAskLifeDetial) context).menuLayout
					.setVisibility(View.GONE);
			hideFacePanel();
			break;
		}
	}

	public void setShowState(boolean isShow) {
		// Only switches between VISIBLE and GONE; a view that is INVISIBLE is left as it is in
		// both directions.
		if (isShow) {
			if (getVisibility() == View.GONE)
				setVisibility(View.VISIBLE);
		} else {
			if (getVisibility() == View.VISIBLE)
				setVisibility(View.GONE);
		}
	}

}
