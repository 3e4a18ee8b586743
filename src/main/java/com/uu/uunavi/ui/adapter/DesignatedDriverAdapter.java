/*
 * Backs a list of designated-driver rows. Each ListRowVO names a layout and carries typed content
 * items, and getView builds a fresh ListRowView that binds each item to the child view with the
 * matching id, according to the item's type. Text items can highlight, in order, the characters of
 * a keyword found in the text. Image items show a cached bitmap or queue a download. One worker
 * thread, started by startImageLoader, drains that queue, fills the cache and posts each bitmap
 * back to its ImageView until stopImageLoader ends it. The rows shown are a copy of the caller's
 * list, taken at construction and at each notifyDataSetChanged.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.common.util.Closer;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.designatedriving.DesignatedDrivingCache;
import com.uu.uunavi.ui.preferences.DesignatedDriverLevelActor;
import com.uu.uunavi.ui.vo.ButtonRowContentVO;
import com.uu.uunavi.ui.vo.CheckBoxRowContentVO;
import com.uu.uunavi.ui.vo.EditRowContentVO;
import com.uu.uunavi.ui.vo.ImageRowContentVO;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.RowContentVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.ui.vo.route.ActorRowContentVO;
import com.uu.uunavi.util.TextUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class DesignatedDriverAdapter extends BaseAdapter {

	/**
	 * Snapshot that getCount, getItem and getView read; it is refilled from sourceRows only in the
	 * constructor and in notifyDataSetChanged.
	 */
	private List<ListRowVO> displayRows = new ArrayList<ListRowVO>();
	/**
	 * The caller's own list, kept by reference, so changes made to it show up only after
	 * notifyDataSetChanged copies it again.
	 */
	private List<ListRowVO> sourceRows = new ArrayList<ListRowVO>();
	private Context context;
	/**
	 * Volatile because stopImageLoader writes it on the caller's thread while the worker thread
	 * reads it.
	 */
	private volatile boolean stopped;
	/**
	 * Fair queue of pending image downloads, bounded at 128. getView adds tasks with offer, so a
	 * task that arrives while the queue is full is dropped rather than blocking the UI thread.
	 */
	private ArrayBlockingQueue<GravatarTask> gravatarQueue = new ArrayBlockingQueue<GravatarTask>(128,true);
	public Thread workerThread;
	
	public DesignatedDriverAdapter(Context context,List<ListRowVO> rows) {
		this.context=context;
		sourceRows=rows;
		
		displayRows.addAll(sourceRows);
	}
	/**
	 * Copies the source rows again before telling observers, so the list view sees the caller's
	 * latest additions and removals.
	 */
	public void notifyDataSetChanged() {
		
		
		displayRows.clear();
		displayRows.addAll(sourceRows);
		
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		return displayRows.size();
	}

	@Override
	public Object getItem(int position) {
		return displayRows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so a row's id changes when rows move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// If building the row throws, the recycled view, possibly null, is returned unchanged.
		View currentView = convertView;
		
		try {
			ListRowVO rowVO = displayRows.get(position);
			// A new row view is built on every call and convertView is never reused, so each bind
			// inflates the layout again.
			currentView = new ListRowView(context, rowVO,position);
			currentView.setClickable(rowVO.expanded);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return currentView;
	}
	/**
	 * List中的项目绘制类
	 * 
	 * 
	 */
	public class ListRowView extends LinearLayout {

		private ListRowVO rowVo;

		/**
		 * 构造
		 * 
		 * @param context
		 * @param rowVO
		 */
		public ListRowView(Context context, ListRowVO rowVO,int groupIndex) {
			// The layout is inflated into this LinearLayout before binding, because binding looks
			// up child views by id with findViewById.
			super(context);
			this.rowVo = rowVO;
			// 加载布局
			LayoutInflater.from(context).inflate(rowVo.layoutResId, this, true);
			// 绑定布局内容
			bindRowContents(rowVO,groupIndex);
		}

		/**
		 * 将布局内容绑定到具体的组件
		 * 
		 * @param rowVO
		 */
		private void bindRowContents(ListRowVO rowVO,int groupIndex) {

			List<RowContentVO> list = rowVO.items;
			int contentLength = list.size();
			if (list == null || contentLength <= 0) {
				return;
			}
			
			RowContentVO rowContentVO = new RowContentVO();

			for (int i = 0; i < list.size(); i++) {
				rowContentVO = list.get(i);
				int rowContentViewId = rowContentVO.viewId;

				// type selects both the branch and the cast: 0 text, 1 edit, 2 image, 3 button, 4
				// check box, 5 actor; other values are ignored. An item whose object is not the
				// matching subclass throws ClassCastException, which getView catches.
				switch (rowContentVO.type) {
				// Text
				case 0:
					TextRowContentVO textRowContentVO = (TextRowContentVO) rowContentVO;
					// Selectable text takes the highlight path: hint holds the keyword and text
					// holds the string that is shown.
					if(textRowContentVO.selectable){
						String originText = textRowContentVO.hint;
						int rowID = textRowContentVO.viewId;
						TextView textView=(TextView) findViewById(rowID);
						String matchText = textRowContentVO.text;
						// Pads brackets with spaces and adds a space after commas. The highlight
						// positions below are found in this padded string, which is also the one
						// displayed, so the two stay aligned. For example, "A(B),C" becomes "A ( B
						// ) , C".
						matchText = matchText.replaceAll("\\(", " \\( ");
						matchText = matchText.replaceAll("\\)", " \\) ");
						matchText = matchText.replaceAll("\\,", "\\, ");
						if(originText==null){
							String splitText = matchText;
							((TextView) findViewById(rowID)).setText(splitText);
						}else{
							originText=originText.trim();
							
							originText=TextUtil.removeSpaces(originText);
							
							int textCount=TextUtil.countNonSpaceChars(originText);
							
							boolean match=false;
							
							// from is where the next search in matchText starts, one past the last
							// match.
							int from = 0;
							int index = 0;
							// absolute position of the last matched character
							int position = 0;
							// One slot per counted keyword character; -1 marks an unmatched slot.
							// The loop below indexes by character position j, so it relies on the
							// count from countNonSpaceChars being at least the keyword length.
							int[] spanIndexs=new int[textCount];
							String spanText="";
							String currentNum = "";;
							for(int j=0;j<spanIndexs.length;j++){
								spanIndexs[j]=-1;
							}
							
							// Walks the keyword and finds each character in matchText after the
							// previous match, so the characters must appear in the same order but
							// need not be adjacent. Matching stops at the first character not
							// found or when matchText is used up, and earlier matches are kept.
							// Example: with matchText "abcde" and keyword "bd", 'b' is at 1,
							// giving position 1 and from 2; 'd' is at index 1 of "cde", giving
							// position 1+1+1 = 3; the slots become {1, 3}.
							for(int j=from;j<originText.length();j++){
									
								index = -1;
								currentNum="";
								currentNum+=originText.charAt(j);
								currentNum=currentNum.trim();
								if(currentNum==null||"".equals(currentNum)){
									// a blank character ends the matching
									break;
								}
								
								if(from<matchText.length()){
									
									index=matchText.substring(from,matchText.length()).indexOf(currentNum);
									if(index<0){
										spanIndexs[j]=-1;
									}else{
										match=true;
										// index is relative to the substring that starts at from,
										// which after the first match is position+1, so the
										// absolute offset is position+1+index. On the first match,
										// from and position are both 0.
										if(from!=0){
											position+=index+1;
										}else{
											position+=index;
										}
										spanIndexs[j]=position;
										
										from=position+1;
									}
								}
								
								if(from==matchText.length()||-1==index){
									
									break;
								}
							}
							// A single matched character is enough to use the highlighted form.
							if(match){
								if(textRowContentVO.multiline){
									// Multiline rows get a 1-based "N." prefix from the row
									// position, and every span offset is shifted by the prefix's
									// length.
									spanText=(groupIndex+1)+".";
								}
								SpannableString sp = new SpannableString(spanText+matchText);
								for(int j=0;j<spanIndexs.length;j++){
									if(spanIndexs[j]==-1){
										continue;
									}
									// gravity holds the highlight colour, and -1 means unset. The
									// theme colour is then written back into the item, so later
									// binds of the same item reuse it.
									if(textRowContentVO.gravity==-1){
										textRowContentVO.gravity=context.getResources().getColor(R.color.theme_color);
									}
									sp.setSpan(new ForegroundColorSpan(textRowContentVO.gravity), spanText.length()+spanIndexs[j], spanText.length()+spanIndexs[j]+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
								((TextView) findViewById(rowID)).setText(sp);
							}else{
								if(textRowContentVO.multiline){
									
									((TextView) findViewById(rowID)).setText((groupIndex+1)+"."+matchText);
								}else{
									
									((TextView) findViewById(rowID)).setText(matchText);
								}
							}
						}
						break;
					}
					// Non-highlight text path. A textColor of 0 and a maxLines of -1 each
					// mean "leave unchanged". Link text takes precedence over plain text.
					TextView text = (TextView) findViewById(rowContentViewId);
					if (null != text) {
						if (textRowContentVO.visible) {
							text.setVisibility(View.VISIBLE);
							if (0 != textRowContentVO.textColor) {
								text.setTextColor(textRowContentVO.textColor);
							}
							if (null != textRowContentVO.icon) {
								text.setBackgroundDrawable(textRowContentVO.icon);
							}

							String spanText="";
							
							// Same 1-based number prefix as on the highlight path.
							if(textRowContentVO.multiline){
								spanText=(groupIndex+1)+".";
							}
							
							if (null != textRowContentVO.styledText && !"".equals(textRowContentVO.styledText)) {
								text.setText(spanText+textRowContentVO.styledText);
								// For styled text, singleLine turns on LinkMovementMethod so that
								// link spans in the text respond to taps.
								if (textRowContentVO.singleLine) {
									text.setMovementMethod(LinkMovementMethod
											.getInstance());
								}
							} else {
								text.setText(spanText+textRowContentVO.text);
								if (-1 != textRowContentVO.maxLines) {
									text.setTextColor(textRowContentVO.maxLines);
								}
							}
						} else {
							text.setVisibility(View.GONE);
						}
					}
					break;
				// Edit
				case 1:
					EditRowContentVO editRowContentVO = (EditRowContentVO) rowContentVO;

					EditText edit = (EditText) findViewById(rowContentViewId);
					if (null != edit) {
						// The hint value is put in as the field's actual text.
						edit.setText(editRowContentVO.hint);
						
						// Both colours may apply; inputType is set last, so it wins when it
						// is non-zero.
						if (-1 != editRowContentVO.maxLength) {
							edit.setTextColor(editRowContentVO.maxLength);
						}
						if (0 != editRowContentVO.inputType) {
							edit.setTextColor(editRowContentVO.inputType);
						}
						if (null != editRowContentVO.icon) {
							edit.setBackgroundDrawable(editRowContentVO.icon);
						}
					}
					break;
				// Image
				case 2:
					ImageRowContentVO imageRowContentVO = (ImageRowContentVO) rowContentVO;
					// url is taken from subtitle and stays null when the image view is missing or
					// hidden, which keeps the download below from being queued.
					String url = null;
					ImageView image = (ImageView) findViewById(rowContentViewId);
					if (null != image) {
						if (imageRowContentVO.visible) {
							image.setVisibility(View.VISIBLE);
							if (null != imageRowContentVO.imageDrawable) {
								image.setImageDrawable(imageRowContentVO.imageDrawable);
							}
							if (null != imageRowContentVO.icon) {
								image.setBackgroundDrawable(imageRowContentVO.icon);
							}
							if (null != imageRowContentVO.subtitle) {
								url = imageRowContentVO.subtitle;
							}
							if (null != imageRowContentVO.clickListener) {
								image.setOnClickListener(imageRowContentVO.clickListener);
							}
							
							// Stores the row position under R.string.tag_group_index for code that
							// reads the view's tags.
							image.setTag(R.string.tag_group_index, Integer.valueOf(groupIndex));
							image.setEnabled(imageRowContentVO.enabled);
						} else {
							image.setVisibility(View.GONE);
						}
					}
					
					// 请求头像图片数据
					Bitmap bitmap = DesignatedDrivingCache.getInstance()
								.getBitmap(imageRowContentVO.cacheKey);
					// A cached bitmap takes priority; a recycled bitmap is skipped because it can
					// no longer be drawn.
					if (null != image && null != bitmap && !bitmap.isRecycled()) {
						image.setImageBitmap(bitmap);
					} else {
						if (null != image && null != url) {
							// The task carries the target view, address and cache key. It is
							// queued even if the worker is not running and waits there until
							// startImageLoader.
							GravatarTask task = new GravatarTask();
							task.imageView=image;
							task.url=url;
							task.cacheKey=imageRowContentVO.cacheKey;
							gravatarQueue.offer(task);
						} 
					}
					
					break;
				// Button
				case 3:
					ButtonRowContentVO buttonRowContentVO = (ButtonRowContentVO) rowContentVO;

					Button button = (Button) findViewById(rowContentViewId);
					if (null != button) {
						button.setText(buttonRowContentVO.text);
					}
					break;
				// CheckBox 多选框 checkbox
				case 4:
					CheckBoxRowContentVO checkBoxRowContentVO = (CheckBoxRowContentVO) rowContentVO;

					CheckBox checkBox = (CheckBox) findViewById(rowContentViewId);
					if (null != checkBox) {
						checkBox.setChecked(checkBoxRowContentVO.checked);
					}
					break;

				// Actor
				case 5:
					ActorRowContentVO groupRowContentVO = (ActorRowContentVO) rowContentVO;
					DesignatedDriverLevelActor actorView = (DesignatedDriverLevelActor) findViewById(rowContentViewId);
					if (null != actorView) {
						actorView.setLevel(groupRowContentVO.actorType);
					}
					break;
				default:
					break;
				}// case select end.
			}// for end.
		}
	}
	/**
	 * One pending download: the source address, the view to fill and the key under which the
	 * decoded bitmap is cached.
	 */
	private class GravatarTask {
		String url;
		ImageView imageView;
		String cacheKey;
	}

	/**
	 * 开始线程，去拉取对应用户的gavatar
	 */
	public final synchronized void startImageLoader() {
		// Creates a thread only when none exists or the previous one has ended, so repeated calls
		// don't start a second worker.
		if (workerThread == null || !workerThread.isAlive()) {

			workerThread = new Thread(new Runnable() {

				public void run() {

					// stopped is only checked between tasks. A thread waiting in take() leaves
					// when interrupted, and once stopped is set it is never reset here.
					while (!stopped) {
						HttpURLConnection conn = null;
						InputStream in = null;
						try {
							// take blocks until getView queues a task; an interrupt from
							// stopImageLoader ends the wait and the loop.
							final GravatarTask task = gravatarQueue.take();
							// The cache is checked again because an earlier task for the same key
							// may have filled it while this one waited.
							final Bitmap pic=DesignatedDrivingCache.getInstance().getBitmap(task.cacheKey);
							if(pic!=null&&!pic.isRecycled()){
								// View.post runs the update on the view's UI thread, because views
								// must not be touched from this worker.
								task.imageView.post(new Runnable() {

									public void run() {
										task.imageView.setImageBitmap(pic);
									}
								});
								continue;
							}
							
							URL HttpUrl = new URL(task.url);
							conn = (HttpURLConnection) HttpUrl
									.openConnection();
							conn.setRequestMethod("GET");
							// A 10 second connect timeout and a 10 second read timeout. Only HTTP 200
							// responses are decoded.
							conn.setConnectTimeout(10 * 1000);
							conn.setReadTimeout(10 * 1000);
							if (conn.getResponseCode() == 200) {
								in = conn.getInputStream();
								if (in != null) {
									
									Bitmap bitmap = BitmapFactory.decodeStream(in);
									DesignatedDrivingCache.getInstance().putBitmap(task.cacheKey, bitmap);
									final Bitmap b = bitmap;
									task.imageView.post(new Runnable() {

										public void run() {
											task.imageView.setImageBitmap(b);
										}
									});
								}
							}
						} catch (InterruptedException e) {
							break;
						} catch (Exception e) {
							// Any other failure, such as a bad address, a timeout or an I/O error,
							// is logged and the loop moves on to the next task.
							e.printStackTrace();
						}
						finally
						{
							// Also runs after the cache-hit continue, where conn and in are still
							// null.
							if (conn != null) {
								conn.disconnect();
							}			
							if (null != in) {
								Closer.close(in);
								in=null;
							}
						}
					}
				}
			});
			workerThread.start();
		}
	}

	/**
	 * 关闭线程
	 */
	public final synchronized void stopImageLoader() {
		stopped = true;
		// Interrupts the worker and drops the reference. A later startImageLoader creates a new
		// thread, which exits at once because stopped stays true.
		if (workerThread != null) {
			workerThread.interrupt();
		}
		workerThread = null;

	}
	

	
	/**
	 * 按钮点击监听接口
	 *
	 */
	public interface ButtonOnClickInterface {
	}

}
