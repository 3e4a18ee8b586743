/*
 * Shows the notes held by NoteManager one per page in a swipeable pager, opening at the note whose
 * id came in the "note_id" extra. onCreate reads the notes and that id, builds one NoteSample per
 * non-null note with this activity as its callback, attaches the pager adapter and page listener,
 * and then shows the starting page. currentIndex is the shared state here: the lifecycle, screen,
 * key, touch and location-result handlers all act on the sample at that index. Samples call back
 * into this activity to remove themselves, to lock or unlock swiping, or to close it. onDestroy
 * releases the media of every non-null sample and clears the shared BitmapCache.
 */
package com.uu.uunavi.uicell.traveldialy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.uu.engine.user.note.NoteManager;
import com.uu.engine.user.note.bean.NoteInfo;
import com.uu.engine.util.AppConfig;
import com.uu.uunavi.uicell.traveldialy.actor.NoteSample;
import com.uu.uunavi.uicell.traveldialy.actor.NoteSampleCallback;
import com.uu.uunavi.uicell.traveldialy.actor.NoteViewPager;
import com.uu.uunavi.uicell.traveldialy.util.BitmapCache;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellLookNoteViewPager extends UIActivity implements NoteSampleCallback{
	private NoteViewPager viewPager;
	/**
	 * Raw list returned by NoteManager; its entries are cast to NoteInfo when the samples are
	 * built.
	 */
	private List notes;
	private String noteId;
	/**
	 * Built by initSamples in note order, one NoteSample per non-null note; the pages and
	 * currentIndex refer to positions in this list.
	 */
	ArrayList samples;
	/**
	 * Index of the shown sample; initSamples sets it to the note matching noteId, and
	 * setCurrentPage and removeCurrentSample change it.
	 */
	int currentIndex = 0;
	private ViewPager.OnPageChangeListener pageChangeListener = new NotePageChangeListener(this);
	private PagerAdapter pagerAdapter = new NotePagerAdapter(this);

	/**
	 * 处理地点选择结果
	 *
	 * @param data 包含位置信息的Intent
	 */
	private void handleLocationResult(Intent data) {
		// Reads the extras that CellNoteChooseLocation.openPoiDetail puts on its result intent; a
		// missing int extra becomes 0.
		int locationLon = data.getIntExtra("locationLon", 0);
		int locationLat = data.getIntExtra("locationLat", 0);
		String locationAddress = data.getStringExtra("locationAddress");
		String locationName = data.getStringExtra("locationName");
		int adminCode = data.getIntExtra("admin_code", 0);
		
		// A placeholder address is stored when the picker returns none; CellNoteMain.openNoteMap
		// compares against the same string to decide that a note has no usable location.
		if (locationAddress == null) {
			locationAddress = "未知位置";
		}
		// Only the sample on screen receives the picked location.
		if (samples != null && samples.get(currentIndex) != null) {
			((NoteSample) samples.get(currentIndex)).updateLocation(locationAddress, adminCode, locationLon, locationLat,locationName);
		}
	}
	/**
	 * 初始化采样器
	 */
	private void initSamples() {
		// Rebuilt from scratch on every call, so samples never mixes entries from an older note
		// list.
		samples = new ArrayList();
		samples.clear();
		// With no notes the activity closes and samples stays empty; onCreate still runs on to
		// setCurrentPage, which skips its work for an empty list.
		if(null == notes || notes.size() == 0) {
			showToast("随心记已经被删除");
			finish();
			return;
		}
		
		int count = notes.size();
		NoteSample s = null;
		for(int i = 0;i < notes.size();i++) {
			NoteInfo n = (NoteInfo) notes.get(i);
			if(null != n) {
				s = new NoteSample(this,n,null);
				s.setCallBack(this);
				samples.add(s);
				// When no note id matches, currentIndex keeps its value, which is 0 on first
				// creation.
				if(noteId.equals(n.getInfoid()))
					currentIndex = i;
			}
		}
	}
	/**
	 * 加载随心记
	 */
	private void loadNotes() {
		// Both notes and noteId must be set before initSamples runs, since it reads both.
		notes = NoteManager.getInstance().getNotes();
		Intent it = getIntent();
		noteId = it.getStringExtra("note_id");
	}
	/**
	 * 退到半程
	 */
	@Override
	protected void ExitWithHalf() {
		super.ExitWithHalf();
		
		AppConfig config = AppConfig.getInstance();
		// Leaving halfway pauses playback only when the app-lock setting is on; going to the
		// background pauses it in every case.
		if (config.getSettings().isAppLocked())
			((NoteSample) samples.get(currentIndex)).pausePlayback();
		
	}
	/**
	 * 退到后台
	 */
	@Override
	protected void GotoBackGround() {
		super.GotoBackGround();
		((NoteSample) samples.get(currentIndex)).pausePlayback();
	}
	/**
	 * 将要关闭去采样
	 */
	@Override
	public void onSampleClose() {
		((NoteSample) samples.get(currentIndex)).resumePlayback();
		// The current sample is resumed before the activity finishes, the same step the back key
		// takes.
		finish();
	}
	/**
	 * 设置当前页
	 */
	public void setCurrentPage(int pageIndex){
		// The pager moves first; then the current sample and whichever neighbours exist start
		// playback, so at most three samples are started per call.
		currentIndex = pageIndex;
		viewPager.setCurrentItem(currentIndex);
		
		// The empty-list guard covers the case where initSamples closed the activity early.
		if(samples != null && samples.size() > 0) {
			if(null != samples.get(currentIndex)) {
				((NoteSample) samples.get(currentIndex)).startPlayback();
				// The left neighbour, including the sample at index 0, is started and its photo
				// refreshed whenever it exists.
				if(currentIndex - 1 >= 0) {
					((NoteSample) samples.get(currentIndex-1)).startPlayback();
					((NoteSample) samples.get(currentIndex-1)).refreshPhoto();
				}
				// The right neighbour is started and its photo refreshed ahead of time, for
				// example at index 2 of 5, the samples at 1 and 3 are touched.
				if(currentIndex + 1 < samples.size()) {
					((NoteSample) samples.get(currentIndex + 1)).startPlayback();
					((NoteSample) samples.get(currentIndex + 1)).refreshPhoto();
				}
			}
		}
	}
	/**
	 * 删除当前的
	 */
	@Override
	public void removeCurrentSample() {
		// Locked on the activity so that two removal requests cannot interleave their index
		// changes.
		synchronized (this) {
			if(samples != null && currentIndex < samples.size())
				((NoteSample) samples.get(currentIndex)).resumePlayback();
			// Removing the only sample closes the viewer instead of leaving an empty pager.
			if(samples.size() == 1)
				finish();
			else {
				// For the last page the pager steps back before the removal, e.g. with 3 samples
				// and currentIndex 2, page 1 is shown and then sample 2 is dropped.
				if (currentIndex == samples.size() - 1) {
					setCurrentPage(currentIndex-1);
					samples.remove(samples.size() - 1);
					pagerAdapter.notifyDataSetChanged();
				} else {
					// Otherwise the sample is removed first and the next one slides into the same
					// index, e.g. with 4 samples and currentIndex 1, the former sample 2 becomes
					// page 1 and is started.
					samples.remove(currentIndex);
					pagerAdapter.notifyDataSetChanged();
					// Falls back to the first page when the slot at the old index is missing or
					// null.
					if(currentIndex < samples.size() && null != samples.get(currentIndex)) {
						setCurrentPage(currentIndex);
					} else {
						setCurrentPage(0);
					}
				}
			}
		}
	}
	/**
	 * 禁止滑动
	 */
	@Override
	public void disablePaging() {
		viewPager.setPagingEnabled(false);
	}
	/**
	 * 可以滑动
	 */
	@Override
	public void enablePaging() {
		viewPager.setPagingEnabled(true);
	}
	/**
	 * 处理亮灭屏
	 */
	@Override
	public void dealScreen(boolean isScreenOn) {
		super.dealScreen(isScreenOn);
		// Only screen-off pauses playback; turning the screen back on does not resume it.
		if (!isScreenOn) {
			((NoteSample) samples.get(currentIndex)).pausePlayback();
		}
	}
	/**
	 * 处理返回的intent
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 1001 is the request code for the location picker, the same code CellNoteMain uses
			// when it starts CellNoteChooseLocation.
			case 1001:
				if(data != null)
					handleLocationResult(data);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 创建回调
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById can return the pager.
        setContentView(2130903676);
        viewPager = (NoteViewPager)findViewById(2131559218);
        // Order matters: notes and id are loaded, samples built, then the adapter and listener
        // attached, and the starting page shown last.
        loadNotes();
        initSamples();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
		setCurrentPage(currentIndex);
	}

	/**
	 * onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Media of every non-null sample is released before the shared bitmap cache is cleared.
		if(samples != null && samples.size() > 0) {
			for(int i = 0; i < samples.size(); i++) {
				if(null != samples.get(i)) {
					((NoteSample) samples.get(i)).releaseMedia();
				}
			}
		}
		BitmapCache.getInstance().clear();
	}
	/**
	 * 处理按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// 处理回退键
		case KeyEvent.KEYCODE_BACK:
			((NoteSample) samples.get(currentIndex)).resumePlayback();
			// After resuming playback and finishing, the key still goes on to the superclass
			// handler.
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * 处理触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the activity goes to the current sample, and its return value becomes
		// this method's result.
		return ((NoteSample) samples.get(currentIndex)).onTouchEvent(event);
	}
}
