/*
 * Handles the detail page's answer rows, each named by its position in the page's answers list and
 * looked up through answerAt. The handlers write into state the page shares with them: the reply
 * target and input hint, a clipboard created on first use, and the praisedIds set that praise both
 * checks and fills.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.content.Intent;
import android.widget.Toast;

import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAnswerQuestion;
import com.uu.uunavi.uicell.aroundThing.askLift.adapter.AskLifeAnswerListener;
import com.uu.uunavi.uicell.im.CellIMPersonDetail;
import com.uu.uunavi.uicell.user.CellUserMyUU;

/**
 * The detail page's side of its answer rows: a tap replies to the answer's author, a long press
 * copies the answer, praise counts once per answer, and a head photo or name opens the user.
 */
final class AskLifeAnswerCallback implements AskLifeAnswerListener {

	private final CellAskLifeDetial page;

	AskLifeAnswerCallback(CellAskLifeDetial page) {
		this.page = page;
	}

	/**
	 * An out-of-range position gives null, which every row handler treats as nothing to do; for
	 * example, position 3 with three answers returns null.
	 */
	private AskLifeAnswerQuestion answerAt(int position) {
		return position >= 0 && position < page.answers.size() ? (AskLifeAnswerQuestion) page.answers.get(position) : null;
	}

	@Override
	public void onAnswerClick(int position) {
		AskLifeAnswerQuestion answer = answerAt(position);
		page.menuLayout.setVisibility(android.view.View.GONE);
		// Answers with no author, and the user's own answers, get no reply, though the menu is
		// still hidden above.
		if (answer == null || answer.getUser() == null
				|| answer.getUser().getUucode().equals(page.accountManager.getUucode())) {
			return;
		}
		page.isReplyToOther = true;
		page.replyUser = answer.getUser();
		page.bottomPanel.inputEdit.setHint("回复" + answer.getUser().getShowName());
		page.requestInputFocus();
		page.bottomPanel.showKeyboard();
	}

	@Override
	public void onAnswerLongClick(int position) {
		AskLifeAnswerQuestion answer = answerAt(position);
		if (answer == null || answer.getAnswer() == null) {
			return;
		}
		if (page.clipboard == null) {
			page.clipboard = (android.text.ClipboardManager) page.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		}
		page.clipboard.setText(answer.getAnswer());
		Toast.makeText(page, "已复制", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPraiseClick(int position) {
		AskLifeAnswerQuestion answer = answerAt(position);
		if (answer == null) {
			return;
		}
		// Either the answer's own flag or the page's set of praised ids blocks a repeat, so a
		// second tap only shows the toast.
		if (answer.is_praised || page.praisedIds.contains(answer.getAnswer_id())) {
			page.showToast("你已赞过该回答");
			return;
		}
		page.praisedIds.add(answer.getAnswer_id());
		page.askLifeManager.praiseAnswer(page.questionId, answer.getAnswer_id());
		// Flag and count change locally at once, so an answer with 4 praises shows 5 before the
		// server replies.
		answer.is_praised = true;
		answer.setPraise_count(answer.getPraise_count() + 1);
		page.showAnswerAdapter();
	}

	@Override
	public void onUserClick(String uucode) {
		Intent intent = new Intent();
		// The user's own code opens the own-user page with no extras; any other code opens the
		// person page with the uucode and code 3.
		if (uucode.equals(page.accountManager.getUucode())) {
			intent.setClass(page, CellUserMyUU.class);
		} else {
			intent.setClass(page, CellIMPersonDetail.class);
			intent.putExtra("uucode", uucode);
			intent.putExtra("code", 3);
		}
		page.startActivity(intent);
	}
}
