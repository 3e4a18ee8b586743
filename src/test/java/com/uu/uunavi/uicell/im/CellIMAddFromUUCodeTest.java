package com.uu.uunavi.uicell.im;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.logIn;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.nextStarted;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.opened;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.uu.uunavi.R;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A user found by his UU code and added on his profile shows there as a friend. */
@RunWith(RobolectricTestRunner.class)
public class CellIMAddFromUUCodeTest {

    @Test
    public void aUserAddedByHisUucodeShowsAsAFriendOnHisProfile() throws Exception {
        TestServer.baseUrl();
        logIn("80000004"); // accounts no other test befriends

        CellIMAddPerson add = Robolectric.buildActivity(CellIMAddPerson.class).setup().get();
        add.findViewById(R.id.rl_uucodeoption).performClick();
        CellIMAddFromUUCode search = Robolectric.buildActivity(CellIMAddFromUUCode.class, opened(CellIMAddFromUUCode.class)).setup().get();
        EditText input = (EditText) search.findViewById(R.id.et_uucode);
        input.setText("89999999");
        search.findViewById(R.id.btn_search).performClick();
        String notFound = search.getString(R.string.im_addfrom_uucode_notfound);
        waitFor(() -> notFound.equals(search.resultView.getText().toString()));
        assertEquals(notFound, search.resultView.getText().toString());

        input.setText("80000005");
        search.findViewById(R.id.btn_search).performClick();
        Intent[] profile = new Intent[1];
        waitFor(() -> (profile[0] = nextStarted()) != null);
        assertEquals(CellIMPersonDetail.class.getName(), profile[0].getComponent().getClassName());
        CellIMPersonDetail detail = Robolectric.buildActivity(CellIMPersonDetail.class, profile[0]).setup().get();
        TextView addText = (TextView) detail.findViewById(R.id.add_friend_text);
        assertEquals(detail.getString(R.string.add_friend), addText.getText().toString());

        detail.findViewById(R.id.add_friend_layout).performClick();
        String confidants = detail.getString(R.string.add_confidants);
        waitFor(() -> confidants.equals(addText.getText().toString()));
        assertEquals(confidants, addText.getText().toString());
        assertTrue(detail.user.getFreindRole() != null);
    }
}
