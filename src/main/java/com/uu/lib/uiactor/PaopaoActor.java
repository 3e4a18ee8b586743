/*
 * A map bubble view that shows one ActorItem in one of several layouts, picked by an integer type
 * passed to showItem. showItem stores a clone of the item and dispatches on the type to a render
 * method. That method reuses the single child view when the type has not changed since the last
 * call, and otherwise inflates a fresh layout. It then fills in names, info text, icons and click
 * listeners, and returns a height in dp. showItem turns that height into itemHeight (at least 50,
 * plus 52 for some types in portrait), sizes the child, and notifies the registered listener. The
 * fields rootView and lastType carry state between calls, and dismiss clears the view so the next
 * showItem inflates again.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.engine.user.note.NoteManager;
import com.uu.engine.util.StringUtil;
import com.uu.lib.map.actor.ActorItem;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.traveldialy.util.BitmapCache;
import com.uu.uunavi.uicell.traveldialy.util.DateFormatter;
import com.uu.uunavi.uicommon.DensityUtil;

public class PaopaoActor extends LinearLayout {

	/**
	 * Only this constructor sets bitmapCache. Type 13 image notes read that cache in
	 * renderNoteItem, so they need an instance built this way.
	 */
	public PaopaoActor(Context context, BitmapCache bitmapCache) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.bitmapCache = bitmapCache;
	}

	/**
	 * Copies first and last into the public flag and secondFlag fields; bitmapCache stays null.
	 */
	public PaopaoActor(Context context, boolean first, boolean last) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		flag = first;
		secondFlag = last;
	}

	/**
	 * Constructor used for XML inflation; it leaves bitmapCache null and the flags false.
	 */
	public PaopaoActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	Context context;

	/**
	 * Set through setListener and may be null. showItem and postUpdate check it before each
	 * callback.
	 */
	ItemListener listener;

	public boolean flag, secondFlag;

	/**
	 * Type from the previous showItem call. Each render method compares it with the new type to
	 * decide whether to inflate a new layout; showItem updates it only after rendering.
	 */
	private int lastType;

	/**
	 * Bubble height in dp, computed by showItem after clamping and the portrait adjustment, and
	 * passed to listener.onItemChanged.
	 */
	public int itemHeight;

	/**
	 * Does nothing in this class; it is public and not final, so subclasses can override it.
	 */
	public void onShown() {
	}

	public void onHidden() {
	}
	
	/**
	 * Holds the clone made by showItem, replacing this initial empty item. postUpdate hands this
	 * copy to the listener.
	 */
	public ActorItem item = new ActorItem();

	private LayoutInflater inflater;

	/**
	 * The single child that holds the bubble layout. It is null before the first render and after
	 * dismiss, and every render method reads its widgets through findViewById.
	 */
	private View rootView;

	public int type;

	/**
	 * Does nothing until a layout has been inflated. showItem calls this and then replaces these
	 * RelativeLayout params with LinearLayout params that fit this parent.
	 */
	public void setSize(int width, int height) {
		if (rootView != null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					width, height);
			rootView.setLayoutParams(params);
		}
	}
	
	BitmapCache bitmapCache;

	/**
	 * 绘制type为8的气泡
	 */
	private int renderConfirm(int type, ActorItem item) {

		// Starts as enabled and becomes true only when the item has no info text; bindTextButton
		// then greys out the button.
		boolean noLinked = false;// 无信息时，按钮不可用
		// Re-inflates when the type changed, nothing was inflated yet, or dismiss removed the
		// child. For example, two type 8 calls in a row reuse the same views and only rebind their
		// contents.
		if (type != lastType || rootView == null || getChildCount() == 0) {
			// Inflates with a null parent, unlike most other renderers. The layout root's own
			// params are therefore dropped, and showItem sets new ones later.
			rootView = inflater.inflate(R.layout.paopao, null);
			removeAllViews();
			addView(rootView);
		}

		TextView tView = (TextView) rootView.findViewById(R.id.pop_name);
		// The 0-based index is shown 1-based, so index 2 with name "A" gives "3.A". POI types 16,
		// 2 and 13 never get the number prefix.
		if (item.getIndex() >= 0 && item.isShowIndex() && item.getPoiType() != 16
				&& item.getPoiType() != 2 && item.getPoiType() != 13) {
			tView.setText(item.getIndex() + 1 + "." + item.getName());
		} else {
			tView.setText(item.getName());
		}
		
		
		TextView infoTitle = (TextView) rootView.findViewById(R.id.pop_title);
		infoTitle.setVisibility(View.VISIBLE);
		if (StringUtils.isNotEmpty(item.getInfo())) {
			infoTitle.setText(item.getInfo());
			noLinked = false;
		} else {
			// A single space keeps the info row laid out with one line of height instead of
			// collapsing it.
			infoTitle.setText(" ");
			noLinked = true;
		}

		// 确定按钮，根据类型绑定点击事件
		TextView button = (TextView) rootView.findViewById(R.id.pop_button_tv_text);
		button.setText("确定");

		// The disabled flag is applied last inside bindTextButton, so an item with no info gets a
		// disabled button even for POI types that would otherwise enable it.
		bindTextButton(button, item, noLinked);

		View icon = rootView.findViewById(R.id.image_interact);
		icon.setVisibility(View.GONE);
		
		View model3d = rootView.findViewById(R.id.model_3d_interact);
		model3d.setVisibility(View.GONE);
		
		View zoom = rootView.findViewById(R.id.zoom_interact);
		zoom.setVisibility(View.GONE);

		// Uses the stored clone this.item, not the item parameter, to compute the icon space next
		// to the name.
		setPaopaoLayoutParam(this.item);

		// Fixed height in dp regardless of content; showItem keeps it because it is already at
		// least 50.
		int bottom = 60;

		return bottom;
	}

	/**
	 * 绘制带标题的item
	 */
	private int renderTitledItem(int type, ActorItem item) {
		// Inflates with a null parent, as renderConfirm does, so showItem's later layout params
		// are the ones that apply.
		if (type != lastType || rootView == null || getChildCount() == 0) {
			rootView = inflater.inflate(R.layout.paopao, null);
			removeAllViews();
			addView(rootView);
		}

		TextView tView = (TextView) rootView.findViewById(R.id.pop_name);
		tView.setText(item.getName());
		// The height starts at 33 dp for the name row and becomes 53 when an info line is shown.
		// After the final +7 the result is 40 or 60, and showItem raises 40 to 50.
		int bottom = 33;
		TextView infoTitle = (TextView) rootView.findViewById(R.id.pop_title);
		if (item.getInfo() != null && !"".equals(item.getInfo())) {
			infoTitle.setVisibility(View.VISIBLE);
			infoTitle.setText(item.getInfo());
			bottom = 53;
		} else {
			infoTitle.setVisibility(View.GONE);
		}

		bindClickArea(
				(LinearLayout) rootView.findViewById(R.id.pop_title_linkto_route), item);

		View icon = rootView.findViewById(R.id.image_interact);
		icon.setVisibility(View.GONE);
		
		View model3d = rootView.findViewById(R.id.model_3d_interact);
		model3d.setVisibility(View.GONE);
		
		View zoom = rootView.findViewById(R.id.zoom_interact);
		zoom.setVisibility(View.GONE);
		
		bottom = bottom + 7;
		return bottom;
	}

	/**
	 * 绘制链接
	 */
	private int renderLinkItem(int type, ActorItem item) {
		// Uses the link layout, so a switch between this type and any paopao-based type always
		// inflates anew.
		if (type != lastType || rootView == null || getChildCount() == 0) {
			rootView = inflater.inflate(R.layout.plugin_paopao_link, this,
					false);
			removeAllViews();
			addView(rootView);
		}

		TextView tView = (TextView) rootView.findViewById(R.id.pop_name);
		if (item.getIndex() >= 0 && item.isShowIndex()) {
			tView.setText(item.getIndex() + 1 + "." + item.getName());
		} else {
			tView.setText(item.getName());
		}
		
		
		TextView infoTitle = (TextView) rootView.findViewById(R.id.pop_title);
		if (item.getInfo() != null && !"".equals(item.getInfo())) {
			infoTitle.setVisibility(View.VISIBLE);
			infoTitle.setText(item.getInfo());
		} else {
			// An empty info text only clears the text. The visibility is left as it was, which on
			// a reused view is whatever an earlier call set.
			infoTitle.setText("");
		}

		// Each call sets a new MoreClickListener, replacing the one bound on a previous call.
		rootView.findViewById(R.id.pop_button_link).setOnClickListener(
				new MoreClickListener(this));

		int bottom = 60;

		return bottom;
	}


	/**
	 * 绘制笔记气泡
	 */
	private int renderNoteItem(int type, ActorItem item) {
		// Note bubbles use their own layout. The widgets read below must exist in
		// plugin_paopao_note.
		if (type != lastType || rootView == null || getChildCount() == 0) {
			rootView = inflater.inflate(R.layout.plugin_paopao_note, this,
					false);
			removeAllViews();
			addView(rootView);
		}
//date
		TextView dateTV = (TextView) rootView.findViewById(R.id.dateTV);
		// The note time is cast to long before multiplying by 1000. A value such as 1,600,000,000
		// seconds would overflow int arithmetic once turned into milliseconds.
		dateTV.setText(DateFormatter.format((long) item.getNoteTime() * 1000L));
		
//confirm
		View confirm = rootView.findViewById(R.id.pop_button_tv_text);
		confirm.setOnClickListener(new MoreClickListener(this));
		
		ImageView contentImg = (ImageView) rootView.findViewById(R.id.contentImg);
		TextView contentText = (TextView) rootView.findViewById(R.id.contentPAOTV);
		ImageView contentVideo = (ImageView) rootView.findViewById(R.id.contentVideo);
		LinearLayout contentTextLay = (LinearLayout)rootView.findViewById(R.id.contentTextLay);
		
		// Filled only for type 1 image notes; text and video notes do not use it.
		String thumbnailPath=null;
		//类型标示 1图文 2文本 3视频
		if(item.getNoteType()==1){
			
			ImageView uploadState = (ImageView) rootView.findViewById(R.id.noteUploadState);
			ImageView zoom = (ImageView) rootView.findViewById(R.id.zoomoutView);
			
			contentImg.setVisibility(View.VISIBLE);
			contentTextLay.setVisibility(View.GONE);
			contentVideo.setVisibility(View.GONE);
			
			
			 // The thumbnail path is built by joining NoteManager's image directory and the item's
			 // thumbnail name with a slash.
			 thumbnailPath = NoteManager.getInstance().getImageDir() + "/" + item.getThumbnailName();
			if(!TextUtils.isEmpty(thumbnailPath)){
				// On a cache hit the bitmap is shown at once. On a miss a placeholder is shown and
				// NoteManager loads the image by note id and URL, with a callback holding this
				// actor and the target ImageView.
				Bitmap bitmap = bitmapCache.getBitmap(context,thumbnailPath);
				if(bitmap != null){
					contentImg.setImageBitmap(bitmap);
				}else{
					contentImg.setImageResource(R.drawable.image_load_bg);
					NoteManager.getInstance().loadImage(item.getNoteId(), item.getImageUrl(), new ImageLoadCallback(this,contentImg));
				}
			}else{
				
				contentImg.setImageResource(R.drawable.image_load_bg);
				 NoteManager.getInstance().loadImage(item.getNoteId(), item.getImageUrl(), new ImageFallbackCallback(this,contentImg));
				
			}
			
			
			// Upload state 5 shows the status and zoom views but keeps the status image from
			// before. State 2 shows the success icon, state 3 shows the failure icon, and any
			// other value hides both views.
			if(item.getUploadState() == 5){
				uploadState.setVisibility(View.VISIBLE);
				zoom.setVisibility(View.VISIBLE);
			}else if (item.getUploadState()== 2){
				//upload success
				uploadState.setVisibility(View.VISIBLE);
				uploadState.setImageResource(R.drawable.uu_icon_upload_sucess);
				zoom.setVisibility(View.GONE);
			}else if(item.getUploadState()== 3){
				//fail
				uploadState.setVisibility(View.VISIBLE);
				uploadState.setImageResource(R.drawable.uu_icon_upload_fial);
				zoom.setVisibility(View.GONE);
			}else{
				uploadState.setVisibility(View.GONE);
				zoom.setVisibility(View.GONE);
			}
			
			
		}else if(item.getNoteType()== 2){
			//text
			contentImg.setVisibility(View.GONE);
			contentTextLay.setVisibility(View.VISIBLE);
			contentVideo.setVisibility(View.GONE);
			String contentp = item.getNoteText();
			// An empty note text clears the previous text, since the view may be reused.
			if(StringUtils.isNotEmpty(contentp)){
				contentText.setText(contentp);
			} else {
				contentText.setText("");
			}
			
		}else if (item.getNoteType()== 3){
			//video
			contentImg.setVisibility(View.GONE);
			contentTextLay.setVisibility(View.GONE);
			contentVideo.setVisibility(View.VISIBLE);
			// Video notes show a fixed video icon, not a thumbnail.
			contentVideo.setImageResource(R.drawable.videosecond);
		}
		// The note id is passed to the click listeners on all three content views. Only the view
		// made visible for this note type can receive taps.
		String genID = item.getNoteId();
		
		contentImg.setOnClickListener(new ImageClickListener(this, genID));
		contentVideo.setOnClickListener(new VideoClickListener(this, genID));
		contentTextLay.setOnClickListener(new TextBlockClickListener(this, genID));
		
//updatetime
		TextView timeTV = (TextView) rootView.findViewById(R.id.updateTime);
		// The update time string is shown as given, without formatting.
		timeTV.setText(item.getUpdateTime());

		View routeLay = rootView.findViewById(R.id.routeDriveLay);
		// On note bubbles the route area opens NavClickListener and the link button opens
		// CallClickListener.
		routeLay.setOnClickListener(new NavClickListener(this));
		View moreLay = rootView.findViewById(R.id.pop_button_link);
		moreLay.setOnClickListener(new CallClickListener(this));

		int bottom = 60;
		return bottom;
	}
	
	/**
	 * 选中type为5时，绘制详情
	 */
	private int renderDetailItem(int type, ActorItem item) {
		// Detail bubbles use the paopao layout with this view as the parent for params.
		if (type != lastType || rootView == null || getChildCount() == 0) {
			rootView = inflater.inflate(R.layout.paopao, this, false);
			removeAllViews();
			addView(rootView);
		}

		TextView tView = (TextView) rootView.findViewById(R.id.pop_name);
		if (item.getIndex() >= 0 && item.isShowIndex() && item.getPoiType() != 16
				&& item.getPoiType() != 2 && item.getPoiType() != 13) {
			tView.setText(item.getIndex() + 1 + "." + item.getName());
		} else {
			tView.setText(item.getName());
		}
		// The height is 33 dp without info and 53 dp with it; the block below raises 33 to 53 as
		// well.
		int bottom = 33;
		TextView infoTitle = (TextView) rootView.findViewById(R.id.pop_title);
		if (item.getInfo() != null && !"".equals(item.getInfo())) {
			infoTitle.setVisibility(View.VISIBLE);
			infoTitle.setText(item.getInfo());
			bottom = 53;
		} else {
			infoTitle.setVisibility(View.GONE);
		}

		// 信息行为空时仍显示一行，保持气泡高度
		if(bottom < 50) {
			infoTitle.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(item.getInfo())){
				infoTitle.setText(" ");
			} else {
				infoTitle.setText(item.getInfo());
			}
			// Both paths end at 53 here, so detail bubbles always return 60 after the final +7.
			bottom = bottom + 20;
		}

		LinearLayout button = (LinearLayout) rootView
				.findViewById(R.id.pop_title_linkto_route);
		((TextView) rootView.findViewById(R.id.pop_button_tv_text)).setText("确定");
		
		// POI type 16 labels the button "详情"; every other type keeps "确定".
		if(item.getPoiType()==16){
			((TextView) rootView.findViewById(R.id.pop_button_tv_text)).setText("详情");
		}

		// The button is always enabled and always opens MoreClickListener, with no link or detail
		// id checks as in bindClickArea.
		button.setEnabled(true);
		((TextView) rootView.findViewById(R.id.pop_button_tv_text))
				.setTextColor(context.getResources().getColor(
						R.color.payphone_text));

		button.setOnClickListener(new MoreClickListener(this));

		// Hides five interaction icon slots so a reused view shows none left over from an earlier
		// item.
		rootView.findViewById(R.id.image_interact).setVisibility(View.GONE);
		rootView.findViewById(R.id.model_3d_interact).setVisibility(View.GONE);
		rootView.findViewById(R.id.zoom_interact).setVisibility(View.GONE);
		rootView.findViewById(R.id.guide_interact).setVisibility(View.GONE);
		rootView.findViewById(R.id.ordertips_interact).setVisibility(View.GONE);
		
		// Like renderConfirm, this sizes the name row from the stored clone this.item.
		setPaopaoLayoutParam(this.item);

		bottom = bottom + 7;	
		return bottom;
	}

	/**
	 * 绘制type为3、可以删除的item
	 */
	private int renderDeleteItem(int type, ActorItem item) {
		// Delete bubbles share the paopao layout, so they reuse views only when the previous call
		// was also type 3.
		if (type != lastType || rootView == null || getChildCount() == 0) {
			rootView = inflater.inflate(R.layout.paopao, this, false);
			removeAllViews();
			addView(rootView);
		}
		
		
		TextView tView = (TextView) rootView.findViewById(R.id.pop_name);
		if (item.getIndex() >= 0 && item.isShowIndex()) {
			tView.setText(item.getIndex() + 1 + "." + item.getName());
		} else {
			tView.setText(item.getName());
		}

		// Returns 40 or 60 after the final +7, depending on whether an info line is shown;
		// showItem raises 40 to 50.
		int bottom = 33;
		TextView infoTitle = (TextView) rootView.findViewById(R.id.pop_title);
		if (item.getInfo() != null && !"".equals(item.getInfo())) {
			infoTitle.setVisibility(View.VISIBLE);
			infoTitle.setText(item.getInfo());
			bottom = 53;
		} else {
			infoTitle.setVisibility(View.GONE);
		}
		
		// 绑定删除按钮
		LinearLayout button = (LinearLayout) rootView
				.findViewById(R.id.pop_title_linkto_route);
		button.setEnabled(true);
		// Unlike the detail case, the action button here is bound to DeleteClickListener and
		// labelled "删除".
		button.setOnClickListener(new DeleteClickListener(this));
		((TextView) rootView.findViewById(R.id.pop_button_tv_text))
				.setText("删除");
		((TextView) rootView.findViewById(R.id.pop_button_tv_text))
				.setTextColor(context.getResources().getColor(
						R.color.payphone_text));

		rootView.findViewById(R.id.image_interact).setVisibility(View.GONE);
		rootView.findViewById(R.id.model_3d_interact).setVisibility(View.GONE);
		rootView.findViewById(R.id.zoom_interact).setVisibility(View.GONE);
		rootView.findViewById(R.id.guide_interact).setVisibility(View.GONE);
		rootView.findViewById(R.id.ordertips_interact).setVisibility(View.GONE);

		bottom = bottom + 7;
		return bottom;
	}

	/**
	 * 绘制type为2的简单item
	 */
	private int renderSimpleItem(int type, ActorItem item) {

		if (type != lastType || rootView == null || getChildCount() == 0) {
			rootView = inflater.inflate(R.layout.paopao, this, false);
			removeAllViews();
			addView(rootView);
		}

		TextView tView = (TextView) rootView.findViewById(R.id.pop_name);
		// The subtitle is always appended in parentheses; a null subtitle is joined as the text
		// "null" by string concatenation.
		tView.setText(item.getName() + "(" + item.getSubTitle() + ")");

		TextView infoTitle = (TextView) rootView.findViewById(R.id.pop_title);
		if (item.getInfo() != null && !"".equals(item.getInfo())) {
			infoTitle.setVisibility(View.VISIBLE);
			infoTitle.setText(item.getInfo());
		} else {
			infoTitle.setText("");
		}
		rootView.findViewById(R.id.model_3d_interact).setVisibility(View.GONE);
		rootView.findViewById(R.id.zoom_interact).setVisibility(View.GONE);
		rootView.findViewById(R.id.guide_interact).setVisibility(View.GONE);
		rootView.findViewById(R.id.ordertips_interact).setVisibility(View.GONE);

		LinearLayout pop_title_linkto_route = (LinearLayout) rootView
				.findViewById(R.id.pop_title_linkto_route);
		// Three separate click targets: the title area opens NavClickListener, routeDriveLay opens
		// NearbyClickListener, and pop_button_link opens CallClickListener.
		pop_title_linkto_route.setOnClickListener(new NavClickListener(this));

		rootView.findViewById(R.id.routeDriveLay).setOnClickListener(
				new NearbyClickListener(this));
		rootView.findViewById(R.id.pop_button_link).setOnClickListener(
				new CallClickListener(this));
		rootView.findViewById(R.id.ll_hotel_comment).setVisibility(View.GONE);

		setPaopaoLayoutParam(item);

		// Fixed 60 dp; in portrait showItem adds 52 for type 2, giving 112.
		int bottom = 60;
		return bottom;
	}

	/**
	 * Image bubbles use their own layout. showItem sizes them to a fixed 60 dp, whatever this
	 * method returns.
	 */
	private int renderImageItem(int type, ActorItem item) {
		if (type != lastType || rootView == null || getChildCount() == 0) {

            rootView = inflater.inflate(R.layout.plugin_image_actor, this, false);

			removeAllViews();
			addView(rootView);
		}
		
		((TextView) rootView.findViewById(R.id.pop_name)).setText(item.getName());

		// The icon is replaced only for a positive resource id. Otherwise a reused view keeps the
		// image set by an earlier item.
		if (item.getIconRes() > 0) {
			((ImageView) rootView.findViewById(R.id.comment_actor_img))
					.setImageResource(item.getIconRes());
		}
		// 40 is raised to 50 by showItem, and itemHeight keeps that 50 even though the view itself
		// is sized at 60 dp.
		return 40;
	}

	private int renderRoomItem(int type, ActorItem item) {
		if (type != lastType || rootView == null || getChildCount() == 0) {
			rootView = inflater.inflate(R.layout.plugin_paopao_hotel, this,
					false);
			removeAllViews();
			addView(rootView);
		}

		TextView tView = (TextView) rootView.findViewById(R.id.pop_name);
		// The name rule: a 1-based index prefix comes first. If there is none, POI type 9 appends
		// the subtitle in parentheses, and anything else shows the bare name.
		if (item.getIndex() >= 0 && item.isShowIndex()) {
			tView.setText(item.getIndex() + 1 + "." + item.getName());
		} else if (item.getPoiType() == 9) {
			tView.setText(item.getName() + "(" + item.getSubTitle() + ")");
		} else {
			tView.setText(item.getName());
		}
		int bottom = 33;
		TextView infoTitle = (TextView) rootView.findViewById(R.id.pop_title);
		// The info line is used only when the item has neither a discount nor a group buy, because
		// tv1 and tv2 carry those texts.
		if (item.getInfo() != null && !"".equals(item.getInfo()) && !item.hasDiscount()
				&& !item.hasGroupBuy()) {
			infoTitle.setVisibility(View.VISIBLE);
			infoTitle.setText(item.getInfo());
			bottom = 53;
		} else {
			infoTitle.setVisibility(View.GONE);
		}

		TextView tv1 = (TextView) rootView.findViewById(R.id.hotel_tv1);
		TextView tv2 = (TextView) rootView.findViewById(R.id.hotel_tv2);

		ImageView iconView = (ImageView) rootView.findViewById(R.id.model_3d_interact);
		ImageView promotionView = (ImageView) rootView
				.findViewById(R.id.zoom_interact);
		ImageView thruAndThruView = (ImageView) rootView
				.findViewById(R.id.guide_interact);
		ImageView weeklyRentView = (ImageView) rootView
				.findViewById(R.id.ordertips_interact);

		// An extra line adds 20 dp, so 33 becomes 53 and 53 becomes 73.
		if (item.hasExtraLine()) {
			bottom = bottom + 20;
		}

		// 是否有团购
		boolean hasGroup = item.hasGroupBuy();
		// A group buy uses the zoom_interact slot for its icon, tv1 for the title and tv2 for the
		// price.
		if (hasGroup) {
			promotionView.setVisibility(View.VISIBLE);
			promotionView
					.setImageDrawable(context.getResources().getDrawable(
							R.drawable.groupbuy_icon));

			tv1.setVisibility(View.VISIBLE);
			tv1.setText(item.getGroupBuyTitle());

			tv2.setVisibility(View.VISIBLE);
			tv2.setText(item.getGroupBuyPrice());

		} else {
			promotionView.setVisibility(View.GONE);
			tv1.setVisibility(View.GONE);
			tv2.setVisibility(View.GONE);

		}

		// 是否有优惠
		boolean hasDiscount = item.hasDiscount();
		// The discount block runs after the group-buy block, so when both are present tv1 shows
		// the discount and tv2 is hidden. A price of 199 with discount 8.5 gives "￥199(8.5折)".
		if (hasDiscount) {
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.youhui_icon));

			String discount = item.getDiscount();
			String sales = "￥" + item.getDiscountPrice() + "(" + discount + "折)";

			tv1.setVisibility(View.VISIBLE);
			tv1.setText(sales);

			tv2.setVisibility(View.GONE);

		} else {
			iconView.setVisibility(View.GONE);
		}

		boolean isThruAndThruRoom = item.isThroughRoom();
		if (isThruAndThruRoom) {
			thruAndThruView.setVisibility(View.VISIBLE);
			thruAndThruView.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.throughthrough));
		} else {
			thruAndThruView.setVisibility(View.GONE);
		}

		boolean isweeklyRent = item.isWeeklyRent();
		if (isweeklyRent) {
			weeklyRentView.setVisibility(View.VISIBLE);
			weeklyRentView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.wekrent));
		} else {
			weeklyRentView.setVisibility(View.GONE);
		}

		if (bottom < 50) {
			// 信息行为空时仍显示一行，保持气泡高度
			infoTitle.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(item.getInfo())){
				infoTitle.setText(" ");
			} else {
				infoTitle.setText(item.getInfo());
			}
			// Only the 33 dp case reaches this branch (no info and no extra line), and it becomes
			// 53; after the final +7 such bubbles return 60.
			bottom = bottom + 20;
		}

		setPaopaoLayoutParam(item);

		rootView.findViewById(R.id.routeDriveLay).setOnClickListener(
				new MoreClickListener(this));
		rootView.findViewById(R.id.pop_button_link).setOnClickListener(
				new MoreClickListener(this));

		LinearLayout comment = (LinearLayout) rootView
				.findViewById(R.id.ll_hotel_comment);

		// 评论数据
		if (item.getPoiType() == 2) {
			comment.setVisibility(View.VISIBLE);
			comment.setOnClickListener(new MoreClickListener(this));
		} else {
			comment.setVisibility(View.GONE);
		}

		// 绑定原详情界面
		LinearLayout pop_title_linkto_route = (LinearLayout) rootView
				.findViewById(R.id.pop_title_linkto_route);
		bindClickArea(pop_title_linkto_route, item);

		bottom = bottom + 7;
		return bottom;
	}

	/**
	 * 绑定查看详情区域的点击事件，不可用时置灰
	 */
	private void bindClickArea(LinearLayout button, ActorItem item) {
		int type = item.getPoiType();
		// Enabled for POI types 2, 13, 17, 1, 12, 9, 16 and 18, or when the link id is empty. Any
		// other type is enabled only with a positive detail id. The text colour is read from
		// rootView's pop_button_tv_text, so rootView must already be set.
		if (type == 2	|| type == 13
				|| type == 17   || type == 1
				|| type == 12 || type == 9
				|| type == 16 || type == 17
				|| type == 18
				|| StringUtil.isEmpty(item.getLinkId())) {
			button.setEnabled(true);
			((TextView) rootView.findViewById(R.id.pop_button_tv_text))
					.setTextColor(context.getResources().getColor(
							R.color.payphone_text));
			button.setOnClickListener(new MoreClickListener(this));
		} else {
			if (item.getDetailId() > 0) {
				button.setEnabled(true);
				((TextView) rootView.findViewById(R.id.pop_button_tv_text))
						.setTextColor(context.getResources().getColor(
								R.color.payphone_text));
				button.setOnClickListener(new MoreClickListener(this));
			} else {
				// The disabled path only greys the text and disables the view. Any listener bound
				// on an earlier call stays attached, and setEnabled(false) is what stops taps.
				button.setEnabled(false);
				((TextView) rootView.findViewById(R.id.pop_button_tv_text))
						.setTextColor(context.getResources().getColor(
								R.color.payphone_disenabled_text));
			}
		}
	}

	/**
	 * 绑定文字按钮的点击事件，disabled为true时按钮不可用
	 */
	private void bindTextButton(TextView button, ActorItem item, boolean disabled) {
		int type = item.getPoiType();
		// The type list differs from bindClickArea's: there is no 18 and no empty-link-id case, so
		// those items fall through to the detail id check.
		if (type == 2 || type == 13
				|| type == 1 || type == 12
				|| type == 9 || type == 16
				|| type == 17) {
			button.setEnabled(true);
			((TextView) rootView.findViewById(R.id.pop_button_tv_text))
					.setTextColor(context.getResources().getColor(
							R.color.payphone_text));
			button.setOnClickListener(new MoreClickListener(this));
		} else {
			if (item.getDetailId() > 0) {
				button.setEnabled(true);
				((TextView) rootView.findViewById(R.id.pop_button_tv_text))
						.setTextColor(context.getResources().getColor(
								R.color.payphone_text));
				button.setOnClickListener(new MoreClickListener(this));
			} else {
				button.setEnabled(false);
				((TextView) rootView.findViewById(R.id.pop_button_tv_text))
						.setTextColor(context.getResources().getColor(
								R.color.payphone_disenabled_text));
			}
		}
		// This must run after the type checks so it overrides them. For example, POI type 2 with
		// empty info is first enabled and then disabled here.
		if (disabled) {
			button.setEnabled(false);
			((TextView) rootView.findViewById(R.id.pop_button_tv_text))
					.setTextColor(context.getResources().getColor(
							R.color.payphone_disenabled_text));
		}
	}

	/**
	 * Shared by bubble types 1, 10, 11 and 12 in showItem.
	 */
	private int renderHotelItem(int type, ActorItem item) {
		if (type != lastType || rootView == null || getChildCount() == 0) {
			rootView = inflater.inflate(R.layout.paopao, this, false);
			removeAllViews();
			addView(rootView);
		}
		TextView tView = (TextView) rootView.findViewById(R.id.pop_name);
		// The index prefix also requires isIndexEnabled and is skipped for POI types 2, 13 and 15.
		if (item.getIndex() >= 0	&& item.isShowIndex() && item.getPoiType() != 2
				&& item.getPoiType() != 13 && item.getPoiType() != 15
				&& item.isIndexEnabled()) {
			tView.setText(item.getIndex() + 1 + "." + item.getName());
		} else {
			tView.setText(item.getName());
		}

		int bottom = 33;
		TextView infoTitle = (TextView) rootView.findViewById(R.id.pop_title);
		LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.ll_price);
		
		// One of three states: the plain info line (53 dp) when no hotel extras exist; a price and
		// star row (33 dp) for group buys; otherwise nothing (33 dp).
		if (item.getInfo() != null && !"".equals(item.getInfo()) 
				&& !item.hasDiscount() 
				&& !item.hasGroupBuy() 
				&& !item.isWeeklyRent() && !item.isThroughRoom()) {
			infoTitle.setVisibility(View.VISIBLE);
			infoTitle.setText(item.getInfo());
			layout.setVisibility(View.GONE);
			bottom = 53;
		} else if(item.hasGroupBuy()){
			double priceInt = item.getPrice();
			int starLevel = item.getStarLevel();
			
			infoTitle.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			
			TextView price = (TextView) rootView.findViewById(R.id.hotel_price);
			// A price of exactly 0 shows the zero-price string and hides the currency sign and the
			// "起" suffix. Any other value is formatted by DensityUtil.formatPrice between "￥" and
			// "起".
			if(priceInt == 0){
				price.setText(getResources().getString(R.string.uu_zero_price));
				price.setTextColor(getResources().getColor(R.color.tip_yellow));
			}else{
				price.setText(DensityUtil.formatPrice(priceInt));
				price.setTextColor(getResources().getColor(R.color.tip_yellow));
			}
			
			
			TextView currency = (TextView) rootView.findViewById(R.id.hotel_price_currency);
			if(priceInt == 0){
				currency.setVisibility(View.GONE);
			}else{
				currency.setText("￥");
				currency.setVisibility(View.VISIBLE);
			}
			
			TextView priceQi = (TextView) rootView.findViewById(R.id.price_qi);
			if(priceInt == 0){
				priceQi.setVisibility(View.GONE);
			}else{
				priceQi.setText("起");
				priceQi.setVisibility(View.VISIBLE);
			}
			
			TextView level = (TextView) rootView.findViewById(R.id.hotel_level);
			// Star level 0 uses a resource string. Other values go through getStarLevelName, which
			// gives "其他" for anything outside 1 to 7.
			if(starLevel == 0){
				level.setText(getResources().getString(R.string.uu_zero_star));
			}else{
				level.setText(getStarLevelName(starLevel));
			}
			bottom = 33;
		} else {
			infoTitle.setVisibility(View.GONE);
			layout.setVisibility(View.GONE);
		}
		
		TextView tv1 = (TextView) rootView.findViewById(R.id.hotel_tv1);
		TextView tv2 = (TextView) rootView.findViewById(R.id.hotel_tv2);

		ImageView iconView = (ImageView) rootView.findViewById(R.id.model_3d_interact);
		ImageView promotionView = (ImageView) rootView
				.findViewById(R.id.zoom_interact);

		if (item.hasExtraLine()) {
			bottom = bottom + 20;
		}
		
		 

		// 是否有团购
		boolean hasGroup = item.hasGroupBuy();
		if (hasGroup) {
			promotionView.setVisibility(View.VISIBLE);
			promotionView
					.setImageDrawable(context.getResources().getDrawable(
							R.drawable.groupbuy_icon));

			tv1.setVisibility(View.VISIBLE);
			tv1.setText(item.getGroupBuyTitle());
			
			tv2.setVisibility(View.VISIBLE);
			tv2.setText(item.getGroupBuyPrice());

		} else {
			promotionView.setVisibility(View.GONE);
			tv1.setVisibility(View.GONE);
			tv2.setVisibility(View.GONE);
			
		}

		// 是否有优惠
		boolean hasDiscount = item.hasDiscount();
		if (hasDiscount) {

			iconView.setVisibility(View.VISIBLE);
			iconView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.youhui_icon));

			String discount = item.getDiscount();
			String sales = "￥" + item.getDiscountPrice() + "(" + discount + "折)";

			tv1.setVisibility(View.VISIBLE);
			tv1.setText(sales);

			tv2.setVisibility(View.GONE);

			// When a discount and a group buy both apply, the price row is hidden and tv1 shows
			// the discount text.
			if (hasGroup) {
				layout.setVisibility(View.GONE);
			}
		} else {
			iconView.setVisibility(View.GONE);
			if (!hasGroup) {
				tv1.setVisibility(View.GONE);
				tv2.setVisibility(View.GONE);
			}
		}

		// 信息行为空时仍显示一行，保持气泡高度
		if(bottom < 50) {
			infoTitle.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(item.getInfo())){
				infoTitle.setText(" ");
			} else {
				infoTitle.setText(item.getInfo());
			}
			// A group-buy hotel without an extra line goes from 33 to 53 here and returns 60. In
			// portrait, showItem then adds 52, making 112 dp.
			bottom = bottom + 20;
		}

		setPaopaoLayoutParam(item);

		rootView.findViewById(R.id.routeDriveLay).setOnClickListener(
				new MoreClickListener(this));
		rootView.findViewById(R.id.pop_button_link).setOnClickListener(
				new MoreClickListener(this));

		LinearLayout comment = (LinearLayout) rootView
				.findViewById(R.id.ll_hotel_comment);

		// 评论数据
		if (item.getPoiType() == 2) {
			comment.setVisibility(View.VISIBLE);
			comment.setOnClickListener(new MoreClickListener(this));
		} else {
			comment.setVisibility(View.GONE);
		}

		// 绑定原详情界面
		LinearLayout pop_title_linkto_route = (LinearLayout) rootView
				.findViewById(R.id.pop_title_linkto_route);
		bindClickArea(pop_title_linkto_route, item);
		bottom = bottom + 7;

		return bottom;
	}

	/**
	 * Maps star levels 1 to 7 to Chinese star labels; zero, negative and larger values all map to
	 * "其他".
	 */
	public String getStarLevelName(int plv) {
		String levelStr;
		switch (plv) {
		case 1:
			levelStr = "一星级酒店";
			break;
		case 2:
			levelStr = "二星级酒店";
			break;
		case 3:
			levelStr = "三星级酒店";
			break;
		case 4:
			levelStr = "四星级酒店";
			break;
		case 5:
			levelStr = "五星级酒店";
			break;
		case 6:
			levelStr = "六星级酒店";
			break;
		case 7:
			levelStr = "七星级酒店";
			break;
		default:
			levelStr = "其他";
		}
		return levelStr;
	}

	/**
	 * 设置名称及其右侧视图的布局参数，每个显示的图标占27dp
	 */
	private void setPaopaoLayoutParam(ActorItem item) {
		RelativeLayout.LayoutParams params;
		// The icon width reserved beside the name, 27 dp per flag. A discount plus a group buy
		// gives 54 dp: the name gets a 54 dp right margin, and the icon row sits right of it with
		// a −54 dp left margin so it overlaps that reserved space.
		int hairline = 0;
		// If the inflated layout lacks pop_name or Paopao_image_interact, the failure is caught
		// and printed. Any params already applied stay as they are.
		try {
			if (item.hasDiscount())
				hairline = hairline + 27;
			if (item.hasGroupBuy())
				hairline = hairline + 27;
			if (item.isWeeklyRent())
				hairline = hairline + 27;
			if (item.isThroughRoom())
				hairline = hairline + 27;
			
			
			params = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			// -1 is the value of RelativeLayout.TRUE, so this turns the rule on.
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			params.height = DensityUtil.dip2px(context, 27);
			params.leftMargin = DensityUtil.dip2px(context, 10);
			
			params.rightMargin = DensityUtil.dip2px(context, hairline);

			rootView.findViewById(R.id.pop_name).setLayoutParams(params);

			params = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

			params.addRule(RelativeLayout.RIGHT_OF, R.id.pop_name);
			params.height = DensityUtil.dip2px(context, 27);
			params.leftMargin = -DensityUtil.dip2px(context, hairline);

			rootView.findViewById(R.id.Paopao_image_interact).setLayoutParams(
					params);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clones the item, renders it with the renderer chosen by type, then derives itemHeight in dp
	 * from the renderer's result. It sizes the child from that height, notifies the listener, and
	 * records the type as lastType. Types 1, 10, 11 and 12 share renderHotelItem. A type with no
	 * case renders nothing and leaves bottom at 0, which the clamp turns into 50.
	 */
	public void showItem(int type, ActorItem item) {
		this.item = (ActorItem) item.clone();
		// The clone is stored before rendering, because some renderers read this.item instead of
		// their parameter.
		if (this.item != null) {
			this.type = type;
			int bottom = 0;
			switch (type) {
			case 5:
				bottom = renderDetailItem(type, item);
				break;
			case 2:
				bottom = renderSimpleItem(type, item);
				break;
			case 3:
				bottom = renderDeleteItem(type, item);
				break;
			case 6:
				bottom = renderLinkItem(type, item);
				break;
				case 7:
				bottom = renderRoomItem(type, item);
				break;
			case 1:
				bottom = renderHotelItem(type, item);
				break;
			case 8:
				bottom = renderConfirm(type, item);
				break;
			case 9:
				bottom = renderTitledItem(type, item);
				break;
			case 10:
				bottom = renderHotelItem(type, item);
				break;
			case 11:
                bottom = renderHotelItem(type, item);
                break;
            case 12:
                bottom = renderHotelItem(type, item);
                break;
			case 13:
				bottom = renderNoteItem(type, item);
				break;
				
			case 4:
				bottom = renderImageItem(type, item);
				break;
			}
			// Every bubble is at least 50 dp tall, so a 40 dp result from an image or titled
			// bubble becomes 50.
			if (bottom < 50) {
				bottom = 50;
			}
			
			// 竖屏时部分类型的气泡加高
			if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				if(type == 1 ||
						type == 2 ||
						type == 10 ||
						type == 11 ||
	                    type == 12 ||
						type == 13){
					bottom = bottom +52;
				}
			}
			itemHeight = bottom;
			// Image bubbles (type 4) always get a 60 dp child, while itemHeight keeps the value
			// computed above.
			if (4 == this.type) {
				setSize(LayoutParams.FILL_PARENT,
						DensityUtil.dip2px(context, 60));
				// These LinearLayout params replace the RelativeLayout params just set by setSize,
				// because this view is a LinearLayout.
				rootView.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						DensityUtil.dip2px(context, 60)));
			} else {
				setSize(LayoutParams.FILL_PARENT,
						DensityUtil.dip2px(context, itemHeight));
				// rootView can still be null here when the first call uses a type that has no
				// renderer.
				if (rootView != null) {
					rootView.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							DensityUtil.dip2px(context, itemHeight)));
				}
			}
			// The listener hears about a change only when a child is actually shown.
			if (listener != null && rootView != null && getChildCount() > 0) {
				listener.onItemChanged(itemHeight, this.item);
			}
			// Updated last, so each renderer compares against the previous call's type.
			lastType = type;
		}
	}
	
	public void setListener(ItemListener lis) {
		listener = lis;
	}

	/** 收起气泡：去掉显示的内容，下次 showItem 重新排版 */
	public void dismiss() {
		// Clearing rootView makes the next showItem inflate a new layout even when the type is
		// unchanged.
		removeAllViews();
		rootView = null;
	}


    /**
     * check if this actor has content
     */
    public boolean hasContent() {
        return getChildCount() > 0 && rootView != null;
    }

	/**
	 * context must be an Activity, or the cast fails. runOnUiThread runs the update at once when
	 * called on the UI thread and otherwise posts it, so the listener can be notified before the
	 * update has run.
	 */
	public void postUpdate() {
		((Activity) context).runOnUiThread(new UiUpdateRunnable(this));
		if(listener != null){
			listener.onItemUpdated(item);
		}
	}
}
