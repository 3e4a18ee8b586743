/*
 * Composes and publishes a moment made of up to nine pictures, either text or one recorded voice
 * clip, and a list of users to remind. The picture paths and remind users are rebuilt into grid
 * cell lists after each change and shown through two adapters that are created once. Paths and
 * users pass to and from the photo screens through PhotoPathHolder and RemindUserHolder. onResume
 * picks what to read back from the editingPhotos and returningFromAddPhoto flags, which are set
 * just before those screens start. sendMoment turns the collected state into an SNSMoment and
 * hands it to SnsManager.
 */
package com.uu.uunavi.uicell.sns;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.AudioPlayerListener;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.sns.SnsManager;
import com.uu.engine.user.sns.bean.communication.SNSAudioContextEntity;
import com.uu.engine.user.sns.bean.communication.SNSMoment;
import com.uu.engine.user.sns.bean.communication.SNSPictureContextEntity;
import com.uu.engine.user.sns.bean.communication.SNSTextContextEntity;
import com.uu.engine.util.AppConfig;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.im.adapter.AdapterListener;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;
import com.uu.uunavi.uicell.im.adapter.PublishListAdapter;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.sns.actor.MyGridView;
import com.uu.uunavi.uicell.sns.actor.PublishTextSwitchActor;
import com.uu.uunavi.uicell.sns.actor.SnsBottomRecordActor;
import com.uu.uunavi.uicell.sns.actor.SnsVoiceRecordListener;
import com.uu.uunavi.uicell.sns.data.PhotoPathHolder;
import com.uu.uunavi.uicell.sns.data.RemindUserHolder;
import com.uu.uunavi.uicell.sns.dialog.PublishExitDialog;
import com.uu.uunavi.uicommon.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CellSnsPublish extends CellIMBase implements AdapterListener, SnsVoiceRecordListener {
	/**
	 * Grid groups for the picture grid. This list is cleared and refilled in place, never
	 * replaced, because the picture adapter keeps a reference to it from its first creation.
	 */
	private List pictureItems;
	private PublishListAdapter pictureAdapter;
	private MyGridView pictureGrid;
	private boolean firstResume=true;
	private boolean canAddPicture=false;
	private boolean editingPhotos=false;
	private boolean returningFromAddPhoto=false;
	boolean pendingFlag=false;
	int counter=0;
	int spareCounter=0;
	int spareLimit=2;
	int spareMax=5;
	int layoutHeight;
	private final int modeNormal=0;
	private final int modeSelect=1;
	int audioState=modeNormal;
	private final int maxPictures=9;
	/**
	 * Index of the picture whose delete mark is armed, or -1 when none is.
	 */
	private int selectedPicture=-1;
	private List userItems;
	private LinkmanListAdapter linkmanAdapter;
	private MyGridView linkmanGrid;
	/**
	 * Index of the remind user whose remove mark is armed, or -1 when none is.
	 */
	private int selectedUser=-1;
	RelativeLayout hintLayout;
	TextView hintText;
	int hintState=modeNormal;
	ImageView hintImage;
	private final int maxTextLength=300;
	/**
	 * Picture file paths in grid order. Its size drives both the add cell and the count passed to
	 * the add-photo screen.
	 */
	private List picturePaths;
	private TextView sendButton;
	EditText contentEdit;
	private TextWatcher contentWatcher;
	ImageButton voiceButton;
	SnsBottomRecordActor recordActor;
	RelativeLayout audioLayout;
	int audioSeconds;
	TextView audioDuration;
	ImageView audioPlayIcon;
	AudioPlayer audioPlayer;
	String audioPath;
	boolean audioPlaying;
	PublishTextSwitchActor textSwitch;
	/**
	 * Users to remind, index-aligned with the linkman grid groups and with RemindUserHolder's
	 * selected linkmen list.
	 */
	List remindUsers;
	
	/**
	 * Each listener and runnable is given this instance, so all of them act on the fields of this
	 * screen.
	 */
	public CellSnsPublish(){
		pictureItems=new ArrayList();
		userItems=new ArrayList();
		contentWatcher=new PublishContentWatcher(this);
		audioListener=new PublishAudioPlayListener(this);
		gridTouchListener=new PublishGridTouchListener(this);
		editTouchListener=new PublishEditTouchListener(this);
		clickListener=new PublishClickListener(this);
		handler=new Handler();
		progressTask=new PublishProgressRunnable(this);
	}
	
	/**
	 * Rebuilds the linkman cells from remindUsers, then pushes them to the grid adapter.
	 */
	private void refreshUsers(){
		buildUserItems();
		refreshUserAdapter();
	}
	
	/**
	 * The list is refreshed only when the holder has one. It is refilled in place, so a null from
	 * the holder leaves the current users untouched.
	 */
	private void loadRemindUsers(){
		List remindList=RemindUserHolder.getRemindUsers();
		if(remindList!=null){
			if(remindUsers==null){
				remindUsers=new ArrayList();
			}
			remindUsers.clear();
			remindUsers.addAll(remindList);
			refreshUsers();
		}
	}
	
	/**
	 * Sizes the send button at 51x36 dp, right-aligned and vertically centred with a 10 dp right
	 * margin, before wiring its click.
	 */
	private void initTitleBar(){
		RelativeLayout titleBarLayout = (RelativeLayout) findViewById(R.id.publish_title);
		TextView titleString = (TextView) titleBarLayout.findViewById(R.id.title_string);
		titleString.setText(2131428355);
		View backButton = titleBarLayout.findViewById(R.id.prompt_back);
		backButton.setOnClickListener(new PublishBackClickListener(this));
		sendButton = (TextView) titleBarLayout.findViewById(2131559938);
		int height=DensityUtil.dipToPx(this,36);
		int width=DensityUtil.dipToPx(this,51);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(width,height);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
		params.addRule(RelativeLayout.CENTER_VERTICAL,-1);
		params.rightMargin=DensityUtil.dipToPx(this,10);
		sendButton.setLayoutParams(params);
		sendButton.setPadding(DensityUtil.dipToPx(this,5),0,DensityUtil.dipToPx(this,5),0);
		sendButton.setTextSize(15);
		sendButton.setTextColor(this.getResources().getColor(2131230827));
		sendButton.setText(2131428346);
		sendButton.setBackgroundResource(2130838996);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setOnClickListener(new PublishSendClickListener(this));
	}
	
	/**
	 * Reads what earlier screens left in the holders and replaces null with an empty list, so
	 * later code can call size() and addAll() without a null check.
	 */
	private void loadSavedData(){
		picturePaths=PhotoPathHolder.getPhotoPaths();
		if(picturePaths==null){
			picturePaths=new ArrayList();
		}
		remindUsers=RemindUserHolder.getRemindUsers();
		if(remindUsers==null){
			remindUsers=new ArrayList(1);
		}
	}
	
	/**
	 * Each picture becomes one group with two cells, the photo and its delete mark. The mark's
	 * image depends on whether that index is selectedPicture.
	 */
	private void buildPictureItems(){
		pictureItems.clear();
		int count=0;
		if(picturePaths!=null&&picturePaths.size()>0){
			count=picturePaths.size();
			for(int i=0;i<count;++i){
				ListGroupItem group=new ListGroupItem();
				group.setEnabled(true);
				group.setLayoutId(2130903601);
				group.setRowType(RowType.NORMAL);
				List groupItems=new ArrayList();
				ListCell pictureItem=new ListCell();
				pictureItem.setViewId(R.id.photo_view);
				pictureItem.setDisplayMode(3);
				pictureItem.setType(2);
				pictureItem.setImagePath((String)picturePaths.get(i));
				pictureItem.setImageResource(2130838410);
				pictureItem.setClickable(true);
				groupItems.add(pictureItem);
				ListCell deleteItem=new ListCell();
				deleteItem.setViewId(R.id.delete_photo_item);
				deleteItem.setType(2);
				deleteItem.setVisible(true);
				deleteItem.setClickable(true);
				if(selectedPicture==i){
					deleteItem.setImageResource(2130837931);
				}else{
					deleteItem.setImageResource(2130837932);
				}
				groupItems.add(deleteItem);
				group.setCells(groupItems);
				pictureItems.add(group);
			}
		}
		// The trailing "add photo" cell is only shown while there is room for more pictures
		if(count<maxPictures){
			ListGroupItem group=new ListGroupItem();
			group.setEnabled(true);
			group.setLayoutId(2130903601);
			group.setRowType(RowType.NORMAL);
			List groupItems=new ArrayList();
			ListCell addItem=new ListCell();
			addItem.setViewId(R.id.photo_view);
			addItem.setType(2);
			addItem.setImageResource(2130839062);
			addItem.setClickable(true);
			groupItems.add(addItem);
			ListCell deleteItem=new ListCell();
			deleteItem.setViewId(R.id.delete_photo_item);
			deleteItem.setType(2);
			deleteItem.setVisible(false);
			groupItems.add(deleteItem);
			group.setCells(groupItems);
			pictureItems.add(group);
			canAddPicture=true;
		}else{
			canAddPicture=false;
		}
	}
	
	/**
	 * The adapter is created on the first call only. Later calls just notify it, which works only
	 * because the item lists are mutated in place.
	 */
	private void refreshPictureAdapter(){
		if(pictureAdapter==null){
			pictureAdapter=new PublishListAdapter(this,pictureItems,this);
			pictureGrid.setAdapter(pictureAdapter);
		}else{
			pictureAdapter.notifyDataSetChanged();
		}
	}
	
	private void buildUserItems(){
		userItems.clear();
		if(remindUsers!=null&&remindUsers.size()>0){
			int count=remindUsers.size();
			for(int i=0;i<count;++i){
			    ListGroupItem group=new ListGroupItem();
				group.setEnabled(true);
				group.setLayoutId(2130903602);
				group.setRowType(RowType.NORMAL);
				List groupItems=new ArrayList();
				ListCell pictureItem=new ListCell();
				pictureItem.setViewId(R.id.picture_view);
				pictureItem.setType(2);
				// Users without a local small gravatar get a fixed placeholder image instead.
				String gravatar=((User)remindUsers.get(i)).getLocalSmallGravatar();
				if(gravatar!=null){
					pictureItem.setImagePath(gravatar);
				}else{
					pictureItem.setImageResource(2130838383);
				}
				groupItems.add(pictureItem);
				ListCell selectItem=new ListCell();
				selectItem.setViewId(R.id.select_linkman_item);
				selectItem.setType(2);
				selectItem.setVisible(true);
				selectItem.setClickable(true);
				if(selectedUser==i){
					selectItem.setImageResource(2130837931);
				}else{
					selectItem.setImageResource(2130837932);
				}
				groupItems.add(selectItem);
				group.setCells(groupItems);
				userItems.add(group);
			}
		}
	}
	
	private void refreshUserAdapter(){
		if(linkmanAdapter==null){
			linkmanAdapter=new LinkmanListAdapter(this,userItems,this);
			linkmanGrid.setAdapter(linkmanAdapter);
		}else{
			linkmanAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Each picture is decoded, compressed with argument 45 and saved as a thumbnail. Any failure
	 * posts an error runnable on the UI thread and returns before publishing. With three paths
	 * where the second fails to decode, nothing is sent.
	 */
	final void sendMoment(){
		SNSMoment moment=new SNSMoment();		
		List entityList=new ArrayList();
        Bitmap bitmap;
		if(picturePaths!=null){
			String digest="";
			int count=picturePaths.size();
			for(int i=0;i<count;++i){
				byte[] digestBytes;
				bitmap=null;
				try{
				    bitmap=BitmapUtil.decodeFile((String)picturePaths.get(i));
				    if(bitmap==null||bitmap.isRecycled()){
				    	runOnUiThread(new PublishPictureErrorRunnable(this));
				    	return;
				    }else{
						digestBytes=BitmapUtil.compress(bitmap,45);
						// The decoded bitmap is recycled as soon as its compressed bytes exist, so
						// at most one full bitmap is held at a time.
						bitmap.recycle();
					    bitmap=null;
				    }
				}catch(Throwable e){
					if(bitmap!=null&&!bitmap.isRecycled()){
						bitmap.recycle();
					}
					runOnUiThread(new PublishPictureErrorRunnable(this));
					return;
				}
				if(digestBytes==null){
					runOnUiThread(new PublishPictureErrorRunnable(this));
					return;
				}
				digest=SnsManager.getInstance().saveThumbnail(digestBytes);
				if(digest==null||digest.length()<=0){
					runOnUiThread(new PublishThumbErrorRunnable(this));
					return;
				}
				SNSPictureContextEntity contextEntity=new SNSPictureContextEntity();
				contextEntity.setCode(1);
				contextEntity.setLocalSource((String)picturePaths.get(i));
				contextEntity.setLocalPicture(null);
				contextEntity.setLocalThumb(digest);
				entityList.add(contextEntity);
			}			
		}
		// Text and audio are mutually exclusive. Non-empty text is sent as code 2 and any recorded
		// clip is then ignored, while the clip (code 3) is sent only when the text is empty.
		String text=contentEdit.getText().toString();
		if(text==null||"".equals(text)){
			if(audioPath!=null&&!"".equals(audioPath)){
				SNSAudioContextEntity contextEntity=new SNSAudioContextEntity();
				contextEntity.setCode(3);
				contextEntity.setLocalSource(audioPath);
				contextEntity.setDuration(audioSeconds);
				entityList.add(contextEntity);
			}
		}else{
			SNSTextContextEntity contextEntity=new SNSTextContextEntity();
			contextEntity.setCode(2);
			contextEntity.setContent(text);
			entityList.add(contextEntity);
		}
		moment.setSnsContextEntitys(entityList);
		if(remindUsers!=null&&remindUsers.size()>0){
			int count=remindUsers.size();
			List remindList=new ArrayList();
			for(int i=0;i<count;++i){
				// Reminds carry only each user's uucode, in remindUsers order.
				remindList.add(((User)remindUsers.get(i)).getUucode());
			}
			moment.setReminds(remindList);
		}
		SnsManager.getInstance().publishMoment(moment,false);
        // The holder's remind users are cleared once the moment is handed off, so a later screen
        // does not reload them.
        RemindUserHolder.setRemindUsers(null);
	}
	
	/**
	 * Unlike updateSendButton, this counts remind users and does not trim the text.
	 * Whitespace-only text therefore makes it return true while the send button stays disabled.
	 */
	final boolean hasContent(){
		try{
			if(!TextUtils.isEmpty(contentEdit.getText().toString())||(picturePaths!=null&&picturePaths.size()>0)||!TextUtils.isEmpty(audioPath)||(remindUsers!=null&&remindUsers.size()>0)){
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * The reset runnable is posted through the handler even when there is no player.
	 */
	final void stopAudio(){
		if(audioPlayer!=null){
			audioPlayer.stop();
			audioPlaying=false;
			audioDuration.setText(ChatUtils.formatDuration(audioSeconds*1000)+"''");
			runOnUiThread(new PublishAudioStoppedRunnable(this));
		}
		handler.post(new PublishAudioResetRunnable(this));
	}
	
	/**
	 * Removing progressTask's pending callbacks stops the playback progress from updating after
	 * the clip is stopped.
	 */
	private void resetAudioUi(){
		if(audioPlayer!=null){
			audioPlayer.stop();
		}
		ImageView playImage=(ImageView)audioLayout.findViewById(R.id.voice_play_icon);
		playImage.setImageResource(2130839137);
		handler.removeCallbacks(progressTask);
		ChatUtils.endAudioPlayback();
		audioDuration.setText(ChatUtils.formatDuration(audioSeconds*1000)+"''");
		audioPlaying=false;
	}
	
	/**
	 * Send is enabled by trimmed non-empty text, at least one picture, or a recorded clip whose
	 * layout is visible. Remind users alone do not enable it.
	 */
	final void updateSendButton(){
		if(!TextUtils.isEmpty(contentEdit.getText().toString().trim())){
			sendButton.setEnabled(true);
		}else if(picturePaths!=null&&picturePaths.size()>0){
			sendButton.setEnabled(true);
		}else if(audioPath!=null&&audioPath.length()>0&&audioLayout.getVisibility()==View.VISIBLE){
			sendButton.setEnabled(true);
		}else{
			sendButton.setEnabled(false);
		}
	}
	
	/**
	 * Playback stops only when the app status reports a half exit.
	 */
	@Override
	protected void ExitWithHalf() {
		super.ExitWithHalf();
		if (AppConfig.getInstance().getStatus().isHalfExit()) {
			stopAudio();
		}
	}

	@Override
	protected void GotoBackGround() {
		super.GotoBackGround();
		stopAudio();
	}

	/**
	 * A cancelled recording restores the text entry and voice button and drops any clip path and
	 * length.
	 */
	@Override
	public void onCancel() {
		voiceButton.setVisibility(View.VISIBLE);
		contentEdit.setVisibility(View.VISIBLE);
		audioPath=null;
		audioSeconds=0;						
	}
	
	@Override
	public void onFinish(long time,String path) {
		audioPath=path;
		audioSeconds=(int)time;
    	String duration=ChatUtils.formatDuration(time*1000);
    	audioDuration.setText(duration+"''");
    	int p=DensityUtil.dipToPx(this,195);
    	int width=ChatUtils.getAudioWidth(this,(int)((time>7)?time:7));
    	if(width>=p){
    	  width=p;
    	}
    	ViewGroup.LayoutParams layoutParams=audioLayout.getLayoutParams();
    	layoutParams.width=width;
    	audioLayout.setLayoutParams(layoutParams);
    	audioLayout.setVisibility(View.VISIBLE);
    	// The recorded clip replaces the text box, which matches sendMoment sending audio only
    	// when there is no text.
    	contentEdit.setVisibility(View.GONE);
		voiceButton.setVisibility(View.GONE);
		updateSendButton();
	}
	
	@Override
	public void onItemClick(View clickedView,int position){
		switch(clickedView.getId()){
		case R.id.photo_view:{
			// The add cell is the last group only while canAddPicture is set. With 4 pictures the
			// add screen receives totalCnt 9-4=5.
			if(canAddPicture&&position==(pictureItems.size()-1)){
				returningFromAddPhoto=true;
				PhotoPathHolder.setPhotoPaths(null);
				Intent intent=new Intent(this,CellSnsAddPhoto.class);
				intent.putExtra("totalCnt",(maxPictures-picturePaths.size()));
				startActivity(intent);
			}else{
				editingPhotos=true;
				// The edit screen receives the current list through the holder. onResume reads it
				// back because editingPhotos is set.
				PhotoPathHolder.setPhotoPaths(picturePaths);
				Intent intent=new Intent(this,CellSnsEditPhoto.class);
				intent.putExtra("position",position);
				startActivity(intent);
			}
		}break;
		case R.id.delete_photo_item:{
			// The first tap marks the item, a second tap on the marked item removes it
			if(selectedPicture==position){
				selectedPicture=-1;
				picturePaths.remove(position);
				canAddPicture=true;
			}else{
				selectedPicture=position;
			}
			buildPictureItems();
			refreshPictureAdapter();
			updateSendButton();
		}break;
		case R.id.select_linkman_item:{
			if(selectedUser==position){
				selectedUser=-1;
				remindUsers.remove(position);
				// The same index is removed from the holder's selected linkmen, so the two lists
				// must stay index-aligned.
				RemindUserHolder.getSelectedLinkmen().remove(position);
				RemindUserHolder.setSelectedLinkmen(RemindUserHolder.getSelectedLinkmen());
			}else{
				selectedUser=position;
			}
			buildUserItems();
			refreshUserAdapter();
		}break;
		default:
			break;
		}
	}
	
	/**
	 * Clears every armed selection mark, including the audio and hint marks, so that none survives
	 * leaving the screen.
	 */
	public void resetPublishState(){
		if(selectedPicture!=-1){
			selectedPicture=-1;
			buildPictureItems();
			refreshPictureAdapter();
		}
		if(audioLayout!=null&&audioLayout.getVisibility()==View.VISIBLE){
			if(audioState==modeSelect){
				audioState=modeNormal;
				audioPlayIcon.setImageResource(2130837932);
			}
		}
		if(selectedUser!=-1){
			selectedUser=-1;
			buildUserItems();
			refreshUserAdapter();
		}
		if(hintState==modeSelect){
			hintImage.setImageDrawable(getResources().getDrawable(2130837932));
			hintState=modeNormal;
		}
	}
	
	private AudioPlayerListener audioListener;
	
	private View.OnTouchListener gridTouchListener;
	
	private View.OnTouchListener editTouchListener;
	
	private View.OnClickListener clickListener;
	
	Handler handler;
	
	/**
	 * Playback progress task, scheduled on handler and removed in resetAudioUi.
	 */
	Runnable progressTask;

	/**
	 * Leaving full screen stops playback.
	 */
	@Override
	public void dealScreen(boolean isFull) {
		super.dealScreen(isFull);
		if(!isFull){
			stopAudio();
		}
	}
	
    @Override
    protected void onActivityFinished(){
    	// Releases the player shared with the record actor and clears both remind holders, the
    	// same as onDestroy.
    	audioPlayer.release();
    	RemindUserHolder.setRemindUsers(null);
    	RemindUserHolder.setSelectedLinkmen(null);
		super.onActivityFinished();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903600);
		initTitleBar();
		RelativeLayout root=(RelativeLayout)findViewById(R.id.publish_root);
		root.setOnClickListener(clickListener);
		RelativeLayout contentLayout=(RelativeLayout)findViewById(R.id.content_layout);
		contentLayout.setOnClickListener(clickListener);
		contentEdit=(EditText)findViewById(R.id.edit_host);
		contentEdit.addTextChangedListener(contentWatcher);
		contentEdit.setOnTouchListener(editTouchListener);
		audioLayout=(RelativeLayout)findViewById(R.id.audio_layout);
		audioLayout.setOnClickListener(clickListener);
		audioDuration=(TextView)audioLayout.findViewById(R.id.audio_duration);
		audioPlayIcon=(ImageView)audioLayout.findViewById(2131559579);
		audioPlayIcon.setOnClickListener(clickListener);
		voiceButton=(ImageButton)findViewById(R.id.voice_button);
		voiceButton.setOnClickListener(clickListener);
		recordActor=(SnsBottomRecordActor)findViewById(R.id.sns_record);
		recordActor.setVoiceRecordListener(this);
		// The player belongs to the record actor and is shared with this screen, so the release
		// calls here also affect the actor's player.
		audioPlayer=recordActor.audioPlayer;
		audioPlayer.setListener(audioListener);
		pictureGrid=(MyGridView)findViewById(R.id.photo_grid);
		pictureGrid.setOnTouchListener(gridTouchListener);
		textSwitch=(PublishTextSwitchActor)findViewById(R.id.publish_text_actor);
		textSwitch.setContentEditText(contentEdit);
		linkmanGrid=(MyGridView)findViewById(R.id.linkman_grid);
		linkmanGrid.setOnTouchListener(gridTouchListener);
		// Any stale remind list is cleared here, so the first onResume loads an empty remind list.
		// PhotoPathHolder is not cleared, so picture paths left there are still picked up.
		RemindUserHolder.setRemindUsers(null);
		TextView addRemindLinkman=(TextView)findViewById(R.id.add_remind_linkman);
		addRemindLinkman.setOnClickListener(clickListener);
		// The global layout listener gets this screen and reacts to each layout pass of the root
		// view.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new PublishLayoutListener(this));
		hintLayout=(RelativeLayout)findViewById(R.id.hint_layout);
		hintText=(TextView)findViewById(R.id.hint_text);
		hintImage=(ImageView)findViewById(R.id.hint_delete_button);
		hintImage.setVisibility(View.INVISIBLE);
		hintImage.setOnClickListener(new PublishHintClickListener(this));
		// Sets the initial enabled state of the send button before any content exists.
		updateSendButton();
	}

    @Override
    protected void onDestroy(){
    	audioPlayer.release();
    	RemindUserHolder.setRemindUsers(null);
    	RemindUserHolder.setSelectedLinkmen(null);
    	super.onDestroy();
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the text switch first and then cancels a running recording, each consuming
		// the key. Otherwise, if hasContent is true, the exit dialog is shown and the key still
		// goes on to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(textSwitch.getVisibility()!=View.GONE){
				textSwitch.setVisibility(View.GONE);
				return true;
			}
			if(recordActor.recording){
				recordActor.cancelRecord();
				return true;
			}
			if(hasContent()){
				PublishExitDialog dialog=new PublishExitDialog(this,2131492871);
				dialog.show();
			}
		}
		return super.onKeyDown(keyCode,event);
	}

    @Override
    protected void onPause(){
    	// Armed marks are cleared before the screen is covered.
    	resetPublishState();
    	super.onPause();
    }
	
    @Override
    protected void onResume(){
		super.onResume();
		// The first resume loads from the holders. Later resumes read back only the result of the
		// screen that the set flag points to.
		if(firstResume){
			firstResume=false;
			loadSavedData();
			buildPictureItems();
			refreshPictureAdapter();
			refreshUsers();
		}else{
			if(editingPhotos){
				editingPhotos=false;
				picturePaths=new ArrayList();				
				List editedPaths=PhotoPathHolder.getPhotoPaths();
				if(editedPaths!=null&&editedPaths.size()>0){
					// The edited list is cut to its first 9 entries, so 12 returned paths keep
					// indexes 0 to 8.
					if(editedPaths.size()>9){
						int length=9;
						for(int i=0;i<length;++i){
						  picturePaths.add(editedPaths.get(i));	
						}
					}else{
						picturePaths.addAll(editedPaths);
					}
				}
				buildPictureItems();
				refreshPictureAdapter();
				PhotoPathHolder.setPhotoPaths(null);
			}else if(returningFromAddPhoto){
				returningFromAddPhoto=false;
				List addedPaths=PhotoPathHolder.getPhotoPaths();
				if(addedPaths!=null){
					// checkPictures is called on the added paths before they are appended. A false
					// result only triggers the toast.
					boolean flag=ChatUtils.checkPictures(addedPaths);
					if(picturePaths==null){
						picturePaths=new ArrayList();
					}
					picturePaths.addAll(addedPaths);
					buildPictureItems();
					refreshPictureAdapter();
					if(!flag){
						Toast.makeText(this,"损坏或不存在的图片已自动删除",Toast.LENGTH_SHORT).show();
					}
					PhotoPathHolder.setPhotoPaths(null);
				}
			}
			// Every resume after the first reloads remind users, which onStop left in the holder.
			loadRemindUsers();
			updateSendButton();
		}
	}
    
	@Override
	protected void onStop(){
		// A new list is stored so the holder does not share the remindUsers instance.
		List remindList=new ArrayList();
		remindList.addAll(remindUsers);
		RemindUserHolder.setRemindUsers(remindList);
		// Playback and its progress updates are reset whenever the screen stops.
		resetAudioUi();
		super.onStop();
	}
}
