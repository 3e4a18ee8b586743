/*
 * Lists the user's saved tracks and lets each be opened on a map, renamed or deleted. loadTracks
 * reads the tracks on a TaskExecutor worker, then posts to the UI thread, where the tracks field
 * is swapped and handed to the adapter. The sync listener, the rename worker and the delete path
 * all call loadTracks again after a change. A long press records selectedTrack and opens
 * OptionDialog, whose two rows open EditNameDialog or DeleteConfirmDialog, both acting on that
 * track. Renames run on editThread, which cancelEdit interrupts and clears before each new edit,
 * on sync completion and on destroy.
 */
package com.uu.uunavi.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.uu.uunavi.R;
import com.uu.uunavi.app.ResultHolders;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.db.FavoriteSyncListener;
import com.uu.uunavi.biz.db.FavoriteSyncListenerRegistry;
import com.uu.uunavi.biz.db.FavoriteSyncManager;
import com.uu.uunavi.biz.track.TrackInfo;
import com.uu.uunavi.biz.track.TrackManager;
import com.uu.uunavi.threading.TaskExecutor;
import com.uu.uunavi.ui.adapter.TrackListAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的轨迹
 */
public class CollectionMyTrackActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView trackListView;
	private TextView trackMsgView;
	/**
	 * 轨迹集合
	 */
	public ArrayList<TrackInfo> tracks = new ArrayList<TrackInfo>();
	private TrackListAdapter adapter;
	private LinearLayout noResultLayout;
	/**
	 * 编辑名称线程
	 */
	public Thread editThread;
	/**
	 * Set by the long-press handler; both dialogs read it, and the rename worker uses only its id.
	 */
	private TrackInfo selectedTrack = new TrackInfo();
	private TrackManager trackDao = TrackManager.getInstance();
	/**
	 * True from the moment a DeleteConfirmDialog builds its content until its dismiss runs, so the
	 * option dialog opens no second confirmation in that time.
	 */
	private boolean isDeleting;

	private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The bounds check ignores a press on a row past the current list, for example
			// position 5 when tracks holds 5 items.
			if (CollectionMyTrackActivity.this.tracks != null
					&& CollectionMyTrackActivity.this.tracks.size() > position) {
				selectedTrack = CollectionMyTrackActivity.this.tracks
						.get(position);
				OptionDialog optionDoalog = new OptionDialog(
						CollectionMyTrackActivity.this, R.style.DeleteDialog);
				optionDoalog.show();
			}
			// Returning true consumes the long press, so the list does not also deliver it as an
			// ordinary item click.
			return true;
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only the row index travels in the intent. onPause, which runs as the map screen
			// covers this one, stores the same list through saveTracks, in the order the adapter
			// shows.
			Intent intent = new Intent();
			intent.putExtra("position", position);// 设置该路线位于轨迹列表中的位置
			intent.setClass(CollectionMyTrackActivity.this,
					TrackLineMapActivity.class);
			startActivity(intent);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_track_list_layout);
		// Must run before
		// loadTracks, whose callbacks touch these views.
		initViews();
		loadTracks();
		// A sync starts right after the first local load. The listener registered next calls
		// reload when a sync completes, so the list is read again afterwards.
		FavoriteSyncManager.getInstance().syncTracks();
		FavoriteSyncListenerRegistry.getInstance().addListener(trackListener);
	}

	private void initViews() {
		initTitleBar();
		trackMsgView = (TextView) findViewById(R.id.track_msg);
		trackMsgView.setOnClickListener(this);
		trackListView = (ListView) findViewById(R.id.track_list_view);
		trackListView.setScrollingCacheEnabled(false);
		trackListView.setDrawingCacheEnabled(false);
		trackListView.setOnItemClickListener(itemClickListener);
		trackListView.setOnItemLongClickListener(longClickListener);
		trackListView.setFooterDividersEnabled(false);
		trackListView.setHeaderDividersEnabled(false);
		noResultLayout = (LinearLayout) findViewById(R.id.track_no_result);
	}

	private void initTitleBar() {
		TextView title = (TextView) findViewById(R.id.common_title_name);
		title.setText(getResources().getString(R.string.track_line));
		findViewById(R.id.common_title_back).setOnClickListener(this);
		ImageButton homeBtn = (ImageButton) findViewById(R.id.common_title_right_btn);
		homeBtn.setVisibility(View.VISIBLE);
		homeBtn.setImageResource(R.drawable.title_home);
		homeBtn.setOnClickListener(this);

	}

	/**
	 * Called from the loadTracks worker thread, so the visibility change is posted to the UI
	 * thread. showTrackList needs no such wrapper because it is only called from a posted
	 * runnable.
	 */
	private void showNoResult() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					trackListView.setVisibility(View.GONE);
					noResultLayout.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void showTrackList() {
		noResultLayout.setVisibility(View.GONE);
		trackListView.setVisibility(View.VISIBLE);
		// The adapter is built once; later loads pass the new list object through setTracks
		// instead of replacing the adapter.
		if (adapter == null) {
			adapter = new TrackListAdapter(CollectionMyTrackActivity.this,
					tracks);
			trackListView.setAdapter(adapter);
		} else {
			adapter.setTracks(tracks);
		}
	}

	@Override
	protected void onResume() {
		// Recomputed on every resume, for example after coming back from the login screen, so the
		// hint follows the current login state.
		refreshSyncHint();
		super.onResume();
	}

	private void refreshSyncHint() {
		// Only a logged-out user sees the hint. The count is read from TrackManager on a new
		// thread and posted back, because showUnsyncedCount touches views.
		if (AccountModule.getInstance().getLoginState() == AccountModule.STATE_NOT_LOGGED_IN) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					final int count = TrackManager.getInstance().getSavedPointCount();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							showUnsyncedCount(count);
						}
					});
				}
			}).start();
		} else {
			hideSyncHint();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each pause hands the current list to ResultHolders, including when the map or login
		// screen is opened from here.
		saveTracks();
	}

	@Override
	protected void onDestroy() {
		// Cleanup errors are caught so super.onDestroy still runs. The listener is removed so a
		// later sync completion no longer reloads this screen.
		try {
			cancelEdit();
			clearTracks();
			FavoriteSyncListenerRegistry.getInstance().removeListener(trackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	/**
	 * 轨迹同步监听器
	 */
	private FavoriteSyncListener trackListener = new FavoriteSyncListener() {

		@Override
		public void onSyncError() {
		}

		// Only completion acts: it drops any pending rename and reloads the list. Start, progress
		// and error do nothing.
		@Override
		public void onSyncComplete() {
			reload();
		}

		@Override
		public void onSyncStart() {

		}

		@Override
		public void onSyncProgress() {
		}

	};

	private void reload() {
		// cancelEdit runs first, so a rename started before the sync finished is interrupted and
		// editThread is cleared.
		cancelEdit();
		loadTracks();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.track_msg:
			try {
				// Any running rename is interrupted before leaving for the login screen.
				cancelEdit();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intentLogin = new Intent(CollectionMyTrackActivity.this,
					LoginActivity.class);
			startActivity(intentLogin);
			break;
		case R.id.common_title_back:
			finish();
			break;
		case R.id.common_title_right_btn:
			clearAppState();
			break;
		}

	}

	private void showUnsyncedCount(int count) {
		// A count of 3 shows the hint with 3 in its text; a count of 0 or less hides it and
		// empties the text.
		if (count > 0) {
			trackMsgView.setVisibility(View.VISIBLE);
			trackMsgView.setText("有" + count + "条本地数据未同步到云端，建议立即同步！");
		} else {
			trackMsgView.setVisibility(View.GONE);
			trackMsgView.setText("");
		}
	}

	private void hideSyncHint() {
		trackMsgView.setVisibility(View.GONE);
	}

	/**
	 * 轨迹item操作弹出框
	 */
	class OptionDialog extends Dialog {
		private Context context;
		private ListView optionList;
		private ArrayAdapter<String> optionAdapter;

		public OptionDialog(Context context, int style) {
			super(context, style);
			setCanceledOnTouchOutside(true);
			this.context = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.common_dialog_listview);
			TextView textTitle = (TextView) findViewById(R.id.dialogTitle);
			textTitle.setText(context.getResources().getString(
					R.string.select_option));
			optionList = (ListView) findViewById(R.id.listView);
			List<String> data = new ArrayList<String>();
			data.clear();
			// Rows are added as edit, then delete, matching positions 0 and 1 in
			// optionClickListener.
			data.add(context.getResources().getString(R.string.edit));
			data.add(context.getResources().getString(R.string.delete));
			if (optionAdapter == null) {
				// 绑定Adapter
				optionAdapter = new ArrayAdapter<String>(context,
						R.layout.common_dialog_listview_item_textview,
						R.id.itemtext, data);
				optionList.setAdapter(optionAdapter);
			} else {
				optionAdapter.notifyDataSetChanged();
			}
			optionList.setOnItemClickListener(optionClickListener);
			ViewUtil.fitListHeight(context, optionList,
					(int) context.getResources().getDimension(R.dimen.dialog_top_title_height));
		}
		private AdapterView.OnItemClickListener optionClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				// Any running rename is interrupted and editThread cleared before either choice,
				// which is what lets renameTrack start a new thread later.
				cancelEdit();
				switch (position) {
				case 0:
					new EditNameDialog(context, R.style.DeleteDialog).show();
					break;
				case 1:
					// isDeleting blocks a second confirmation while one is already showing.
					if (!isDeleting) {
						new DeleteConfirmDialog(context, R.style.DeleteDialog)
								.show();
					}
					break;
				default:
					break;
				}
				// The option dialog closes whichever row was tapped, including an unmatched
				// position.
				OptionDialog.this.dismiss();
			}

		};

	}

	/**
	 * 轨迹Item删除确认弹出框
	 */
	class DeleteConfirmDialog extends Dialog {
		protected Context context;
		public DeleteConfirmDialog(Context context, int style) {
			super(context, style);
			this.context = context;
			this.setCanceledOnTouchOutside(true);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.common_dialog_textview);
			// Set when the dialog's content is created rather than in the constructor; the dismiss
			// override resets it.
			isDeleting = true;
			TextView text = (TextView) findViewById(R.id.contentTip);
			text.setText(R.string.sure_delete_data);
			ViewUtil.limitTextHeight(context, text);
			Button btnSure = (Button) findViewById(R.id.sureBtn);
			Button btnCancel = (Button) findViewById(R.id.cancelBtn);
			btnSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Load type 8 is set on selectedTrack before either path, so deletePoint
					// receives the track carrying it.
					selectedTrack.setLoadType(8);
					String userId = AccountModule.getInstance().getUserId();
					int loginState = AccountModule.getInstance().getLoginState();
					boolean success = false;
					// A missing user id or a logged-out state removes the track locally by id;
					// otherwise deletePoint is given the whole track.
					if (TextUtils.isEmpty(userId)
							|| AccountModule.STATE_NOT_LOGGED_IN == loginState) {
						success = trackDao.tryRemoveTrack(selectedTrack.getId());
					} else {
						if (trackDao.deletePoint(selectedTrack)) {
							success = true;
						}
					}
					// After a successful delete the list is reloaded, the unsynced hint recomputed
					// and a sync started; a failure only shows a toast.
					if (success) {
						loadTracks();
						refreshSyncHint();
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context,
										R.string.deleteSuccess,
										Toast.LENGTH_SHORT).show();
							}
						});
						FavoriteSyncManager.getInstance().syncTracks();
					} else {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtils.showResource(context,
										R.string.deleteFaild);
							}
						});
					}
					// The dialog closes on success and failure alike.
					DeleteConfirmDialog.this.dismiss();
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DeleteConfirmDialog.this.dismiss();
				}
			});
		}

		/**
		 * The buttons and a touch outside all close the dialog through dismiss, so isDeleting is
		 * reset here.
		 */
		@Override
		public void dismiss() {
			super.dismiss();
			isDeleting = false;
		}
	}

	/**
	 * 编辑轨迹名称弹出框
	 */
	class EditNameDialog extends Dialog {
		private Context context;
		public EditText nameEdit;

		public EditNameDialog(Context context, int style) {
			super(context, style);
			this.context = context;
			this.setCanceledOnTouchOutside(true);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.track_line_edit_name_dialog);
			nameEdit = (EditText) findViewById(R.id.nickNameEditText);
			// The prefilled name is cut to the integer resource limit. With a limit of 10 and a
			// 14-character name, only the first 10 characters appear. The text is then selected so
			// that typing replaces it.
			if (selectedTrack != null && selectedTrack.getName() != null) {
				int maxNameSize = getResources().getInteger(
						R.integer.trackline_maxNameSize);
				if (maxNameSize >= selectedTrack.getName().length()) {
					nameEdit.setText(selectedTrack.getName());
				} else {
					nameEdit.setText(selectedTrack.getName().substring(0,
							maxNameSize));
				}
				nameEdit.selectAll();
			}
			Button btnSure = (Button) findViewById(R.id.sureBtn);
			Button btnCancel = (Button) findViewById(R.id.cancelBtn);
			btnSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String name = nameEdit.getText().toString().trim();
					// The name is trimmed first, so input of only spaces counts as empty; the
					// dialog then stays open with a prompt.
					if ("".equals(name) || name.length() == 0) {
						ToastUtils.showMessage(context,
								context.getResources().getString(
										R.string.please_input_track_name));
					}else{
						// dismiss runs before renameTrack, so the keyboard is hidden while the
						// rename starts on its own thread.
						EditNameDialog.this.dismiss();
						renameTrack(name);
					}
				}

			});
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EditNameDialog.this.dismiss();
				}
			});

		}

		@Override
		public void show() {
			super.show();
			// The keyboard toggle is delayed 100 ms after show, posted on a Handler bound to the
			// calling thread's looper.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					InputMethodManager inputMgr = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMgr.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 100);

		}

		@Override
		public void dismiss() {
			// The keyboard is hidden with nameEdit's window token before the window goes away;
			// nameEdit is assigned in onCreate, which runs on first show.
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(nameEdit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			super.dismiss();
		}
	}
	private void renameTrack(final String name){
		// A new thread starts only when editThread is null or flagged as interrupted. The option
		// dialog calls cancelEdit, which nulls it before each edit, so a finished thread does not
		// block the next rename.
		if (editThread == null || editThread.isInterrupted()) {
			editThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// The track is re-read from storage by id instead of using the selectedTrack
					// object itself.
					TrackInfo track = trackDao.findPoint(selectedTrack.getId());
					if (track != null) {
						int oldLoadType = track.getLoadType();
						// A load type of 1 becomes 4 before saving, and only in that case is a
						// sync started after the update succeeds.
						if (1 == oldLoadType) {
							track.setLoadType(4);
						}
						track.setName(name);
						if (trackDao.updatePoint(track)) {
							// A successful update reloads the list from storage, which refreshes
							// the adapter through the posted UI step.
							loadTracks();
							ToastUtils.showMessage(
									CollectionMyTrackActivity.this,
									getResources().getString(
											R.string.edit_success));
							if (1 == oldLoadType) {
								FavoriteSyncManager.getInstance().syncTracks();
							}
						} else {
							ToastUtils.showMessage(
									CollectionMyTrackActivity.this,
									getResources().getString(R.string.edit_fail));
						}
					}
				}
			});
			editThread.start();
		}
	}
	private void loadTracks() {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final ArrayList<TrackInfo> list = trackDao.loadPoints(55);
				// A null or empty result only switches to the no-result view; the tracks field
				// keeps its previous list.
				if (list == null || list.size() == 0) {
					showNoResult();
				} else {
					try {
						// The field is replaced and the adapter receives the new list together in
						// the posted UI step.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								tracks = list;
								showTrackList();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
	};

	/**
	 * 中断编辑
	 */
	private void cancelEdit() {
		try {
			// The thread is interrupted if present, and the field is cleared in every case, so the
			// null check in renameTrack allows a new thread.
			if (editThread != null && !editThread.isInterrupted()) {
				editThread.interrupt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		editThread = null;
	}

	private void clearTracks() {
		tracks.clear();
	}

	/**
	 * 保存轨迹到内存中
	 */
	private void saveTracks() {
		// The current list reference is passed as it stands, including an empty list when nothing
		// was loaded.
		ResultHolders.ResultLists.setGuideList(tracks);
	}

}
