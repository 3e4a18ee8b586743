/*
 * Shows a scrollable list of nearby questions with their best answer, and keeps that list in step
 * with the question manager, the message bar and the pages opened from it. onStart registers the
 * listeners, binds the views, turns cached questions into rows under a lock and then starts a
 * background load; refreshList and its helpers push changes to the adapter on the UI thread. Three
 * lists are shared: items backs the adapter, fetchedQuestions holds the cached questions and
 * questions holds the ones after them, so positions in items are offset by the size of
 * fetchedQuestions. onDestroy removes the listeners that onStart added.
 */
package com.uu.uunavi.uicell.aroundThing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.uunavi.R;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.aroundthing.asklife.AskLifeManager;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAnswerQuestion;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeContextEntityStruts.AskLiftContextEntity;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifePictureContextEntity;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeNewMessages;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifePublish;
import com.uu.uunavi.uicell.NetworkTipDialog;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.AskLifeAdapterListener;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.AskLifeListAdapter;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.AskLifeListCallback;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.AskLifeMainListView;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLifeItem;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicommon.AppState;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.FirstRunFlag;
import com.uu.uunavi.uicommon.NetworkState;
import com.uu.uunavi.uicommon.PageNavigator;
import com.uu.uunavi.uicommon.TaskDispatcher;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CellAskLifeActor extends RelativeLayout implements android.view.View.OnClickListener, AskLifeListCallback
{
    /**
     * Cast to Activity by every dialog, runOnUiThread and startActivity call here, so this view
     * must be created with an Activity context.
     */
    Context context;
    /**
     * Rows handed to the adapter when it is created; onLoadMore reads the last row's created time
     * as the paging anchor, and onActivityResult indexes it by list position.
     */
    List items;
    private RelativeLayout headerContainer; 
    RelativeLayout headerBar;
    TextView headerText;
    AskLifeMainListView listView;
    private AskLifeListAdapter listAdapter;
    private LinearLayout headerLayout;
    private ImageView publishImage;
    RelativeLayout messageBar;
    RelativeLayout bottomBar;
    private ImageView messageIcon;
    ImageButton publishButton;
    RelativeLayout messageHolder;
    TextView newsCountText;
    RelativeLayout newsHolder;
    ImageView newsIcon;
    RelativeLayout overlayLayout;
    com.uu.engine.user.aroundthing.asklife.cache.AskLifeCache dataSource;
    double lastItemTime;
    /**
     * Questions that follow the cached ones; index k here matches row k + fetchedQuestions.size()
     * in items.
     */
    List questions = new ArrayList();
    /**
     * A string literal, so every synchronized block on the same literal anywhere in the process
     * shares this monitor.
     */
    private Object lock = "sns_lock";
    AccountManager accountManager;
    Animation refreshAnimation;
    AskLifeManager askLifeManager;
    private RefreshListener refreshListener;
    /**
     * Cached questions from the manager; their count is the offset used to map a row position into
     * questions.
     */
    List fetchedQuestions;
    GeoPoint currentLocation;
    /**
     * Set only in onStart and reloadData when the network state is not 0; while either stays 0,
     * toListItem leaves the distance empty.
     */
    double latRadians;
    double lonRadians;
    private View.OnClickListener clickListener;
    private ImMessageListener imListener;
    boolean hasPendingRefresh;
    /**
     * Action codes for openPage; ACTION_OTHER or any other value sets no pending page, and onClick
     * passes the literal 0 for ACTION_PUBLISH.
     */
    private final int ACTION_PUBLISH = 0;
    private final int ACTION_SEARCH = 1;
    private final int ACTION_DETAIL = 2;
    private final int ACTION_PROFILE = 3;
    private final int ACTION_OTHER = 4;
    
    /**
     * Given to the adapter when refreshListAdapter first builds it.
     */
    private AskLifeAdapterListener adapterListener = new AskLifeItemActionListener(this);
    

    /**
     * Converts each question to a row and appends it under the lock; an exception stops the loop
     * but keeps rows already added, and a null list is caught the same way.
     */
    @SuppressWarnings("unchecked")
    void appendItems(List list)
    {
        synchronized (this.lock)
        {
            try
            {
                for(Iterator iterator = list.iterator(); iterator.hasNext(); items.add(toListItem((AskLifeAskQuestionBaseInfo)iterator.next())))
                    ;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Same body as appendItems and runs on the calling thread; onStart and reloadData use it for
     * the cached questions.
     */
    @SuppressWarnings("unchecked")
    private void appendItemsAsync(List list)
    {
        synchronized (this.lock)
        {
            try
            {
                for(Iterator iterator = list.iterator(); iterator.hasNext(); items.add(toListItem((AskLifeAskQuestionBaseInfo) iterator.next())))
                    ;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Shows a dialog with an empty title and a fixed message through UIActivity.showDialog.
     */
    final void showDeletingDialog()
    {
        UIActivity.showDialog(context, "", "\u6B63\u5728\u5220\u9664...", true, true, null);
    }

    /**
     * Only creates helpers, reads the location and inflates; view fields stay null until onStart
     * calls bindViews, so no view method may run before that.
     */
    public CellAskLifeActor(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        items = new ArrayList();
        accountManager = AccountManager.getInstance();
        askLifeManager = AskLifeManager.getInstance();
        refreshListener = new RefreshListener(this);
        fetchedQuestions = new ArrayList();
        currentLocation = UIActivity.getLocationPoint();
        clickListener = new NewMessagesClickListener(this);
        imListener = new ImMessageHandler(this);
        // attachToRoot true adds the inflated children to this layout, which is why findViewById
        // on this works later.
        LayoutInflater.from(context).inflate(0x7f030036, this, true);
        this.context = context;
    }

    /**
     * Reads the count on the calling thread, posts it to the UI thread and returns at once, so the
     * header may update after the caller has the number.
     */
    final int refreshCountOnUi()
    {
        int i = getCount();
        ((Activity)context).runOnUiThread(new NewsHeaderRunnable(this, i));
        return i;
    }

    /**
     * The refresh animation gets a LinearInterpolator so it turns at a constant rate; the icons
     * and holders are looked up inside messageBar and headerLayout, so those must be found first.
     */
    private void bindViews()
    {
        refreshAnimation = AnimationUtils.loadAnimation(context, R.anim.sns_main_rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        refreshAnimation.setInterpolator(interpolator);
        headerLayout = (LinearLayout)findViewById(R.id.sns_header);
        publishImage = (ImageView)headerLayout.findViewById(R.id.sns_title_right_button);
        messageBar = (RelativeLayout)findViewById(R.id.sns_main_message_bar);
        bottomBar = (RelativeLayout)findViewById(R.id.sns_main_bottom_bar);
        messageIcon = (ImageView)messageBar.findViewById(R.id.sns_main_message_icon);
        newsIcon = (ImageView)messageBar.findViewById(R.id.sns_main_news_icon);
        messageHolder = (RelativeLayout)messageBar.findViewById(R.id.sns_main_message_holder);
        newsCountText = (TextView)messageBar.findViewById(R.id.sns_main_news_text);
        newsHolder = (RelativeLayout)messageBar.findViewById(R.id.sns_main_news_holder);
        messageBar.setOnClickListener(clickListener);
        publishButton = (ImageButton)bottomBar.findViewById(R.id.button_ask_question);
        bindListViews();
    }

    /**
     * The list header starts hidden and pull-to-load-more is disabled; the three header views come
     * from listView.headerView rather than from this layout.
     */
    private void bindListViews()
    {
        overlayLayout = (RelativeLayout)findViewById(R.id.sns_main_overlay_layout);
        listView = (AskLifeMainListView)findViewById(R.id.sns_main_list_view);
        listView.setDragListViewListener(this);
        listView.setHeaderDividersEnabled(false);
        listView.hideHint();
        listView.setPullLoadEnable(false);
        listView.setScrollingCacheEnabled(false);
        listView.setDrawingCacheEnabled(false);
        listView.headerView.setVisibility(View.GONE);
        headerBar = (RelativeLayout)listView.headerView.findViewById(R.id.load_event_data);
        headerContainer = (RelativeLayout)listView.headerView.findViewById(R.id.sns_header_holder);
        headerText = (TextView)listView.headerView.findViewById(R.id.sns_header_textview);
    }

    /**
     * Must follow bindViews, since all three targets are null until then; onClick dispatches on
     * the view id.
     */
    private void bindClickListeners()
    {
        publishImage.setOnClickListener(this);
        headerContainer.setOnClickListener(this);
        publishButton.setOnClickListener(this);
    }

    /**
     * Adapter calls must run on the main thread, so any other thread posts the work through the
     * Activity.
     */
    final void refreshList()
    {
        if(Looper.myLooper() != Looper.getMainLooper())
            ((Activity)context).runOnUiThread(new RefreshListRunnable(this));
        else
            refreshListAdapter();
    }

    /**
     * The first call builds the adapter over items and scrolls to the top; later calls only notify
     * it of changes to the same list.
     */
    final void refreshListAdapter()
    {
        if(listAdapter == null)
        {
            listAdapter = new AskLifeListAdapter(context, items, adapterListener);
            listView.setAdapter(listAdapter);
            listView.setSelection(0);
            return;
        } else
        {
            listAdapter.notifyDataSetChanged();
            return;
        }
    }

    /**
     * Starts a new thread on each call; nothing here stops two loads from running at once.
     */
    final void loadInBackground()
    {
        (new Thread(new LoadRunnable(this))).start();
    }

    /**
     * Clears both lists and refreshes first, so the adapter shows an empty list before the
     * background load runs; exceptions are only printed.
     */
    final void reloadAll()
    {
        try
        {
            questions.clear();
            items.clear();
            refreshList();
            (new Thread(new LoadRunnable(this))).start();
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Runs the count query through TaskDispatcher instead of posting it to the UI thread as
     * refreshCountAsync does.
     */
    public void getAskLifeNewsCount()
    {
        TaskDispatcher.getInstance().execute(new NewsCountRunnable(this));
    }

    /**
     * Request 3 is the code onClick uses to open the publish page; its result only hides the
     * bottom bar.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        switch(requestCode)
        {
        default:
            return;

        case 3:
            bottomBar.setVisibility(View.GONE);
            return;

        case 4:
            // A null intent throws here and is caught, so the result is ignored.
            try
            {
                String questionId = intent.getStringExtra("question_id");
                boolean isDelete = intent.getBooleanExtra("isDelete", false);
                // A deletion is removed from fetchedQuestions, questions and items, each by its
                // own id search.
                if(isDelete)
                {
                    removeQuestionById(questionId);
                    removeQuestionFromList(questionId);
                    removeItemById(questionId);
                    return;
                }
                // -1 is the default when the extra is absent, and such results are ignored along
                // with an empty id.
                int position = intent.getIntExtra("position", -1);
                if(position == -1 || TextUtils.isEmpty(questionId))
                    return;
                AskLifeAskQuestionBaseInfo question = askLifeManager.getQuestion(questionId);
                if(question == null)
                    return;
                if(fetchedQuestions == null)
                    fetchedQuestions = new ArrayList();
                // Example: with 5 cached questions, position 7 replaces questions[2]; position 3
                // is a cached row, so only items[3] is replaced and fetchedQuestions keeps the old
                // entry.
                if(position - fetchedQuestions.size() >= 0)
                    questions.set(position - fetchedQuestions.size(), question);
                AskLifeItem item = toListItem(question);
                // A position at or past items.size() throws here and is caught, leaving the list
                // unchanged.
                items.set(position, item);
                refreshList();
                return;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            return;
        }
    }

    /**
     * Sets the pending page and extras per action, then starts CellUserLogin on every call; for
     * ACTION_DETAIL, logo goes to commentGravatar, question to commentName and gravatar to
     * commentUucode.
     */
    final void openPage(int action, String gravatar, String logo, String question, String id, int position) {
        Intent intent = new Intent();
        switch (action)
        {
        case ACTION_PUBLISH:
            PageNavigator.setPendingPage("com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifePublish");
            break;

        case ACTION_SEARCH:
            PageNavigator.setPendingPage("com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeSearchQuestion");
            break;

        case ACTION_DETAIL:
            PageNavigator.setPendingPage("com.uu.uunavi.uicell.aroundThing.mood.CellAskLifeDetial");
            intent.putExtra("commentGravatar", logo);
            intent.putExtra("commentName", question);
            intent.putExtra("commentUucode", gravatar);
            intent.putExtra("question_id", id);
            intent.putExtra("position", position);
            break;

        case ACTION_PROFILE:
            PageNavigator.setPendingPage("com.uu.uunavi.uicell.im.CellIMPersonDetail");
            intent.putExtra("uucode", gravatar);
            intent.putExtra("code", 3);
            break;
        }
        
        intent.setClass(context, com.uu.uunavi.uicell.user.CellUserLogin.class);
        ((Activity) context).startActivity(intent);
    }

    public int getCount()
    {
        // Asks the manager on the calling thread; refreshCountOnUi and getCountNow go through
        // here.
        return askLifeManager.requestNewCount();
    }

    public void hideLoading()
    {
        listView.headerView.setVisibility(View.GONE);
        headerBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            return;

        // Shows the network tip instead of publishing when the network state is 0; this button
        // does not check login, and request code 3 ties the result to onActivityResult.
        case R.id.button_ask_question: 
            if(NetworkState.getState() == 0)
            {
                NetworkTipDialog tipDialog = new NetworkTipDialog((Activity) context, R.style.TipDialog);
                tipDialog.show();
                return;
            } else
            {
                GeoPoint location = UIActivity.getLocationPoint();
                Intent intent = new Intent(context, CellAskLifePublish.class);
                intent.putExtra("latitude", location.getLatitude());
                intent.putExtra("longitude", location.getLongitude());
                ((Activity)context).startActivityForResult(intent, 3);
                return;
            }

        case R.id.sns_title_right_button: 
            if(NetworkState.getState() == 0)
            {
                NetworkTipDialog tipDialog = new NetworkTipDialog((Activity) context, R.style.TipDialog);
                tipDialog.show();
                return;
            }
            // Without login, openPage(0, ...) queues the publish page and opens the login page.
            if(!accountManager.isLoggedIn())
            {
                openPage(0, null, null, null, null, 0);
                return;
            } else
            {
                GeoPoint location = UIActivity.getLocationPoint();
                Intent intent = new Intent(context, CellAskLifePublish.class);
                intent.putExtra("latitude", location.getLatitude());
                intent.putExtra("longitude", location.getLongitude());
                ((Activity)context).startActivityForResult(intent, 3);
                return;
            }

         // Works only when logged in; uses currentLocation from the last onStart or reloadData, or
         // from the constructor if neither has updated it, then hides the header.
         case R.id.sns_header_holder:
            if(accountManager.isLoggedIn())
            {
                Intent intent = new Intent();
                intent.setClass(context, CellAskLifeNewMessages.class);
                intent.putExtra("latitude", currentLocation.getLatitude());
                intent.putExtra("longitude", currentLocation.getLongitude());
                context.startActivity(intent);
                listView.headerView.setVisibility(View.GONE);
            }
            return;
        }
    }

    /**
     * Undoes the listener registrations made in onStart.
     */
    public void onDestroy()
    {
        ImContactManager.getInstance().removeMessageListener(imListener);
        askLifeManager.removeListener(refreshListener);
        if(listAdapter != null)
            listAdapter.recycleBitmaps();
    }

    /**
     * Back reaches the parent only when the overlay is not shown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // While the overlay is shown, back only hides it and consumes the event.
        if(keyCode == KeyEvent.KEYCODE_BACK && overlayLayout.getVisibility() == View.VISIBLE)
        {
            overlayLayout.setVisibility(View.GONE);
            return true;
        } else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onLoadMore()
    {
        // With an empty list, lastItemTime keeps its previous value, 0 before any load.
        if(items != null && items.size() > 0)
            lastItemTime = ((AskLifeItem)items.get(-1 + items.size())).getCreatedTime();
        // Mode 2 pages older questions before lastItemTime; onRefresh sends mode 1 with the same
        // anchor.
        askLifeManager.requestQuestions((com.solvevel.android.util.GeoPoint) null, 2, lastItemTime);
    }

    @Override
    public void onRefresh()
    {
        askLifeManager.requestQuestions((com.solvevel.android.util.GeoPoint) null, 1, lastItemTime);
    }

    public void onResume()
    {
        // Bitmaps are recycled only when the screen is on.
        if(listAdapter != null && UIActivity.isScreenOn())
            listAdapter.recycleBitmaps();
    }

    public void onPause()
    {
    }

    /**
     * Order matters: listeners first, then bindViews and bindClickListeners, then cached rows,
     * then the background load. Calling it again binds the views again and adds the listeners
     * again.
     */
    public void onStart()
    {
        ImContactManager.getInstance().addMessageListener(imListener);
        AppState.needRefresh = false;
        if(NetworkState.getState() == 0)
        {
            // The first-run flag is cleared after the tip is shown, so the dialog appears once per
            // flag.
            if(FirstRunFlag.isFirstRun())
            {
                FirstRunFlag.setFirstRun(false);
                NetworkTipDialog tipDialog = new NetworkTipDialog((Activity) context, R.style.TipDialog);
                tipDialog.show();
            }
        } else
        {
            currentLocation = UIActivity.getLocationPoint();
            // Example: a latitude of 92160000 gives 92160000 / 2560 = 36000, then 36000 / 3600 =
            // 10.
            latRadians = (currentLocation.getLatitude() / 2560D) / 3600D;
            lonRadians = (currentLocation.getLongitude() / 2560D) / 3600D;
        }
        askLifeManager.addListener(refreshListener);
        bindViews();
        bindClickListeners();
        // Cached questions become rows on this thread before the background load starts; a null
        // cache leaves an empty list so later size() calls work.
        fetchedQuestions = askLifeManager.getCachedQuestions();
        if(fetchedQuestions != null)
            appendItemsAsync(fetchedQuestions);
        else
            fetchedQuestions = new ArrayList();
        loadInBackground();
    }

    /**
     * Posts the count runnable to the UI thread instead of handing it to TaskDispatcher.
     */
    public void refreshCountAsync()
    {
        ((Activity)context).runOnUiThread(new NewsCountRunnable(this));
    }

    /**
     * Goes through refreshCountOnUi, so it also posts a header update.
     */
    public int getCountNow()
    {
        return refreshCountOnUi();
    }

    /**
     * Finds the first row whose id equals questionId, removes it and refreshes. Returns its index, or -1
     * when it is absent or the search threw.
     */
    final int removeItemById(String questionId)
    {
        int i;
        try
        {
            i = 0;
            do
            {
                if(i >= items.size())
                {
                    i = -1;
                    break;
                }
                // getQuestionId() returning null for a row throws here, and that makes the method return -1.
                if(((AskLifeItem)items.get(i)).getQuestionId().equals(questionId))
                    break;
                i++;
            } while(true);
            // The search returns -1 before touching the list when nothing matched.
            if(i < 0)
                return i;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return -1;
        }
        // Removal has its own try, so the found index is returned even if the remove or refresh
        // throws.
        try
        {
            items.remove(i);
            refreshList();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return i;
    }

    /*
     * 移除指定的ID的问题
     * @param questionId 要移除的问题ID
     * @return 移除的问题在该列表里的位置，未找到时为-1
     */
    private int removeQuestionById(String questionId)
    {
        int result;
        try
        {
            for(result = 0; result < fetchedQuestions.size(); result++)
                if(((AskLifeAskQuestionBaseInfo)fetchedQuestions.get(result)).getQuestion_id().equals(questionId))
                    break;

            // No match leaves result equal to the size after the loop, which becomes -1.
            if(result >= fetchedQuestions.size())
                result = -1;
            if(result < 0)
            {
                return result;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return -1;
        }
        try
        {
            fetchedQuestions.remove(result);
            refreshList();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return result;
    }
    

    
    /*
     * 移除指定的ID的问题
     * @param questionId 要移除的问题ID
     * @return 移除的问题在该列表里的位置，未找到时为-1
     */
    private int removeQuestionFromList(String questionId)
    {
        int result;
        try
        {
            for(result = 0; result < questions.size(); result++)
                if(((AskLifeAskQuestionBaseInfo)questions.get(result)).getQuestion_id().equals(questionId))
                    break;

            if(result >= questions.size())
                result = -1;
            if(result < 0)
            {
                return result;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return -1;
        }
        try
        {
            questions.remove(result);
            refreshList();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return result;
    }

    /*
     * 结构转化
     * @param entity 需要转化的问题
     * @return 返回转化后的列表项
     */
    @SuppressWarnings("unused")
    private AskLifeItem toListItem(AskLifeAskQuestionBaseInfo entity)
    {
        AskLifeItem item = new AskLifeItem();
 

        item.isNew = true;
        
        AskLifeAnswerQuestion adopt =entity.getAdoptAnswer();
        
        // Accepted answer gives state 3, hot answer 1, neither 2; adopt then holds whichever
        // answer was found.
        if (adopt == null)
        {
        	adopt = entity.getHotAnswer(); 
        	if (adopt == null)
        	{
        		item.setAnswerState(2);
        	}
        	else
        	{
        		item.setAnswerState(1);
        	}
        }
        else
        {
        	item.setAnswerState(3);
        }
        item.setCreatedTime(entity.getCreated_time());    	
        // Distance is computed only when both stored coordinates are nonzero, passing longitude
        // before latitude.
        if ((lonRadians != 0) && (latRadians != 0))
			item.setDistance(DensityUtil.formatDistance((int)(long)DensityUtil.getDistance(entity.getLon(), entity.getLat(), lonRadians, latRadians)));
		else
			item.setDistance("");	
        // This local List shadows the context field, so the face parsing below uses this.context.
        List context = entity.getAskLiftContextEntitys();
        // Without a user, the avatar and name fields are set to empty strings.
        if (entity != null && entity.getUser() != null)
        {
	        item.setLocalAvatar(entity.getUser().getLocalGravatar());
	        item.setAvatarUrl(entity.getUser().getGravatar());
	        item.setUserName(entity.getUser().getShowName());
        }
        else
        {
        	item.setLocalAvatar("");
	        item.setAvatarUrl("");
	        item.setUserName("");	        
        }
        if (entity != null)
        {
	        item.setQuestionId(entity.getQuestion_id());
	        item.setIconRes(R.drawable.sns_public);
	        item.setUucode(entity.getUser() != null ? entity.getUser().getUucode() : "");
	        // The created time is multiplied by 1000 before ChatUtils.formatTime gets it.
	        item.setTimeText(ChatUtils.formatTime(entity.getCreated_time()*1000.0));
	        item.setSendStatus(entity.getSend_status());
        }           	
        item.setAnswerCount(entity.getAnswers_count());
        if (adopt != null)
            item.setPraiseCount((int)adopt.getPraise_count());
        else
            item.setPraiseCount(0);

        
        // The plain span stays when parsing throws one of the three caught exceptions; the pattern
        // matches bracketed tokens such as "[smile]".
        SpannableString questionSpanText =  new SpannableString(entity.getQuestionText());
		try
		{
			questionSpanText = ChatUtils.parseFaceText(this.context, entity.getQuestionText(), "\\[[^\\]]+\\]", UIActivity.faceMap);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
        item.setQuestionContent(questionSpanText);
        
        
	    // Slot 1 becomes 1003 if any entry has code 1 and slot 2 becomes -1 if any other entry
	    // exists; slot 0 stays 0.
	    int[] itemType = new int[3];
	    List questionPictures = new ArrayList();
	
	    for (int i=0; context != null && i<context.size(); i++)
	    {
	    	if (1 == ((AskLiftContextEntity)context.get(i)).getCode())
	    	{
	    		AskLifePictureContextEntity instance = (AskLifePictureContextEntity)context.get(i);
	    		// Pictures use the local thumbnail unless the send status is 1.
	    		if(entity.getSend_status() != 1)
	    			questionPictures.add(instance.getLocalThumb());
	    		else
	    			questionPictures.add(instance.getThumb());
	    		itemType[1] = 1003;
	    	}
	    	else
	    	{
	    		itemType[2] = -1;
	    	}
	    }
	    item.setImageTypes(itemType);
	    item.setImageList(questionPictures);
        
	    
	 
 
	    // Only answers[0] is ever set; with no answer both entries stay null.
	    String[] answers = new String[2];   
    	 
        if (adopt != null)
        {
	    	item.setAnswerPraiseCount((int)adopt.getPraise_count());
	    	 
	    
	    	// Names are stored in pairs: index m*2 is the answerer and m*2+1 the reply target; m
	    	// only reaches 0, so slots 0 and 1 are used.
	    	String[] answerTopName = new String[2 * 2];
	    	String[] answerTopThumb = new String[2];	
	    	String[] answerSinceTime = new String[2];
	    	int[] answerItemType = new int[2];
	    	String[] answerSinceUuCode  = new String[2];
	    	String[] answerRelyNames  = new String[2];
	    	SpannableString answerText = null;  
	    	
	    	for(int m=0; m<1; m++)
        	{
        		answers[m] = adopt.getAnswer_id();
        		if (adopt.getReply() != null)
            	{
            		answerTopName[(m*2 + 1)] = adopt.getReply().getShowName();
            		answerRelyNames[m] = adopt.getReply().getUucode();
            	}
        		if (adopt.getUser() != null)
        		{
            		// An empty show name is replaced by a fixed prefix followed by the uucode.
            		if(TextUtils.isEmpty(adopt.getUser().getShowName()))
            			answerTopName[(m*2 + 0)] = "悠悠" + adopt.getUser().getUucode();
            		else
            			answerTopName[(m*2 + 0)] = adopt.getUser().getShowName();
            		
            		answerSinceUuCode[m] = adopt.getUser().getUucode();
            		answerTopThumb[m] = adopt.getUser().getGravatar();
            		item.setAnswerLocalAvatar(adopt.getUser().getLocalGravatar());
        		}
        		answerSinceTime[m] = ChatUtils.formatTime(adopt.getCreated_time()*1000.0);
        		
        		// A single pass: any context entity gives -1 and skips the text, an empty answer
        		// gives -1, and otherwise the parsed text gives 1001.
        		for(int j=0 ; j<1 ; j++)
	        	{
	        		AskLiftContextEntity[] answerContexts = adopt.getContextEntity();
	        		if (answerContexts != null && answerContexts.length > 0 )
	        		{
	        			answerItemType[m] = -1;
	        			break;
	        		}	  
	        		
	        		if (TextUtils.isEmpty(adopt.getAnswer()))
        			{
	        			answerItemType[m] =  -1;
        			}
	        		else
	        		{
	        			answerText =  new SpannableString(adopt.getAnswer());
	        			try
	        			{
	        				answerText = ChatUtils.parseFaceText(this.context, adopt.getAnswer(), "\\[[^\\]]+\\]", UIActivity.faceMap);
	        			}
	        			catch (NumberFormatException e)
	        			{
	        				e.printStackTrace();
	        			}
	        			catch (SecurityException e)
	        			{
	        				e.printStackTrace();
	        			}
	        			catch (IllegalArgumentException e)
	        			{
	        				e.printStackTrace();
	        			}
	           			answerItemType[m] = 1001;
	        		}
	        		
	        	}
        	}  
	    	// answerText stays null unless a text answer was parsed.
	    	item.setAnswerContent(answerText);
	    	item.setAnswerContentTypes(answerItemType);
	    	item.setUserNames(answerTopName);
	    	item.setAvatarUrls(answerTopThumb);
	    	item.setAnswerTimes(answerSinceTime);   	
	    	item.setReplyUucodes(answerRelyNames);
	    	item.setUserUucodes(answerSinceUuCode);
	    	item.setAnswerIds(answers);
        }
        else
        {
        	item.setAnswerIds(answers);
        }
 
  
        return item;
    }

	/**
	 * Repeats onStart's network, location and cache steps, but clears both lists first and does
	 * not add listeners or bind views; unlike reloadAll it does not refresh the list before the
	 * load starts.
	 */
	public void reloadData()
	{
		AppState.needRefresh = false;
        
        if(NetworkState.getState() == 0)
        {
            if(FirstRunFlag.isFirstRun())
            {
                FirstRunFlag.setFirstRun(false);
                NetworkTipDialog tipDialog = new NetworkTipDialog((Activity) context, R.style.TipDialog);
                tipDialog.show();
            }
        } else
        {
            currentLocation = UIActivity.getLocationPoint();
            latRadians = (currentLocation.getLatitude() / 2560D) / 3600D;
            lonRadians = (currentLocation.getLongitude() / 2560D) / 3600D;
        }
        questions.clear();
        items.clear();
        fetchedQuestions = askLifeManager.getCachedQuestions();
        if(fetchedQuestions != null)
            appendItemsAsync(fetchedQuestions);
        else
            fetchedQuestions = new ArrayList();
        (new Thread(new LoadRunnable(this))).start();	
	}
	
	/**
	 * Does nothing until the adapter exists, which means before the first refreshList.
	 */
	public void refreshListViews() 
	{
		if (listAdapter != null)
		{
			refreshList();
		}
	}
	
	/**
	 * Calls the adapter directly, so the caller must already be on the UI thread.
	 */
	public void notifyAdapterChanged() 
	{
		if (null != listAdapter)
		{
			listAdapter.notifyDataSetChanged();
		}		
	}

	/**
	 * The top header follows the visibility flag the list reports.
	 */
	@Override
	public void onScrollIdleChanged(boolean visible) 
	{	
		if (visible)
		{
			headerLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			headerLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Image loading pauses while the list moves and resumes for visible rows in onScrollIdle.
	 */
	@Override
	public void onScrollMoving()
	{
		if (listAdapter != null)
		{
			listAdapter.pauseImageLoading();
		}		
	}

	@Override
	public void onScrollIdle() 
	{
		if (listAdapter != null && listView != null)
		{
			listAdapter.loadVisibleImages(listView);
		}		
	}
 
}
