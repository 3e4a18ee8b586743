/*
 * Drives the saved-track list of CollectionMyTrackActivity: loadTrackList reads tracks from
 * CloudTrackService, keeps them in trackList and builds one three-item row per track in rowList
 * for TrackLineLayout to show. A tap goes through showOptionDialog, which records selectedTrack
 * and opens an option dialog that leads to a rename dialog or a delete confirmation. A rename runs
 * on workerThread and posts the reload to the UI thread, while a delete runs in the click handler
 * and reloads directly. The dialogs share the deleting flag, which keeps a second delete dialog
 * from opening, and workerThread, which cancelWorker resets before every option choice.
 */
package com.uu.uunavi.ui.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.uu.account.AccountModule;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.UserTrackBo;
import com.uu.uunavi.biz.cloud.CloudDataSynServer;
import com.uu.uunavi.biz.mine.track.CloudTrackService;
import com.uu.uunavi.ui.CollectionMyTrackActivity;
import com.uu.uunavi.ui.preferences.TrackLineLayout;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.util.TimeUtil;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.List;

public class TrackLineLayoutHelper extends BaseHelper<CollectionMyTrackActivity>{
    /**
     * Kept in the same order as trackList, so one list position indexes both; each successful load
     * rebuilds it from empty.
     */
    private ArrayList<ListRowVO> rowList = new ArrayList<ListRowVO>();
    /**
     * Replaced as a whole by each non-empty load; a null or empty service result leaves the
     * previous tracks in place.
     */
    public ArrayList<UserTrackBo> trackList = new ArrayList<UserTrackBo>();
    private TrackLineLayout layout;
    /**
     * Track that the edit and delete dialogs act on; showOptionDialog sets it before the option
     * dialog appears.
     */
    UserTrackBo selectedTrack = new UserTrackBo();
    CloudTrackService cloudTrackService = CloudTrackService.getInstance();
    /**
     * True from the delete dialog's creation until its dismiss; the option dialog checks it before
     * opening another delete dialog.
     */
    private boolean deleting;
    /**
     * Thread of the last rename; cancelWorker sets it to null so EditDialog starts a fresh one.
     */
    public Thread workerThread;
    CollectionMyTrackActivity activity;

    public TrackLineLayoutHelper(CollectionMyTrackActivity activity,
            TrackLineLayout layout) {
        super(activity);
        this.activity = activity;
        this.layout = layout;
    }
    
    /**
     * description:获取列表的所有行(数据处理)
     */
    public final ArrayList<ListRowVO> getRowList(){
        return rowList;
    }
    
    /**
     * description:加载可用的所有轨迹将其放入到rowList中，更新到界面
     */
    public final void loadTrackList(){
        ArrayList<UserTrackBo> trackBOs = cloudTrackService.getTracks(55);
        // A null or empty result shows the no-result view and returns before rowList is cleared,
        // so the old rows and adapter are left as they were.
        if(trackBOs==null||trackBOs.size()==0){
            layout.showNoResultView();
            return;
        }
        try {
            trackList = trackBOs;
            List<UserTrackBo> tl = trackList;
            // Clearing first makes each call rebuild instead of append: with 3 tracks, rowList
            // ends with exactly 3 rows.
            rowList.clear();
            if(tl != null && tl.size() > 0){
                int size          = tl.size();
                ListRowVO rowVO   = null;
                for(int i=0; i < size; i++){
                    UserTrackBo userTrackBo = tl.get(i);
                    // Each row holds three text items in a fixed order (name, time text, length
                    // text), each bound to a view id of the row layout stored in mIconResId.
                    rowVO = new ListRowVO();
                    rowVO.mIconResId = R.layout.track_line_actor_child;
                    TextRowContentVO contentVO = new TextRowContentVO();
                    contentVO.mRowHeightResId = R.id.track_line_child_name;
                    contentVO.mType = 0;
                    contentVO.mText = userTrackBo.getTrackName();
                    rowVO.mItems.add(contentVO);
                    TextRowContentVO contentVO2 = new TextRowContentVO();
                    contentVO2.mRowHeightResId = R.id.track_line_child_time;
                    contentVO2.mType = 0;
                    contentVO2.mText = String.format(activity.getResources().getString(R.string.collection_time),
                            TimeUtil.formatDateTime(((long)(userTrackBo.getDistance()*1000.0))));
                    rowVO.mItems.add(contentVO2);
                    TextRowContentVO contentVO3 = new TextRowContentVO();
                    contentVO3.mRowHeightResId = R.id.track_line_child_length;
                    // The length text is formatted from getDistance().
                    contentVO3.mText = String.format(activity.getResources().getString(R.string.track_length),UICommonUtil.formatDistance((int)userTrackBo.getDistance()));
                    contentVO3.mType = 0;
                    rowVO.mItems.add(contentVO3);
                    rowList.add(rowVO);
                }
            }
            // This is also called after a rename or delete, always on the main thread.
            layout.refreshAdapter();
        } catch (Exception e) {
            // An exception while building rows is printed and swallowed; rowList may then be
            // partly rebuilt and refreshAdapter is skipped.
            e.printStackTrace();
        }

    }

    /**
     * description:显示选择框
     */
    public final void showOptionDialog(int position){
        if(trackList==null){
            return;
        }
        // A position at or past the end of trackList opens nothing; for example, position 3 with 3
        // tracks returns here.
        if (trackList.size()<=position){
            return;
        }
        // selectedTrack must be set before the dialog shows, because EditDialog and DeleteDialog
        // read it when they are created and clicked.
        selectedTrack = trackList.get(position);
        new SelectOptionDialog(activity).show();

    }
    
    /**
     * description:取消后台修改工作
     */
    public final void cancelWorker(){
        try{
            // interrupt only sets the thread's interrupt flag. The reference is then dropped in
            // every case, so EditDialog's null check lets the next rename start its own thread.
            if(workerThread != null && !workerThread.isInterrupted()){
                workerThread.interrupt();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        workerThread = null;
    }
    
    /**
     * Two-entry dialog for the selected track: position 0 opens the rename dialog and position 1
     * the delete confirmation. It closes itself after any tap.
     */
    class SelectOptionDialog extends Dialog{
        private Context context;
        private ListView listView;
        private ArrayAdapter<String> adapter;
        public SelectOptionDialog(Context context) {
            super(context, R.style.DeleteDialog);
            setCanceledOnTouchOutside(true);
            this.context=context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_listview);
            ((TextView)findViewById(R.id.dialogTitle)).setText(context.getResources().getString(R.string.select_option));
            listView = (ListView) findViewById(R.id.listView);
            List<String> dataList = new ArrayList<String>();
            dataList.clear();
            dataList.add(context.getResources().getString(R.string.edit));
            dataList.add(context.getResources().getString(R.string.delete));
            if(null == adapter){
                adapter = new ArrayAdapter<String>(context,R.layout.common_dialog_listview_item_textview,R.id.itemtext,dataList);
                listView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
            listView.setOnItemClickListener(itemClickListener);
            UICommonUtil.limitListViewHeight(context, listView, (int)context.getResources().getDimension(R.dimen.dialog_top_title_height));
        }
        
        private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any earlier rename thread is interrupted and forgotten before either choice
                // runs.
                cancelWorker();
                switch (position) {
                    case 0:
                        new EditDialog(context).show();
                        break;
                    case 1:
                        // If a delete dialog is already showing, the delete choice only closes
                        // this dialog.
                        if(!deleting){
                            new DeleteDialog(context).show();
                        }
                        break;
                    default:
                        break;
                }
                dismiss();
            }
        };
    }
    
    /**
     * Rename dialog, prefilled with the selected track's name. Confirming saves the new name on a
     * background thread and reloads the list on success.
     */
    class EditDialog extends Dialog{

        private Context context;
        public EditDialog(Context context) {
            super(context, R.style.DeleteDialog);
            this.context=context;
            setCanceledOnTouchOutside(true);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.track_line_edit_name_dialog);
            
            nameEdit = (EditText) findViewById(R.id.nickNameEditText);
            if(null!=selectedTrack&&null!=selectedTrack.getTrackName()){
                // Names longer than the trackline_maxNameSize resource are cut to that length:
                // with a limit of 20, a 25-character name shows its first 20 characters.
                int maxNameSize = activity.getResources().getInteger(R.integer.trackline_maxNameSize);
                if(maxNameSize>=selectedTrack.getTrackName().length()){
                    nameEdit.setText(selectedTrack.getTrackName());
                }else{
                    nameEdit.setText(selectedTrack.getTrackName().substring(0, maxNameSize));
                }
                // Selecting the whole text lets typing replace the old name at once.
                nameEdit.selectAll();
            }
            
            Button sureButton = (Button) this.findViewById(R.id.sureBtn);
            Button cancelButton = (Button) this.findViewById(R.id.cancelBtn);
            sureButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The input is trimmed first, so a name of only spaces counts as empty and
                    // keeps the dialog open with a prompt.
                    final String s = nameEdit.getText().toString().trim();
                    if("".equals(s)||s.length()==0){
                        showToast(context.getResources().getString(R.string.please_input_track_name));
                        return;
                    }

                    // The dialog is dismissed, which also hides the keyboard, before the update
                    // runs; the trimmed name s is captured as final for the thread.
                    dismiss();
                    // A worker starts only when none is held or the held one was interrupted; the
                    // cancelWorker call on the option tap leaves this null.
                    if(workerThread==null||workerThread.isInterrupted()){
                        workerThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The track is re-read from the service by id and that copy is
                                // renamed; if the id is no longer found, the thread ends without a
                                // message.
                                UserTrackBo trackBo = cloudTrackService.getTrack(selectedTrack.getTrackId());
                                if(trackBo==null){
                                    return;
                                }
                                int oldStatus = trackBo.getSyncStatus();
                                // Sync status 1 is rewritten to 4 before saving, and only in that
                                // case is a track sync started after a successful update.
                                if(1 == oldStatus){
                                    trackBo.setSyncStatus(4);
                                }
                                trackBo.setTrackName(s);
                                boolean reSult = cloudTrackService.updateTrack(trackBo);
                                if(reSult){
                                    // This runs on the worker thread, so loadTrackList is posted
                                    // to the main thread and showToast is called from here.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadTrackList();
                                        }
                                    });
                                    showToast(activity.getResources().getString(R.string.edit_success));
                                    if(1 == oldStatus){
                                        CloudDataSynServer.getInstance().syncTracks();
                                    }
                                }else{
                                    showToast(activity.getResources().getString(R.string.edit_fail));
                                }
                            }
                        });
                       workerThread.start(); 
                    }
                };
            });
            
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        public EditText nameEdit;
        @Override
        public void show() {
            super.show();
            // The soft keyboard is toggled 100 ms after the dialog is shown, through a task posted
            // on the layout view.
            layout.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 100);
            
        }
        @Override
        public void dismiss() {
            // The keyboard is hidden with nameEdit's window token before super.dismiss removes the
            // dialog window.
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            super.dismiss();
        }
    }
    
    /**
     * Delete confirmation. On confirm it deletes selectedTrack, reloads the list, tells the
     * activity and starts a track sync; on failure it shows an error message.
     */
    class DeleteDialog extends Dialog{
        
        protected Context context;
            
        public DeleteDialog(Context context) {
            super(context, R.style.DeleteDialog);
            this.context = context;
            setCanceledOnTouchOutside(true);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_textview);
            
            // deleting is set here and cleared in dismiss, so it stays true while this dialog is
            // on screen.
            deleting = true;
            
            TextView tipText = (TextView) this.findViewById(R.id.contentTip);
            tipText.setText(R.string.sure_delete_data);
            UICommonUtil.limitTextViewHeight(context, tipText);
            Button sureButton = (Button) this.findViewById(R.id.sureBtn);
            Button cancelButton = (Button) this.findViewById(R.id.cancelBtn);
            sureButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Status 8 is written on selectedTrack itself, which deleteTrack receives;
                    // removeTrack gets only the id.
                    selectedTrack.setSyncStatus(8);
                    String uuCode = AccountModule.getInstance().getUuCode();
                    int loginState = AccountModule.getInstance().getLoginState();
                    boolean blnSuccess = false;
                    // With no uuCode or a logged-out state, the track is removed by id alone;
                    // otherwise the whole track object goes to deleteTrack.
                    if (TextUtils.isEmpty(uuCode) || AccountModule.LOGGED_OUT == loginState){
                        blnSuccess = cloudTrackService.removeTrack(selectedTrack.getTrackId());
                    } else {
                        blnSuccess = cloudTrackService.deleteTrack(selectedTrack);
                    }
                    if(blnSuccess){
                        // The list is rebuilt directly here, since this click handler already runs
                        // on the main thread; then the activity is notified and a sync starts.
                        loadTrackList();
                        activity.onTrackDeleted();
                        ((Activity)context).runOnUiThread(new Runnable() {
							public void run() {
			                    Toast.makeText(context, R.string.deleteSuccess , Toast.LENGTH_SHORT).show();
							}
						});
                        CloudDataSynServer.getInstance().syncTracks();
                    }else{
                    	((Activity)context).runOnUiThread(new Runnable() {
							public void run() {
			                    showToastById(context,R.string.deleteFaild);
							}
						});
                    }
                    dismiss();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        @Override
        public void dismiss() {
            super.dismiss();
            // deleting is cleared on every close of this dialog, whether by confirm, by cancel or
            // by a tap outside.
            deleting = false;
        }

    }
}
