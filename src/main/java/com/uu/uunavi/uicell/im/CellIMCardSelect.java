/*
 * Shows the user's friends as an alphabetical list with a header row before each new first letter,
 * plus a letter sidebar for jumping through it; the title's add button opens CellIMCardEdit.
 * onCreate reads the user's own number from the intent, looks up the views, then loadData fetches
 * friends and builds displayList, and refreshView turns that into row models for a
 * LinkmanListAdapter. displayList, letterIndex and items are shared state: the first two are
 * filled together, and the sidebar touch handler reads letterIndex to scroll. The sidebar is built
 * only after the first layout pass, once the height of each letter slot is known.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.base.CellIMBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 名 片
 */
public class CellIMCardSelect extends CellIMBase {
	private FrameLayout contentLayout;
	/** 空列表布局 */ 
	private LinearLayout emptyLayout;
	/**
	 * Raw list of friends from ImContactManager; never null after loadData, which swaps a null result
	 * for an empty list.
	 */
	private List users;
	private String ownUucode;//本人的号码
	private LinkmanListAdapter adapter;
	/**
	 * Row models given to the adapter, rebuilt from displayList by buildItems; the same list
	 * object is cleared and refilled each time.
	 */
	private List items = new ArrayList();

	/**
	 * Maps a header letter to its row position in displayList; letters with no contacts have no
	 * entry, so touching them leaves the list where it is.
	 */
	HashMap<String, Integer> letterIndex = new HashMap<String, Integer>();
	/**
	 * Sidebar labels from top to bottom; the touch handler turns a y offset into an index here, so
	 * the count of 28 also sets how the bar's height is divided.
	 */
	String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
			"X", "Y", "Z", "$" };

	/** 用于拼音索引的显示 */
	List displayList = new ArrayList();

	TextView emptyHint;
	ListView listView;
	LinearLayout sideBar;
	/**
	 * Height in pixels of one letter slot, not of the whole bar; it stays zero until the first
	 * layout pass sets it.
	 */
	int sideBarHeight;

	/**
	 * 联系人显示(包括首字母字条)
	 */
	private void buildDisplayList(List list) {
		// Both outputs are rebuilt from scratch on each call. A header is inserted only when the
		// first character differs from the previous contact's, so contacts sharing a first letter
		// must sit next to each other for one header per letter. Example: Anna(A), Amy(A), Bob(B)
		// gives [A, Anna, Amy, B, Bob] with A mapped to 0 and B to 3.
		this.displayList.clear();
		this.letterIndex.clear();
		// Starting at '\0', which no first letter uses, so the first contact always gets a header row.
		char firstPiyin = '\0';
		// Position in displayList of the next row added; it counts headers and contacts alike, so
		// letterIndex stores real list positions.
		int j = 0;
		User user;
		for (Iterator i = list.iterator(); i.hasNext();) {
			user = (User) i.next();
			// 将本人屏蔽掉
			if (StringUtils.isNotEmpty(ownUucode))
				if(ownUucode.equals(user.getUucode()))
					continue;
			
			// Contacts without a first pinyin get neither a header nor a row and are left out.
			if(user.getFirstPiyin() == null || "".equals(user.getFirstPiyin()))
				continue;
			
			if (firstPiyin != user.getFirstPiyin().charAt(0)) {
				User displyUser = new User();
				firstPiyin = user.getFirstPiyin().charAt(0);
				displyUser.setNickname("" + firstPiyin);
				// 1: 首字母字条
				displyUser.setShowType((byte) 1);
				letterIndex.put(displyUser.getShowName(), j++);
				this.displayList.add(displyUser);
			}
			// 0: 联系人
			user.setShowType((byte) 0);
			this.displayList.add(user);
			j++;
		}
	}
	

	/**
	 * 侧边栏移动监听器
	 */
	private class SideBarTouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final float y = event.getY();
			// The cast truncates, so with 20-pixel slots y = 45 gives index 2, the letter B.
			final int index = (int) (y / sideBarHeight);
			int action = event.getAction();
			switch (action) {
			// Down and move both jump, so dragging along the bar scrolls continuously.
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				sideBar.setBackgroundResource(R.drawable.sidebar_background);
				// 跳到某字母对应的位置
				if (index < 0) {
					listView.setSelection(0);
				} else if (index > letters.length - 1) {
					listView.setSelection(CellIMCardSelect.this.displayList.size() - 1);
				} else {
					// 获得被触摸的字母
					String s = letters[index];
					Integer position = letterIndex.get(s);
					if (position != null)
						listView.setSelection(position);
					// 显示被触摸到的首字母的字母框
					emptyHint.setVisibility(View.VISIBLE);
					emptyHint.setText(s);
				}
				break;
			// Any other action, such as lifting the finger, clears the hint text and the pressed
			// background; the hint view itself stays visible with empty text.
			default:
				emptyHint.setText("");
				sideBar.setBackgroundDrawable(null);
			}

			// Returning true for every event keeps the following move and up events coming to this
			// listener.
			return true;
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		// 标题
		RelativeLayout titleLayout = (RelativeLayout) this.findViewById(R.id.cocos_xml_title);
		((TextView) titleLayout.findViewById(R.id.title_text)).setText(R.string.cell_title_congratulate_card);
		titleLayout.findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
				
			}
		});
		ImageButton ibBtn = (ImageButton) titleLayout.findViewById(R.id.imgBtn);
		ibBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.add));
		ibBtn.setVisibility(View.VISIBLE);
		ibBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Intent intent=new Intent();  
				 intent.setClass(CellIMCardSelect.this, CellIMCardEdit.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		this.initTitle();
		
		emptyLayout = (LinearLayout)this.findViewById(R.id.empty_layout);
		contentLayout = (FrameLayout)this.findViewById(R.id.content_layout);
		emptyHint = (TextView) this.findViewById(R.id.empty_hint);
		sideBar = (LinearLayout) this.findViewById(R.id.side_bar);
		ViewTreeObserver vto = sideBar.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// 每个字母所占的高度
				sideBarHeight = sideBar.getHeight() / letters.length;
				// Removing the listener makes this run once; otherwise each layout pass would
				// append another full set of letter views.
				sideBar.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				buildSideBar();
			}
		});
		listView = (ListView) this.findViewById(R.id.list);
		// 设置Item 单击事件
		listView.setOnItemClickListener(new ListItemClickListener(this));
	}

	private void loadData() {
		// users keeps the raw list, including the user's own entry, for refreshView's empty check,
		// while the filtering happens in buildDisplayList.
		this.users = ImContactManager.getInstance().getFriends();
		if (this.users != null) {
			this.buildDisplayList(this.users);
		}
		else{
			this.users=new ArrayList();
		}
	}

	/**
	 * 联系人列表为空时显示
	 */
	public void refreshView() {
		if (this.users != null) {
			int size=this.users.size();
			// A list whose only entry is the user's own number also counts as empty, because
			// buildDisplayList hides that entry and nothing would show.
			if (size == 0||(size==1&&this.ownUucode != null&&this.ownUucode.equals(((User)this.users.get(0)).getUucode()))) {
				this.emptyLayout.setVisibility(View.VISIBLE);
				this.contentLayout.setVisibility(View.GONE);
			}else{
				this.emptyLayout.setVisibility(View.GONE);
				this.contentLayout.setVisibility(View.VISIBLE);
			}			
			// Items are rebuilt in both visible states, so the adapter is bound even when the
			// empty layout is showing.
			this.buildItems();
			this.bindAdapter();
		} 
		else {
			//更新错误 界面 
			this.emptyLayout.setVisibility(View.VISIBLE);
			this.contentLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 构造用户列表
	 */
	private void buildItems(){
		this.items.clear();
		ListGroupItem ilg=null;
		int size=this.displayList.size();
		User user;
		ListCell lc;
		for(int i=0;i<size;i++){
			user=(User)this.displayList.get(i);
			ilg = new ListGroupItem();
			// Header rows get one text cell holding the letter; contact rows (show type 0) get
			// five cells: avatar, blacklist marker, name, confidant tag and signature.
			if (user.getShowType() == 1) {
				ilg.setLayoutId(R.layout.cell_im_contact_first_letter);
				ilg.setRowType(RowType.FIRST_LETTER);
				
				List rows = new ArrayList();
				lc=new ListCell();
				lc.setViewId(R.id.friend_firstLetter);
				lc.setViewType(0);
				lc.setText(user.getShowName());
				rows.add(lc);
				ilg.setCells(rows);
				this.items.add(ilg);
			}
			else if(user.getShowType()==0){
				ilg.setLayoutId(R.layout.activity_card_select_item);
				ilg.setRowType(RowType.CONTACT);

				List rows = new ArrayList();
				lc=new ListCell();
				lc.setViewId(R.id.imgFace);
				lc.setViewType(2);
				// A non-empty local avatar path wins; otherwise the bundled small default avatar
				// is used.
				if(user.getLocalSmallGravatar()!=null&&!"".equals(user.getLocalSmallGravatar()))
					lc.setImagePath(user.getLocalSmallGravatar());
				else{
					lc.setImageResource(R.drawable.default_gravatar_small);
				}
				rows.add(lc);
				lc=new ListCell();
				lc.setViewId(R.id.in_blank_list);
				lc.setViewType(2);
				// The marker shows whenever any blacklist role is set, whatever its value.
				if(user.getBlacklistRole() !=null)
					lc.setVisible(true);
				else
					lc.setVisible(false);
				rows.add(lc);
				lc=new ListCell();
				lc.setViewId(R.id.linkName);
				lc.setViewType(0);
				lc.setText(user.getShowName());
				rows.add(lc);
				lc = new ListCell();
				lc.setViewId(R.id.isConfidant);
				lc.setViewType(0);
				if(user.getConfidantsRole() !=null){
					lc.setText("(悠密)");
					lc.setVisible(true);
				}else
					lc.setVisible(false);
				rows.add(lc);
				lc=new ListCell();
				lc.setViewId(R.id.friendSynopsis);
				lc.setViewType(0);
				lc.setText(user.getSignature());
				rows.add(lc);
				ilg.setCells(rows);
				this.items.add(ilg);
			}
		}		
	}
	
	
	/**
	 * 关联好友列表
	 * 
	 */
	private void bindAdapter() {
		// The adapter is created once; later calls only notify it, since items is refilled in
		// place rather than reassigned.
		if (this.adapter == null) {
			this.adapter = new LinkmanListAdapter(this, this.items);
			this.listView.setAdapter(this.adapter);
		}
		else{
			this.adapter.notifyDataSetChanged();
		}		
	}
	
	/**
	 * 构造侧边栏
	 */
	public void buildSideBar() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, this.sideBarHeight);
		int textLeftRightPadding = 10;
		int textSize = 7;
		// The font size steps up with slot height: a 22-pixel slot gets size 11, and a slot of 40
		// or more gets size 14.
		if (this.sideBarHeight <= 10)
			textSize = 7;
		else if (this.sideBarHeight <= 20)
			textSize = 9;
		else if (this.sideBarHeight <= 25)
			textSize = 11;
		else if (this.sideBarHeight < 40)
			textSize = 13;
		else
			textSize = 14;
		// All letter views share the same params, so each slot is sideBarHeight tall and the touch
		// handler's y-to-index math lines up with what is drawn.
		for (int j = 0; j < letters.length; j++) {
			TextView textView = new TextView(this);
			textView.setLayoutParams(params);
			textView.setText(letters[j]);
			textView.setPadding(textLeftRightPadding, 0, textLeftRightPadding, 0);
			textView.setTextSize(textSize);
			textView.setTextColor(this.getResources().getColor(R.color.black));
			sideBar.addView(textView);
		}
		// The touch listener is attached only here, so touches are handled only after
		// sideBarHeight has been measured.
		sideBar.setOnTouchListener(new SideBarTouchListener());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cocos_xml_main);	
		// The own number comes from the "uucode" extra and is used to hide that contact from the
		// list.
		this.ownUucode = this.getIntent().getStringExtra("uucode");
		// initView must run before refreshView, which uses the layouts and list view it looks up,
		// and loadData must fill displayList before refreshView builds the rows.
		this.initView();
		this.loadData();
		this.refreshView();
	}
	
}
