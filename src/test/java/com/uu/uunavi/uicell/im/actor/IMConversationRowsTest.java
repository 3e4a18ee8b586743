/*
 * Binds one's own voice and card rows directly, with no chat screen, and reads their text and
 * status views back. Each test builds a ChatMessage through the message helper and binds it. Some
 * then change the message or its content and bind again, so each assertion reflects what the
 * latest bind read. A login as 80000001 runs before each test, and that uucode is the sender of
 * every message.
 */
package com.uu.uunavi.uicell.im.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.im.bean.vo.Audio;
import com.uu.engine.user.im.bean.vo.Card;
import com.uu.engine.user.im.bean.vo.ChatMessage;
import com.uu.engine.user.im.bean.vo.MessageType;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.helper.AsyncImageLoader;
import com.uu.uunavi.uicell.im.util.ImageLoader;

import localserver.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One's own voice and card rows (the others' rows are driven from the chat in CellIMConversationTest): their send
 * state, and the played seconds of a voice while it plays.
 */
@RunWith(RobolectricTestRunner.class)
public class IMConversationRowsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void logIn() throws Exception {
		TestServer.baseUrl();
		AccountManager.getInstance().logout();
		AccountLoginReq req = new AccountLoginReq();
		req.setUucode("80000001");
		req.setPassword("uu123456");
		assertTrue(AccountManager.getInstance().login(req).isSuccess());
	}

	/**
	 * Wraps type and content in a MessageType and fixes the creation time at 1000. Only sender,
	 * type, content and send status vary between tests.
	 */
	private static ChatMessage message(String sender, String type, Object content, byte status) {
		MessageType body = new MessageType();
		body.setType(type);
		body.setContent(content);
		ChatMessage message = new ChatMessage();
		message.setSender(sender);
		message.setMessageType(body);
		message.setCreateTime(1000);
		message.setSendStatus(status);
		return message;
	}

	/**
	 * Casts the found view to TextView; the id must name a text view inside the row.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void ownVoiceRowShowsItsSendStateAndThePlayedSeconds() {
		Audio audio = new Audio();
		audio.setDuration(5);
		IMConversationAudioSelfItem self = new IMConversationAudioSelfItem(context);
		// A sending voice of duration 5 shows its length as 5 followed by two apostrophes, and
		// shows the status image.
		ChatMessage sending = message("80000001", MessageType.AUDIO, audio, ChatMessage.SEND_STATUS_SENDING);
		self.bindAudio(sending, 0, null, false, false, 4, new ImageLoader());
		assertEquals("5''", text(self, R.id.chat_audio_length));
		assertEquals(View.VISIBLE, self.statusImage.getVisibility());
		// Rebinding the same message after it is marked sent hides the image, so each bindAudio
		// call re-reads the send status.
		sending.setSendStatus(ChatMessage.SEND_STATUS_SENT);
		self.bindAudio(sending, 0, null, false, false, 4, new ImageLoader());
		assertEquals(View.GONE, self.statusImage.getVisibility());
		// While the audio plays, the played seconds (2) replace the duration (5) in the length
		// text.
		audio.setBePlaying(true);
		audio.setShowLength(2);
		self.bindAudio(sending, 0, null, false, false, 4, new ImageLoader());
		assertEquals("2''", text(self, R.id.chat_audio_length));
	}

	@Test
	public void ownCardRowShowsTheCardsPersonAndAFailedSend() {
		User person = new User();
		person.setUucode("80000003");
		person.setNickname("小王");
		Card card = new Card();
		card.setUser(person);
		IMConversationCardSelfItem self = new IMConversationCardSelfItem(context);
		// A failed send shows the status icon. The name text comes from the nickname of the card's
		// user.
		self.bindMessage(message("80000001", MessageType.CARD, card, ChatMessage.SEND_STATUS_FAILED), 0, null, false,
				true, 1, new AsyncImageLoader());
		assertEquals("小王", text(self, R.id.name_text));
		assertEquals(View.VISIBLE, self.statusIcon.getVisibility());
	}
}
