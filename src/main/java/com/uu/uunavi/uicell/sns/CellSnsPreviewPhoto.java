/*
 * Full-size photo preview for the picker, sharing its state through SnsSelectionHolder. onCreate
 * reads the mode, the image list and any saved flags; flags, indexes and photoPaths are parallel
 * lists indexed by page. showPage, the check listener and updateConfirm keep the title, checkbox
 * and confirm label in step. Back returns the flags to the picker through handBack, while confirm
 * calls finishSelection to pass the chosen paths on and close both pages.
 */
package com.uu.uunavi.uicell.sns;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.sns.data.SnsSelectionHolder;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图时看大图：从选图页来时（mode "select"）翻看相册里的全部图片，从“预览”来时（"preview"）
 * 只看已选的；每张可勾选或取消（不超过可选的张数）。“完成”把选中的交给发表页（或个人资料页）并
 * 关掉选图页；返回时把勾选的状态交回选图页
 */
public class CellSnsPreviewPhoto extends CellIMBase {

	/**
	 * The images being paged through; entry i matches flags.get(i).
	 */
	List photoPaths;
	/** 各张是否选中（与 photoPaths 对应） */
	List flags = new ArrayList();
	/** 各张在选图页的序号（与 photoPaths 对应；预览已选时为 null） */
	List indexes;
	int currentIndex;
	/**
	 * Defaults to 9 and is replaced by the totalCnt extra when one is given.
	 */
	int maxCount = 9;
	boolean fromUserDetail;
	/**
	 * True when the holder's mode is "select"; in preview mode every image starts checked.
	 */
	boolean selectMode;
	ViewPager pager;
	PreviewPagerAdapter pagerAdapter;
	CheckBox checkBox;
	TextView titleText;
	TextView confirmText;

	/**
	 * Counts the true entries in flags; for example, flags [true, false, true] give 2.
	 */
	final int selectedCount() {
		int count = 0;
		for (int i = 0; i < flags.size(); i++) {
			if (((Boolean) flags.get(i)).booleanValue()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Walks flags in order, so paths come out in page order, not in the order they were checked.
	 */
	final List selectedPaths() {
		List selected = new ArrayList();
		for (int i = 0; i < flags.size(); i++) {
			if (((Boolean) flags.get(i)).booleanValue()) {
				selected.add(photoPaths.get(i));
			}
		}
		return selected;
	}

	final void showPage(int index) {
		currentIndex = index;
		titleText.setText((index + 1) + "/" + photoPaths.size());
		// The listener is detached while the box is set, so restoring a page's state is not taken
		// as a user toggle, and is attached again afterwards.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(((Boolean) flags.get(index)).booleanValue());
		checkBox.setOnCheckedChangeListener(new PreviewCheckListener(this));
		updateConfirm();
	}

	final void updateConfirm() {
		int count = selectedCount();
		// For example, 2 checked with a maximum of 9 reads 完成(2/9); with none checked it reads
		// plain 完成 and is disabled.
		confirmText.setText(count == 0 ? "完成" : "完成(" + count + "/" + maxCount + ")");
		confirmText.setEnabled(count > 0);
	}

	/** 把勾选的状态交回选图页：它的序号、是否选中、已选的路径 */
	final void handBack() {
		// Flags and indexes go back only in select mode with known indexes; in preview mode only
		// the selected paths go back, and the indexes are set to null.
		if (selectMode && indexes != null) {
			SnsSelectionHolder.setIndexes(indexes);
			SnsSelectionHolder.setSelectedFlags(flags);
		} else {
			SnsSelectionHolder.setIndexes(null);
		}
		SnsSelectionHolder.setSelectedPaths(selectedPaths());
	}

	/** 选好了：选中的交给下一页，选图页与本页都关掉 */
	final void finishSelection() {
		List selected = selectedPaths();
		// With nothing checked, confirm does nothing, which matches the disabled label.
		if (selected.isEmpty()) {
			return;
		}
		// Profile callers read the selected paths; every other caller reads the photo paths.
		if (fromUserDetail) {
			SnsSelectionHolder.setSelectedPaths(selected);
		} else {
			SnsSelectionHolder.setPhotoPaths(selected);
		}
		SnsSelectionHolder.setImagePaths(null);
		// Closes the picker as well, so the user lands on the page before it.
		UIActivity.CloseActivity(CellSnsAddPhoto.class);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_preview_photo_layout);
		selectMode = "select".equals(SnsSelectionHolder.getMode());
		photoPaths = SnsSelectionHolder.getImagePaths();
		if (photoPaths == null) {
			photoPaths = new ArrayList();
		}
		List savedFlags = SnsSelectionHolder.getSelectedFlags();
		List selected = SnsSelectionHolder.getSelectedPaths();
		// Saved flags are reused only in select mode and only when their count matches the image
		// list, e.g. 30 flags for 30 images; otherwise the flags are rebuilt.
		if (selectMode && savedFlags != null && savedFlags.size() == photoPaths.size()) {
			flags.addAll(savedFlags);
			indexes = SnsSelectionHolder.getIndexes();
		} else {
			for (int i = 0; i < photoPaths.size(); i++) {
				// Preview mode checks every image; select mode checks only images already among
				// the selected paths.
				flags.add(Boolean.valueOf(!selectMode || (selected != null && selected.contains(photoPaths.get(i)))));
			}
		}
		maxCount = getIntent().getIntExtra("totalCnt", maxCount);
		fromUserDetail = getIntent().getBooleanExtra("isFromUserdetail", false);
		int position = getIntent().getIntExtra("position", 0);

		titleText = (TextView) findViewById(R.id.sns_preview_photo_title);
		confirmText = (TextView) findViewById(R.id.sns_preview_photo_confirm);
		confirmText.setOnClickListener(new PreviewConfirmListener(this));
		findViewById(R.id.sns_preview_photo_back).setOnClickListener(new PreviewBackListener(this));
		checkBox = (CheckBox) findViewById(R.id.sns_preview_photo_check);
		pager = (ViewPager) findViewById(R.id.sns_preview_photo_pager);
		// With no images there is nothing to page through, so the page closes right after its
		// header views are wired.
		if (photoPaths.isEmpty()) {
			finish();
			return;
		}
		pagerAdapter = new PreviewPagerAdapter(this);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new PreviewPageListener(this));
		// Clamps the requested position to the list; for example, 12 with 10 images becomes 9, and
		// -1 becomes 0.
		position = Math.max(0, Math.min(position, photoPaths.size() - 1));
		pager.setCurrentItem(position);
		showPage(position);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always hands the state back before the default handling runs.
			handBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// pagerAdapter stays null when onCreate returned early on an empty list.
		if (pagerAdapter != null) {
			pagerAdapter.release();
		}
		super.onDestroy();
	}
}
