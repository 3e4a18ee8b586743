/*
 * Feeds a ListView from one mixed list in which TimelyProduct items, CompanyCountProduct items and
 * String section titles sit side by side. getItemViewType maps each element to a number, and
 * getView uses that number to pick the row layout and then fills the row from the product,
 * treating -1 as a missing value. Tapping a product row opens the matching purchase screen with
 * the product id and the park name and address given through the setters. Rows are reported as
 * disabled, so taps depend on the click listeners attached in getView.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.app.ResultListHolder;
import com.uu.uunavi.biz.product.model.CompanyCountProduct;
import com.uu.uunavi.biz.product.model.ServiceDuration;
import com.uu.uunavi.biz.product.model.TimelyProduct;
import com.uu.uunavi.common.ProductFormatter;
import com.uu.uunavi.ui.DiscountBuyMonthComboActivity;
import com.uu.uunavi.ui.DiscountBuySecondaryComboActivity;
import com.uu.uunavi.ui.preferences.ServiceDateLayout;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.ValueUtil;

import java.util.List;

public class DiscountProductListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Untyped list of mixed elements; its order is the display order, so each title appears
     * exactly where it sits among the products.
     */
    private List items;
    /**
     * Set through setParkName and setParkAddress and forwarded to the purchase screens; both stay
     * null if never set.
     */
    private String parkName;
    private String parkAddress;

    public DiscountProductListAdapter(Context context, List items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }
    /**
     * Returning false for every position keeps the ListView from treating rows as selectable;
     * product rows still react through the click listeners set in getView, and title rows have
     * none.
     */
    @Override
    public boolean isEnabled(int position) {

        return false;
    }
    /**
     * An element that is none of TimelyProduct, CompanyCountProduct or String falls back to 0;
     * getView then inflates a timed row and leaves it unfilled because its instanceof check fails.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        Object item = items.get(position);
        if (item instanceof TimelyProduct) {
            // 按时段产品 0
            type = 0;
        } else if (item instanceof CompanyCountProduct) {
            // 次卡 1
            type = 1;
        } else if (item instanceof String) {
            // 分类标题 2
            type = 2;
        }
        return type;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, with no parent root.
        View view = null;
        int type = getItemViewType(position);
        if (type == 0) {
            // 按时段的套餐
            view = inflater.inflate(R.layout.discount_product_by_time_list_item,
                    null);
            TextView comboName = (TextView)
                    view.findViewById(R.id.name);           // 套餐名称
            TextView priceText = (TextView)
                    view.findViewById(R.id.price_text);           // 套餐价格
            TextView priceUnit = (TextView)
                    view.findViewById(R.id.price_unit);           // 价格单位
            TextView serviceTime = (TextView)
                    view.findViewById(R.id.service_time_text);    // 服务时间段
            ServiceDateLayout serviceDate = (ServiceDateLayout)
                    view.findViewById(R.id.service_date_layout);// 服务日期
            TextView serviceDay = (TextView)
                    view.findViewById(R.id.service_day_text);     // 服务天数
            TextView carType = (TextView)
                    view.findViewById(R.id.car_type_text);        // 车辆类型

            // The listener looks the element up again by position when tapped instead of capturing
            // the product.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    openMonthCombo(position);
                }
            });

            if (items != null) {

                Object item = items.get(position);
                if (item instanceof TimelyProduct) {
                    TimelyProduct product = (TimelyProduct) item;
                    comboName.setText(product.getTimelyProductName());   // 设置套餐名称
                    // A negative price hides both the number and its unit, so -1 shows no price at
                    // all while 0 shows "0".
                    if (product.getPrice() >= 0) {
                        priceText.setText(product.getPrice() + "");
                    } else {
                        priceText.setVisibility(View.GONE);
                        priceUnit.setVisibility(View.GONE);
                    }                                 // 设置套餐价格

                    ServiceDuration[] serviceDurations =
                            product.getServiceDurations();      // 按时段服务段
                    if (serviceDurations != null
                            && serviceDurations.length > 0) {
                        // Only the first service duration is displayed; its week days replace any
                        // earlier items in serviceDate, and an empty weeks array leaves that
                        // layout as inflated.
                        ServiceDuration durationData = serviceDurations[0];
                        String[] weeks = durationData.getWeeks();
                        if (ValueUtil.isNotEmptyArray(weeks)) { // 设置周时间
                            serviceDate.clearItems();
                            serviceDate.setData(ProductFormatter.buildWeekdayItems(weeks));
                        }

                        int startLimit = durationData.getStartTime();   // 分钟
                        int endLimit = durationData.getEndTime();       // 分钟
                        // Start and end are minutes of the day; -1 in either one skips the time
                        // text.
                        if (startLimit != -1 && endLimit != -1) {
                            String service = DateUtil.formatMinutesClock(startLimit)
                                    + "-" + DateUtil.formatMinutesClock(endLimit);
                            serviceTime.setText(service);                       // 设置购买时间段
                        }
                    }

                    int duration = product.getDuration();
                    // The text is the duration followed by the period name for its unit; a -1
                    // duration or an empty name leaves the text unset.
                    if (duration != -1) {
                        String serviceUnit = ProductFormatter
                                .getPeriodName(product.getDurationUnit());
                        if (!TextUtils.isEmpty(serviceUnit)) {
                            serviceDay.setText(duration + serviceUnit);     // 购买时长
                        }
                    }
                    int carTypeValue = product.getCarType();

                    // A -1 car type or an empty type name leaves the layout's default text.
                    if (carTypeValue != -1) {
                        String carTypeText = ProductFormatter
                                .getVehicleTypeName(carTypeValue);
                        if (!TextUtils.isEmpty(carTypeText)) {
                            carType.setText(carTypeText);
                        }
                    }
                }
            }
        } else if (type == 1) {
            // 次卡套餐
            view = inflater.inflate(R.layout.discount_product_by_count_list_item,
                    null);
            TextView comboName = (TextView)
                    view.findViewById(R.id.name);               // 套餐名称
            TextView priceText = (TextView)
                    view.findViewById(R.id.price_text);               // 套餐价格
            TextView priceUnit = (TextView)
                    view.findViewById(R.id.price_unit);               // 价格单位
            TextView serviceCount = (TextView)
                    view.findViewById(R.id.service_count_text);         // 服务次数
            TextView countDuration = (TextView)
                    view.findViewById(R.id.count_duration_text);        // 单次时长
            TextView serviceDay = (TextView)
                    view.findViewById(R.id.service_day_text);           // 服务天数
            TextView carType = (TextView)
                    view.findViewById(R.id.car_type_text);              // 车辆类型
            TextView useScope = (TextView)
                    view.findViewById(R.id.use_scope_text);             // 使用范围

            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    openSecondaryCombo(position);
                }
            });
            if (items != null) {

                Object item = items.get(position);
                if (item instanceof CompanyCountProduct) {
                    CompanyCountProduct product = (CompanyCountProduct) item;
                    comboName.setText(product.getProductName());        // 设置套餐名称
                    if (product.getPrice() >= 0) {
                        priceText.setText(product.getPrice() + "");
                    } else {
                        priceText.setVisibility(View.GONE);
                        priceUnit.setVisibility(View.GONE);
                    }                                               // 设置套餐价格
                    // Shows e.g. "10次" for a count of 10; -1 leaves the text unset.
                    int count = product.getCount();
                    if (count != -1) {
                        serviceCount.setText(product.getCount() + "次");
                    }                                               // 设置服务次数

                    // 设置每次停车计算时长
                    countDuration.setText(product.getSingleDuration() + "分钟");

                    int duration = product.getDuration();
                    if (duration != -1) {
                        String serviceUnit = ProductFormatter
                                .getPeriodName(product.getDurationUnit());
                        if (!TextUtils.isEmpty(serviceUnit)) {
                            serviceDay.setText(product.getDuration() + serviceUnit);
                        }
                    }                                      // 设置购买时长

                    int carTypeValue = product.getCarType();

                    if (carTypeValue != -1) {
                        carType.setText(ProductFormatter
                                .getVehicleTypeName(carTypeValue));
                    }

                    // 设置使用范围
                    if (product.getUseScopes() != null
                            && product.getUseScopes().length > 1) {
                        useScope.setText(String.format(
                                parent.getResources().getString(
                                        R.string.company_count_product_list_use_scope),
                                product.getUseScopes().length));
                    }
                }
            }
        } else if (type == 2) {
            // 标题
            view = inflater.inflate(R.layout.discount_product_list_title,
                    null);
            TextView title = (TextView)
                    view.findViewById(R.id.item_title);
            Object item = items.get(position);
            if (item instanceof String) {
                title.setText((String) item);
            }
        }
        return view;
    }

    /**
     * Starts the timed purchase screen only for a TimelyProduct with a non-empty id.
     */
    private void openMonthCombo(final int position) {
        if (items != null) {
            Object item = items.get(position);
            if (item instanceof TimelyProduct) {
                // 按时段的优惠套餐

                String productID = ((TimelyProduct) item).getTimelyProductId();
                if (!TextUtils.isEmpty(productID)) {
                    Intent intent = new Intent(context,
                            DiscountBuyMonthComboActivity.class);
                    intent.putExtra("productID", productID);
                    intent.putExtra("parkName", getParkName());
                    intent.putExtra("parkAddress", getParkAddress());
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * For a count product with a non-empty id, hands its parkings through the static
     * ResultListHolder before starting the purchase screen with purchaseCount 0 and a domain
     * chosen from its use scopes.
     */
    private void openSecondaryCombo(final int position) {
        if (items != null) {
            Object item = items.get(position);
            if (item instanceof CompanyCountProduct) {
                // 次卡的优惠套餐
                CompanyCountProduct countProduct = (CompanyCountProduct) item;
                String productID = countProduct.getProductId();

                if (!TextUtils.isEmpty(productID)) {
                    // 设置停车场或企业列表
                    ResultListHolder.setList(countProduct.getParkings());
                    Intent intent = new Intent(context,
                            DiscountBuySecondaryComboActivity.class);
                    intent.putExtra("productID", productID);
                    intent.putExtra("domain", resolveProductType(countProduct.getUseScopes()));
                    intent.putExtra("purchaseCount", 0);
                    intent.putExtra("parkName", getParkName());
                    intent.putExtra("parkAddress", getParkAddress());
                    context.startActivity(intent);
                }

            }
        }
    }

    // 根据使用范围确定次卡类型
    private String resolveProductType(String[] useScopes) {
        String type = null;
        if (useScopes != null && useScopes.length > 0) {
            // 企业次卡
            type = "company_count_products";
        } else {
            // 停车场内次卡
            type = "parking_count_products";
        }
        return type;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List getItems() {
        return items;
    }

    public String getParkAddress() {
        return parkAddress;
    }

    public void setParkAddress(String parkAddress) {
        this.parkAddress = parkAddress;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }
}
