/*
 * An Android screen for searching life questions that are similar to a typed keyword and listing
 * the matches. onCreate reads the caller's latitude and longitude from the intent, wires up the
 * search bar and the drag list, and seeds one reusable search request with that location and the
 * page number. The manager listener is attached only between onResume and onPause. updateQuestions
 * turns each question bean into a display item with buildItem and refills the shared questionItems
 * list, and refreshAdapter shows that list. loadMore resends the same request for pageIndex.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.aroundthing.asklife.AskLifeManager;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAnswerQuestion;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeContextEntityStruts.AskLiftContextEntity;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifePictureContextEntity;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.engine.user.im.manager.IMUserManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.AskLifeQuestionAdapter;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.AskLifeSimilarQuestionListView;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.ItemCallback;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLifeItem;
import com.uu.uunavi.uicell.im.util.AvatarImageLoader;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索相似的问答
 */
public class CellAskLifeSearchQuestion extends CellIMBase implements com.uu.uunavi.uicell.aroundThing.askLift.actor.DragListViewListener {

    AccountManager accountManager = AccountManager.getInstance();

    /**
     * 问答元素
     */
    List questionItems = new ArrayList();

    List cachedQuestions = new ArrayList();

    AskLifeManager askLifeManager = AskLifeManager.getInstance(); // 生活问答信息管理器
    /**
     * The listener is given this screen. It is registered in onResume and removed in onPause, so
     * manager callbacks reach it only while the screen is in the foreground.
     */
    private SearchResultListener askLifeListener = new SearchResultListener(this);

    /**
     * 生活问答适配器
     */
    private AskLifeQuestionAdapter questionAdapter;

    EditText searchInput;

    Button searchButton;

    ImageButton clearButton;

    RelativeLayout listLayout;

    AskLifeSimilarQuestionListView questionListView;

    TextView emptyHintView;

    /**
     * Cleared in onDestroy before the activity is torn down.
     */
    private AvatarImageLoader picLoader = new AvatarImageLoader();

    /**
     * One request object is reused for every search. initRequest sets its location and page,
     * loadMore updates its page, and loadMore sends it only when its keyword is non-empty.
     */
    com.uu.engine.user.aroundthing.asklife.server.request.SearchQuestionRequest searchRequest = new com.uu.engine.user.aroundthing.asklife.server.request.SearchQuestionRequest();
    int pageIndex = 1;// 分页加载的页数

    /**
     * Stays 0 when the intent carries no "lat" extra. buildItem treats 0 as an unknown location.
     */
    private double latitude; // 纬度

    private double longitude; // 经度

    /**
     * Used to prefer locally stored profiles over the user data embedded in a question or answer.
     */
    private IMUserManager userManager = IMManager.getInstance().getUserManager();
    private TextWatcher searchTextWatcher = new SearchTextWatcher(this);

    /**
     * 历史问答的回调事件
     */
    private ItemCallback questionActionListener = new QuestionActionCallback(this);

    /**
     * 根据生活问答的数据组装ListView所需的数据<br/>
     *
     * @param askQuestion 提问数据
     * @return 问答元素
     */
    private AskLifeItem buildItem(AskLifeAskQuestionBaseInfo askQuestion) {
        AskLifeItem questionItem = null;
        questionItem = new AskLifeItem();
        questionItem.isNew = true;// 设置新问答
        // The answer state is chosen in this order: an adopted answer gives 3, otherwise a hot
        // answer gives 1, and neither gives 2. mAnswerQuestion keeps whichever answer was found,
        // and later steps use it for the praise count and the answer fields.
        AskLifeAnswerQuestion mAnswerQuestion = askQuestion.getAdoptAnswer();
        if (mAnswerQuestion == null) {
            mAnswerQuestion = askQuestion.getHotAnswer();
            if (mAnswerQuestion == null) {
                questionItem.setAnswerState(2);// 未回答
            } else {
                questionItem.setAnswerState(1);// 获得TA的回答
            }
        } else {
            questionItem.setAnswerState(3);// 已采纳
        }
        questionItem.setCreatedTime(askQuestion.getCreated_time());// 设置时间
        // A distance is shown only when both coordinates are non-zero. A missing intent extra (0)
        // yields an empty distance string, as does a position exactly on the equator or prime
        // meridian.
        if (longitude != 0 && latitude != 0) {
            // 计算距离

            double distance = com.uu.uunavi.uicommon.DensityUtil.getDistance(askQuestion.getLon(), askQuestion.getLat(), longitude, latitude);

            // The distance is truncated through long to int before formatting, so 1234.9 is passed
            // as 1234.
            questionItem.setDistance(com.uu.uunavi.uicommon.DensityUtil.formatDistance((int) (long) distance));
        } else {
            questionItem.setDistance("");
        }

        List<AskLiftContextEntity> askLifeContent = askQuestion.getAskLiftContextEntitys();
        // 提问者明
        if (askQuestion != null && askQuestion.getUser() != null) {
            // 从个人信息数据库中获取头像数据
            User user = userManager.getUserByUucode(askQuestion.getUser().getUucode());

            // A user found in the local store supplies the local small avatar, the server avatar
            // and the show name. Otherwise the question's own user data supplies the avatar URL
            // and name, and the local avatar is left empty.
            if (user != null) {
                questionItem.setLocalAvatar(user.getLocalSmallGravatar());
                questionItem.setAvatarUrl(user.getServerGravatar());
                questionItem.setUserName(user.getShowName());
            }
            // 如果没在数据库中找到该用户则返回服务器中的用户信息
            else {
                questionItem.setLocalAvatar("");
                questionItem.setAvatarUrl(askQuestion.getUser().getGravatar());
                questionItem.setUserName(askQuestion.getUser().getShowName());
            }
        } else {
            questionItem.setLocalAvatar("");
            questionItem.setAvatarUrl("");
            questionItem.setUserName("");
        }
        // 提问内容
        if (askQuestion != null) {
            questionItem.setQuestionId(askQuestion.getQuestion_id());
            questionItem.setIconRes(2130838383);
            questionItem.setUucode(askQuestion.getUser() != null ? askQuestion.getUser().getUucode() : "");
            // created_time is multiplied by 1000 before formatting, so a value of 1500 is passed
            // as 1500000.
            questionItem.setTimeText(ChatUtils.formatTime(askQuestion.getCreated_time() * 1000));
            questionItem.setSendStatus(askQuestion.getSend_status());
        }
        // 回答数量
        questionItem.setAnswerCount(askQuestion.getAnswers_count());
        if (mAnswerQuestion != null) {
            questionItem.setPraiseCount((int) mAnswerQuestion.getPraise_count());
        } else {
            questionItem.setPraiseCount(0);
        }
        // 组装提问文本消息
        SpannableString mQuestionContent = new SpannableString(askQuestion.getQuestionText());
        // 匹配表情
        try {
            // Bracketed tokens matching the pattern, such as "[abc]" in "hi [abc]", are passed to
            // parseFaceText together with faceMap. If one of the caught exceptions is thrown, the
            // plain SpannableString built just above is kept.
            mQuestionContent = ChatUtils.parseFaceText(CellAskLifeSearchQuestion.this, askQuestion.getQuestionText(), "\\[[^\\]]+\\]", UIActivity.faceMap);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        questionItem.setQuestionContent(mQuestionContent);
        // 组装提问图片消息
        AskLiftContextEntity askLiftContextEntity = null;
        // Slot 1 becomes 1003 when any content entity has code 1, and slot 2 becomes -1 when any
        // entity has another code. Slot 0 stays 0. Thumbnails are collected in content order.
        int[] tempQuestionImageType = new int[3];
        List tempQuestionImageList = new ArrayList();
        for (int i = 0; askLifeContent != null && i < askLifeContent.size(); i++) {
            askLiftContextEntity = askLifeContent.get(i);

            if (1 == askLiftContextEntity.getCode()) {
                // This assumes every code-1 entity is an AskLifePictureContextEntity. Any other
                // type would throw ClassCastException here.
                tempQuestionImageList.add(((AskLifePictureContextEntity) askLifeContent.get(i)).getThumb());
                tempQuestionImageType[1] = 1003;
            } else {// 把新答标示返回
                tempQuestionImageType[2] = -1;
                continue;
            }
            continue;
        }
        questionItem.setImageTypes(tempQuestionImageType);
        questionItem.setImageList(tempQuestionImageList);

        AskLifeAnswerQuestion mInAnswerQuestion = mAnswerQuestion;
        // Only slot 0 is ever filled, with the answer id. The array is set on the item in both
        // branches, so the answer ids are never null even when there is no answer.
        String[] questionIdArray = new String[2];
        String[] mQuestionUserNameList = null;
        String[] mQuestionUserHeadImg = null;
        SpannableString mQuestionThisAsLast = null;
        String[] mQuestionLastTime = null;
        int[] mQuestionContentType = null;
        String[] mQuestionUserUucode = null;
        String[] mQuestionUserLastUucode = null;

        if (mInAnswerQuestion != null) {

            questionItem.setAnswerPraiseCount((int) mInAnswerQuestion.getPraise_count());

            // These arrays are sized for two entries, but the loop below runs once with i = 0. The
            // names use pairs: index 0 holds the answerer and index 1 holds the replied-to user (1
            // + i*2).
            mQuestionUserNameList = new String[4];
            mQuestionUserHeadImg = new String[2];
            mQuestionLastTime = new String[2];
            mQuestionContentType = new int[2];
            mQuestionUserUucode = new String[2];
            mQuestionUserLastUucode = new String[2];

            for (int i = 0; i < 1; i++) {
                questionIdArray[i] = mInAnswerQuestion.getAnswer_id();

                if (mInAnswerQuestion.getReply() != null) {
                    mQuestionUserNameList[1 + i * 2] = mInAnswerQuestion.getReply().getShowName();
                    mQuestionUserLastUucode[i] = mInAnswerQuestion.getReply().getUucode();
                }
                if (mInAnswerQuestion.getUser() != null) {
                    if (TextUtils.isEmpty(mInAnswerQuestion.getUser().getShowName())) {
                        // An answerer without a show name is labelled with a fixed prefix followed
                        // by the uucode.
                        mQuestionUserNameList[0 + i * 2] = "星途" + mInAnswerQuestion.getUser().getUucode();
                    } else {
                        mQuestionUserNameList[0 + i * 2] = mInAnswerQuestion.getUser().getShowName();
                    }
                    mQuestionUserUucode[i] = mInAnswerQuestion.getUser().getUucode();
                    // The answer's own gravatar is set first, and it is overwritten by the server
                    // avatar when the answerer exists in the local store.
                    mQuestionUserHeadImg[i] = mInAnswerQuestion.getUser().getGravatar();
                    // 重新加载客户小头像
                    User user = userManager.getUserByUucode(mInAnswerQuestion.getUser().getUucode());
                    if (user != null) {
                        questionItem.setAnswerLocalAvatar(user.getLocalSmallGravatar());
                        mQuestionUserHeadImg[i] = user.getServerGravatar();
                    }
                }

                mQuestionLastTime[i] = ChatUtils.formatTime(mInAnswerQuestion.getCreated_time() * 1000);
                for (int j = 0; j < 1; j++) {
                    // An empty answer text gives content type -1 and leaves the answer content
                    // null. Non-empty text gives 1001 and the face-parsed text.
                    if (TextUtils.isEmpty(mInAnswerQuestion.getAnswer())) {
                        mQuestionContentType[i] = -1;
                    } else {
                        // 用户发送的文字消息
                        mQuestionThisAsLast = new SpannableString(mInAnswerQuestion.getAnswer());

                        try {
                            mQuestionThisAsLast = ChatUtils.parseFaceText(CellAskLifeSearchQuestion.this, mInAnswerQuestion.getAnswer(), "\\[[^\\]]+\\]",
                                    UIActivity.faceMap);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }

                        mQuestionContentType[i] = 1001;
                    }
                }
            }
            // 内容
            questionItem.setAnswerContent(mQuestionThisAsLast);
            //内容类型
            questionItem.setAnswerContentTypes(mQuestionContentType);
            //用户名
            questionItem.setUserNames(mQuestionUserNameList);
            //头像
            questionItem.setAvatarUrls(mQuestionUserHeadImg);
            //回答时间
            questionItem.setAnswerTimes(mQuestionLastTime);
            //最后一次回答人的uucode
            questionItem.setReplyUucodes(mQuestionUserLastUucode);
            //回答者uucode
            questionItem.setUserUucodes(mQuestionUserUucode);
            //回答的id
            questionItem.setAnswerIds(questionIdArray);

        } else {

            // Without an answer, only the answer id array is set, and the other answer fields keep
            // the item's defaults.
            questionItem.setAnswerIds(questionIdArray);
        }

        // 该提问是新问答
        return questionItem;
    }

    /**
     * 更新提问
     *
     * @param questions 提问列表
     */
    void updateQuestions(List questions) {
        try {
            // Clearing first makes each call replace the items instead of appending to them. If
            // building fails midway, the items built so far remain: with five questions and a
            // failure on the third, two items are left.
            questionItems.clear();
            // This is an unchecked cast. A non-matching element throws ClassCastException inside
            // the loop, and the catch below absorbs it.
            for (AskLifeAskQuestionBaseInfo question : (List<AskLifeAskQuestionBaseInfo>) questions) {
                AskLifeItem item = buildItem(question);
                questionItems.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRequest() {
        // Copies the location and the starting page into the reused request. It must run after
        // onCreate has read latitude and longitude, or the request would carry zeros.
        searchRequest.setRefresh(false);
        searchRequest.setLat(latitude);
        searchRequest.setLon(longitude);
        searchRequest.setPage(pageIndex);
    }

    /**
     * 初始化问题列表
     */
    private void initListView() {
        listLayout = (RelativeLayout) findViewById(R.id.ask_life_question_result);
        questionListView = (AskLifeSimilarQuestionListView) findViewById(R.id.ask_life_question_item_list);
        //设置下拉刷新,上拉更多监听器
        questionListView.setDragListViewListener(this);
        questionListView.setHeaderDividersEnabled(false);
        // The list starts with its empty view hidden and pull-up loading disabled.
        questionListView.hideEmptyView();
        questionListView.setPullLoadEnable(false);

        questionListView.setScrollingCacheEnabled(false);
        questionListView.setDrawingCacheEnabled(false);
        questionListView.setOnTouchListener(new ListTouchListener(this));
        // In the shared header, the refresh layout and the divider are hidden. Its location tip
        // view is kept as emptyHintView.
        questionListView.headerView.findViewById(R.id.ask_life_question_refresh_layout).setVisibility(View.GONE);
        emptyHintView = (TextView) questionListView.headerView.findViewById(R.id.ask_life_question_location_tip);
        questionListView.headerView.findViewById(R.id.ask_life_question_item_divider).setVisibility(View.GONE);
    }

    private void initSearchBar() {
        ((ImageButton) findViewById(R.id.ask_life_question_search_finger_close)).setOnClickListener(new CloseClickListener(this));
        clearButton = (ImageButton) findViewById(R.id.ask_life_question_search_finger_dismiss);
        clearButton.setOnClickListener(new ClearClickListener(this));

        searchButton = (Button) findViewById(R.id.ask_life_question_search);
        searchButton.setEnabled(false);
        searchButton.setOnClickListener(new SearchClickListener(this));

        searchInput = (EditText) findViewById(R.id.ask_life_question_search_finger_input);
        searchInput.addTextChangedListener(searchTextWatcher);
    }

    /**
     * 刷新数据
     */
    final void refreshAdapter() {
        // The adapter is created on the first refresh with questionItems and the item callback.
        // Later calls only call notifyDataSetChanged, so new data has to reach the adapter through
        // questionItems.
        if (questionAdapter == null) {
            questionAdapter = new AskLifeQuestionAdapter(CellAskLifeSearchQuestion.this, questionItems, questionActionListener);
            questionListView.setAdapter(questionAdapter);
        } else {
            questionAdapter.notifyDataSetChanged();
        }
        // A 1-pixel divider is drawn only when there are items. An empty list gets height 0.
        if (questionItems.size() > 0) {
            questionListView.setDividerHeight(1);
        } else {
            questionListView.setDividerHeight(0);
        }
    }

    @Override
    public void loadMore() {
        // The page is set even when no request is sent. With an empty item list, stopLoadMore ends
        // the footer's loading state at once instead of waiting for results.
        searchRequest.setPage(pageIndex); // 设置当前页
        if (!TextUtils.isEmpty(searchRequest.getKeyword())) {
            askLifeManager.searchQuestions(searchRequest);// 搜索相似问题
        }
        if (questionItems == null || questionItems.size() <= 0) {
            questionListView.stopLoadMore();
        }
    }

    public void hideKeyboard() {
        // The keyboard is hidden through the input's window token. HIDE_NOT_ALWAYS leaves it open
        // if the user opened it explicitly.
        InputMethodManager manager = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 清除适配器
     */
    @Override
    public void clearAdapter() {
        if (questionAdapter != null) {
            questionAdapter.clear();
        }
    }

    /**
     * 设置列表
     */
    @Override
    public void bindListView() {
        // Links the adapter to the list only once both exist. Before the first refreshAdapter this
        // does nothing.
        if (questionAdapter != null && questionListView != null) {
            questionAdapter.setListView(questionListView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_life_search_question_user_hot);
        // Missing extras default to 0, which leaves the distances blank.
        latitude = getIntent().getDoubleExtra("lat", 0);
        longitude = getIntent().getDoubleExtra("lon", 0);
        initSearchBar();
        initListView();

        // Runs after latitude and longitude are set so that the request receives them.
        initRequest();
    }

    @Override
    protected void onDestroy() {
        // The image loader is cleared and the keyboard hidden before the superclass teardown,
        // while searchInput still has its window token.
        if (picLoader != null) {
            picLoader.clear();
        }
        hideKeyboard();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Paired with the addListener call in onResume, so the manager never holds this screen's
        // listener while it is paused.
        askLifeManager.removeListener(askLifeListener);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        askLifeManager.addListener(askLifeListener);
    }

    @Override
    protected void onStart() {
        // Refreshes only when an adapter already exists, that is, when returning to a screen that
        // has already shown results.
        if (questionAdapter != null) {
            refreshAdapter();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The adapter's stop hook runs only while the screen is on.
        if (questionAdapter != null && isScreenOn()) {
            questionAdapter.onStop();
        }
        super.onStop();
    }
}
