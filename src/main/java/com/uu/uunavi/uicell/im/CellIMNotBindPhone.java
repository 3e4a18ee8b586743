/*
 * Shows the screen for a user whose phone is not bound. onCreate sets the layout, initViews fills
 * the title bar, and then the bind-now button gets a NotBindPhoneActionListener. In the title, the
 * back button finishes the activity, and the settings button is given its icon, made visible and
 * wired to a NotBindPhoneSettingClickListener.
 */
package com.uu.uunavi.uicell.im;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.im.base.CellIMBase;

/**
 * 未绑定手机
 *
 */
public class CellIMNotBindPhone extends CellIMBase {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_im_bind_phone);
		initViews();
		findViewById(R.id.cell_bind_phone_now).setOnClickListener(new NotBindPhoneActionListener(this));
	}
	
	private void initViews() {
		// The title views are looked up inside this title layout, so the middle_lab, go_back and
		// go_setting ids are resolved within it.
		RelativeLayout title = (RelativeLayout) findViewById(R.id.cell_index_title);
		((TextView) title.findViewById(R.id.middle_lab)).setText(R.string.im_not_bind);
		title.findViewById(R.id.go_back).setOnClickListener(new FinishActivityClickListener(CellIMNotBindPhone.this));
		ImageButton imageBtn = (ImageButton) title.findViewById(R.id.go_setting);
		imageBtn.setImageDrawable(getResources().getDrawable(R.drawable.ico));
		imageBtn.setVisibility(View.VISIBLE);
		imageBtn.setOnClickListener(new NotBindPhoneSettingClickListener(CellIMNotBindPhone.this));
	}
}
