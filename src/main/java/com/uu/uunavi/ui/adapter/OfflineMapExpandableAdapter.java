/*
 * Shows offline-map download entries in an expandable list, one group per OfflineMapProvince.
 * Groups at positions 0 to 6 are single rows showing the province's name and size, with status and
 * clicks taken from its first city. Groups from 7 on are collapsible provinces: their first child
 * is a whole-province entry with a download-all button, and their remaining children are its
 * cities. Row and button clicks are forwarded to the two listener interfaces supplied at
 * construction, and button enabled states come from each city's numeric download state. Rows for
 * non-null provinces are inflated fresh rather than recycled.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.offline.OfflineMapHelper;
import com.uu.uunavi.util.OfflineMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线下载展开列表适配器
 */
public class OfflineMapExpandableAdapter extends BaseExpandableListAdapter implements android.widget.ExpandableListView.OnGroupCollapseListener, android.widget.ExpandableListView.OnGroupExpandListener {

    /**
     * Held by reference; group positions index straight into this list.
     */
    private List<OfflineMapProvince> provinces = null;
    private OfflineMapHelper mapManager;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Sized once from the list passed to the constructor; written by the expand and collapse
     * callbacks by group position.
     */
    private boolean[] expandedStates;
    private OnCityClickListener cityClickListener;
    private OnMapActionListener actionListener;

    public OfflineMapExpandableAdapter(List<OfflineMapProvince> provinceList,
                                       OfflineMapHelper mapManager, Context context,
                                       OnMapActionListener action,
                                       OnCityClickListener listener) {
        super();

        this.provinces = provinceList;
        this.mapManager = mapManager;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list must be non-null here, as its size sets the array length.
        this.expandedStates = new boolean[provinceList.size()];
        this.actionListener = action;
        this.cityClickListener = listener;
    }

    @Override
    public int getGroupCount() {
        return provinces.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns only the province name, not the province object.
        return provinces.get(groupPosition).getProvinceName();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A province group has one extra child for the whole-province entry in front of its
        // cities, e.g. 10 cities give 11 children; groups 0 to 6 report no children and so have
        // nothing to expand.
        return hasCityChildren(groupPosition) ? provinces.get(groupPosition).getCityList().size() + 1 : 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are resolved by position inside getChildView instead of through this method.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions themselves, which stay stable only while the province and city
        // lists keep their order.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final OfflineMapProvince province = provinces.get(groupPosition);
        if (province != null) {
            if (hasCityChildren(groupPosition)) {
                // convertView is ignored and a new row is inflated each time, since the two group
                // layouts differ and no view-type split is reported.
                convertView = inflater.inflate(R.layout.map_offline_city_province_item, null);
                TextView provinceNameText = (TextView) convertView.findViewById(R.id.map_offline_city_province_name_text);
                ImageView provinceImageView = (ImageView) convertView.findViewById(R.id.map_offline_city_province_img);
                TextView provinceSizeText = (TextView) convertView.findViewById(R.id.map_offline_city_province_size_text);

                // 设置省
                provinceNameText.setText(province.getProvinceName());
                // Converts bytes to megabytes with one decimal, e.g. 52428800 bytes becomes
                // (50.0M); the float divisor keeps the fraction.
                provinceSizeText.setText("(" + String.format("%.1fM", province.getSize() / 1024f / 1024) + ")");

                // 设置是否展开图标
                if (isExpanded) {
                    provinceImageView.setImageResource(R.drawable.arrow_up);
                } else {
                    provinceImageView.setImageResource(R.drawable.arrow_down);
                }
            } else {
                convertView = inflater.inflate(R.layout.map_offline_directly_city_item, null);
                TextView offlineDirectCityNameText = (TextView) convertView.findViewById(R.id.map_offline_directly_city_name_text);
                TextView offlineDirectCitySizeText = (TextView) convertView.findViewById(R.id.map_offline_directly_city_size_text);
                TextView offlineDirectCityDownloadText = (TextView) convertView.findViewById(R.id.map_offline_directly_city_download_status_text);
                Button offlineDirectCityDownloadButton = (Button) convertView.findViewById(R.id.map_offline_directly_city_download_btn);

                offlineDirectCityNameText.setText(province.getProvinceName());
                offlineDirectCitySizeText.setText(String.format("%.1fM", province.getSize() / 1024f / 1024));

                // These rows stand for a single downloadable area, so only the first city entry
                // drives the status text and the clicks.
                final ArrayList<OfflineMapCity> cityList = province.getCityList();

                // With a null or empty city list, the row shows only name and size, and neither
                // the button nor the row gets a click listener.
                if (cityList != null && cityList.size() > 0) {
                    final OfflineMapCity city = cityList.get(0);
                    if (city != null) {
                        int downloadState = city.getState();
                        int downloadPercent = city.getcompleteCode();
                        int downloadColor = OfflineMapUtil.getDownloadStatusColor(context, downloadState);
                        String downloadText = OfflineMapUtil.getDownloadStatusText(context, downloadState, downloadPercent);

                        offlineDirectCityDownloadText.setText(downloadText);
                        offlineDirectCityDownloadText.setTextColor(downloadColor);

                        // 处理按钮是否可点击
                        offlineDirectCityDownloadButton.setEnabled(downloadState == 6 || downloadState == 7);


                        // The button is enabled only for states 6 and 7, so these clicks arrive
                        // only in those states; the listener is looked up at click time, so a null
                        // listener just drops the click.
                        offlineDirectCityDownloadButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (actionListener != null) {
                                    actionListener.onCityToggle(city);
                                }
                            }
                        });

                        // Tapping anywhere else on the row reports the same city through the
                        // separate click listener.
                        convertView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (cityClickListener != null) {
                                    cityClickListener.onCityClick(city);
                                }
                            }
                        });
                    }
                }
            }
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Always inflates the city-row layout; for groups 0 to 6 it would be returned unfilled,
        // though those groups report no children.
        convertView = inflater.inflate(R.layout.map_offline_city_item, null);

        TextView offlineCityNameText = (TextView) convertView.findViewById(R.id.map_offline_city_name_text);
        TextView offlineCitySizeText = (TextView) convertView.findViewById(R.id.map_offline_city_size_text);
        TextView offlineCityDownloadText = (TextView) convertView.findViewById(R.id.map_offline_city_download_status_text);
        Button offlineCityDownloadButton = (Button) convertView.findViewById(R.id.map_offline_city_download_btn);


        if (hasCityChildren(groupPosition)) {
            // 处理主要城市数据
            if (isFirstChildOfGroup(groupPosition, childPosition)) {
                final OfflineMapProvince province = provinces.get(groupPosition);
                // The first child reuses the city-row layout for the province as a whole,
                // converted by provinceToCity; it shows the size but hides the status text.
                final OfflineMapCity city = OfflineMapUtil.provinceToCity(province);

                offlineCityNameText.setText(city.getCity());
                offlineCitySizeText.setVisibility(View.VISIBLE);
                offlineCitySizeText.setText(String.format("%.1fM", city.getSize() / 1024f / 1024));
                offlineCityDownloadText.setVisibility(View.GONE);

                // 省显示全部下载按钮

                final ArrayList<OfflineMapCity> cityList = province.getCityList();
                boolean hasWaitting = false;

                // Download-all is enabled when at least one city is in state 6; the scan stops at
                // the first match, e.g. states 4, 6, 7 enable it after the second city.
                for (int i = 0; i < cityList.size(); i++) {
                    OfflineMapCity c = cityList.get(i);
                    int downloadState = c.getState();
                    if (downloadState == 6) {
                        hasWaitting = true;
                        break;
                    }
                }

                offlineCityDownloadButton.setEnabled(hasWaitting);

                offlineCityDownloadButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onProvinceDownload(province);
                        }
                    }
                });
            } else {
                // Child positions are shifted by one past the province entry, so child 3 shows
                // cityList index 2.
                final OfflineMapCity city = provinces.get(groupPosition).getCityList().get(childPosition - 1);
                offlineCityNameText.setText(city.getCity());

                int downloadState = city.getState();
                int downloadPercent = city.getcompleteCode();

                int downloadColor = OfflineMapUtil.getDownloadStatusColor(context, downloadState);
                String downloadText = OfflineMapUtil.getDownloadStatusText(context, downloadState, downloadPercent);

                offlineCitySizeText.setVisibility(View.VISIBLE);
                offlineCitySizeText.setText(String.format("%.1fM", city.getSize() / 1024f / 1024));

                offlineCityDownloadText.setVisibility(View.VISIBLE);
                offlineCityDownloadText.setText(downloadText);
                offlineCityDownloadText.setTextColor(downloadColor);

                // 处理按钮是否可点击
                offlineCityDownloadButton.setEnabled(downloadState == 6 || downloadState == 7);

                // The per-city button reports onCityDownload, unlike the single-row groups, which
                // report onCityToggle.
                offlineCityDownloadButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onCityDownload(city);
                        }
                    }
                });

                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (cityClickListener != null) {
                            cityClickListener.onCityClick(city);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    private boolean isFirstChildOfGroup(int groupPosition, int childPosition) {
        // True only for child 0 of a province group; the hasCityChildren check repeats the
        // caller's.
        return hasCityChildren(groupPosition) && childPosition == 0;
    }

    /**
     * Classification depends only on position: groups 0 to 6 are single rows and everything from 7
     * on is a province, so the province list must keep that order.
     */
    private boolean hasCityChildren(int groupPosition) {
        // 直接下载的市除了自己再没有元素
        return groupPosition > 6;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // Records state by group position, matching the array built at construction.
        expandedStates[groupPosition] = false;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        expandedStates[groupPosition] = true;
    }

    // 列表项点击接口
    public interface OnCityClickListener {
        public void onCityClick(OfflineMapCity city);
    }

    /**
     * Callbacks for the three download actions: download-all on a province entry, download on a
     * city child, and toggle on a single-row group.
     */
    public interface OnMapActionListener {
        public void onProvinceDownload(OfflineMapProvince province);

        public void onCityDownload(OfflineMapCity city);

        public void onCityToggle(OfflineMapCity city);

    }
}
