/*
 * Provides a bottom bar for composing text, with an image button that PublishSwitchClickListener
 * handles and a face (emoticon) panel that starts invisible. setContentEditText connects an edit
 * box to the face panel, and hideKeyboard uses that box's window token. setShowState switches the
 * whole bar between visible and gone unless lockVisibility is set.
 */
package com.uu.uunavi.uicell.sns.actor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uu.lib.uiactor.FaceLayout;
import com.uu.uunavi.R;

/**
 * @ClassName: PublishTextSwitchActor
 * @Description: 动态界面底部按钮切换actor
 * 
 */
public class PublishTextSwitchActor extends RelativeLayout {

	public PublishTextSwitchActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.publish_text_switch_item, this, true);
		this.context = context;
		faceLayout = (FaceLayout) findViewById(R.id.publish_face_layout);
		// INVISIBLE keeps the panel's space in the layout while hiding it.
		faceLayout.setVisibility(INVISIBLE);
		switchButton = (ImageView) findViewById(R.id.publish_face_img);
		switchButton.setOnClickListener(new PublishSwitchClickListener(this));
	}
	
	private Context context;
	public ImageView switchButton;
	public FaceLayout faceLayout;
	private EditText contentEditText;
	/**
	 * 锁定可见行
	 * true不能改变
	 * false能改变
	 */
	public boolean lockVisibility;
	
	/**
	 * @Title: hideKeyboard
	 * @Description: 隐藏键盘
	 * @return void 
	 */
	public void hideKeyboard(){
		((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(contentEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * @Title: toggleKeyboard
	 * @Description: 切换键盘显示
	 * @return void 
	 */
	public void toggleKeyboard(){
		((InputMethodManager)context
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * @Title: setContentEditText
	 * @Description: 设置表情输入的编辑框
	 * @param contentEditText
	 * @return void 
	 */
	public void setContentEditText(EditText contentEditText){
		// Must be called before hideKeyboard, which reads this field's window token.
		this.contentEditText = contentEditText;
		faceLayout.setEditText(this.contentEditText);
	}

	/**
	 * @Title: 控制是否显示
	 * @Description: showState 是否显示
	 * @return void 
	 */
	public void setShowState(boolean showState){
		// When locked, calls do nothing; a view that is INVISIBLE is left unchanged either way.
		if(!lockVisibility){
			if(showState){
				if(getVisibility()==View.GONE){
					setVisibility(View.VISIBLE);
				}
			}else {
				if(getVisibility()==View.VISIBLE){
					setVisibility(View.GONE);
				}
			}
		}
	}
	
}
