/*
 * Displays one ask-life question on an Android screen: its text and pictures, its author, the
 * answer from getAdoptAnswer or else getHotAnswer, and a pull-to-refresh list of all answers shown
 * through AskLifeAnswerAdapter, with a bottom panel for typing answers. onCreate builds the views
 * in a fixed order, because the question detail views sit in the list view's header. It then loads
 * the question from AskLifeManager, fills the header with refreshQuestion, switches to answer mode
 * and may ask the manager for answers. The fields question, bestAnswer, answers and praisedIds,
 * and the flags isOwnQuestion, hasAdopted and isEditing, are shared by many methods; the flags are
 * copied into the adapter each time it is built or refreshed. The question's send status drives
 * the controls: 1 enables them and allows fetching answers, 2 shows a sending indicator, and 3
 * shows a failure bar that resends the question when clicked.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.aroundthing.asklife.AskLifeManager;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAnswerQuestion;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeContextEntityStruts;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifePictureContextEntity;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeReplyUser;
import com.uu.engine.user.aroundthing.asklife.cache.AskLifeCache;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.lib.uiactor.IMPictureGridActor;
import com.uu.lib.uiactor.IMPictureEightActor;
import com.uu.lib.uiactor.IMPictureFiveActor;
import com.uu.lib.uiactor.IMPictureFourActor;
import com.uu.lib.uiactor.IMPictureNineActor;
import com.uu.lib.uiactor.IMPictureOneActor;
import com.uu.lib.uiactor.IMPictureSevenActor;
import com.uu.lib.uiactor.IMPictureSixActor;
import com.uu.lib.uiactor.IMPictureThreeActor;
import com.uu.lib.uiactor.IMPictureTwoActor;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.AskLifeDetialBottomPanelActor;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.AskLifeDetialDragListener;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.AskLifeDetialListView;
import com.uu.uunavi.uicell.aroundThing.askLift.adapter.AskLifeAnswerAdapter;
import com.uu.uunavi.uicell.aroundThing.askLift.adapter.AskLifeAnswerListener;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLiftImageLoader;
import com.uu.uunavi.uicell.aroundThing.mood.CellMoodShowLocation;
import com.uu.uunavi.uicell.im.CellIMPersonDetail;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.im.util.AvatarImageLoader;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.im.util.CurrentUserHolder;
import com.uu.uunavi.uicell.sns.actor.BottomPanelListener;
import com.uu.uunavi.uicell.user.CellUserMyUU;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CellAskLifeDetial extends CellIMBase implements View.OnClickListener, AskLifeDetialDragListener {
  /**
   * Matches one bracketed token: an opening square bracket, one or more characters other than a
   * closing bracket, then the closing bracket. In "ok[abc]" it matches "[abc]", and in "[]" it
   * matches nothing. Every call to ChatUtils.parseFaceText here passes it together with
   * UIActivity.faceMap.
   */
  private static final String FACE_REGEX = "\\[[^\\]]+\\]";

  private TextView sendStatusText;
  AskLifeDetialListView listView;
  private View noAnswerView;
  private View detailView;
  private View footerView;
  AskLifeDetialBottomPanelActor bottomPanel;
  private ImageView authorAvatar;
  ImageView moreButton;
  TextView authorNameText;
  private TextView questionTime;
  TextView answerCountText;
  ImageView praiseButton;
  private TextView praiseText;
  private RelativeLayout questionLayout;
  private TextView questionContent;
  private TextView answerButton;
  private ImageView adoptIcon;
  RelativeLayout bestAnswerLayout;
  TextView answerNickname;
  private TextView answerContent;
  private TextView answerTime;
  private ImageView praiseIcon;
  TextView praiseCountText;
  public LinearLayout menuLayout;
  AskLifeReplyUser replyUser;
  /**
   * Read only by reverseGeocode, which starts a new lookup thread only while this is false.
   */
  boolean isLocating;
  AskLifeAskQuestionBaseInfo question;
  AskLifeAnswerQuestion bestAnswer;
  private String authorUucode;
  private boolean isOwnQuestion;
  boolean hasAdopted;
  boolean isEditing;
  private ImageView statusIcon;
  private TextView statusText;
  private ImageView answerAvatar;
  private RelativeLayout answerLayout;
  /**
   * Integer coordinates from the "latitude" and "longitude" intent extras. initLocation replaces
   * both with the current location only when both arrive as 0; a pair with just one zero is kept.
   */
  private int latitude;
  private int longitude;
  private Animation rotateAnimation;
  private TextView replyText;
  private AskLifeAnswerAdapter answerAdapter;
  RelativeLayout popupLayout;
  String questionId;
  /**
   * Scaled copies made by initLocation, the integer value divided by 2560 and then by 3600.
   * refreshQuestion treats either one being 0.0 as an unknown position and shows no distance.
   */
  private double myLatitude;
  private double myLongitude;
  private ImageView adoptButton;
  private String ownerUucode;
  public ClipboardManager clipboard;
  /**
   * The grid picked by selectPictureView for the current number of pictures. fillPictures makes it
   * visible and fills its image views by index, and a non-picture entity hides it again.
   */
  private IMPictureGridActor currentPictureActor;
  private IMPictureOneActor pictureOne;
  private IMPictureTwoActor pictureTwo;
  private IMPictureThreeActor pictureThree;
  private IMPictureFourActor pictureFour;
  private IMPictureFiveActor pictureFive;
  private IMPictureSixActor pictureSix;
  private IMPictureSevenActor pictureSeven;
  private IMPictureEightActor pictureEight;
  private IMPictureNineActor pictureNine;
  private RelativeLayout titleBar;
  private ImageButton backButton;
  private TextView titleText;
  private RelativeLayout reportLayout;
  TextView locationText;
  private TextView distanceText;
  LinearLayout emptyLayout;
  private RelativeLayout sendStatusLayout;
  RelativeLayout detailLayout;
  TextView detailTitle;
  private ImageView sendStatusIcon;
  String draft = "";
  int answerCount = 0;
  AvatarImageLoader thumbLoader = new AvatarImageLoader();
  AskLiftImageLoader imageLoader = new AskLiftImageLoader();
  /**
   * True while the next answer sent should carry replyUser. onCreate sets it from the comment
   * extras, and it is cleared after each send and when the answer button is pressed.
   */
  boolean isReplyToOther = false;
  AskLifeManager askLifeManager = AskLifeManager.getInstance();
  private AskLifeCache askLifeCache = IMManager.getInstance().getAskLifeCache();
  private AskLiftDetialCallback askLifeListener = new AskLiftDetialCallback(this);
  AccountManager accountManager = AccountManager.getInstance();
  /**
   * Raw list of AskLifeAnswerQuestion objects handed to the adapter. sendAnswer inserts new
   * answers at index 0, and onLoadMore takes its paging cursor from the last element, so the list
   * order matters to both.
   */
  List answers = new ArrayList();
  /**
   * Answer ids praised from this screen. The praise click checks this list to refuse a second
   * praise, and refreshQuestion uses it to set is_praised on bestAnswer. It lives only as long as
   * this activity instance.
   */
  List praisedIds = new ArrayList();
  PoiInfo locationPoi = null;
  private ImMessageListener userListener = new ImMessageCallback(this);
  BottomPanelListener panelListener = new BottomPanelCallback(this);
  private String authorName = "";
  /**
   * True when exactly one picture is shown. fillPictures then loads that picture through
   * imageLoader.loadPicture instead of as a thumbnail through thumbLoader.
   */
  boolean isSingleImage = false;
  private AskLifeAnswerListener answerListener = new AskLifeAnswerCallback(this);

  /**
   * Builds the text for the adopted or hot answer row. A null answer gives an empty span.
   * Otherwise the result starts as a string resource with an image span over its first character.
   * That placeholder is replaced by the answer's own text, with face tokens parsed, only when the
   * answer has no context entities and its text is non-empty. An answer with any entity therefore
   * keeps the placeholder.
   */
  private SpannableString buildAnswerText(AskLifeAnswerQuestion answer) {
    SpannableString spanBody;
    if (answer == null) {
      spanBody = new SpannableString("");
    } else {
      String str = getResources().getString(2131427376);
      ImageSpan imgSpan = new ImageSpan(this, 2130838455, 1);
      spanBody = new SpannableString(str);
      spanBody.setSpan(imgSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

      AskLifeContextEntityStruts.AskLiftContextEntity[] codes = answer
          .getContextEntity();
      if ((codes == null || codes.length <= 0) && !TextUtils.isEmpty(answer.getAnswer())) {
        spanBody = new SpannableString(answer.getAnswer());
        // If face parsing throws one of the three caught exceptions, the plain SpannableString of
        // the answer text built just above is returned instead.
        try {
          spanBody = ChatUtils.parseFaceText(this,
              answer.getAnswer(), FACE_REGEX, UIActivity.faceMap);
        } catch (NumberFormatException nfe) {
          nfe.printStackTrace();
        } catch (SecurityException se) {
          se.printStackTrace();
        } catch (IllegalArgumentException e) {
          e.printStackTrace();
        }
      }
    }

    return spanBody;
  }

  /**
   * Hides the location label and runs a ReverseGeocodeTask for the point on a new Thread, so the
   * UI thread does not wait. While isLocating is true, the call does nothing at all, not even hide
   * the label.
   */
  private void reverseGeocode(GeoPoint point) {
    if (!isLocating) {
      locationText.setVisibility(View.GONE);
      new Thread(new ReverseGeocodeTask(this, point)).start();
    }
  }

  /**
   * Asks imageLoader for the author's avatar, passing an AuthorAvatarCallback keyed by the
   * gravatar string along with the thumb path and uucode. When a bitmap comes back at once, it
   * becomes the background under a fixed foreground image. When the result is null or there is no
   * gravatar, a default background resource is used instead.
   */
  final void loadAuthorAvatar(String gravatar, String thumb, String uucode) {
    if (StringUtils.isNotEmpty(gravatar)) {
      Bitmap avatar = imageLoader.loadBitmap(new AuthorAvatarCallback(this, gravatar), this,
          gravatar, 5, 0, authorAvatar, 0, thumb, uucode, false);

      if (avatar != null) {
        authorAvatar.setImageResource(2130838710);
        authorAvatar.setBackgroundDrawable(new BitmapDrawable(avatar));
      } else {
        authorAvatar.setImageResource(2130838710);
        authorAvatar.setBackgroundResource(2130838383);
      }
    } else {
      authorAvatar.setImageResource(2130838710);
      authorAvatar.setBackgroundResource(2130838383);
    }
  }

  /**
   * With requestData true, the answers are re-parsed and the existing adapter is reused: the three
   * flags are copied in before notifyDataSetChanged, so rows redraw with the current owner,
   * adopted and editing state. Only the first call creates the adapter and scrolls to the top.
   * With false, showAnswerAdapter rebuilds the adapter from scratch.
   */
  private void refreshAnswerList(boolean requestData) {

    if (requestData) {

      processAnswerContent();

      if (answerAdapter == null) {
        answerAdapter = new AskLifeAnswerAdapter(this, answers,
            answerListener, askLifeCache);
        answerAdapter.isAdopted = hasAdopted;
        answerAdapter.isOwner = isOwnQuestion;
        answerAdapter.isEditing = isEditing;
        listView.setAdapter(answerAdapter);
        listView.setSelection(0);
      } else {
        answerAdapter.isOwner = isOwnQuestion;
        answerAdapter.isEditing = isEditing;
        answerAdapter.isAdopted = hasAdopted;
        answerAdapter.notifyDataSetChanged();
      }

    } else {
      showAnswerAdapter();
    }
  }

  /**
   * State 1 turns pull-to-refresh, the input panel and every action button on. Any other value
   * turns them off, greys their text, hides the question time and shows emptyLayout.
   * Pull-to-load-more is off in both branches; onLoadMore is reached only if the list view enables
   * it elsewhere. Any exception, for example from a view not yet found, is printed and skipped.
   */
  final void updateBottomState(int state) {
    try {
      if (state == 1) {

        // 列表可以刷新
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);

        bottomPanel.enableInput();
        questionTime.setVisibility(View.VISIBLE);

        // 操作按钮
        adoptButton.setEnabled(true);
        replyText.setEnabled(true);
        replyText.setTextColor(getResources().getColor(2131230744));
        answerButton.setEnabled(true);
        answerCountText.setEnabled(true);
        answerCountText.setTextColor(getResources().getColor(2131230767));
        praiseButton.setEnabled(true);
        praiseText.setEnabled(true);
        praiseText.setTextColor(getResources().getColor(2131230767));
        praiseIcon.setEnabled(true);
        praiseCountText.setEnabled(true);
        praiseCountText.setTextColor(getResources().getColor(2131230767));
      } else {
        // 按钮
        replyText.setEnabled(false);
        replyText.setTextColor(getResources().getColor(2131230726));

        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        adoptButton.setEnabled(false);
        bottomPanel.disableInput();

        emptyLayout.setVisibility(View.VISIBLE);
        questionTime.setVisibility(View.GONE);
        answerButton.setEnabled(false);
        answerCountText.setTextColor(getResources().getColor(2131230726));
        praiseButton.setEnabled(false);
        praiseText.setEnabled(false);
        praiseText.setTextColor(getResources().getColor(2131230726));
        answerCountText.setEnabled(false);
        praiseIcon.setEnabled(false);
        praiseCountText.setEnabled(false);
        praiseCountText.setTextColor(getResources().getColor(2131230726));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same flow as loadAuthorAvatar, but for the answer row's avatar with its own foreground image
   * and an AnswerAvatarCallback.
   */
  final void loadAnswerAvatar(String gravatar, String thumb, String uucode) {
    if (StringUtils.isNotEmpty(gravatar)) {
      Bitmap adoptAvatar = imageLoader.loadBitmap(new AnswerAvatarCallback(this, gravatar), this,
          gravatar, 5, 0, answerAvatar, 0, thumb, uucode, false);
      if (adoptAvatar != null) {
        answerAvatar.setImageResource(2130838709);
        answerAvatar.setBackgroundDrawable(new BitmapDrawable(adoptAvatar));
      } else {
        answerAvatar.setImageResource(2130838709);
        answerAvatar.setBackgroundResource(2130838383);
      }
    } else {
      answerAvatar.setImageResource(2130838709);
      answerAvatar.setBackgroundResource(2130838383);
    }
  }

  /**
   * 更新发送状态
   * 
   * @param status
   */
  final void updateSendStatus(int status) {
    // Only the values 1, 2 and 3 change anything; any other status leaves the bar as it was. All
    // three branches re-enable the reply text.
    if (status == 2) {
      sendStatusLayout.setVisibility(View.VISIBLE);
      sendStatusIcon.setImageResource(2130837752);
      sendStatusText.setText("发送中...");
      replyText.setEnabled(true);
      replyText.setTextColor(getResources().getColor(2131230744));

      ChatUtils.startSendingAnimation(sendStatusIcon);
    } else if (status == 1) {
      sendStatusLayout.setVisibility(View.GONE);
      sendStatusIcon.clearAnimation();
      replyText.setEnabled(true);
      replyText.setTextColor(getResources().getColor(2131230744));
    } else if (status == 3) {
      sendStatusLayout.setVisibility(View.VISIBLE);
      sendStatusIcon.setImageResource(2130838767);
      sendStatusIcon.clearAnimation();
      sendStatusText.setText("发送失败，点击重新发送");
      replyText.setEnabled(true);
      replyText.setTextColor(getResources().getColor(2131230744));
    }
  }

  /**
   * When neither coordinate came in through the intent, both are taken from
   * UIActivity.getLocationPoint().
   */
  private void initLocation() {
    // 没有传入坐标时使用当前位置
    if ((latitude == 0) && (longitude == 0)) {
      GeoPoint gpsPoint = UIActivity.getLocationPoint();
      latitude = gpsPoint.getLatitude();
      longitude = gpsPoint.getLongitude();
    }

    // Worked number: an integer latitude of 9216000 divided by 2560 gives 3600, and dividing that
    // by 3600 gives 1.0. showLocation and refreshQuestion multiply by the same two factors to go
    // back.
    myLatitude = latitude / 2560.0 / 3600.0;
    myLongitude = longitude / 2560.0 / 3600.0;
  }

  final void showDeletingDialog() {
    UIActivity.showDialog(this, "", "正在删除...", true, true,
        null);
  }

  final void showProcessingDialog() {
    UIActivity.showDialog(this, "", "正在处理...", true, true,
        null);
  }

  /**
   * Any open CellMoodShowLocation is first closed through ExitToActivityBefore, so only one such
   * screen is stacked. The question's double coordinates are scaled back to integers and
   * truncated, so a longitude of 1.5 is sent as 13824000.
   */
  final void showLocation() {
    if (UIActivity.IsActivityOpened(CellMoodShowLocation.class)) {
      UIActivity.ExitToActivityBefore(CellMoodShowLocation.class);
    }
    Intent intent = new Intent();
    intent.putExtra("LocationLon", (int) (question.getLon() * 2560.0 * 3600.0));
    intent.putExtra("LocationLat", (int) (question.getLat() * 2560.0 * 3600.0));
    // Without a POI from reverse geocoding, an empty address and a fixed string resource are sent
    // as the location name.
    if (locationPoi != null) {
      intent.putExtra("LocationAddress", locationPoi.getAddress());
      intent.putExtra("locationName", locationPoi.getName());
    } else {
      intent.putExtra("LocationAddress", "");
      intent.putExtra("locationName", getResources().getString(2131428110));
    }
    intent.setClass(this, CellMoodShowLocation.class);
    startActivity(intent);
  }

  private void registerListener() {
    askLifeManager.addListener(askLifeListener);
  }

  private void initTitleBar() {
    titleBar = (RelativeLayout) findViewById(2131558598);
    backButton = (ImageButton) titleBar.findViewById(2131558805);
    titleText = (TextView) titleBar.findViewById(2131558807);
    titleText.setText("详情");
  }

  /**
   * Has to run before initViews. detailView and footerView come from listView's header and footer
   * fields, which are read only after initHeader. Both the footer and emptyLayout start hidden;
   * onLoadMore and updateBottomState show them later.
   */
  private void initListView() {
    popupLayout = (RelativeLayout) findViewById(2131558603);
    menuLayout = (LinearLayout) findViewById(2131558642);
    reportLayout = (RelativeLayout) findViewById(2131558634);
    reportLayout.setOnClickListener(new MenuDismissClickListener(this));

    detailLayout = (RelativeLayout) findViewById(2131558604);
    detailTitle = (TextView) detailLayout.findViewById(2131558917);

    sendStatusLayout = (RelativeLayout) findViewById(2131558599);
    sendStatusIcon = (ImageView) sendStatusLayout.findViewById(2131558600);
    sendStatusText = (TextView) sendStatusLayout.findViewById(2131558601);
    bottomPanel = (AskLifeDetialBottomPanelActor) findViewById(2131558602);
    // Panel events go to panelListener, and drag events such as onRefresh and onLoadMore come back
    // to this activity.
    bottomPanel.setSideListener(panelListener);
    emptyLayout = (LinearLayout) bottomPanel.findViewById(2131558607);
    listView = (AskLifeDetialListView) bottomPanel.findViewById(2131558617);
    listView.setVisibility(View.VISIBLE);
    listView.setDrawingCacheEnabled(false);
    listView.setScrollingCacheEnabled(false);
    listView.setDragListViewListener(this);
    listView.setPullLoadEnable(false);

    listView.initHeader();
    listView.setOnTouchListener(new ListTouchListener(this));

    detailView = listView.headerView;
    footerView = listView.footerView;

    footerView.setVisibility(View.GONE);
    emptyLayout.setVisibility(View.GONE);
  }

  /**
   * Most lookups search detailView, the list header, so this depends on initListView having set
   * it. The nine picture grids, the answer layout and the distance label are found on the whole
   * window instead.
   */
  private void initViews() {
    pictureOne = (IMPictureOneActor) findViewById(2131558625);
    pictureTwo = (IMPictureTwoActor) findViewById(2131558626);
    pictureThree = (IMPictureThreeActor) findViewById(2131558627);
    pictureFour = (IMPictureFourActor) findViewById(2131558628);
    pictureFive = (IMPictureFiveActor) findViewById(2131558629);
    pictureSix = (IMPictureSixActor) findViewById(2131558630);
    pictureSeven = (IMPictureSevenActor) findViewById(2131558631);
    pictureEight = (IMPictureEightActor) findViewById(2131558632);
    pictureNine = (IMPictureNineActor) findViewById(2131558633);

    /***************** 行为相关 ***********************/
    noAnswerView = detailView.findViewById(2131558646);
    adoptIcon = (ImageView) detailView.findViewById(2131558647);
    answerButton = (TextView) detailView.findViewById(2131558644);
    answerCountText = (TextView) detailView.findViewById(2131558645);
    moreButton = (ImageView) detailView.findViewById(2131558641);

    /******************** 采纳的答案 *********************/
    bestAnswerLayout = (RelativeLayout) detailView.findViewById(2131558648);
    bestAnswerLayout.setOnClickListener(new BestAnswerClickListener(this));
    bestAnswerLayout.setOnLongClickListener(new BestAnswerLongClickListener(this));
    answerLayout = (RelativeLayout) findViewById(2131558619);
    answerNickname = (TextView) bestAnswerLayout.findViewById(2131558667);
    answerContent = (TextView) bestAnswerLayout.findViewById(2131558670);
    answerTime = (TextView) bestAnswerLayout.findViewById(2131558671);
    // These two ids match those later used for praiseButton and praiseText, but they are looked up
    // inside bestAnswerLayout, so they give the answer row's praise views rather than the
    // header's.
    praiseIcon = (ImageView) bestAnswerLayout.findViewById(2131558596);
    praiseCountText = (TextView) bestAnswerLayout.findViewById(2131558595);
    statusIcon = (ImageView) bestAnswerLayout.findViewById(2131558668);
    statusText = (TextView) bestAnswerLayout.findViewById(2131558669);
    answerAvatar = (ImageView) bestAnswerLayout.findViewById(2131558666);

    // 采纳
    adoptButton = (ImageView) bestAnswerLayout.findViewById(2131558672);
    adoptButton.setOnClickListener(new AdoptClickListener(this));

    /******************* 作者 ***********************/
    authorAvatar = (ImageView) detailView.findViewById(2131558643);
    authorNameText = (TextView) detailView.findViewById(2131558621);
    questionLayout = (RelativeLayout) detailView.findViewById(2131558624);
    questionContent = (TextView) questionLayout.findViewById(2131558674);
    questionTime = (TextView) detailView.findViewById(2131558639);

    praiseButton = (ImageView) detailView.findViewById(2131558596);
    praiseText = (TextView) detailView.findViewById(2131558595);

    /********************* 其它 **************************/
    distanceText = (TextView) findViewById(2131558636);
    replyText = (TextView) detailView.findViewById(2131558640);
    // A linear interpolator gives the loaded animation a constant speed.
    rotateAnimation = AnimationUtils.loadAnimation(this, 2130968580);

    LinearInterpolator lin = new LinearInterpolator();
    rotateAnimation.setInterpolator(lin);

    locationText = (TextView) detailView.findViewById(2131558637);
  }

  /**
   * Hides the menu button when the signed-in user owns the question and shows it otherwise.
   * Running it after the owner check in refreshQuestion makes this the setting that stays.
   */
  private void updateMoreButton() {
    if (accountManager.getUucode().equals(ownerUucode)) {
      moreButton.setVisibility(View.GONE);
    } else {
      moreButton.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 加载所有答案
   */
  private void requestAnswers() {
    // First page of answers. Across the three load calls, the second argument is 0, 1 (onRefresh)
    // or 2 (onLoadMore), and only 2 passes a real time, the created time of the last answer held.
    askLifeManager.loadAnswers(questionId, 0, 0.0);
  }

  /**
   * Fills the header from question, or hides it when question is null. The shown answer is the
   * adopted one if any, else the hot one. Distance, reverse geocoding, the bottom state, the
   * author, the answer row, pictures and the send bar follow in that order. updateBottomState runs
   * before the author and answer branches, which then adjust some of the same buttons again.
   */
  final void refreshQuestion() {
    // 设置问题属性
    if (question != null) {
      detailView.setVisibility(View.VISIBLE);
      try {
        ownerUucode = question.getUser().getUucode();
      } catch (Exception e) {
        e.printStackTrace();
      }

      // bestAnswer is the answer the praise click and the answerer-profile click act on.
      bestAnswer = question.getAdoptAnswer();

      if (bestAnswer == null) {
        bestAnswer = question.getHotAnswer();
      }

      // Restores the praised mark for an answer praised earlier on this screen, since a reloaded
      // question object may not carry it.
      if ((bestAnswer != null) && (praisedIds.contains(bestAnswer.getAnswer_id()))) {
        bestAnswer.is_praised = true;
      }

      if (question.getUser().getUucode()
          .equals(accountManager.getUucode())) {
        isOwnQuestion = true;

        moreButton.setVisibility(View.GONE);
        answerButton.setVisibility(View.VISIBLE);
        answerCountText.setVisibility(View.VISIBLE);
        // The adopt button is shown to the owner only when a hot answer exists, nothing is adopted
        // yet, and the hot answer is not the owner's own.
        if ((question.getHotAnswer() != null)
            && (question.getAdoptAnswer() == null)
            && (!question.getHotAnswer().getUser().getUucode()
                .equals(accountManager.getUucode()))) {
          adoptButton.setVisibility(View.VISIBLE);
        } else {
          adoptButton.setVisibility(View.GONE);
        }
      } else {
        moreButton.setVisibility(View.VISIBLE);
      }

      // 更新举报按钮
      updateMoreButton();

      // The distance uses the question's coordinates and this device's scaled position, and the
      // value is truncated to a whole number before formatting.
      if ((myLongitude != 0.0) && (myLatitude != 0.0)) {
        long distance = (long) DensityUtil.getDistance(question.getLon(),
            question.getLat(), myLongitude, myLatitude);
        distanceText.setText(DensityUtil.formatDistance(
            (int) distance));
      } else {
        distanceText.setText("");
      }

      // GeoPoint takes latitude first, then longitude, each scaled to an integer the same way
      // showLocation does.
      GeoPoint geoPoint = new GeoPoint(
          (int) (question.getLat() * 2560.0 * 3600.0),
          (int) (question.getLon() * 2560.0 * 3600.0));
      reverseGeocode(geoPoint);

      // 作者属性
      String thumb = "";

      authorName = "";
      authorUucode = question.getUser().getUucode();

      // 设置状态
      updateBottomState(question.getSend_status());
      // 设置作者
      String gravatar;
      // For the owner, avatar and name come from the account data. The reply text is turned on
      // again unless the question is still sending (status 2), since updateBottomState may have
      // disabled it.
      if (accountManager.getUucode().equals(authorUucode)) {
        gravatar = accountManager.getAccountInfo(authorUucode).getGravatar();
        authorName = accountManager.getAccountInfo(authorUucode)
            .getShowName();
        if (question.getSend_status() != 2) {
          replyText.setVisibility(View.VISIBLE);
          replyText.setEnabled(true);
          replyText.setTextColor(getResources().getColor(2131230744));
        }
      } else {
        AskLifeReplyUser questionUser = question.getUser();
        if (null != questionUser) {
          gravatar = questionUser.getGravatar();
          authorName = questionUser.getShowName();
          // A matching friend record overrides the question's user data with its server avatar,
          // local small avatar and display name.
          User user = IMManager.getInstance().getFriendManager().findUser(questionUser.getUucode());
          if (null != user) {
            thumb = user.getLocalSmallGravatar();
            gravatar = user.getServerGravatar();
            authorName = user.getShowName();
          }
        } else {
          gravatar = "";
          authorName = "";
        }
      }

      answerCount = question.getAnswers_count();
      // With no adopted and no hot answer, the answer row is hidden and only the no-answer view
      // and the count show.
      if (question.getAdoptAnswer() == null && question.getHotAnswer() == null) {
        noAnswerView.setVisibility(View.VISIBLE);
        bestAnswerLayout.setVisibility(View.GONE);
        answerButton.setVisibility(View.VISIBLE);
        answerCountText.setVisibility(View.VISIBLE);
        answerCountText.setText("" + question.getAnswers_count());
      } else {
        noAnswerView.setVisibility(View.GONE);
        // Adopted case: praise is shown but disabled and greyed, the adopted badge is shown, and
        // the reply text, answer button and count are hidden.
        if (question.getAdoptAnswer() != null) {
          hasAdopted = true;
          bestAnswerLayout.setVisibility(View.VISIBLE);
          answerNickname.setText(question.getAdoptAnswer()
              .getUser().getNickname());
          answerNickname.setMaxWidth(DensityUtil.dipToPx(this,
              170.0F));
          question.getAdoptAnswer().getAnswer();

          answerContent.setText(buildAnswerText(question
              .getAdoptAnswer()));

          // Created times are stored in seconds (sendAnswer divides milliseconds by 1000), so they
          // are multiplied by 1000 before formatting.
          answerTime
              .setText(ChatUtils.formatTime(question.getAdoptAnswer()
                  .getCreated_time() * 1000.0));

          emptyLayout.setVisibility(View.GONE);
          praiseIcon.setEnabled(false);
          praiseCountText.setText("" + question.getAdoptAnswer()
              .getPraise_count());

          praiseCountText.setEnabled(false);
          praiseCountText.setTextColor(getResources().getColor(2131230726));
          statusIcon.setImageDrawable(getResources()
              .getDrawable(2130837569));
          statusText.setText("采纳");
          statusText.setTextColor(getResources().getColor(2131230727));
          String uucode = question.getAdoptAnswer().getUser().getUucode();
          User user = IMManager.getInstance().getFriendManager().findUser(uucode);
          if (user != null) {
            loadAnswerAvatar(user.getServerGravatar(), user.getLocalSmallGravatar(), uucode);
          } else {
            loadAnswerAvatar(question.getAdoptAnswer().getUser().getGravatar(), "", uucode);
          }
          adoptIcon.setVisibility(View.VISIBLE);
          replyText.setVisibility(View.GONE);
          answerButton.setVisibility(View.GONE);
          answerCountText.setVisibility(View.GONE);
        } else if (question.getHotAnswer() != null) {
          // Only the hot-answer case switches the header praise image between its praised and
          // unpraised forms from bestAnswer.is_praised.
          if ((bestAnswer.is_praised)) {
            praiseButton.setImageResource(2130838713);
          } else {
            praiseButton.setImageResource(2130839095);
          }
          bestAnswerLayout.setVisibility(View.VISIBLE);

          answerNickname.setText(question.getHotAnswer()
              .getUser().getNickname());
          answerNickname.setMaxWidth(DensityUtil.dipToPx(this,
              170.0F));
          question.getHotAnswer().getAnswer();

          answerContent.setText(buildAnswerText(question
              .getHotAnswer()));
          answerTime.setText(ChatUtils.formatTime(question
              .getHotAnswer().getCreated_time() * 1000.0));

          praiseIcon.setEnabled(true);
          praiseCountText.setText("" + question.getHotAnswer()
              .getPraise_count());

          praiseCountText.setEnabled(true);
          praiseCountText.setTextColor(getResources().getColor(2131230767));

          statusIcon.setImageDrawable(getResources()
              .getDrawable(2130837572));
          statusText.setText("人气");
          statusText.setTextColor(getResources().getColor(2131230729));

          String uucode = question.getHotAnswer().getUser().getUucode();
          User user = IMManager.getInstance().getFriendManager().findUser(uucode);
          if (user != null) {
            loadAnswerAvatar(user.getServerGravatar(), user.getLocalSmallGravatar(), uucode);
          } else {
            loadAnswerAvatar(question.getHotAnswer().getUser()
                .getGravatar(), "", uucode);
          }
          adoptIcon.setVisibility(View.GONE);
          answerButton.setVisibility(View.VISIBLE);
          answerCountText.setVisibility(View.VISIBLE);
          answerCountText.setText(String.valueOf(question.getAnswers_count()));
        }
      }
      // The author's avatar, name and question time are set after both answer branches, then the
      // pictures and the send bar are filled.
      loadAuthorAvatar(gravatar, thumb, authorUucode);
      authorNameText.setText(authorName);
      questionTime.setText(ChatUtils
          .formatTime(question.getCreated_time() * 1000.0));

      fillPictures();
      updateSendStatus(question.getSend_status());
    } else {
      detailView.setVisibility(View.GONE);
    }

  }

  /**
   * Answers are fetched only when there is no cached question or its status is 1. A question with
   * status 2 or 3 starts no refresh.
   */
  private void loadPendingAnswers() {
    if ((question == null)
        || (question.getSend_status() == 1)) {
      listView.startRefreshing();
      requestAnswers();
    }
  }

  /**
   * The input has to be made focusable, also in touch mode, before requestFocus can take effect;
   * failures are printed and ignored.
   */
  final void requestInputFocus() {
    try {
      bottomPanel.inputEdit.setFocusable(true);
      bottomPanel.inputEdit.setFocusableInTouchMode(true);
      bottomPanel.inputEdit.requestFocus();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Shows the question text with faces parsed, makes a long press on it start
   * QuestionLongClickListener, then walks the context entities. Entities with code 1 are pictures
   * and add a URL. Any other entity hides the grid, swaps the text for a placeholder resource and
   * clears showPic, so showPic ends up reflecting only the last entity. For example, [picture,
   * other, picture] still shows a grid of two.
   */
  private void fillPictures() {
    List askLiftContextEntitys = question.getAskLiftContextEntitys();

    String questionText = question.getQuestionText();// 问题内容
    SpannableString spanBody = new SpannableString(questionText);
    Map faceMap = UIActivity.faceMap;
    try {
      spanBody = ChatUtils.parseFaceText(this,
          questionText, FACE_REGEX, faceMap);
    } catch (NumberFormatException nfe) {
      nfe.printStackTrace();
    } catch (SecurityException se) {
      se.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }

    questionContent.setText(spanBody);

    questionLayout.setVisibility(View.VISIBLE);
    questionLayout.setOnLongClickListener(new QuestionLongClickListener(this, spanBody));

    List picUrls = new ArrayList();
    boolean showPic = false;
    for (int i = 0; i < askLiftContextEntitys.size(); i++) {
      if (1 == ((AskLifeContextEntityStruts.AskLiftContextEntity) askLiftContextEntitys
          .get(i)).getCode()) {
        AskLifePictureContextEntity e = (AskLifePictureContextEntity) askLiftContextEntitys
            .get(i);
        // Unless the question is in status 1, the local thumbnail path is used; a status-1
        // question uses the thumb URL from the entity.
        if (question.getSend_status() != 1) {
          picUrls.add(e.getLocalThumb());
        } else {
          picUrls.add(e.getThumb());
        }
        showPic = true;
      } else {

        if (currentPictureActor != null) {
          currentPictureActor.setVisibility(View.GONE);
        }

        String str2 = getResources().getString(2131427378);
        ImageSpan imgSpan = new ImageSpan(this, 2130838455, 1);
        SpannableString spanBody2 = new SpannableString(str2);
        spanBody2.setSpan(imgSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        questionContent.setText(spanBody2);
        showPic = false;
      }
    }

    // selectPictureView only sets a grid for counts 1 to 9; any other count leaves
    // currentPictureActor as it was.
    if (showPic) {

      int cnt = picUrls.size();
      selectPictureView(cnt);
      currentPictureActor.setVisibility(View.VISIBLE);

      if (cnt == 1) {
        isSingleImage = true;
      } else {
        isSingleImage = false;
      }

      for (int i = 0; i < cnt; i++) {

        String uri = (String) picUrls.get(i);
        // A request code that is distinct for each grid size and slot while counts stay at 9 or
        // fewer, e.g. the third of three pictures gives 3*10+2+1 = 33.
        int requestCode = cnt * 10 + i + 1;

        ImageView item = currentPictureActor.getPictureView(i);

        // Non-status-1 pictures load straight from their path. Status-1 pictures use the cached
        // local copy when askLifeCache has one, and otherwise show a placeholder and start a
        // download through PictureLoadCallback, which is given the request code and the target
        // view.
        if (question.getSend_status() != 1) {
          item.setImageBitmap(isSingleImage
              ? imageLoader.loadPicture(this, uri, 3, uri)
              : thumbLoader.loadBitmap(this, uri, 6, requestCode));
        } else if (askLifeCache.hasLocalImage(uri)) {
          item.setImageBitmap(isSingleImage
              ? imageLoader.loadPicture(this,
                  askLifeCache.getLocalImagePath(uri), 3,
                  askLifeCache.getLocalImagePath(uri))
              : thumbLoader.loadBitmap(this,
                  askLifeCache.getLocalImagePath(uri), 6, requestCode));
        } else {
          item.setImageResource(2131230790);

          askLifeManager.downloadImage(new PictureLoadCallback(this, requestCode, item), uri);
        }

        // The index is kept as the view's tag and handed to PictureClickListener, so a click knows
        // which picture it was.
        item.setTag(Integer.valueOf(i));
        item.setOnClickListener(new PictureClickListener(this, i));

      }
    }

  }

  /**
   * Wires every clickable header and bar view to onClick, which tells them apart by view id. The
   * praise icon in the answer row is not among them.
   */
  private void setListeners() {
    answerLayout.setOnClickListener(this);
    answerAvatar.setOnClickListener(this);
    answerNickname.setOnClickListener(this);
    backButton.setOnClickListener(this);
    authorAvatar.setOnClickListener(this);
    authorNameText.setOnClickListener(this);
    praiseButton.setOnClickListener(this);
    replyText.setOnClickListener(this);
    sendStatusLayout.setOnClickListener(this);
    menuLayout.setOnClickListener(this);
    moreButton.setOnClickListener(this);
    answerButton.setOnClickListener(this);
  }

  /**
   * 显示回答列表
   */
  final void showAnswerAdapter() {
    // When answers is not null, this builds a new adapter each time, with the current flags, and
    // scrolls back to the first row. refreshAnswerList(true) reuses the adapter instead once it
    // exists.
    if (answers != null) {

      processAnswerContent();

      answerAdapter = new AskLifeAnswerAdapter(this,
          answers, answerListener, askLifeCache);
      answerAdapter.isOwner = isOwnQuestion;
      answerAdapter.isAdopted = hasAdopted;
      answerAdapter.isEditing = isEditing;
      listView.setAdapter(answerAdapter);
      listView.setSelection(0);
    }

  }

  /**
   * Parses each answer's text into a face SpannableString and stores it with setContent for the
   * adapter to show. The inner catch keeps the plain text on a parse failure. The outer catch
   * skips just that answer when anything else throws, so one bad element does not stop the rest.
   */
  private void processAnswerContent() {
    if (answers != null) {
      for (int i = 0; i < answers.size(); i++) {
        try {
          AskLifeAnswerQuestion answer = (AskLifeAnswerQuestion) answers
              .get(i);
          String content = answer.getAnswer();
          SpannableString spannableString = new SpannableString(
              content);
          try {
            spannableString = ChatUtils.parseFaceText(this,
                content, FACE_REGEX, UIActivity.faceMap);
          } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
          } catch (SecurityException se) {
            se.printStackTrace();
          } catch (IllegalArgumentException e) {
            e.printStackTrace();
          }
          answer.setContent(spannableString);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * The answer box's send: the text, as an answer of the signed-in user to the question (or a
   * reply to the chosen author), goes first in the list and is sent; the box is emptied.
   */
  public void sendAnswer(String text) {
    // Text made only of whitespace, or a missing question id, sends nothing. Otherwise the stored
    // text is trimmed, so "  hi " becomes "hi".
    if (text.trim().length() == 0 || questionId == null) {
      return;
    }
    AskLifeReplyUser user = new AskLifeReplyUser();
    user.setUucode(accountManager.getUucode());
    com.uu.engine.user.account.beans.AccountInfo me = accountManager.getAccountInfo(accountManager.getUucode());
    if (me != null) {
      user.setNickname(me.getShowName());
      user.setGravatar(me.getGravatar());
    }
    AskLifeAnswerQuestion answer = new AskLifeAnswerQuestion();
    answer.setQuestion_id(questionId);
    answer.setUser(user);
    answer.setAnswer(text.trim());
    // Seconds since the epoch as a double, the same unit refreshQuestion and onLoadMore expect for
    // created times.
    answer.setCreated_time(System.currentTimeMillis() / 1000.0);
    if (isReplyToOther) {
      answer.setReply(replyUser);
    }
    // The answer is added to the front of the list before the send, so it shows at once. Clearing
    // isReplyToOther makes the following answer go to the question again.
    answers.add(0, answer);
    askLifeManager.sendAnswer(answer);
    isReplyToOther = false;
    resetInput();
    showAnswerAdapter();
  }

  /**
   * Also replaces any "回复…" hint set in onCreate, so after most clicks the box goes back to
   * answering the question itself.
   */
  final void resetInput() {
    bottomPanel.inputEdit.setHint("回答");
    bottomPanel.inputEdit.setText("");
  }

  /**
   * Sets isEditing, which showAnswerAdapter passes into the new adapter, and disables adopting,
   * the input panel, the menu and the praise and answer controls. It is called from onCreate,
   * onRefresh and the resend click.
   */
  final void enterAnswerMode() {
    isEditing = true;
    adoptButton.setEnabled(false);

    bottomPanel.disableInput();

    // The reply text stays on only when a question exists and its status is not 1.
    if ((question != null) && (question.getSend_status() != 1)) {
      replyText.setEnabled(true);
      replyText.setTextColor(getResources().getColor(2131230744));
    } else {
      replyText.setEnabled(false);
      replyText.setTextColor(getResources().getColor(2131230726));
    }

    moreButton.setEnabled(false);
    answerButton.setEnabled(false);
    answerCountText.setTextColor(getResources().getColor(2131230726));
    praiseButton.setEnabled(false);
    praiseText.setEnabled(false);
    praiseText.setTextColor(getResources().getColor(2131230726));

    answerCountText.setEnabled(false);
    praiseIcon.setEnabled(false);
    praiseCountText.setEnabled(false);
    praiseCountText.setTextColor(getResources().getColor(2131230726));

    showAnswerAdapter();
  }

  /**
   * 隐藏软键盘
   */
  public void hideKeyboard() {
    ((InputMethodManager) bottomPanel.inputEdit
        .getContext().getSystemService(
            Context.INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(
            bottomPanel.inputEdit.getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
  }

  /**
   * Picks the picture grid sized for the count, from 1 to 9; other counts change nothing.
   */
  public void selectPictureView(int number) {
    switch (number) {
      case 1:
        currentPictureActor = pictureOne;
        break;
      case 2:
        currentPictureActor = pictureTwo;
        break;
      case 3:
        currentPictureActor = pictureThree;
        break;
      case 4:
        currentPictureActor = pictureFour;
        break;
      case 5:
        currentPictureActor = pictureFive;
        break;
      case 6:
        currentPictureActor = pictureSix;
        break;
      case 7:
        currentPictureActor = pictureSeven;
        break;
      case 8:
        currentPictureActor = pictureEight;
        break;
      case 9:
        currentPictureActor = pictureNine;
        break;
      default:
        break;
    }
  }

  @Override
  public void onRefresh() {
    enterAnswerMode();
    askLifeManager.loadAnswers(questionId, 1, 0.0);
  }

  @Override
  public void onLoadMore() {

    footerView.setVisibility(View.VISIBLE);
    if ((answers != null) && (answers.size() > 0)) {
      double last_created_time = ((AskLifeAnswerQuestion) answers
          .get(answers.size() - 1)).getCreated_time();
      askLifeManager.loadAnswers(questionId, 2, last_created_time);
    } else {
      listView.stopLoadMore();
    }

  }

  @Override
  public void onPanelReset() {
    if (answerAdapter != null) {
      answerAdapter.onPanelReset();
    }

  }

  @Override
  public void onPanelReady() {
    if (answerAdapter != null && listView != null) {
      answerAdapter.onPanelReady(listView);
    }

  }

  @Override
  public void onClick(View v) {
    try {
      switch (v.getId()) {
        // Praise: a second praise of the same answer only shows a toast. Otherwise the id is
        // recorded and the praise is sent. The count is then raised locally in the header and in
        // the first list row with the same answer id, and the list is refreshed once for that row.
        case 2131558596:
          //点赞
          menuLayout.setVisibility(View.GONE);
          resetInput();
          if (bestAnswer != null) {
            if (praisedIds.contains(bestAnswer.getAnswer_id())) {
              showToast("你已赞过该回答");
            } else {
              praiseButton.setImageResource(2130838713);
              praisedIds.add(bestAnswer.getAnswer_id());
              askLifeManager.praiseAnswer(questionId,
                  bestAnswer.getAnswer_id());

              bestAnswer.setPraise_count(bestAnswer.getPraise_count() + 1);
              praiseCountText.setText(bestAnswer.getPraise_count() + "");
              // 改变点赞计数
              if (answers != null) {
                for (int i = 0; i < answers.size(); i++) {

                  if (((AskLifeAnswerQuestion) answers.get(i))
                      .getAnswer_id().equals(
                          bestAnswer.getAnswer_id())) {
                    ((AskLifeAnswerQuestion) answers.get(i))
                        .setPraise_count(((AskLifeAnswerQuestion) answers
                            .get(i)).getPraise_count() + 1);
                    ((AskLifeAnswerQuestion) answers.get(i)).is_praised = true;
                    refreshAnswerList(true);
                    break;

                  }
                }
              }
            }
          }
          break;
        case 2131558599:
          //重新发送
          resetInput();
          menuLayout.setVisibility(View.GONE);
          // Resend works only for a failed question (status 3). Its status is set to 2 and saved
          // in the cache before sendQuestion is called, so the cached copy already shows it as
          // sending.
          if (question.getSend_status() == 3) {
            updateSendStatus(2);
            enterAnswerMode();
            question.setSend_status(2);
            IMManager.getInstance().getAskLifeCache().saveQuestion(question);
            askLifeManager.sendQuestion(question, true);
            showAnswerAdapter();
          }
          break;
        case 2131558619:
          menuLayout.setVisibility(View.GONE);
          resetInput();
          break;
        //发布者头像和昵称
        case 2131558621:
        case 2131558643: {
          menuLayout.setVisibility(View.GONE);
          resetInput();
          Intent i = new Intent();

          User user = ImContactManager.getInstance().getUser(ownerUucode);
          if (null == user) {
            user = new User();
            user.setUucode(authorUucode);
            user.setNickname(authorName);
          }

          if (ownerUucode.equals(accountManager.getUucode())) {
            i.setClass(this, CellUserMyUU.class);
          } else {
            if (UIActivity.IsActivityOpened(CellIMPersonDetail.class)) {
              UIActivity.ExitToActivityBefore(CellIMPersonDetail.class);
            }
            i.setClass(this, CellIMPersonDetail.class);

            CurrentUserHolder.setUser(user);
            i.putExtra("uucode", user.getUucode());
            i.putExtra("code", 3);
          }

          startActivity(i);
          break;
        }
        // The reply text opens an ActionDialog that uses this activity as both context and owner.
        case 2131558640:
          resetInput();
          menuLayout.setVisibility(View.GONE);

          new ActionDialog(this, this, 2131492871).show();
          break;
        // The menu button toggles the menu between visible and gone.
        case 2131558641:
          //更多menu
          resetInput();
          if (menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
          } else {
            menuLayout.setVisibility(View.VISIBLE);
          }
          break;
        //「举报」按钮
        case 2131558642: {
          // Report: opens CellAskLifeReport with the question id and the owner's uucode.
          resetInput();
          menuLayout.setVisibility(View.GONE);
          Intent intent = new Intent(this, CellAskLifeReport.class);
          intent.putExtra("question_id", questionId);
          intent.putExtra("uucode", ownerUucode);
          startActivity(intent);
          break;
        }
        case 2131558644:
          //回答
          menuLayout.setVisibility(View.GONE);

          resetInput();

          // The answer button answers the question itself rather than a commenter. It focuses the
          // input, shows the send button, toolbar and keyboard, and resets the hint to "回答".
          isReplyToOther = false;
          requestInputFocus();

          bottomPanel.sendButton.setVisibility(View.VISIBLE);
          bottomPanel.toolbar.setVisibility(View.VISIBLE);

          bottomPanel.showKeyboard();
          resetInput();

          break;
        //回答者头像和昵称
        case 2131558666:
        // Same flow as the author click, but for bestAnswer's user; it reads bestAnswer directly,
        // so it relies on an answer row having been filled.
        case 2131558667: {
          menuLayout.setVisibility(View.GONE);
          resetInput();
          Intent intent = new Intent();

          User answerUser = ImContactManager.getInstance()
              .getUser(bestAnswer.getUser().getUucode());
          if (answerUser == null) {
            answerUser = new User();
            answerUser.setUucode(bestAnswer.getUser().getUucode());
            answerUser.setNickname(bestAnswer.getUser().getNickname());
          }

          if (bestAnswer.getUser().getUucode().equals(accountManager.getUucode())) {
            intent.setClass(this, CellUserMyUU.class);
          } else {
            if (UIActivity.IsActivityOpened(CellIMPersonDetail.class)) {
              UIActivity.ExitToActivityBefore(CellIMPersonDetail.class);
            }
            intent.setClass(this, CellIMPersonDetail.class);

            CurrentUserHolder.setUser(answerUser);
            intent.putExtra("uucode", answerUser.getUucode());
            intent.putExtra("code", 3);
          }

          startActivity(intent);
          break;
        }
        // Back button: returns RESULT_OK with the starting intent, hides the keyboard and closes
        // the screen.
        case 2131558805:
          //返回
          setResult(RESULT_OK, getIntent());
          hideKeyboard();
          finish();
          break;
        default:
          break;
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(2130903074);
    ImContactManager.getInstance().addListener(this.userListener);
    latitude = (getIntent().getIntExtra("latitude", 0));
    longitude = (getIntent().getIntExtra("longitude", 0));
    String commentName = getIntent().getStringExtra("commentName");
    String commentUucode = getIntent().getStringExtra("commentUucode");
    String commentGravatar = getIntent().getStringExtra("commentGravatar");

    initLocation();
    questionId = getIntent().getStringExtra("question_id");
    initTitleBar();
    initListView();
    initViews();
    registerListener();
    question = this.askLifeManager.getQuestion(questionId);
    refreshQuestion();
    enterAnswerMode();

    loadPendingAnswers();
    setListeners();

    // A reply target is set up only when the comment extras name someone other than the signed-in
    // user; replyUser is then attached to the next answer sent.
    if (!TextUtils.isEmpty(commentName)
        && !TextUtils.isEmpty(commentUucode)
        && (!commentUucode.equals(accountManager.getUucode()))) {

      isReplyToOther = true;
      replyUser = new AskLifeReplyUser();
      replyUser.setGravatar(commentGravatar);
      replyUser.setNickname(commentName);
      replyUser.setUucode(commentUucode);
      // Names up to 5 characters appear in full. A name of exactly 6 also appears whole, and
      // longer names are cut to 6 with "...", so "abcdefgh" gives the hint "回复abcdef...".
      if (commentName.length() > 5)
        if (commentName.length() == 6) {
          bottomPanel.inputEdit.setHint("回复"
              + commentName.substring(0, 6));
        } else {
          bottomPanel.inputEdit.setHint("回复"
              + commentName.substring(0, 6) + "...");
        }
      else
        bottomPanel.inputEdit.setHint("回复"
            + commentName);
    }
  }

  @Override
  protected void onDestroy() {
    ImContactManager.getInstance().removeListener(this.userListener);
    askLifeManager.removeListener(askLifeListener);
    thumbLoader.clear();
    imageLoader.clear();
    answerAdapter.release();

    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Closing the face panel returns false without calling the superclass, so this method passes
      // the press on to no default back handling.
      if (bottomPanel.findViewById(2131558613).getVisibility() == View.VISIBLE) {
        bottomPanel.hideFacePanel();
        bottomPanel.findViewById(2131558613).setVisibility(
            View.GONE);
        return false;
      }

      if (popupLayout.getVisibility() == View.VISIBLE) {
        popupLayout.setVisibility(View.GONE);
        return true;
      } else {
        setResult(RESULT_OK, getIntent());
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }
}
