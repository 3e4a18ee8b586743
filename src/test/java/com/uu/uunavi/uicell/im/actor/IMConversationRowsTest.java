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
import com.uu.uunavi.uicell.im.adapter.AudioItemCallback;
import com.uu.uunavi.uicell.im.adapter.ConversationAdapter;
import com.uu.uunavi.uicell.im.helper.AsyncImageLoader;
import com.uu.uunavi.uicell.im.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import localserver.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The voice and card rows of a conversation: a received row shows the sender's distance and name,
 * a sent row its send state; the voice length (the played seconds while it plays), the unheard
 * mark and the card's person are shown, and a tap on the bubble goes to the message list.
 */
@RunWith(RobolectricTestRunner.class)
public class IMConversationRowsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private final List<Integer> tapped = new ArrayList<Integer>();

	private final AudioItemCallback callback = new AudioItemCallback() {
		@Override
		public void onMessageClick(View v, int position) {
			tapped.add(position);
		}
	};

	@Before
	public void logIn() throws Exception {
		TestServer.baseUrl();
		AccountManager.getInstance().logout();
		AccountLoginReq req = new AccountLoginReq();
		req.setUucode("80000001");
		req.setPassword("uu123456");
		assertTrue(AccountManager.getInstance().login(req).isSuccess());
	}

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

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void voiceRowsShowLengthDistanceUnheardAndSendState() {
		Audio audio = new Audio();
		audio.setDuration(5);
		audio.setDistance(1200);
		IMConversationAudioOtherItem other = new IMConversationAudioOtherItem(context);
		other.bindMessage(message("80000002", MessageType.AUDIO, audio, ChatMessage.SEND_STATUS_SENT), 0, callback,
				true, 3, new ImageLoader());
		assertEquals("5''", text(other, R.id.duration_text));
		assertEquals("1.2公里", text(other, 2131559637));
		assertEquals(View.VISIBLE, other.unreadDot.getVisibility());
		assertEquals(View.VISIBLE, other.findViewById(2131559636).getVisibility());
		other.findViewById(R.id.audio_layout).performClick();
		assertEquals(3, (int) tapped.get(0));

		IMConversationAudioSelfItem self = new IMConversationAudioSelfItem(context);
		ChatMessage sending = message("80000001", MessageType.AUDIO, audio, ChatMessage.SEND_STATUS_SENDING);
		self.bindAudio(sending, 0, callback, false, false, 4, new ImageLoader());
		assertEquals("5''", text(self, R.id.chat_audio_length));
		assertEquals(View.VISIBLE, self.statusImage.getVisibility());
		sending.setSendStatus(ChatMessage.SEND_STATUS_SENT);
		self.bindAudio(sending, 0, callback, false, false, 4, new ImageLoader());
		assertEquals(View.GONE, self.statusImage.getVisibility());
		audio.setBePlaying(true);
		audio.setShowLength(2);
		self.bindAudio(sending, 0, callback, false, false, 4, new ImageLoader());
		assertEquals("2''", text(self, R.id.chat_audio_length));
	}

	@Test
	public void cardRowsShowTheCardsPersonAndOpenItThroughTheList() {
		User person = new User();
		person.setUucode("80000003");
		person.setNickname("小王");
		person.setResidence("北京");
		Card card = new Card();
		card.setUser(person);
		List<ChatMessage> messages = new ArrayList<ChatMessage>();
		messages.add(message("80000002", MessageType.CARD, card, ChatMessage.SEND_STATUS_SENT));
		messages.add(message("80000001", MessageType.CARD, card, ChatMessage.SEND_STATUS_FAILED));
		ConversationAdapter adapter = new ConversationAdapter(context, messages, callback, false, false);

		IMConversationCardOtherItem other = new IMConversationCardOtherItem(context);
		other.bindMessage(messages.get(0), 0, adapter, false, 0, new AsyncImageLoader());
		assertEquals("小王", text(other, R.id.name_text));
		assertEquals("北京", text(other, R.id.residence_text));
		assertEquals(View.INVISIBLE, other.findViewById(R.id.subtitle_text).getVisibility());
		other.findViewById(R.id.bubble_layout).performClick();
		assertEquals(0, (int) tapped.get(0));

		IMConversationCardSelfItem self = new IMConversationCardSelfItem(context);
		self.bindMessage(messages.get(1), 0, adapter, false, true, 1, new AsyncImageLoader());
		assertEquals("小王", text(self, R.id.name_text));
		assertEquals(View.VISIBLE, self.statusIcon.getVisibility());
		self.findViewById(R.id.bubble_layout).performClick();
		assertEquals(1, (int) tapped.get(1));
	}
}
