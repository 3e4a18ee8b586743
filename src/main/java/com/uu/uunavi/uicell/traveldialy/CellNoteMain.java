/*
 * Main screen listing the user's notes grouped by date, with panels for text and voice notes, a
 * calendar and a pop-up menu. onCreate registers a NoteDataListener with NoteManager, finds the
 * views, binds one shared click listener to every button, builds the grouped list from
 * NoteManager's notes, fills the adapter and, when allowed, starts an async load. Slow work runs
 * as tasks submitted to NoteExecutor, while view changes are sent to the UI thread with
 * runOnUiThread or noteList.post. displayedNotes holds the grouped list; refreshAdapter copies it
 * into adapterNotes, the list the adapter reads. A note opens in CellLookNoteViewPager, its
 * location opens in CellNoteMap or CellNoteChooseLocation (request 1001), and photo publishing
 * opens CellNoteNewPhotos (request 1003); onActivityResult handles both requests.
 */
package com.uu.uunavi.uicell.traveldialy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.util.CoordinateConverter;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.engine.user.note.NoteManager;
import com.uu.engine.user.note.event.listener.NoteDataListener;
import com.uu.engine.user.note.bean.NoteInfo;
import com.uu.engine.user.note.data.NoteStatistics;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.traveldialy.adapter.NoteItemCallback;
import com.uu.uunavi.uicell.traveldialy.adapter.NoteListAdapter;
import com.uu.uunavi.uicell.traveldialy.actor.CellDialyPublishTextActor;
import com.uu.uunavi.uicell.traveldialy.actor.NoteCalendarActor;
import com.uu.uunavi.uicell.traveldialy.actor.NoteListView;
import com.uu.uunavi.uicell.traveldialy.actor.NotePublishVoiceActor;
import com.uu.uunavi.uicell.traveldialy.util.DateFormatter;
import com.uu.uunavi.uicell.traveldialy.util.NoteDateItem;
import com.uu.uunavi.uicell.traveldialy.util.NoteExecutor;
import com.uu.uunavi.uicell.traveldialy.util.NoteItemData;
import com.uu.uunavi.uicell.traveldialy.util.NoteListUtil;
import com.uu.uunavi.uicell.user.CellUserLogin;
import com.uu.uunavi.uicommon.PageNavigator;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellNoteMain extends CellIMBase {
    private ImageLoader imageLoader;

    RelativeLayout loadingLayout;
    private RelativeLayout locationLayout;
    private RelativeLayout calendarLayout;

    private ImageButton backButton;
    private ImageButton mapButton;
    private ImageButton publishButton;
    private ImageButton calendarButton;
    private ImageButton refreshButton;
    private ImageButton locationButton;
    private ImageButton cameraButton;
    private ImageButton photoButton;
    private ImageButton menuItemButton;
    private ImageView menuItemView;
    private ImageButton menuToggleButton;

    List displayedNotes = new ArrayList();
    /**
     * The list instance given to NoteListAdapter; refreshAdapter clears and refills it in place,
     * so the adapter keeps the same reference.
     */
    private List adapterNotes = new ArrayList();

    /**
     * Raw notes from NoteManager; loadNoteList swaps in an empty list when none exist, and
     * showCalendar passes this list on.
     */
    List noteInfos;

    ProgressBar progressBar;
    private ImageView hintImage;
    TextView emptyText;
    /**
     * Set true before opening a note or its map, and false before starting a text, voice or photo
     * publish.
     */
    boolean skipRefresh;
    boolean firstLoad = true;
    /**
     * Once set by onPublishClicked, checkLoginAndLoad submits the load without checking the login
     * state.
     */
    boolean needLogin;
    /**
     * True while showVoiceHint has disabled the menu item image; hideLoading clears it.
     */
    boolean voiceHintShown;
    boolean menuExpanded;

    RelativeLayout textPublishLayout;
    CellDialyPublishTextActor textPublishView;
    private NotePublishVoiceActor voicePublishView;
    private NoteCalendarActor calendarView;
    private GeoPoint currentLocation;

    /**
     * The note item that a location-picker result updates; when null, handleLocationResult drops
     * the result.
     */
    NoteItemData locationItem;
    NoteListView noteList;
    NoteListAdapter noteAdapter;

    private View.OnClickListener buttonClickListener = new ButtonClickListener(this);
    private NoteItemCallback noteItemCallback = new NoteItemCallbackImpl(this);
    private NoteDataListener noteDataListener = new NoteDataListenerImpl(this);
    private PublishFinishedListener publishFinishedListener = new PublishFinishedHandler(this);
    private VideoClickListener videoClickListener = new VideoClickHandler(this);
    private AbsListView.OnScrollListener scrollListener = new ScrollHandler(this);

    private Intent createIntent(Class target) {
        return new Intent(this, target);
    }

    private void recordNewFunction() {
        // Recorded once per creation of this screen.
        NoteStatistics.record("note_new_function", 1);
    }

    private void showLoadProgress(final int progress, final int max) {
        // Posted to the UI thread so that worker tasks can report progress through it.
        runOnUiThread(new LoadProgressTask(this, progress, max));
    }

    private void handleLocationResult(Intent data) {
        // Missing extras become empty strings here, unlike the viewer, which substitutes a
        // placeholder address.
        int locationLon = data.getIntExtra("locationLon", 0);
        int locationLat = data.getIntExtra("locationLat", 0);
        String locationAddress = data.getStringExtra("locationAddress");
        
        if (locationAddress == null) {
            locationAddress = "";
        }
        String locationName = data.getStringExtra("locationName");
        if (locationName == null) {
            locationName = "";
        }
        // Both raw int coordinates go through the same CoordinateConverter before they are stored
        // as doubles.
        double lat = CoordinateConverter.convert(locationLat);
        double lon = CoordinateConverter.convert(locationLon);
        if (locationItem != null) {
            locationItem.getLocation().setLat(lat);
            locationItem.getLocation().setLon(lon);
            locationItem.getLocation().setAddress(locationAddress);
            locationItem.getLocation().setName(locationName);
            
            // The in-memory item is updated and the hint shown first, then the change is handed to
            // a background task.
            showVoiceHint();
            // The parameter order changes between calls: this method takes name, address, lon,
            // lat, while LocationUpdateTask receives address, name, lat, lon.
            updateLocationInfo(locationName, locationAddress, lon, lat);
        }
    }

    private void loadNoteDetail(NoteInfo note, boolean showMap) {
        NoteExecutor executor = NoteExecutor.getInstance();
        NoteDetailTask task = new NoteDetailTask(this, note, showMap);
        executor.submit(task);
    }

    private void updateLocationInfo(String name, String address, double lon, double lat) {
        NoteExecutor executor = NoteExecutor.getInstance();
        LocationUpdateTask task = new LocationUpdateTask(this, address, name, lat, lon);
        executor.submit(task);
    }

    private void openNoteFromClick(NoteItemData noteItem) {
        openNoteDetail(noteItem);
    }

    final void updateDisplayList(final List list, final List noteDates, final List displayed) {
        NoteExecutor executor = NoteExecutor.getInstance();
        ListUpdateTask task = new ListUpdateTask(this, list, noteDates, displayed);
        executor.submit(task);
    }

    private void initViews() {
        imageLoader = ImageLoader.getInstance();

        // The title, back and map buttons are looked up inside mainLayout; the other views are
        // looked up in the whole content view.
        RelativeLayout mainLayout = (RelativeLayout) findViewById(2131560498);
        locationLayout = (RelativeLayout) findViewById(2131560497);
        calendarLayout = (RelativeLayout) findViewById(2131560500);

        TextView titleText = (TextView) mainLayout.findViewById(2131558807);
        titleText.setText(2131428134);
        backButton = (ImageButton) mainLayout.findViewById(2131558805);
        mapButton = (ImageButton) mainLayout.findViewById(2131558831);
        // The map button is hidden yet still receives the shared click listener in
        // bindClickListeners.
        mapButton.setVisibility(View.GONE);
        mapButton.setImageResource(2130838123);

        publishButton = (ImageButton) findViewById(2131560505);
        calendarButton = (ImageButton) findViewById(2131560514);
        refreshButton = (ImageButton) findViewById(2131560513);
        locationButton = (ImageButton) findViewById(2131560515);
        cameraButton = (ImageButton) findViewById(2131560506);
        photoButton = (ImageButton) findViewById(2131560507);
        menuItemButton = (ImageButton) findViewById(2131560510);
        menuItemView = (ImageView) findViewById(2131560509);
        menuToggleButton = (ImageButton) findViewById(2131560508);

        noteList = (NoteListView) findViewById(2131560499);  
        // Universal Image Loader's PauseOnScrollListener pauses image loading during both scroll
        // and fling and passes every scroll event on to scrollListener.
        noteList.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true, this.scrollListener));
        
        textPublishView = (CellDialyPublishTextActor) findViewById(2131560517);
        textPublishView.setPublishFinishedListener(publishFinishedListener);
        voicePublishView = (NotePublishVoiceActor) findViewById(2131560518);
        calendarView = (NoteCalendarActor) findViewById(2131560519);
        voicePublishView.setPublishFinishedListener(publishFinishedListener);
        
        textPublishLayout = (RelativeLayout) findViewById(2131560511);
        loadingLayout = (RelativeLayout) findViewById(2131560501);
        progressBar = (ProgressBar) findViewById(2131560503);
        emptyText = (TextView) findViewById(2131560502);
        hintImage = (ImageView) findViewById(2131560504);
        // NoteListUtil is set up before the video listener is attached; onDestroy clears that
        // listener and releases the utility.
        NoteListUtil.init();
        
        NoteListUtil.setVideoClickListener(videoClickListener);
    }

    final void openNoteDetail(NoteItemData noteItem) {
        skipRefresh = true;
        Intent it = createIntent(CellLookNoteViewPager.class);
        // CellLookNoteViewPager.loadNotes reads this id to choose its starting page.
        it.putExtra("note_id", noteItem.getNoteId());
        startActivity(it);
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(buttonClickListener);
        mapButton.setOnClickListener(buttonClickListener);
        publishButton.setOnClickListener(buttonClickListener);
        calendarButton.setOnClickListener(buttonClickListener);
        refreshButton.setOnClickListener(buttonClickListener);
        locationButton.setOnClickListener(buttonClickListener);
        cameraButton.setOnClickListener(buttonClickListener);
        photoButton.setOnClickListener(buttonClickListener);
        menuItemButton.setOnClickListener(buttonClickListener);
        menuItemView.setOnClickListener(buttonClickListener);
        menuToggleButton.setOnClickListener(buttonClickListener);
        hintImage.setOnClickListener(buttonClickListener);
        locationLayout.setOnClickListener(buttonClickListener);
        calendarLayout.setOnClickListener(buttonClickListener);
    }

    final void openNoteFromAdapter(NoteItemData noteItem) {
        openNoteDetail(noteItem);
    }

    /**
     * Both branches send their view work through runOnUiThread, so this can be called from worker
     * tasks; synchronized keeps concurrent rebuilds from interleaving.
     */
    final synchronized void loadNoteList() {
    	noteInfos = NoteManager.getInstance().getNotes();
    	// With notes the list is built; without, noteInfos is replaced by an empty list and the
    	// empty view is shown.
    	if(StringUtils.isNotEmpty(noteInfos)) {
    		 displayedNotes = DateFormatter.buildDisplayList(
    	                noteInfos);
    	        showNoteList();
    	} else {
    		noteInfos = new ArrayList();
    		displayedNotes.clear();
    		showEmptyView();
    	} 
        // DateFormatter receives whichever list results: the newly built one or the cleared one.
        DateFormatter.setDisplayed(displayedNotes);
    }

    final void openNoteMap(NoteItemData noteItem) {
        skipRefresh = true;
        double lat = noteItem.getLocation().getLat();
        double lon = noteItem.getLocation().getLon();
        String address = noteItem.getLocation().getAddress();
        
        // The map opens only when both coordinates are positive and the address is not the
        // placeholder; e.g. a note with lat 0 opens the picker with request 1001 instead.
        if (lat > 0 && lon > 0 && !"未知位置".equals(address)) {
	        Intent it = createIntent(CellNoteMap.class);
	        it.putExtra("note_id", noteItem.getNoteId());
	        startActivity(it);
        } else {
        	
            Intent it = createIntent(CellNoteChooseLocation.class);
            startActivityForResult(it, 1001);
        }
    }

    final void checkLoginAndLoad() {
        // With neither flag nor login, nothing is loaded and the list keeps what loadNoteList
        // built.
        if (this.needLogin || AccountManager.getInstance().isLogin()) {
            NoteExecutor executor = NoteExecutor.getInstance();
            NoteLoadTask task = new NoteLoadTask(this);
            executor.submit(task);
        }
    }

    final void showVoiceHint() {
        voiceHintShown = true;         
        // The menu item image is disabled and shows the hint image as its foreground; hideLoading
        // later swaps the same resource back to the background and re-enables it.
        menuItemView.setEnabled(false);        
        menuItemView.setImageResource(2130838851);        
        menuItemView.setBackgroundDrawable(null);                
    }

    final void showEmptyView() {
        runOnUiThread(new ShowEmptyTask(this));
    }

    final void showNoteList() {
        runOnUiThread(new ShowNoteListTask(this));
    }

    final void refreshAdapter() {
        // The adapter is created once, on the first call from onCreate, and later calls only
        // notify it of the refilled list.
        adapterNotes.clear();
        adapterNotes.addAll(displayedNotes);
        if (noteAdapter == null) {
            noteAdapter = new NoteListAdapter(this, adapterNotes, 
            		noteItemCallback, this.imageLoader);
            noteList.setAdapter(noteAdapter);
        } else {            
            noteAdapter.notifyDataSetChanged();
        }
    }

    final void refreshAndScrollToTop() {
        refreshAdapter();
        // Posting to the list's queue makes the scroll run after the current UI message that
        // changed the adapter.
        noteList.post(new ScrollToTopTask(this));
    }

    final void showLoading() {
        runOnUiThread(new ShowLoadingTask(this));
    }

    final void hideLoading() {
        voiceHintShown = false;        
        if (firstLoad) {
            firstLoad = false;
        }        
        
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
        
        // The menu item image is restored only if showVoiceHint disabled it, so repeated calls
        // leave it unchanged.
        if(!menuItemView.isEnabled()) {        	
            menuItemView.setEnabled(true);            
            menuItemView.setBackgroundResource(2130838851);
            menuItemView.setImageDrawable(null);        
        }        
    }

    final void refreshNotes() {
        NoteExecutor executor = NoteExecutor.getInstance();
        RefreshNotesTask task = new RefreshNotesTask(this);
        executor.submit(task);
    }

    final void showTextPublish() {
        this.skipRefresh = false;
        // The location is captured on each call, but the keyboard and nearby search run only when
        // the panel was hidden, so repeated taps do not search again.
        this.currentLocation = UIActivity.getLocationPoint();
        if (textPublishView.getVisibility() != View.VISIBLE) {
            textPublishView.setVisibility(View.VISIBLE);
            textPublishView.showKeyboard();
            textPublishView.searchNearby(this.currentLocation);
        }
    }

    final void openPhotos() {
        Intent it = new Intent();
        it.setClass(this, CellNoteNewPhotos.class);
        this.skipRefresh = false;
        startActivityForResult(it, 1003);
    }

    final void showVoicePublish() {
        this.skipRefresh = false;
        this.currentLocation = UIActivity.getLocationPoint();
        if (voicePublishView.getVisibility() != View.VISIBLE) {
            voicePublishView.setVisibility(View.VISIBLE);
            // The voice panel gets a maximum duration of 600 each time it is opened.
            voicePublishView.setMaxDuration(600);
            voicePublishView.searchNearby(this.currentLocation);
        }
    }

    final void showCalendar() {
    	// The calendar reads the raw notes through NoteListUtil; onDestroy resets them to null.
    	NoteListUtil.setNotes(noteInfos);
    	calendarView.setVisibility(View.VISIBLE);
    	calendarView.show();
    }

    final void onPublishClicked() {
        // A user who is not logged in is sent to the login screen after this page is recorded with
        // PageNavigator.
        AccountManager manager = AccountManager.getInstance();
        if (!manager.isLogin()) {         
            PageNavigator.navigate("com.uu.uunavi.uicell.traveldialy.CellNoteMain");
            Intent intent = new Intent();
            intent.setClass(this, CellUserLogin.class);            
            startActivity(intent);            
        } else {
            NoteManager noteManager = NoteManager.getInstance();
            // With notes already loaded, needLogin is set so the reload runs at once; otherwise a
            // prompt dialog is shown and nothing loads.
            if (noteManager.isNotesLoaded()) {
                this.needLogin = true;
                checkLoginAndLoad();
            } else {
                LoginPromptDialog dialog = new LoginPromptDialog(this,
                        this, 2131492871);
                dialog.show();
            }
        }
    }

    final void showFailure() {
        runOnUiThread(new ShowFailureTask(this));
    }

    final void toggleMenu() {
        // The button background and both menu item views switch together, e.g. from collapsed, one
        // tap sets the expanded background and shows both items.
        this.menuExpanded = !this.menuExpanded;
        if (this.menuExpanded) {
            menuToggleButton.setBackgroundResource(2130838813);
            menuItemButton.setVisibility(View.VISIBLE);
            menuItemView.setVisibility(View.VISIBLE);
        } else {
            menuToggleButton.setBackgroundResource(2130838810);
            menuItemButton.setVisibility(View.GONE);
            menuItemView.setVisibility(View.GONE);
        }
    }

    public void scrollToDate(double date) {
        
        calendarView.setVisibility(View.GONE);
        calendarView.hide();
    	
    	// A date of 0.0 only closes the calendar; otherwise a scroll is posted for every group
    	// whose range holds the date, e.g. 15 falls in a range of {20, 10}, and the last posted
    	// scroll runs last.
    	if (date != 0.0) {
    	    for (int i = 0; i < displayedNotes.size(); i++) {
    	        NoteDateItem item = (NoteDateItem) displayedNotes.get(i);
    	        double[] range =  item.getRange();
    	        
    	        // range[1] 为区间下限，range[0] 为区间上限
    	        if (date >= range[1] && date <= range[0]) {
    	            noteList.post(new ScrollToItemTask(this, i));
    	        }
    	    }
    	}    	
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // 1001 is the location-picker result, which updates locationItem.
            case 1001:
                if(data != null)
                	handleLocationResult(data);
                break;

            // Returning from the photo screen clears the refresh flag, then reloads the notes in
            // the background.
            case 1003:
                NoteListUtil.setNeedRefresh(false);
                refreshNotes();
                break;

            default:
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903445);
        // The data listener is registered before the views exist and removed in onDestroy.
        NoteManager noteManager = NoteManager.getInstance();
        noteManager.addListener(noteDataListener);
        initViews();
        bindClickListeners();
        // The list is built and shown synchronously first; the async load submitted next can then
        // replace it.
        this.loadNoteList();
        this.refreshAdapter();
        this.checkLoginAndLoad();
        recordNewFunction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NoteListUtil.setVideoClickListener(null);
        NoteListUtil.setNotes(null);
        NoteListUtil.release();
        NoteManager manager = NoteManager.getInstance();
        // NoteManager is marked destroyed before the listener is removed.
        manager.setDestroyed(true);
        if (this.noteDataListener != null) {
            manager.removeListener(this.noteDataListener);
        }
        
        // The adapter exists because onCreate always runs refreshAdapter.
        noteAdapter.release();
        
        if(imageLoader != null) {
        	imageLoader.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back closes the text panel first, then the calendar, and consumes the key; only when
        // neither is visible does it reach the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if(textPublishView.getVisibility() == View.VISIBLE) {
                textPublishView.setVisibility(View.GONE);
                
                return true;
            }
            if (this.calendarView.getVisibility() == View.VISIBLE) {
                this.calendarView.setVisibility(View.GONE);
                this.calendarView.hide();
                
                return true;
            }
        }
        result = super.onKeyDown(keyCode, event);        
        return result;        
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
