package com.uu.uunavi.uicell.im;

import android.content.Context;
import android.content.Intent;

import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * Opens a conversation from where there is no screen at hand (the map hub, for a conversation
 * left pending during route guidance), with the extras CellIMConversation reads.
 */
public class ConversationLauncher {

	public static final ConversationLauncher instance = new ConversationLauncher();

	private ConversationLauncher() {
	}

	public void open(String uuCode, String type, int style) {
		Context context = GlobalApplication.appContext;
		Intent intent = new Intent(context, CellIMConversation.class);
		intent.putExtra("uucode", uuCode);
		intent.putExtra("type", type);
		intent.putExtra("style", style);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
