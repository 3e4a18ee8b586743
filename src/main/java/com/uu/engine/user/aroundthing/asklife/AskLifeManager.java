/*
 * Runs the ask-life operations against the server through one AskLifeRequest and reports the
 * results to the registered listeners. Most network operations start their own thread, but
 * requestQuestions with a GeoPoint, sendQuestion and requestNewCount block and must run on a
 * worker thread. Fetched question lists are written to the AskLifeCache held by IMManager before
 * listeners are called, and new messages go into its message store. A question that is sent
 * successfully is parked in updatedQuestion and RefreshFlags.needRefresh is raised; the home page
 * then collects the question once through getUpdatedQuestion.
 */
package com.uu.engine.user.aroundthing.asklife;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.http.HttpExecutor;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAnswerQuestion;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifePictureContextEntity;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeUserStatistics;
import com.uu.engine.user.aroundthing.asklife.bean.message.AskLifeNewsBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.report.AskLifeReportRequestBean;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.aroundthing.asklife.cache.AskLifeCache;
import com.uu.engine.user.aroundthing.asklife.server.AskLifeMsgConfidants;
import com.uu.engine.user.aroundthing.asklife.server.AskLifeRequest;
import com.uu.engine.user.aroundthing.asklife.server.request.SearchQuestionRequest;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.uunavi.uicommon.RefreshFlags;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 吉事（问答）：提问、取问题、回答与赞、举报、新消息数、监听器
 */
public class AskLifeManager {

	private static final AskLifeManager instance = new AskLifeManager();

	private final AskLifeRequest request = new AskLifeRequest();

	/**
	 * Copy-on-write, so worker threads can loop over the listeners while pages add or remove them;
	 * each loop sees the list as it was when the loop began. addIfAbsent keeps a listener from
	 * being registered, and so called, twice.
	 */
	private final CopyOnWriteArrayList<AskLifeListener> listeners = new CopyOnWriteArrayList<AskLifeListener>();

	/**
	 * The last question sent successfully, guarded by this object's monitor; sendQuestion writes
	 * it and getUpdatedQuestion clears it.
	 */
	private AskLifeAskQuestionBaseInfo updatedQuestion;

	public static AskLifeManager getInstance() {
		return instance;
	}

	public void addListener(AskLifeListener listener) {
		if (listener != null) {
			listeners.addIfAbsent(listener);
		}
	}

	public void removeListener(AskLifeListener listener) {
		listeners.remove(listener);
	}

	/** 在后台取一个用户的问答统计，交给监听器（mode 与 cursor 留给分页的统计，现在不用） */
	public void queryUserStatistics(final String uucode, int mode, double cursor) {
		new Thread("asklife-statistics") {
			@Override
			public void run() {
				// Whatever request.statistics returns, null included, goes to every listener.
				AskLifeUserStatistics statistics = request.statistics(uucode);
				for (AskLifeListener listener : listeners) {
					listener.onUserStatistics(uucode, statistics);
				}
			}
		}.start();
	}

	/** 每页的问题数 */
	public static final int PAGE_SIZE = 20;

	/**
	 * 取一页问题交给监听器，取到的问题留在缓存里：mode 1 从最新的取起，2 取 cursor（上一页最后一个
	 * 问题的时间）之前的。center 不为null时只要它附近（5公里内）的。在工作线程里调用
	 */
	public List requestQuestions(GeoPoint center, int mode, double cursor) {
		// Only mode 2 passes the cursor; any other mode sends 0. For example, mode 1 with cursor
		// 1234.5 still fetches the newest page of up to 20 questions.
		List<AskLifeAskQuestionBaseInfo> questions = request.questions(center, mode == 2 ? cursor : 0, PAGE_SIZE);
		// A null list means nothing came back: nothing is cached, but listeners are still called
		// with null, and null is returned.
		if (questions != null) {
			for (AskLifeAskQuestionBaseInfo q : questions) {
				IMManager.getInstance().getAskLifeCache().saveQuestion(q);
			}
		}
		for (AskLifeListener listener : listeners) {
			listener.onQuestionsLoaded(mode, questions);
		}
		return questions;
	}

	/**
	 * 取一个用户提的一页问题交给监听器（在新线程里）：mode 0 从最新的取起，1 取 cursor（上一页最后一个
	 * 问题的时间）之前的
	 */
	public void requestQuestions(final String uucode, final int mode, final double cursor) {
		new Thread(new Runnable() {
			public void run() {
				// In this overload mode 1 is the one that uses the cursor, unlike the location
				// overload where it is mode 2; mode 0 or any other value sends 0.
				List<AskLifeAskQuestionBaseInfo> questions = request.userQuestions(uucode, mode == 1 ? cursor : 0,
						PAGE_SIZE);
				if (questions != null) {
					for (AskLifeAskQuestionBaseInfo q : questions) {
						IMManager.getInstance().getAskLifeCache().saveQuestion(q);
					}
				}
				for (AskLifeListener listener : listeners) {
					listener.onUserQuestionsLoaded(uucode, mode, questions);
				}
			}
		}).start();
	}

	/**
	 * 取当前用户回答过的一页问题交给监听器（在新线程里）：cursor 为0时从最新的取起，否则取 cursor
	 * （上一页最后一个问题的时间）之前的
	 */
	public void requestParticipatedQuestions(final double cursor) {
		// Read on the calling thread before the worker starts, so the uucode is fixed at call
		// time.
		final String uucode = com.uu.engine.user.account.AccountManager.getInstance().getCurrentUucode();
		new Thread(new Runnable() {
			public void run() {
				// The cursor is passed through unchanged, so 0 asks for the newest page.
				List<AskLifeAskQuestionBaseInfo> questions = request.answeredQuestions(uucode, cursor, PAGE_SIZE);
				if (questions != null) {
					for (AskLifeAskQuestionBaseInfo q : questions) {
						IMManager.getInstance().getAskLifeCache().saveQuestion(q);
					}
				}
				for (AskLifeListener listener : listeners) {
					listener.onParticipatedQuestionsLoaded(cursor, questions);
				}
			}
		}).start();
	}

	/** 已取到（或提过）的问题，先于网络结果显示；没有时为空表 */
	public List getCachedQuestions() {
		return IMManager.getInstance().getAskLifeCache().getQuestions();
	}

	/** 看过或提过的问题，没见过时为null */
	public AskLifeAskQuestionBaseInfo getQuestion(String questionId) {
		return IMManager.getInstance().getAskLifeCache().getQuestion(questionId);
	}

	/**
	 * 把问题发给服务器：发送中，先把还没传上去的图片（原图与缩略图）传上去（别人按它们的地址看图），
	 * 成功时为正常（带服务器的ID），失败时为发送失败，然后通知监听器。在工作线程里调用；resend 为重发失败的问题
	 */
	public void sendQuestion(AskLifeAskQuestionBaseInfo question, boolean resend) {
		// Marked as sending before any upload, so anyone holding this same object sees that state
		// while the work runs.
		question.setSend_status(AskLifeAskQuestionBaseInfo.SEND_STATUS_SENDING);
		boolean ok = true;
		List parts = question.getAskLiftContextEntitys();
		// Because ok is part of the loop condition, the loop stops after the first failed upload;
		// pictures that already have a source are not uploaded again.
		for (int i = 0; ok && parts != null && i < parts.size(); i++) {
			if (parts.get(i) instanceof AskLifePictureContextEntity && ((AskLifePictureContextEntity) parts.get(i)).getSource() == null) {
				AskLifePictureContextEntity picture = (AskLifePictureContextEntity) parts.get(i);
				picture.setSource(request.uploadPicture(new File(picture.getLocalPicture())));
				picture.setThumb(request.uploadPicture(new File(picture.getLocalThumb())));
				// A picture counts as uploaded only when both the original and the thumbnail got a
				// URL back.
				ok = picture.getSource() != null && picture.getThumb() != null;
			}
		}
		// Short-circuiting means the question itself is posted only if every picture upload
		// succeeded.
		ok = ok && request.ask(question);
		question.setSend_status(ok ? AskLifeAskQuestionBaseInfo.SEND_STATUS_NORMAL
				: AskLifeAskQuestionBaseInfo.SEND_STATUS_FAILED);
		// Saved in both outcomes, so a failed question stays in the cache with the failed status.
		IMManager.getInstance().getAskLifeCache().saveQuestion(question);
		if (ok) {
			// 吉事首页回到前台时把它放到列表最前面
			synchronized (this) {
				updatedQuestion = question;
			}
			RefreshFlags.needRefresh = true;
		}
		for (AskLifeListener listener : listeners) {
			listener.onQuestionSent(question, ok);
		}
	}

	/**
	 * 取问题的一页回答交给监听器：mode 0/1 从最新的取起，2 取 cursor（上一页最后一个回答的时间）之前的。
	 * 在新线程里请求
	 */
	public void loadAnswers(final String questionId, final int mode, final double cursor) {
		new Thread(new Runnable() {
			public void run() {
				// Modes 0 and 1 both send cursor 0; only mode 2 pages back from the cursor. Unlike
				// questions, answers are not cached.
				List answers = request.answers(questionId, mode == 2 ? cursor : 0, PAGE_SIZE);
				for (AskLifeListener listener : listeners) {
					listener.onAnswersLoaded(questionId, mode, answers);
				}
			}
		}).start();
	}

	/** 搜一页问题（在新线程里），结果交给监听器；取到的问题留在缓存里 */
	public void searchQuestions(final SearchQuestionRequest search) {
		new Thread(new Runnable() {
			public void run() {
				List<AskLifeAskQuestionBaseInfo> questions = request.search(search, PAGE_SIZE);
				if (questions != null) {
					for (AskLifeAskQuestionBaseInfo q : questions) {
						IMManager.getInstance().getAskLifeCache().saveQuestion(q);
					}
				}
				for (AskLifeListener listener : listeners) {
					listener.onQuestionsSearched(search, questions);
				}
			}
		}).start();
	}

	/** 发出一个回答（在新线程里），然后通知监听器 */
	public void sendAnswer(final AskLifeAnswerQuestion answer) {
		new Thread(new Runnable() {
			public void run() {
				boolean ok = request.answer(answer);
				for (AskLifeListener listener : listeners) {
					listener.onAnswerSent(answer, ok);
				}
			}
		}).start();
	}

	/** 赞问题 questionId 的一个回答（在新线程里） */
	public void praiseAnswer(String questionId, final String answerId) {
		new Thread(new Runnable() {
			public void run() {
				request.praise(answerId);
			}
		}, "asklife-praise").start();
	}

	/** 取问题的完整信息（在新线程里），存进缓存后通知监听器 */
	public void requestQuestion(final String questionId) {
		new Thread(new Runnable() {
			public void run() {
				AskLifeAskQuestionBaseInfo question = request.question(questionId);
				// A failed fetch returns without a cache write or a listener call, so listeners
				// learn nothing of the failure.
				if (question == null) {
					return;
				}
				IMManager.getInstance().getAskLifeCache().saveQuestion(question);
				for (AskLifeListener listener : listeners) {
					listener.onQuestionUpdated(question);
				}
			}
		}).start();
	}

	/** 取回答的完整信息（在新线程里），然后通知监听器 */
	public void requestAnswer(String questionId, final String answerId) {
		new Thread(new Runnable() {
			public void run() {
				AskLifeAnswerQuestion answer = request.answerInfo(answerId);
				if (answer == null) {
					return;
				}
				for (AskLifeListener listener : listeners) {
					listener.onAnswerUpdated(answer);
				}
			}
		}).start();
	}

	/** 提问的人采纳问题 questionId 的一个回答（在新线程里） */
	public void adoptAnswer(String questionId, final String answerId) {
		new Thread(new Runnable() {
			public void run() {
				request.adopt(answerId);
			}
		}).start();
	}

	/** 删掉自己的问题（在新线程里）：成功时也从缓存里去掉，然后通知监听器 */
	public void deleteQuestion(final String questionId) {
		new Thread(new Runnable() {
			public void run() {
				// When the delete fails, the question stays in the cache; listeners get the
				// outcome either way.
				boolean ok = request.delete(questionId);
				if (ok) {
					IMManager.getInstance().getAskLifeCache().removeQuestion(questionId);
				}
				for (AskLifeListener listener : listeners) {
					listener.onQuestionDeleted(questionId, ok);
				}
			}
		}).start();
	}

	/** 举报一个问题（在新线程里） */
	public void reportQuestion(AskLifeReportRequestBean report) {
		// Both report methods delegate to sendReport, so they differ only in which one the caller
		// picks.
		sendReport(report);
	}

	/** 举报一个回答（在新线程里） */
	public void reportComment(AskLifeReportRequestBean report) {
		sendReport(report);
	}

	private void sendReport(final AskLifeReportRequestBean report) {
		new Thread(new Runnable() {
			public void run() {
				request.report(report);
			}
		}).start();
	}

	/**
	 * 把问题的一张图片下载到本地（在新线程里），记进缓存，然后告诉 listener 本地路径（失败时为null）
	 */
	public void downloadImage(final AskLifeImageListener listener, final String url) {
		new Thread(new Runnable() {
			public void run() {
				AskLifeCache cache = IMManager.getInstance().getAskLifeCache();
				// The target file comes from the cache for this url; the path is recorded only
				// after a successful download, so a failed download leaves no cache entry and
				// reports null.
				File file = cache.newImageFile(url);
				String path = null;
				if (HttpExecutor.download(url, file)) {
					path = file.getPath();
					cache.saveLocalImage(url, path);
				}
				// Called on the download thread, not on the caller's, for success and failure
				// alike.
				listener.onImageDownloaded(url, path);
			}
		}).start();
	}

	/** 本地留着的用户信息，没有时为null */
	public User getUser(String uucode) {
		return IMManager.getInstance().getUserManager().getUser(uucode);
	}

	/** 还没看的新消息数 */
	public int getNewCount() {
		return IMManager.getInstance().getAskLifeMessageStore().getNewCount();
	}

	/** 向服务器取新消息的一次一次来：同时来的第二次等第一次取完，再数消息 */
	private final Object newsRequestLock = new Object();

	/**
	 * 从服务器取新消息（问被回答、答被赞、答被采纳、答被追问）放进消息存储，有新的时告诉监听器；
	 * 返回还没看的消息数（在工作线程里调用）
	 */
	public int requestNewCount() {
		// The lock is held across the request, the store writes and the count, so concurrent
		// callers run one after another and each returns a count that includes its own fetch.
		synchronized (newsRequestLock) {
			List<AskLifeMsgConfidants> messages = request.news();
			// Listeners are told whenever the server returned at least one message, even if toNews
			// dropped every one of them as unknown.
			if (messages != null && !messages.isEmpty()) {
				for (AskLifeMsgConfidants msg : messages) {
					AskLifeNewsBaseInfo news = toNews(msg);
					if (news != null) {
						IMManager.getInstance().getAskLifeMessageStore().addMessage(news);
					}
				}
				for (AskLifeListener listener : listeners) {
					listener.onNewMessage();
				}
			}
			// Read from the message store rather than from the fetched list, so unread messages
			// from earlier fetches are included.
			return getNewCount();
		}
	}

	/** 一条消息在消息页里的样子：问题与回答先只带ID，消息页再取完整的；不认识的消息码为null */
	private static AskLifeNewsBaseInfo toNews(AskLifeMsgConfidants msg) {
		// Fresh beans carry only ids and no user, so isWholeInfo is false on both of them.
		AskLifeAskQuestionBaseInfo question = new AskLifeAskQuestionBaseInfo();
		AskLifeAnswerQuestion answer = new AskLifeAnswerQuestion();
		// Each of the four known message kinds copies the question and answer ids from its own
		// payload.
		if (msg.isReplyQuestion()) {
			question.setQuestion_id(msg.getAskLifeReplyQuestionMsg().getQuestion_id());
			answer.setAnswer_id(msg.getAskLifeReplyQuestionMsg().getAnswer_id());
		} else if (msg.isPraiseMe()) {
			question.setQuestion_id(msg.getAskLifePriseMeMsg().getQuestion_id());
			answer.setAnswer_id(msg.getAskLifePriseMeMsg().getAnswer_id());
		} else if (msg.isAdoptMe()) {
			question.setQuestion_id(msg.getAskLifeAdoptMeMsg().getQuestion_id());
			answer.setAnswer_id(msg.getAskLifeAdoptMeMsg().getAnswer_id());
		} else if (msg.isReplyAnswer()) {
			question.setQuestion_id(msg.getAskLifeReplyAnswerMsg().getQuestion_id());
			answer.setAnswer_id(msg.getAskLifeReplyAnswerMsg().getAnswer_id());
		} else {
			// requestNewCount skips the null returned for an unknown code.
			return null;
		}
		// The answer gets the same question id, so both beans point to one question.
		answer.setQuestion_id(question.getQuestion_id());
		AskLifeNewsBaseInfo news = new AskLifeNewsBaseInfo();
		news.setType(msg.getCode());
		news.setUucode(msg.getMessageEntity().getUucode());
		news.setCreat_time(msg.getTime());
		news.setAskLifeAskQuestionBaseInfo(question);
		news.setAskLifeAnswerQuestion(answer);
		return news;
	}

	/**
	 * Same value as getNewCount, read from the message store.
	 */
	public int getNewMessageCount() {
		return getNewCount();
	}

	/** 上次发出的问题（取走后为null），吉事首页在 RefreshFlags.needRefresh 时取它 */
	public synchronized AskLifeAskQuestionBaseInfo getUpdatedQuestion() {
		// Reading and clearing under the lock hands each sent question out once; a second call
		// returns null until the next successful send.
		AskLifeAskQuestionBaseInfo question = updatedQuestion;
		updatedQuestion = null;
		return question;
	}

	/** 新消息都已看过 */
	public void clearNewMessageCount() {
		IMManager.getInstance().getAskLifeMessageStore().clearNewCount();
	}
}
