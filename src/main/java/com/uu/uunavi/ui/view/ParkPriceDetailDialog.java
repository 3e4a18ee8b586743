/*
 * Cancelable dialog titled 收费标准 that lists a parking lot's price entries, one row per
 * PriceInfoEntity, inside a root layout sized to half the screen height. onCreate turns each entry
 * into a SimpleContent holding view contents keyed by ids in layout_park_detail_item. These are
 * the time span, a numbered multi-line cost text, up to four membership prices packed into the
 * first free slots, a ViewContent that is GONE or VISIBLE depending on whether any membership
 * price was added, and the shared remark. The finished list goes to a SimpleAdapter set on the
 * ListView. The price list is read only in onCreate, so it must be non-null when the dialog is
 * shown.
 */
package com.uu.uunavi.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.search.poi.bean.PriceInfoEntity;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.adapter.base.SimpleAdapter;
import com.uu.uunavi.ui.adapter.base.SimpleContent;
import com.uu.uunavi.ui.adapter.base.TextViewContent;
import com.uu.uunavi.ui.adapter.base.ViewContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车场价格详情对话框
 * 
 */
public class ParkPriceDetailDialog extends Dialog {
    private List<PriceInfoEntity> priceInfos;
    private Context context;
    private ListView listView;
    
    private String remark;
    
    /**
     * Membership price slots in fill order; the four ids match the four optional fields, so the
     * slot index never goes past 3.
     */
    private static final int[] leaguerTextIds = {
        R.id.price_leaguer_first_text, R.id.price_leaguer_second_text,
        R.id.price_leaguer_third_text, R.id.price_leaguer_fourth_text
    };

    public ParkPriceDetailDialog(Context context,
            List<PriceInfoEntity> priceInfos, String remark) {
        super(context, R.style.Dialog);
        this.context = context;
        this.priceInfos = priceInfos;
        this.remark = remark;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_listview);

        /** * 取得Display对象 * */
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        
        LinearLayout view = (LinearLayout) findViewById(R.id.dialog_root_layout);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // getHeight() gives the display height in pixels; for example, 1920 gives a 960-pixel
        // dialog body.
        params.height = display.getHeight()/2;
        view.setLayoutParams(params);
        // Top gravity keeps the title and list at the top of the fixed-height body when there are
        // only a few rows.
        view.setGravity(Gravity.TOP);
        
        listView = (ListView) findViewById(R.id.listView);

        //标题
        TextView dialogTitle = (TextView) findViewById(R.id.dialogTitle);
        dialogTitle.setText("收费标准");
        
        int size = priceInfos.size();
        List<SimpleContent> simpleContents = new ArrayList<SimpleContent>(size);
        
        for (int i = 0; i < size; i++) {
            PriceInfoEntity item = priceInfos.get(i);
            SimpleContent simpleContent = new SimpleContent();
            
            TextViewContent span = new TextViewContent(R.id.price_span_text);
            if (item.getTimes() != null) {
                // Only the first hyphen becomes a tilde, so "08:00-20:00" becomes "08:00~20:00". A
                // null span leaves the text unset, but the content is still added.
                span.setText(item.getTimes().replaceFirst("-", "~"));
            }
            simpleContent.addContent(span);
            
            TextViewContent cost = new TextViewContent(R.id.price_cost_text);
            cost.setMultiLine();
            List<String> costs = item.getCosts();
            if (costs != null) {
                StringBuilder sb = new StringBuilder();
                String nextCost = null;
                // Non-empty costs are numbered by their position in the list, not by how many were
                // kept, and separated by a blank line. For example, ["5元", "", "10元"] gives
                // "1.5元", a blank line, then "3.10元". A single cost gets no number, and an empty
                // first entry makes the text start with line separators.
                for (int indexCosts = 0; indexCosts < costs.size(); indexCosts++) {
                    String priceItem = costs.get(indexCosts);
                    if (!TextUtils.isEmpty(priceItem)) {
                        if (0 == indexCosts) {
                            if (costs.size() > 1) {
                                // The expression is evaluated left to right with integer addition
                                // first, so index 0 yields "1." and not "01.".
                                nextCost = indexCosts + 1 + ".";
                                sb.append(nextCost);
                            }
                            sb.append(priceItem);
                        } else {
                            nextCost = System.getProperty("line.separator");
                            sb.append(nextCost + nextCost);
                            nextCost = indexCosts + 1 + ".";
                            sb.append(nextCost);
                            sb.append(priceItem);
                        }
                    }
                }
                cost.setText(sb.toString());
            }
            simpleContent.addContent(cost);
            
            String month = item.getMonth();
            String season = item.getSeason();
            String halfYear = item.getHalfYear();
            String year = item.getYear();
            // index counts the slots filled so far. For example, if only season and year are set,
            // season goes into the first text and year into the second, and the third and fourth
            // stay untouched.
            int index = 0;
            if (!TextUtils.isEmpty(month)) {
                simpleContent.addContent(new TextViewContent(leaguerTextIds[index++], month));
            }
            if (!TextUtils.isEmpty(season)) {
                simpleContent.addContent(new TextViewContent(leaguerTextIds[index++], season));
            }
            if (!TextUtils.isEmpty(halfYear)) {
                simpleContent.addContent(new TextViewContent(leaguerTextIds[index++], halfYear));
            }
            if (!TextUtils.isEmpty(year)) {
                simpleContent.addContent(new TextViewContent(leaguerTextIds[index++], year));
            }
            
            // A zero index means no membership price was added for this entry.
            simpleContent.addContent(new ViewContent(index == 0 ? View.GONE
                    : View.VISIBLE));
            
            TextViewContent remarkValue = new TextViewContent(R.id.remark_text);
            // Every row gets the same remark, prefixed with 注：. When the remark is empty, the
            // content is still added, with GONE visibility and no text.
            if(!TextUtils.isEmpty(remark)) {
                remarkValue.setText("注：" + remark);
                simpleContent.addContent(remarkValue);
                remarkValue.setMultiLine();
                remarkValue.setVisibility(View.VISIBLE);
            } else {
                remarkValue.setVisibility(View.GONE);
                simpleContent.addContent(remarkValue);
            }
            
            simpleContents.add(simpleContent);
        }

        // getContext() returns the dialog's own themed context, not the stored context field.
        SimpleAdapter arrayAdapter = new SimpleAdapter(getContext(),
                R.layout.layout_park_detail_item);
        arrayAdapter.setItems(simpleContents);
        listView.setAdapter(arrayAdapter);
    }

}
