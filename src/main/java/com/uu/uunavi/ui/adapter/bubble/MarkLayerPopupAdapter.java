/*
 * Bubble for a saved mark on the marker layer, built on POIClickAdapter. Outside base mode, bind
 * finds the mark by the POI's title, copies its url and formatted time into the PoiItem, fills the
 * view model and makes deleteAction the bubble's close callback. Closing opens an option dialog;
 * its single delete entry opens a confirm dialog. Confirming sets type 8 on the mark, saves it
 * through FavoriteCache depending on login state, shows a toast, refreshes MainActivity's layers
 * and syncs favorites. The deleteDialogShowing flag, shared by both dialogs, keeps a second
 * confirm dialog from opening while one is up.
 */
package com.uu.uunavi.ui.adapter.bubble;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.db.FavoriteSyncManager;
import com.uu.uunavi.biz.cache.FavoriteCache;
import com.uu.uunavi.biz.layer.MarkerLayerManager;
import com.uu.uunavi.biz.model.ExtraInfo;
import com.uu.uunavi.biz.poi.PoiSelection;
import com.uu.uunavi.ui.MainActivity;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.display.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class MarkLayerPopupAdapter extends POIClickAdapter {
    private boolean useBaseMode;
    private PoiSelection poiHolder;
    /**
     * Set when a confirm dialog is opened, and cleared only in DeleteConfirmDialog.dismiss.
     */
    private boolean deleteDialogShowing = false;


    public MarkLayerPopupAdapter(OnLoadListener callback) {
        super(callback);
    }

    @Override
    public void setPoi(Object poi) {
        if (useBaseMode) {
            super.setPoi(poi);
        } else {
            poiHolder = (PoiSelection) poi;
            // A non-PoiSelection argument throws ClassCastException here, and null fails at
            // getPoiItem.
            selectedItem = poiHolder.getPoiItem();
        }
    }

    @Override
    public void bind() {
        if (useBaseMode) {
            super.bind();
        } else {
            setUseBaseMode(false);
            if (poiHolder != null) {

                PoiItem poi = poiHolder.getPoiItem();
                // The title must name an existing mark, because the lookup result is used without
                // a null check.
                ExtraInfo extraInfo = MarkerLayerManager.getInstance().findMarkByName(poi.getTitle());
                // The PoiItem's direction, type code and type description fields carry the mark's
                // url, the fixed code "2" and the mark's time formatted to the minute.
                poi.setDirection(extraInfo.getUrl());
                poi.setTypeCode(String.valueOf(2));
                poi.setTypeDes(DateUtil.formatDateMinute(extraInfo.getTime()));

                selectedItem = poi;
                if (bubbleHelper != null) {
                    bubbleHelper.setPoiItem(selectedItem);
                    // Closing this bubble now starts the delete flow instead of only closing it.
                    bubbleHelper.setCloseCallback(deleteAction);
                }
                String snippet = poi.getSnippet();
                viewModel.label.set(TextUtils.isEmpty(poi.getTitle()) ? "" : poi.getTitle());
                viewModel.hint.set(TextUtils.isEmpty(snippet) ? "" : snippet);
                viewModel.visible.set(false);
                viewModel.enabled.set(true);
                viewModel.expanded.set(true);
                viewModel.checked.set(true);
                viewModel.loading.set(true);
                // Unlike the history bubble, this one sets editable to true.
                viewModel.editable.set(true);
            }
        }
    }

    private PoiBubbleListener.CloseCallback deleteAction = new PoiBubbleListener.CloseCallback() {
        @Override
        public void onClose() {
            // 删除书签
            ExtraInfo extraInfo = MarkerLayerManager.getInstance().findMarkByName(poiHolder.getPoiItem().getTitle());
            // The mark is looked up again at close time, using the current holder's title.
            // activity is the adapter field from the base class and must already be set.
            Dialog dialog = new DeleteOptionDialog(activity, extraInfo, R.style.DeleteDialog);
            dialog.show();
        }
    };

    /**
     * Offers a single delete option for one mark. Picking it opens the confirm dialog unless one
     * is already showing.
     */
    class DeleteOptionDialog extends Dialog {
        private Activity activity;
        private ListView listView;
        private ArrayAdapter<String> itemAdapter;
        private ExtraInfo marker;

        public DeleteOptionDialog(Activity context, ExtraInfo extraInfo, int theme) {
            super(context, theme);
            setCanceledOnTouchOutside(true);
            activity = context;
            this.marker = extraInfo;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_listview);

            TextView dialogTitle = (TextView) findViewById(R.id.dialogTitle);
            dialogTitle.setText(activity.getResources().getString(R.string.select_option));
            listView = (ListView) findViewById(R.id.listView);
            List<String> items = new ArrayList<String>();
            items.clear();
            items.add(activity.getResources().getString(R.string.delete));

            // itemAdapter is null on a new dialog's first onCreate. The else branch runs only if
            // onCreate runs again on the same instance.
            if (null == itemAdapter) {
                itemAdapter = new ArrayAdapter<String>(activity,
                        R.layout.common_dialog_listview_item_textview, R.id.itemtext,
                        items);
                listView.setAdapter(itemAdapter);
            } else {
                itemAdapter.notifyDataSetChanged();
            }
            listView.setOnItemClickListener(itemClickListener);
            // Sizes the list to its items, passing the dialog title height as the extra space to
            // allow.
            ViewUtil.fitListHeight(activity, listView,
                    (int) activity.getResources()
                            .getDimension(R.dimen.dialog_top_title_height));

        }

        private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position 0 opens the confirm dialog only when none is showing. Otherwise the
                // break inside the if is skipped and control falls through to default. Either way,
                // the option dialog is dismissed.
                switch (position) {
                    case 0: {
                        if (!deleteDialogShowing) {
                            // The flag is set before show(), so a quick second tap cannot open
                            // another confirm dialog.
                            deleteDialogShowing = true;
                            Dialog d = new DeleteConfirmDialog(activity, marker, R.style.DeleteDialog);
                            d.show();
                            break;
                        }
                    }
                    default:
                        break;
                }
                dismiss();
            }

        };

    }

    /**
     * Asks the user to confirm, then saves the mark's deletion and updates the map.
     */
    class DeleteConfirmDialog extends Dialog {

        protected Context context;
        private ExtraInfo marker;

        public DeleteConfirmDialog(Context context, ExtraInfo extraInfo, int theme) {
            super(context, theme);
            this.context = context;
            this.marker = extraInfo;
            setCanceledOnTouchOutside(true);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_textview);

            // Set again here because this dialog can be shown without going through the option
            // list.
            deleteDialogShowing = true;

            TextView textView = (TextView) findViewById(R.id.contentTip);
            textView.setText(R.string.sure_delete_data);
            ViewUtil.limitTextHeight(context, textView);

            Button sureBtn = (Button) findViewById(R.id.sureBtn);
            Button cancleBtn = (Button) findViewById(R.id.cancelBtn);

            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 8 is set on the mark before it is saved.
                    marker.setType(8);
                    // The user counts as logged in only with a non-empty id and a state other than
                    // STATE_LOGGED_OUT. Logged-in users get hasPendingUpload's result; everyone
                    // else gets updateMarker's.
                    String userId = AccountModule.getInstance().getUserId();
                    int loginState = AccountModule.getInstance().getState();
                    boolean result = false;
                    if(!TextUtils.isEmpty(userId) && AccountModule.STATE_LOGGED_OUT != loginState) {
                        // 已登录：
                        result = FavoriteCache.hasPendingUpload(marker);
                    } else {
                        // 未登录：
                        result = FavoriteCache.updateMarker(marker);
                    }
                    if (result) {
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, R.string.deleteSuccess, Toast.LENGTH_SHORT).show();
                                // Here, activity is the adapter's field rather than this dialog's
                                // context. The layer refresh happens only when that activity is a
                                // MainActivity.
                                if (activity instanceof MainActivity) {
                                    ((MainActivity)activity).onMarkerDeleted();
                                    ((MainActivity)activity).removeLayer("map_marker_layer");
                                    ((MainActivity)activity).refreshMapLayers();
                                }
                            }
                        });
                        // Syncing favorites and refreshing the mark layer happen only on success.
                        FavoriteSyncManager.getInstance().syncFavorites();
                        MarkerLayerManager.getInstance().refreshMarkLayer();
                    } else {
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, R.string.deleteFaild, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    dismiss();
                }

            });
            cancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }

            });
        }

        @Override
        public void dismiss() {
            super.dismiss();
            // Clears the flag on confirm, cancel, outside touch or any other dismiss path, so the
            // option dialog can open a new confirm dialog later.
            deleteDialogShowing = false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base class state read by super(source), then the holder (may be null).
        super.writeToParcel(dest, flags);
        dest.writeParcelable(poiHolder, flags);
    }

    public static final Parcelable.Creator<MarkLayerPopupAdapter> CREATOR = new Parcelable.Creator<MarkLayerPopupAdapter>() {
        @Override
        public MarkLayerPopupAdapter createFromParcel(Parcel source) {
            return new MarkLayerPopupAdapter(source);
        }

        @Override
        public MarkLayerPopupAdapter[] newArray(int size) {
            return new MarkLayerPopupAdapter[size];
        }
    };

    public MarkLayerPopupAdapter(Parcel source) {
        super(source);
        // Reads the holder after the base state, matching the write order in writeToParcel.
        poiHolder = source.readParcelable(PoiSelection.class.getClassLoader());
    }

    public void setUseBaseMode(boolean useBaseMode) {
        this.useBaseMode = useBaseMode;
    }


}
