package com.uu.uunavi.uicell.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.im.ImManager3;
import com.uu.engine.user.im.bean.vo.ChatMessage;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.actor.IMConversationListActor;

import java.util.List;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A text typed in a conversation and sent goes out through the stand-in and heads the conversation list. */
@RunWith(RobolectricTestRunner.class)
public class CellIMConversationTest {

    private static ChatMessage lastTo(String uucode) {
        List messages = ImManager3.getInstance().getPersonMessages(uucode);
        return messages == null || messages.isEmpty() ? null : (ChatMessage) messages.get(messages.size() - 1);
    }

    @Test
    public void aTextWrittenInAConversationIsSentAndShowsInTheConversationList() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000001");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());

        Robolectric.buildActivity(MXNavi.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CellIMConversation.class)
                .putExtra("uucode", "80000002").putExtra("type", "person");
        CellIMConversation screen = Robolectric.buildActivity(CellIMConversation.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.chat_input_text)).setText("明天几点出发？");
        screen.findViewById(R.id.chat_send_background_button_normal).performClick();
        for (int i = 0; i < 200 && (lastTo("80000002") == null || !"明天几点出发？".equals(lastTo("80000002").getText())
                || lastTo("80000002").getSendStatus() == ChatMessage.SEND_STATUS_SENDING); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("明天几点出发？", lastTo("80000002").getText());
        assertEquals(ChatMessage.SEND_STATUS_SENT, lastTo("80000002").getSendStatus());

        IMConversationListActor list = new IMConversationListActor(screen, null);
        list.onResume();
        ListView rows = (ListView) list.findViewById(R.id.list);
        for (int i = 0; i < 200 && !headsTheList(rows, "明天几点出发？"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(headsTheList(rows, "明天几点出发？"));
    }

    private static boolean headsTheList(ListView rows, String text) {
        return rows.getAdapter() != null && rows.getAdapter().getCount() > 0
                && texts(rows.getAdapter().getView(0, null, rows)).contains(text);
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
