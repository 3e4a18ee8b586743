package com.uu.uunavi.uicell.im.actor;

import android.view.View;

/**
 * The conversation screen, told of a tap on a button of its title bar ({@link IMChatTitleActor}).
 */
public interface ChatActorViewClickListener {

	void onActorViewClick(View view);
}
