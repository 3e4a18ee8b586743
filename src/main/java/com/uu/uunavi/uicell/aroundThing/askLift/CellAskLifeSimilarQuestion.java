/*
 * Shows one question, handed over through AppState, in a list header, with a pageable list of
 * similar questions beneath it. The similar questions either arrive already fetched in AppState or
 * are requested through AskLifeManager with a search built from the question's text and
 * coordinates. createItem turns each question record into an AskLifeItem. fillItems collects these
 * in cellList, and the adapter renders that list. The search-result listener is registered only
 * between onResume and onPause, and both AppState values are cleared when the activity is
 * destroyed.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.aroundthing.asklife.AskLifeManager;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAnswerQuestion;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfos;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeContextEntityStruts.AskLiftContextEntity;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifePictureContextEntity;
import com.uu.engine.user.aroundthing.asklife.server.request.SearchQuestionRequest;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.engine.user.im.manager.IMUserManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.AskLifeQuestionAdapter;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.AskLifeSimilarQuestionListView;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.DragListViewListener;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.ItemCallback;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLifeItem;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLiftImageLoader;
import com.uu.uunavi.uicell.im.util.AvatarImageLoader;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicommon.AppState;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the drag list's listener, so loadMore, clearAdapter and bindListView are called
 * back by the list view.
 */
public class CellAskLifeSimilarQuestion extends CellIMBase implements
        DragListViewListener {

    AskLifeSimilarQuestionListView listView;
    private AskLifeQuestionAdapter adapter;

    /**
     * 问题文字
     */
    private TextView questionText;
    private ImageView avatarView;
    private ImageView pictureView;
    TextView countText;

    /**
     * 标题栏按钮
     */
    private Button submitButton;

    /**
     * Copied from the shown question in onCreate, so every distance in the list is measured from
     * that question's position rather than from the device.
     */
    private double latitude;
    private double longitude;

    AccountManager accountManager = AccountManager.getInstance();

    /**
     * The same list object is handed to the adapter once, so refilling it in place and notifying
     * the adapter is how rows are updated.
     */
    List<AskLifeItem> cellList = new ArrayList<AskLifeItem>();

    /**
     * Raw question records gathered so far; loadMore compares its size with totalPage to decide
     * whether to stop.
     */
    List<AskLifeAskQuestionBaseInfo> questionList = new ArrayList<AskLifeAskQuestionBaseInfo>();

    /**
     * Replaced by the AppState question in onCreate; the default instance is only a placeholder
     * until then.
     */
    AskLifeAskQuestionBaseInfo currentQuestion = new AskLifeAskQuestionBaseInfo();
    AskLifeManager askLifeManager = AskLifeManager.getInstance();
    private AskLifeResultListener resultListener = new AskLifeResultListener(
            this);
    private AvatarImageLoader imageLoader = new AvatarImageLoader();

    SearchQuestionRequest searchRequest = new SearchQuestionRequest();
    /**
     * Starts at 1 and is written into searchRequest by setupRequest and again by loadMore before
     * each search.
     */
    int page = 1;
    int totalPage;

    private IMUserManager userManager = IMManager.getInstance().getUserManager();
    private AskLiftImageLoader avatarLoader = new AskLiftImageLoader();


    private ItemCallback adapterListener = new SimilarQuestionItemCallback(this);

    /**
     * Builds one list row from a question record, resolving the answer to preview, the distance,
     * the asker's display data, parsed emoticon text and image and answer arrays that the adapter
     * reads.
     */
    private AskLifeItem createItem(AskLifeAskQuestionBaseInfo baseInfo) {
        AskLifeItem item = new AskLifeItem();

        item.isQuestion = true; //问题

        AskLifeAnswerQuestion bestAnswer = baseInfo.getAdoptAnswer();

        // An adopted answer wins over the hot answer. Only when both are null does the row count
        // as unsolved, and bestAnswer then stays null for the rest of the method.
        if (bestAnswer == null) {
            bestAnswer = baseInfo.getHotAnswer();
            if (bestAnswer == null) {
                item.setAnswerState(2); //未解决
            } else {
                item.setAnswerState(1); //最热回答
            }
        } else {
            item.setAnswerState(3); //最佳回答
        }

        item.setCreatedTime(baseInfo.getCreated_time());

        //获取距离
        if (longitude != 0 && latitude != 0) {
            // Skipped when either stored coordinate is exactly 0. The distance is truncated before
            // formatting, so 1234.7 is passed as 1234.
            double distance = DensityUtil.getDistance(baseInfo.getLon(),
                    baseInfo.getLat(), longitude, latitude);
            String showDistance = DensityUtil.formatDistance((int) (long) distance);
            item.setDistance(showDistance); //距离
        } else item.setDistance("");

        List<AskLiftContextEntity> contextStencils = baseInfo.getAskLiftContextEntitys();

        // A user known locally by uucode supplies the avatar and name. Otherwise the server-sent
        // user fields are used, with no local avatar.
        if (baseInfo == null || baseInfo.getUser() == null) {
            item.setLocalAvatar("");
            item.setAvatarUrl("");
            item.setShowName("");
        } else {
            User askUser = userManager.getUserByUucode(baseInfo.getUser().getUucode());
            if (askUser != null) {
                item.setLocalAvatar(askUser.getLocalSmallGravatar());
                item.setAvatarUrl(askUser.getServerGravatar());
                item.setShowName(askUser.getShowName());
            } else {
                item.setLocalAvatar("");
                item.setAvatarUrl(baseInfo.getUser().getGravatar());
                item.setShowName(baseInfo.getUser().getShowName());
            }
        }

        if (baseInfo != null) {
            item.setQuestionId(baseInfo.getQuestion_id());
            item.setIconRes(R.drawable.default_headportrait);
            item.setUucode(baseInfo.getUser() != null ? baseInfo.getUser().getUucode() : "");
            // created_time is multiplied by 1000.0 before formatting, so 1500 becomes 1500000.0.
            item.setTimeText(ChatUtils.formatTime(baseInfo.getCreated_time() * 1000.0));
            item.setSendStatus(baseInfo.getSend_status());
        }

        item.setAnswersCount(baseInfo.getAnswers_count());

        if (bestAnswer != null)
            item.setAnswerPraiseCount((int) bestAnswer.getPraise_count()); //问题的最佳或最热回答的赞踩数

        else item.setAnswerPraiseCount(0);

        // The plain text is kept as a fallback. parseFaceText replaces bracketed tokens matched by
        // the pattern, such as "[smile]", using faceMap, and any of the three caught exceptions
        // leaves the unparsed text in place.
        SpannableString spannableStringq = new SpannableString(baseInfo.getQuestionText());
        try {
            spannableStringq = ChatUtils.parseFaceText(this, baseInfo.getQuestionText(), "\\[[^\\]]+\\]", UIActivity.faceMap);
        } catch (NumberFormatException e2) {
            e2.printStackTrace();
        } catch (SecurityException e2) {
            e2.printStackTrace();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        }

        item.setQuestionText(spannableStringq);

        // Index 1 is set to 1003 if any picture entity (code 1) exists and index 2 to -1 if any
        // other entity exists. Index 0 is never written, and one thumbnail per picture is
        // collected.
        int[] typeQuestion = new int[3];
        List<String> qImageIdsList = new ArrayList<String>();
        for (int j = 0; contextStencils != null && j < contextStencils.size(); j++) {
            if (1 == contextStencils.get(j).getCode()) {
                // 问题的缩略图
                qImageIdsList.add(((AskLifePictureContextEntity) contextStencils.get(j)).getThumb());
                typeQuestion[1] = 1003;
            } else {
                typeQuestion[2] = -1;
            }
        }

        item.setImageTypes(typeQuestion);

        item.setImageList(qImageIdsList);

        //Answer
        String[] aIds = new String[2];

        // Names are stored in pairs per answer: slot i*2 holds the answerer and slot i*2+1 the
        // user replied to. With i only 0, slots 0 and 1 are filled and 2 and 3 stay null.
        String[] aRenames = new String[4];
        String[] aNames = new String[2];
        String[] aTimes = new String[2];
        int[] typeAnswer = new int[2];
        String[] aUucode = new String[2];
        String[] reUucode = new String[2];
        if (bestAnswer != null) {
            item.setPraiseCount((int) bestAnswer.getPraise_count()); //好评数
            SpannableString spannableString = null;
            // Runs exactly once for the single preview answer, so only index 0 of each answer
            // array is filled.
            for (int i = 0; i < 1; i++) {
                aIds[i] = bestAnswer.getAnswer_id();
                if (bestAnswer.getReply() != null) {
                    aRenames[i * 2 + 1] = bestAnswer.getReply().getShowName();
                    reUucode[i] = bestAnswer.getReply().getUucode();
                }
                if (bestAnswer.getUser() != null) {
                    if (TextUtils.isEmpty(bestAnswer.getUser().getShowName())) {
                        // An empty display name falls back to "用户" followed by the uucode, e.g.
                        // "用户123".
                        aRenames[i * 2 + 0] = "用户" + bestAnswer.getUser().getUucode();
                    } else {
                        aRenames[i * 2 + 0] = bestAnswer.getUser().getShowName();
                    }
                    aUucode[i] = bestAnswer.getUser().getUucode();
                    aNames[i] = bestAnswer.getUser().getGravatar();
                    // A locally known answerer overrides the server gravatar URL and also supplies
                    // a local avatar.
                    User answerUser = userManager.getUserByUucode(bestAnswer.getUser().getUucode());

                    if (answerUser != null) {
                        item.setAnswerLocalAvatar(answerUser.getLocalSmallGravatar());
                        aNames[i] = answerUser.getServerGravatar();
                    }

                }
                aTimes[i] = ChatUtils.formatTime(bestAnswer.getCreated_time() * 1000.0);

                for (int j = 0; j < 1; j++) {
                    // An empty answer marks type -1 and leaves spannableString null, so
                    // setAnswerText below receives null.
                    if (TextUtils.isEmpty(bestAnswer.getAnswer())) {
                        typeAnswer[i] = -1;
                    } else {
                        spannableString = new SpannableString(bestAnswer.getAnswer());
                        try {
                            spannableString = ChatUtils.parseFaceText(this, bestAnswer.getAnswer(), "\\[[^\\]]+\\]", UIActivity.faceMap);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        typeAnswer[i] = 1001;
                    }
                }
            }

            item.setAnswerText(spannableString);
            item.setAnswerTypes(typeAnswer);
            item.setUserNames(aRenames);
            item.setAvatarUrls(aNames);
            item.setAnswerTimes(aTimes);
            item.setReplyUucodes(reUucode);
            item.setAnswerUucodes(aUucode); //answer user uucode
            item.setAnswerIds(aIds); //answer id
        } else { // 没有最佳回答或者热门最佳回答
            // Both ids are still null here, so the adapter always gets a two-slot id array even
            // without an answer.
            item.setAnswerIds(aIds);
        }
        return item;
    }

    /**
     * 填充Item对象
     *
     * @param baseInfos
     */
    void fillItems(List<AskLifeAskQuestionBaseInfo> baseInfos) {
        // The list is cleared first, so the result replaces rather than appends. A record that
        // throws in createItem is skipped while the remaining ones are still added.
        try {
            cellList.clear();
            for (AskLifeAskQuestionBaseInfo askLifeAskQuestionBaseInfo : baseInfos) {
                try {
                    AskLifeItem item = createItem(askLifeAskQuestionBaseInfo);
                    cellList.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * faceMap is a static map shared across activities and is filled only once. Each key is paired
     * with the face_list entry at the same index, so face_list must have at least as many entries
     * as face_key_list.
     */
    private void loadFaceMap() {
        if (UIActivity.faceMap.size() > 0)
            return;
        String[] strs = getResources().getStringArray(R.array.face_list);
        String[] keys = getResources().getStringArray(R.array.face_key_list);
        for (int i = 0; i < keys.length; i++) {
            UIActivity.faceMap.put(keys[i], strs[i]);
        }
    }

    /**
     * Must run after currentQuestion is set in onCreate. The page set here is 1, because onCreate
     * only increments page afterwards.
     */
    private void setupRequest() {
        //与服务器交互的请求对象
        searchRequest.setSimilarSearch(true);
        searchRequest.setLat(currentQuestion.getLat());
        searchRequest.setLon(currentQuestion.getLon());
        searchRequest.setPage(page);
        searchRequest.setKeyword(currentQuestion.getQuestionText());
    }
    private void loadAvatar() {

        // The avatar of the signed-in account, not of the question's asker, is shown. Both an
        // empty file name and a failed load fall back to the default head portrait.
        String avatarName = accountManager.getUserInfo(accountManager.getCurrentUucode()).getLocalSmallGravatar();
        if (StringUtils.isNotEmpty(avatarName)) {
            Bitmap bitmap = avatarLoader.loadBitmap(this, avatarName, 5,
                    48, null, avatarName);
            if (bitmap == null) {
                avatarView
                        .setBackgroundResource(R.drawable.default_headportrait);
            } else {
                Drawable drawable = new BitmapDrawable(bitmap);
                avatarView.setBackgroundDrawable(drawable);
            }
        } else {
            avatarView
                    .setBackgroundResource(R.drawable.default_headportrait);
        }
    }

    /**
     * 显示问题
     */
    private void showQuestion() {
        loadAvatar();

        SpannableString spannableStringq = new SpannableString(currentQuestion.getQuestionText());
        try {
            spannableStringq = ChatUtils.parseFaceText(this, currentQuestion.getQuestionText(), "\\[[^\\]]+\\]", UIActivity.faceMap);
        } catch (NumberFormatException e2) {
            e2.printStackTrace();
        } catch (SecurityException e2) {
            e2.printStackTrace();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        }

        questionText.setText(spannableStringq);

        try {
            List<AskLiftContextEntity> contexts = currentQuestion.getAskLiftContextEntitys();

            if (contexts != null && contexts.size() > 0) {
                // Only the first context entity is examined. If it is not a picture, the picture
                // view's visibility is left as the layout defines it.
                for (int j = 0; j < 1; j++) {
                    AskLiftContextEntity askLiftContextEntity = contexts.get(j);
                    if (askLiftContextEntity instanceof AskLifePictureContextEntity) {
                        AskLifePictureContextEntity image = (AskLifePictureContextEntity) askLiftContextEntity;
                        String imagePath = image.getLocalThumb();

                        Bitmap b = imageLoader.loadBitmap(this, imagePath, 7, 60);
                        pictureView.setImageBitmap(b);
                        pictureView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while loading the thumbnail hides the picture rather than leaving a
            // broken view.
            pictureView.setVisibility(View.GONE);
            e.printStackTrace();
        }

    }

    /**
     * 初始化列表及头部视图
     */
    private void initListView() {
        // Must run before showQuestion and onCreate's count text, since avatarView, pictureView,
        // questionText and countText are all looked up inside the list's header view here.
        listView = (AskLifeSimilarQuestionListView) findViewById(R.id.content_list);
        listView.setDragListViewListener(this);
        listView.setHeaderDividersEnabled(false);
        listView.hideEmptyView();
        listView.setScrollingCacheEnabled(false);
        listView.setDrawingCacheEnabled(false);

        avatarView = (ImageView) listView.headerView
                .findViewById(R.id.ask_imageview_avatar);

        pictureView = (ImageView) listView.headerView
                .findViewById(R.id.ask_imageview_askPicture);

        pictureView.setOnClickListener(new PictureClickListener(this));

        questionText = (TextView) listView.headerView
                .findViewById(R.id.ask_textview_question);
        countText = (TextView) listView.headerView
                .findViewById(R.id.ask_textview_count);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.include_title_bar_leave_chang);
        ImageButton leaveButton = (ImageButton) layout
                .findViewById(R.id.title_back);
        leaveButton.setOnClickListener(new BackClickListener(this));
        submitButton = (Button) layout.findViewById(R.id.title_button);
        submitButton.setOnClickListener(new SubmitClickListener(this));
        TextView textView = (TextView) layout.findViewById(R.id.title_mid);
        textView.setText("相似问题");
    }

    /**
     * The adapter is created lazily over cellList on the first call. Later calls only notify it,
     * which relies on cellList having been refilled in place.
     */
    final void refreshAdapter() {
        if (adapter == null) {
            adapter = new AskLifeQuestionAdapter(this, cellList, adapterListener);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadMore() {
        // When the collected record count reaches totalPage, loading stops. Otherwise a further
        // search is sent for the current page value, and nothing is added to the list here.
        if (questionList.size() >= totalPage) {
            listView.stopLoadMore();
        } else {
            searchRequest.setPage(page);
            askLifeManager.searchQuestions(searchRequest);
        }
    }

    @Override
    public void clearAdapter() {
        // Image loading is paused while the data changes. bindListView then loads images only
        // for the rows that are visible.
        if (adapter != null) adapter.clear();
    }

    @Override
    public void bindListView() {
        // Does nothing until both the adapter and the list view exist.
        if (adapter != null && listView != null)
            adapter.setListView(listView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_asklift_listview);
        // Without a handed-over question there is nothing to show, so the activity closes before
        // any view is built.
        currentQuestion = AppState.getQuestion(); //获取传递过来的问题
        if (currentQuestion == null) {
            finish();
            return;
        }
        loadFaceMap();
        latitude = currentQuestion.getLat();
        longitude = currentQuestion.getLon();
        initTitleBar();
        initListView();
        //显示问题
        showQuestion();
        setupRequest();


        // With no prefetched results, a search is sent and paging is disabled, and the adapter is
        // created empty by the final refreshAdapter. With prefetched results, rows are filled at
        // once.
        AskLifeAskQuestionBaseInfos questions = AppState.getSimilarQuestions();
        if (questions == null) {
            askLifeManager.searchQuestions(searchRequest);
            listView.setPullLoadEnable(false);
        } else {
            totalPage = questions.getTotalPage();
            questionList.addAll(new ArrayList<AskLifeAskQuestionBaseInfo>(questions.getAskLifes()));

            // getTotalPage is used both as the displayed count and as the paging limit. Paging is
            // enabled and page advanced to 2 only when it exceeds 15, e.g. 20 enables it and 10
            // does not.
            countText.setText("共找到" + questions.getTotalPage() + "条相似问题");
            int totalCount = questions.getTotalPage();
            if (totalCount > 15) {
                listView.setPullLoadEnable(true);
                page++;
            } else {
                listView.setPullLoadEnable(false);
            }
            fillItems(questionList);
            refreshAdapter();
        }
        // When the branch above already created the adapter, this second call only notifies it
        // again.
        refreshAdapter();
    }

    @Override
    protected void onDestroy() {
        if (imageLoader != null)
            imageLoader.clear();
        // Clearing both handed-over values stops a later launch of this screen from reusing a
        // stale question or stale results.
        AppState.setQuestion((AskLifeAskQuestionBaseInfo) null);
        AppState.setSimilarQuestions((AskLifeAskQuestionBaseInfos) null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Search results are only delivered to this screen while it is in the foreground, matching
        // the addListener call in onResume.
        askLifeManager.removeListener(resultListener);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        askLifeManager.addListener(resultListener);
    }

    @Override
    protected void onStart() {
        // Rebinds rows when returning to the screen, but only after onCreate has created the
        // adapter.
        if (adapter != null)
            refreshAdapter();

        super.onStart();
    }

    @Override
    protected void onStop() {
        // The adapter's stop handling runs only when the screen is still on, so a stop caused by
        // the screen turning off skips it.
        if (adapter != null && isScreenOn()) {
            adapter.onStop();
        }
        super.onStop();
    }
}
