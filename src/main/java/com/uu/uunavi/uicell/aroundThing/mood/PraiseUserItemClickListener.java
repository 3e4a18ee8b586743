/*
 * Sends a tap on a praise row to a profile page. If the praising user's code matches the signed-in
 * account, the user's own page opens. Anyone else is looked up among the IM contacts, put in a
 * shared holder and opened in the person detail page.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.aroundthing.mood.bean.MoodPraise;
import com.uu.engine.user.aroundthing.mood.bean.MoodPraiseUser;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.uicell.im.CellIMPersonDetail;
import com.uu.uunavi.uicell.im.util.CurrentUserHolder;
import com.uu.uunavi.uicell.user.CellUserMyUU;

/**
 * A row of the praise list: opens the person who praised (one's own "my" page for oneself).
 */
final class PraiseUserItemClickListener implements AdapterView.OnItemClickListener {

	private final CellMoodPraiseMeList page;

	PraiseUserItemClickListener(CellMoodPraiseMeList page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition may return null or a row of another type. The instanceof check rejects
		// both, so such taps do nothing.
		Object row = parent.getItemAtPosition(position);
		if (!(row instanceof MoodPraise) || ((MoodPraise) row).getUser() == null) {
			return;
		}
		MoodPraiseUser person = ((MoodPraise) row).getUser();
		Intent intent = new Intent();
		// A praise user with a null code never matches the account and takes the contact path.
		if (person.getUucode() != null && person.getUucode().equals(page.accountManager.getCurrentUucode())) {
			intent.setClass(page, CellUserMyUU.class);
		} else {
			User user = ImContactManager.getInstance().getUser(person.getUucode());
			// For someone not among the contacts, a bare User is built from the praise's code and
			// nickname, so the detail page still gets a user.
			if (user == null) {
				user = new User();
				user.setUucode(person.getUucode());
				user.setNickname(person.getNickname());
			}
			CurrentUserHolder.setUser(user);
			intent.setClass(page, CellIMPersonDetail.class);
			intent.putExtra("code", 4);
		}
		page.startActivity(intent);
	}
}
