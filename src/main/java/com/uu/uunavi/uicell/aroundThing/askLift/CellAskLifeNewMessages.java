/*
 * Lists new ask-life messages, putting each new batch in front, and pulls them from the IM message
 * store every time the screen resumes. A NewsDataListener is registered with AskLifeManager only
 * while the screen is in the foreground, and a network listener stays attached to the telephony
 * provider from onCreate to onDestroy. Each loaded batch also requests any question or answer
 * whose information is incomplete, resets the manager's new-message count and refreshes the
 * adapter built over the messages list.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.phone.NetworkStateListener;
import com.uu.engine.user.aroundthing.asklife.AskLifeManager;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.message.AskLifeNewsBaseInfo;
import com.uu.engine.user.im.ImManager;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.engine.util.AppConfig;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.NewsActionListener;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.NewsListAdapter;
import com.uu.uunavi.uicell.im.base.CellIMBase;

import java.util.ArrayList;
import java.util.List;

public class CellAskLifeNewMessages extends CellIMBase {

	private ListView listView;

	/** 消息列表 */
	List messages = new ArrayList();

	/** 消息管理 */
	private AskLifeManager askLifeService = AskLifeManager.getInstance();

	/** 适配器 */
	private NewsListAdapter newsAdapter;

	/** 消息监听 */
	private NewsDataListener newsListener = new NewsDataListener(this);

	/** 网络 */
	private NetworkStateListener netListener = new NetworkListener(this);

	/** 列表点击监听 */
	private NewsActionListener newsItemListener = new NewsItemActionListener(
			this);

	int latitude;

	int longitude;

	private void registerNetListener() {
		AppConfig.getInstance().getTelePhonyProvider().addListener(netListener);
	}

	/**
	 * 对信息不完整的消息请求完整信息
	 */
	private void markNewsRead(List targetNews) {
		// Each message is handled in its own try block, so one failing entry does not stop the
		// rest.
		if (null != targetNews && targetNews.size() > 0) {
			for (int i = 0; i < targetNews.size(); i++) {
				try {
					AskLifeNewsBaseInfo news = (AskLifeNewsBaseInfo) targetNews
							.get(i);
					AskLifeAskQuestionBaseInfo question = news
							.getAskLifeAskQuestionBaseInfo();

					// Incomplete questions are re-requested by id. An answer is requested only for
					// the two message types checked below, and only when its information is
					// incomplete.
					if (!question.isWholeInfo()) {
						askLifeService.requestQuestion(question
								.getQuestion_id());
					}

					if ((news.getType() == 10404 || news
							.getType() == 10401)
							&& !news.getAskLifeAnswerQuestion().isWholeInfo()) {
						askLifeService.requestAnswer(
								question.getQuestion_id(), news
										.getAskLifeAnswerQuestion()
										.getAnswer_id());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/** 加载新消息 */
	final void loadNewMessages() {
		// 消息
		List targetNews = IMManager.getInstance().getAskLifeMessageStore()
				.getNewMessages();
		// A null or empty batch changes nothing, not even the new-message count.
		if (null != targetNews && targetNews.size() > 0) {
			markNewsRead(targetNews);
			// The new batch goes in front of the earlier messages; for example, a list holding A,
			// B plus a batch C becomes C, A, B.
			if (messages.size() > 0) {
				messages.addAll(0, targetNews);
			} else {
				messages.addAll(targetNews);
			}
			askLifeService.clearNewMessageCount();
			refreshAdapter();
		}
	}

	/** 刷新listview */
	final void refreshAdapter() {

		if (listView != null) {

			// The adapter is created once over the messages list; later calls only notify it.
			if (newsAdapter == null) {
				newsAdapter = new NewsListAdapter(
						CellAskLifeNewMessages.this, messages, newsItemListener);
				listView.setAdapter(newsAdapter);
				listView.setSelection(0);

			} else {
				newsAdapter.notifyDataSetChanged();
			}

		}
	}

	/** 初始化列表参数 */
	private void initListView() {
		listView = (ListView) findViewById(R.id.uucell_news_list);
		listView.setVisibility(android.view.View.VISIBLE);
		listView.setDrawingCacheEnabled(false);
		listView.setScrollingCacheEnabled(false);
	}

	/** 初始化标题栏 */
	private void initTitleBar() {
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.uucell_news_title);
		TextView titleText = (TextView) titleBar
				.findViewById(2131558807);
		ImageButton backButton = (ImageButton) titleBar
				.findViewById(2131558805);
		titleText.setText(2131428351);
		backButton.setOnClickListener(new BackClickListener(this));

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903095);

		initTitleBar();
		initListView();
		// The coordinates arrive as int extras and default to 0 when absent.
		latitude = getIntent().getIntExtra("latitude", 0);
		longitude = getIntent().getIntExtra("longitude", 0);

		registerNetListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppConfig.getInstance().getTelePhonyProvider().removeListener(netListener);
	}

	protected void onPause() {
		// News updates are received only between onResume and onPause.
		askLifeService.removeListener(newsListener);
		super.onPause();
	}

	protected void onResume() {
		askLifeService.addListener(newsListener);
		// Each resume clears the pending notification and pulls in any messages that arrived in
		// the meantime.
		ImManager.instance.clearNotification("type_asklife_new_message");
		loadNewMessages();
		super.onResume();
	}
}
