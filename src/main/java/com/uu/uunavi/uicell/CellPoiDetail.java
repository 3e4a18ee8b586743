/*
 * Shows the details of one place taken from CurrentPoiHolder and starts further searches from it.
 * onCreate binds the views and wires the click listener objects. For some source and min types it
 * also starts a PoiLoader thread while the loading bar is shown. The pickup and exact-search
 * callbacks merge the first returned PoiInfo into currentPoi through applyPoiInfo, which redraws
 * the page with refreshView. onResume also calls refreshView, so the views are first filled after
 * onCreate. The search callbacks open result pages only on success, but each of them closes the
 * shared progress dialog whatever the outcome.
 */
package com.uu.uunavi.uicell;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.BusLineResult;
import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.poi.PickupRequire;
import com.solvevel.android.search.poi.PoiExactlyRequire;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.core.EngineManager;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.SearchService;
import com.uu.engine.search.bus.BusLineRequest;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.lib.data.poi.PoiDetail;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.BusRouteCache;
import com.uu.uunavi.uicommon.CurrentPoiHolder;
import com.uu.uunavi.uicommon.MapCenter;
import com.uu.uunavi.uicommon.RecentSearch;
import com.uu.uunavi.uicommon.RouteCache;
import com.uu.uunavi.uicommon.SearchMode;
import com.uu.uunavi.uicommon.SearchResultCache;
import com.uu.uunavi.uicommon.StringUtils;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Each click listener field below is built with this activity passed in. The displayed place is
 * held in currentPoi.
 */
public class CellPoiDetail extends UIActivity {
    /**
     * Taken from CurrentPoiHolder in onCreate and changed in place by applyPoiInfo. refreshView
     * reads it on every call.
     */
    PoiDetail currentPoi;
    boolean dataLoaded;
    DetailController detailController;
    private ImageButton favoriteButton;
    private TextView addressView;
    private TextView phoneView;
    private TextView extraInfoView;
    private TextView routeView;
    private TextView timeView;
    private ImageButton navigateButton;
    private ImageButton dialButton;
    private TextView nearbyLink;
    private TextView routeLink;
    private TextView shareLink;
    private ProgressBar loadingBar;
    private LinearLayout tagContainer;
    private LinearLayout tagFlow;
    /**
     * Holds the tag strings parsed from the address in refreshView. Each entry's index is also the
     * view id of its tag in addTagViews.
     */
    ArrayList tagList;
    private RelativeLayout discountLayout;
    private TextView discountLabel;
    private TextView discountCount;
    private RelativeLayout bookingLayout;
    private LinearLayout serviceLayout1;
    private LinearLayout serviceLayout2;
    private LinearLayout serviceLayout3;
    private LinearLayout serviceLayout4;
    private LinearLayout serviceLayout5;
    private LinearLayout ticketLayout;
    /**
     * This and searchTagName both start empty and are passed unchanged as extras to the
     * surrounding-results page in onGetPoiResult.
     */
    String searchKeywords = "";
    String searchTagName = "";
    private final int pageType = 1;
    private final String newline = "\n";
    /**
     * Used as the recent-search name and as the extra for the bus route list in
     * onGetBusLineResult.
     */
    String busSearchName = "";
    EngineManager engine = EngineManager.getInstance();


    private View.OnClickListener navigateClickListener = new NavigateClick(this);
    private View.OnClickListener phoneClickListener = new PhoneClick(this);
    private View.OnClickListener nearbyClickListener = new NearbyClick(this);
    private View.OnClickListener routeClickListener = new RouteClick(this);
    private View.OnClickListener shareClickListener = new ShareClick(this);
    boolean hasNavigated = false;
    private View.OnClickListener discountClickListener = new DiscountClick(this);
    private View.OnClickListener bookingClickListener = new BookingClick(this);
    private View.OnClickListener favoriteClickListener = new FavoriteClick(this);
    private View.OnClickListener tagClickListener = new TagClick(this);
    DialogInterface.OnCancelListener dialogCancelListener = new DialogCancel(
            this);

    /**
     * Rebuilds every detail row from currentPoi. It shows or hides each row by whether its value
     * is empty. It then adjusts padding based on which rows ended up visible, so the visibility
     * steps must run before the padding step at the end.
     */
    private void refreshView() {
        if (null != currentPoi) {
            // these two types carry a comma separated tag list in the address
            if (17152 == currentPoi.getMinType()
                    || 16896 == currentPoi.getMinType()) {
                currentPoi.setUpdated(false);
                // The extractTags result becomes the comma-separated tag list, and the stripTags
                // result is what the address line shows.
                String rawAddress = StringUtils.extractTags(currentPoi.getAddress());
                String prefix = StringUtils.stripTags(currentPoi.getAddress());
                addressView.setText(prefix);
                // A null or empty tag string hides the whole tag area instead of leaving an empty
                // row.
                if (rawAddress != null && !"".equals(rawAddress)) {
                    ArrayList nt = new ArrayList();
                    String[] parts = rawAddress.split("\\,");
                    String discountTag = getResources().getString(
                            R.string.poi_hotel_discount_tag);
                    for (int i = 0; i < parts.length; i++) {
                        String s = parts[i];
                        // Only the final part is checked. When the discount tag is found at that
                        // part's last character, the text from there on is cut, so the tag does
                        // not appear as a link.
                        if (i == parts.length - 1) {
                            int n = s.indexOf(discountTag);
                            if (n == s.length() - 1) {
                                s = s.substring(0, n);
                            }
                        }
                        nt.add(s);
                    }
                    tagList = nt;
                    // Old rows are removed first, because refreshView runs again on every resume
                    // and after every loaded result.
                    tagFlow.removeAllViews();
                    addTagViews(tagFlow, tagList);
                    tagContainer.setVisibility(View.VISIBLE);
                } else {
                    tagContainer.setVisibility(View.GONE);
                }
            } else {
                tagContainer.setVisibility(View.GONE);
                addressView.setText(currentPoi.getAddress());
            }
            addressView.setVisibility(View.VISIBLE);
            // A null or empty phone hides the row. Otherwise the number is inserted into the
            // poi_phone format string.
            if (currentPoi.getPhone() == null || "".equals(currentPoi.getPhone())) {
                phoneView.setVisibility(View.GONE);
            } else {
                String phoneTempStr = String.format(getResources().getString(
                        R.string.poi_phone), currentPoi.getPhone());
                phoneView.setText(phoneTempStr);
                phoneView.setVisibility(View.VISIBLE);
            }
            // Here the dial button follows the extra info, not the phone. The padding step at the
            // end of this method reads its visibility.
            if (currentPoi.getExtraInfo() == null || "".equals(currentPoi.getExtraInfo())) {
                extraInfoView.setVisibility(View.GONE);
                dialButton.setVisibility(View.GONE);
            } else {
                String exinfoTempStr = String.format(getResources().getString(
                        R.string.poi_info), currentPoi.getExtraInfo());
                extraInfoView.setText(exinfoTempStr);
                extraInfoView.setVisibility(View.VISIBLE);
                dialButton.setVisibility(View.VISIBLE);
            }
            if (currentPoi.hasDiscount()) {
                discountLayout.setVisibility(RelativeLayout.VISIBLE);
                String discount = currentPoi.getDiscount();
                String price = currentPoi.getLowestPrice();
                // The fixed prefix is three characters, so the price starts at index 3. Two
                // characters follow the price, so the discount starts at 5 plus the price length.
                // For price "199" and discount "8.5", the spans cover 3 to 6 and 8 to 11.
                String title = "超低价" + price + "元，" + discount + "折";
                SpannableString sp = new SpannableString(title);
                // Passing true makes the size 20 dip. The orange rgb(251, 147, 36) matches the
                // #fb9324 used for tag links.
                sp.setSpan(new AbsoluteSizeSpan(20, true), 3,
                        3 + price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(Color.rgb(251, 147, 36)),
                        3, 3 + price.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan(20, true), 5 + price.length(),
                        5 + price.length() + discount.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(Color.rgb(251, 147, 36)),
                        5 + price.length(),
                        5 + price.length() + discount.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                discountLabel.setText(sp);
                int saleCount = currentPoi.getSaleCount();
                discountCount.setText(String.valueOf(saleCount));
            } else {
                discountLayout.setVisibility(RelativeLayout.GONE);
            }
        }
        // Tickets show only when the place has them and its source type is 0, 1, 9 or 11.
        if (currentPoi.hasTicket() && (0 == currentPoi.getSourceType()
                || 1 == currentPoi.getSourceType()
                || 9 == currentPoi.getSourceType() ||
                11 == currentPoi.getSourceType())) {
            ticketLayout.setVisibility(RelativeLayout.VISIBLE);
        } else {
            ticketLayout.setVisibility(RelativeLayout.GONE);
        }
        // Price and start time rows exist only for source types 2 and 13. Every other type hides
        // both rows.
        if (2 == currentPoi.getSourceType() || 13 == currentPoi.getSourceType()) {
            if (2 == currentPoi.getSourceType()) {
                // Only type 2 hides the navigate button, and nothing in this method makes it
                // visible again.
                navigateButton.setVisibility(View.GONE);
            }
            String price = currentPoi.getPrice();
            if ("".equals(price) || null == price) {
                routeView.setVisibility(View.GONE);
            } else {
                String priceStr = String.format(getResources().getString(
                        R.string.poi_price), price);
                routeView.setVisibility(View.VISIBLE);
                routeView.setText(priceStr);
            }
            String start_time = currentPoi.getStartTime();
            if (start_time == null || "".equals(start_time)) {
                timeView.setVisibility(View.GONE);
            } else {
                // The raw start time goes through StringUtils.formatTime before it is inserted
                // into the poi_time format.
                String instance = StringUtils.formatTime(start_time);
                String start_time_str = String.format(getResources()
                        .getString(R.string.poi_time), instance);
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(start_time_str);
            }
        } else {
            routeView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
        }
        // With the dial button shown, padding depends on the rows above. If price and time are
        // both hidden, the link row gets a 10 px left inset. Otherwise the first visible row of
        // price then time loses its padding. Padding set here is never restored by later calls.
        if (dialButton.getVisibility() == View.VISIBLE) {
            if (routeView.getVisibility() == View.GONE
                    && timeView.getVisibility() == View.GONE) {
                View view = this.findViewById(R.id.poi_detail_link);
                view.setPadding(10, 0, 0, 0);
            }
            if (routeView.getVisibility() == View.VISIBLE) {
                routeView.setPadding(0, 0, 0, 0);
            } else if (timeView.getVisibility() == View.VISIBLE) {
                timeView.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Lays tags out in rows, filling each LinearLayout until the next tag would push the row past
     * 18 width units, as counted by displayWidth. A tag wider than 18 units still gets a row of
     * its own.
     */
    private void addTagViews(LinearLayout parent,
                             ArrayList tagList) {
        LinearLayout lineLayout = new LinearLayout(this);
        int textLength = 0;
        int size = tagList.size();
        for (int i = 0; i < size; i++) {
            // The width of the current tag is added before its view, so the check below compares
            // the row including this tag plus the next one.
            textLength += displayWidth((String) tagList.get(i));
            TextView title = new TextView(this);
            title.setTextColor(Color.parseColor("#fb9324"));
            title.setTextSize(18);
            title.setPadding(0, 0, 15, 0);
            // The view id is the tag's index in tagList.
            title.setId(i);
            title.setText(Html
                    .fromHtml("<u>" + (String) tagList.get(i) + "</u>"));
            title.setOnClickListener(tagClickListener);
            lineLayout.addView(title);
            // The last tag always adds the row still being filled, so no tags are left unattached.
            if (i == size - 1) {
                parent.addView(lineLayout);
            } else if (i < size - 1) {
                // start a new row once the next tag would exceed the row width
                if (textLength + displayWidth((String) tagList.get(i + 1)) > 18) {
                    // For example, with tags of width 4, 8 and 8: after the second tag the row is
                    // 12 wide, and 12 + 8 = 20 > 18, so the third tag starts a new row.
                    parent.addView(lineLayout);
                    lineLayout = new LinearLayout(this);
                    textLength = 0;
                }
            }
        }
    }

    /**
     * Copies a loaded PoiInfo into currentPoi and redraws. refreshView runs even when poi is null.
     */
    private void applyPoiInfo(PoiInfo poi) {
        if (poi != null) {
            currentPoi.setInfoState(1);
            long id = poi.getId();
            // Ids of 0 and -1 are both stored as 0, so later code sees a single "no id" value.
            if (0l != id && -1l != id) {
                currentPoi.setId(id);
            } else {
                currentPoi.setId(0l);
            }
            // A blank loaded address keeps the existing one. Min type, post code, group-buy and
            // hotel info are overwritten unconditionally.
            if (poi.getAddress() != null
                    && !poi.getAddress().trim().equals("")) {
                currentPoi.setAddress(poi.getAddress());
            }
            currentPoi.setMinType(poi.getMin_type());
            currentPoi.setPostCode(poi.getPostCode());
            List rawPhoneNum = poi.getPhoneNum();
            // Only the first phone number is kept. A null or empty list leaves the current phone
            // unchanged.
            if (rawPhoneNum != null && !rawPhoneNum.isEmpty()) {
                currentPoi.setPhone((String) rawPhoneNum.get(0));
            }
            currentPoi.setGroupBuyInfo(poi.getGroupBuyInfo());
            currentPoi.setHotelInfo(poi.getHotelInfo());
        }
        refreshView();
    }

    // CJK characters and full-width punctuation count as two units, others as one
    private static int displayWidth(String s) {
        // Counts characters one by one by Unicode block. For example, "WiFi停车" has four one-unit
        // letters and two two-unit ideographs, giving 4 + 2 * 2 = 8.
        char[] ch = s.toCharArray();
        int outter = 0;
        int order = 0;
        for (int i = 0; i < ch.length; i++) {
            Character.UnicodeBlock ub = java.lang.Character.UnicodeBlock
                    .of(ch[i]);
            if (ub == java.lang.Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || ub == java.lang.Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || ub == java.lang.Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || ub == java.lang.Character.UnicodeBlock.GENERAL_PUNCTUATION
                    || ub == java.lang.Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || ub == java.lang.Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                order++;
            } else {
                outter++;
            }
        }
        return order * 2 + outter;
    }


    DialogInterface.OnCancelListener cancelListener = new DialogCancel(this);

    private View.OnClickListener serviceClickListener = new ServiceClick(this);

    /**
     * Centres the map on this place, shows a cancellable progress dialog, and sends page 1 of a
     * type 7 keyword search around the same point. onGetPoiResult, which takes a PoiSearchRequest,
     * closes that dialog.
     */
    protected final void requestSearch(String keyWord) {
        GeoPoint centerPoint = new GeoPoint(currentPoi.getLatitude(),
                currentPoi.getLongitude());
        // The centre is set before the search is sent, and the same GeoPoint becomes the request
        // centre that onGetPoiResult uses as the cache key.
        MapCenter.setCenter(centerPoint);
        UIActivity.showDialog(this, getResources().getString(
                R.string.result_searching_hint), getResources()
                .getString(R.string.cancel), true, true, cancelListener);
        PoiSearchRequest poiRequest = new PoiSearchRequest();
        poiRequest.setSearchType(7);
        poiRequest.setPageIndex(1);
        poiRequest.setKeyword(keyWord);
        poiRequest.setCenter(centerPoint);
        SearchService.search(poiRequest);
    }

    @Override
    public void onGetBusLineResult(BusLineRequest busLineRequest,
                                   BusLineResult busLineResult, SearchStatus requestStatus) {
        super.onGetBusLineResult(busLineRequest, busLineResult, requestStatus);
        // On success, the place is stored as a recent bus search and the route list page is
        // opened. On failure, only the dialog is closed.
        if (requestStatus.isSuccess()) {
            RecentSearch.setSource("FromBusDetailInfo");
            RecentSearch.setName(busSearchName);
            RecentSearch.setLongitude(currentPoi.getLongitude());
            RecentSearch.setLatitude(currentPoi.getLatitude());

            // Both route caches are emptied before the selected result's bus routes are stored, so
            // the route list page sees only this result.
            RouteCache.reset();
            RouteCache.clear();
            BusRouteCache.setRoutes(busLineResult.getSelectedRouteResult()
                    .getBusRouteBaseInfos());
            Intent intent = new Intent();
            intent.putExtra("searchBusName", busSearchName);
            intent.setClass(CellPoiDetail.this, CellSearchBusRouteList.class);
            startActivity(intent);
        }
        // Runs after either outcome, so the dialog never stays open after a bus line reply.
        UIActivity.closeDialog();
    }

    @Override
    public void onGetPickupResult(PickupRequire pickupRequest,
                                  final PoiResult pickupResult, final SearchStatus requestStatus) {
        super.onGetPickupResult(pickupRequest, pickupResult, requestStatus);
        // the result comes on the search's thread; the page's views change on the UI thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
        // The bar is hidden before the status is checked, so a failed or empty result also ends
        // the loading state.
        loadingBar.setVisibility(View.GONE);
        if (requestStatus.isSuccess()) {
            List poiList = pickupResult.asNormalResult().getPoiInfoList();
            if (poiList != null && !poiList.isEmpty()) {
                // Only the first returned place is used. An empty list leaves the page as it was.
                PoiInfo poi = (PoiInfo) poiList.get(0);
                applyPoiInfo(poi);
            }
        }
        // The dialog is closed inside the posted runnable, after the views have been updated.
        UIActivity.closeDialog();
            }
        });
    }

    @Override
    public void onGetPoiExactlyResult(PoiExactlyRequire poiExactlyRequest,
                                      final PoiResult poiExactlyResult, final SearchStatus requestStatus) {
        super.onGetPoiExactlyResult(poiExactlyRequest, poiExactlyResult,
                requestStatus);
        // the result comes on the search's thread; the page's views change on the UI thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
        loadingBar.setVisibility(View.GONE);
        // This works the same as the pickup callback. An exact result replaces the same fields
        // through applyPoiInfo.
        if (requestStatus.isSuccess()) {
            List poiList = poiExactlyResult.asNormalResult().getPoiInfoList();
            if (poiList != null && !poiList.isEmpty()) {
                PoiInfo poi = (PoiInfo) poiList.get(0);
                applyPoiInfo(poi);
            }
        }
        UIActivity.closeDialog();
            }
        });
    }

    @Override
    public void onGetPoiResult(PoiSearchRequest poiSearchRequest,
                               PoiResult poiResult, SearchStatus requestStatus) {
        super.onGetPoiResult(poiSearchRequest, poiResult, requestStatus);
        // On success, search mode 4 is set and the surrounding-results page is opened with this
        // place as the shown centre. A failure only closes the dialog.
        if (requestStatus.isSuccess()) {
            SearchMode.setMode(4);
            Intent intent = new Intent(this, CellSearchArroundResult.class);
            intent.putExtra("isShowSearchCentrePoi", true);
            intent.putExtra("searchTagName", searchTagName);
            intent.putExtra("searchKeywords", searchKeywords);
            intent.putExtra("lat", currentPoi.getLatitude());
            intent.putExtra("lon", currentPoi.getLongitude());
            intent.putExtra("address", currentPoi.getAddress());
            // The result is cached under the request's centre and keyword before the page starts.
            SearchResultCache.put(poiSearchRequest.getCenter(),
                    poiSearchRequest.getKeyword(), poiResult);
            // When a results page is already open, ExitToActivityBefore is called on it before the
            // new one starts.
            if (UIActivity.IsActivityOpened(CellSearchArroundResult.class)) {
                UIActivity.ExitToActivityBefore(CellSearchArroundResult.class);
            }
            startActivity(intent);
        }
        UIActivity.closeDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_poi_detail);
        // The place must already be set in CurrentPoiHolder. The rest of onCreate reads its source
        // and min type.
        currentPoi = CurrentPoiHolder.get();
        RelativeLayout header = (RelativeLayout) findViewById(R.id.navigatelayout);
        TextView title = (TextView) header.findViewById(R.id.channelname_text);
        title.setText(getResources()
                .getString(R.string.poi_detail_title));
        ImageButton backButton = (ImageButton) header
                .findViewById(R.id.back_button);
        ImageButton actionButton = (ImageButton) header
                .findViewById(R.id.actionbutton);
        backButton.setOnClickListener(new FinishActivityClickListener(this));
        // The title bar's back button finishes this page, and its action button gets a TitleAction
        // built with this activity.
        actionButton.setOnClickListener(new TitleAction(this));
        addressView = (TextView) this.findViewById(R.id.poiinfo_address);
        phoneView = (TextView) this.findViewById(R.id.phone_phoneno);
        extraInfoView = (TextView) this.findViewById(R.id.phone_exinfo);
        routeView = (TextView) this.findViewById(R.id.poi_price);
        timeView = (TextView) this.findViewById(R.id.poi_time);
        navigateButton = (ImageButton) this.findViewById(R.id.poiinfo_nav);
        navigateButton.setOnClickListener(navigateClickListener);
        dialButton = (ImageButton) this.findViewById(R.id.phone_call);
        dialButton.setOnClickListener(phoneClickListener);
        nearbyLink = (TextView) this.findViewById(R.id.link_nearby);
        nearbyLink.setOnClickListener(nearbyClickListener);
        routeLink = (TextView) this.findViewById(R.id.link_route);
        routeLink.setOnClickListener(routeClickListener);
        shareLink = (TextView) this.findViewById(R.id.link_share);
        shareLink.setOnClickListener(shareClickListener);
        loadingBar = (ProgressBar) this
                .findViewById(R.id.loadingbar_poidetail);
        tagContainer = (LinearLayout) this.findViewById(R.id.poi_tag);
        tagFlow = (LinearLayout) this.findViewById(R.id.poi_tag_display);
        discountLayout = (RelativeLayout) this
                .findViewById(R.id.poi_hotel_discount);
        discountLabel = (TextView) this
                .findViewById(R.id.poi_hotel_lowest_price);
        discountCount = (TextView) this
                .findViewById(R.id.poi_hotel_discount_limit);
        discountLayout.setOnClickListener(discountClickListener);
        bookingLayout = (RelativeLayout) this.findViewById(R.id.poi_booking);
        bookingLayout.setOnClickListener(bookingClickListener);
        serviceLayout1 = (LinearLayout) this.findViewById(R.id.group1);
        serviceLayout1.setOnClickListener(serviceClickListener);
        serviceLayout2 = (LinearLayout) this.findViewById(R.id.group2);
        serviceLayout2.setOnClickListener(serviceClickListener);
        serviceLayout3 = (LinearLayout) this.findViewById(R.id.group3);
        serviceLayout3.setOnClickListener(serviceClickListener);
        serviceLayout4 = (LinearLayout) this.findViewById(R.id.group4);
        serviceLayout4.setOnClickListener(serviceClickListener);
        serviceLayout5 = (LinearLayout) this.findViewById(R.id.group5);
        serviceLayout5.setOnClickListener(serviceClickListener);
        ticketLayout = (LinearLayout) this
                .findViewById(R.id.poi_detail_ticket_layout);
        favoriteButton = (ImageButton) this
                .findViewById(R.id.poi_detail_favorite);
        favoriteButton.setOnClickListener(favoriteClickListener);
        // load the full details in the background for these sources only
        if ((0 == currentPoi.getSourceType() || 5 == currentPoi
                .getSourceType() ||
                9 == currentPoi.getSourceType()
                || 14 == currentPoi.getSourceType() || 1 == currentPoi
                .getSourceType())
                && 17152 != currentPoi.getMinType()
                && 16896 != currentPoi.getMinType()) {
            // The bar stays visible until a pickup or exact-search callback hides it, or until
            // onPause does.
            loadingBar.setVisibility(View.VISIBLE);
            new Thread(new PoiLoader(this)).start();
        } else {
            loadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending searches are cancelled and the bar is hidden when the page leaves the
        // foreground. The loader is started only in onCreate, so it is not restarted when the page
        // resumes.
        SearchService.cancel();
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is where the views are first filled after onCreate. Changes made to currentPoi
        // while the page was paused are shown here.
        refreshView();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
