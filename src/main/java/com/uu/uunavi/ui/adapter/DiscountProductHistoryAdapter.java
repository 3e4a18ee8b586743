/*
 * Shows a user's purchased discount services as list rows and lets the user change which license
 * plates are bound to one of them. getView builds a RouteInfoVm for each record, parsing the
 * record's JSON service detail into one of three product models chosen by product type, and
 * formats the service dates and bound plates. Tapping a row's unbound area stores that record and
 * binding in selectedRecord and selectedBinding, then opens the bottom CarPickerDialog. The
 * picker's listener sends the chosen plates to the server and, on success, writes them back into
 * that same record and binding. setCurrentDate only affects rows built after it is set.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.uu.uunavi.CarNumEntity;
import com.uu.uunavi.R;
import com.uu.uunavi.app.ResultListHolder;
import com.uu.uunavi.biz.dao.CarNumEntityDao;
import com.uu.uunavi.biz.product.model.CompanyCountProduct;
import com.uu.uunavi.biz.product.model.CountProduct;
import com.uu.uunavi.biz.product.model.ParkingInfo;
import com.uu.uunavi.biz.product.model.ServiceDuration;
import com.uu.uunavi.biz.product.model.TimelyProduct;
import com.uu.uunavi.biz.product.model.UserService;
import com.uu.uunavi.biz.vehicle.ParkingRecordRequests;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.databinding.DiscountProductHistoryRecordItemBinding;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.ui.DiscountProductListActivity;
import com.uu.uunavi.ui.GeneralStoreActivity;
import com.uu.uunavi.ui.preferences.CarPickerDialog;
import com.uu.uunavi.ui.viewmodel.RouteInfoVm;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.NetErrorUtil;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

public class DiscountProductHistoryAdapter extends BaseAdapter {
        /**
         * DAO holding the locally saved plates; it is read to fill the picker and used to delete a
         * plate that the picker removes.
         */
        private CarNumEntityDao carNumDao;
    /**
     * Source of the plate list handed to the picker; getCarNumbers reads it out of carNumDao.
     */
    private ParkingRecordRequests carNumRepository;
    /**
     * One picker dialog, created in the constructor with carNumListener, is reused for every row.
     */
    private CarPickerDialog carNumDialog;
    /**
     * Static, so the fallback queue is built once and shared by all instances; it is built from
     * the application context so it does not keep an activity alive.
     */
    private static RequestQueue legacyQueue;
    /**
     * Receives picker events; it reads selectedRecord and selectedBinding, so it only acts on the
     * intended row after a row tap has set them.
     */
    private CarPickerDialog.CarPickerListener carNumListener = new CarPickerDialog.CarPickerListener() {
        @Override
        public void onCarsChanged(ArrayList<String> licenses) {
            // The progress dialog opened here is dismissed in both the success callback and the
            // error callback of the request below.
            ProgressDialogUtils.showDialog(context, context.getResources()
                    .getString(R.string.pleawse_wait), context.getResources().getString(
                            R.string.data_downloading), true, false, null);
            rebindCars(licenses);
        }

        private void rebindCars(final ArrayList<String> licenses) {
            RequestConfig requestConfig = new RequestConfig();

            requestConfig.setMethod(7);

            // The URL targets the service id of selectedRecord, the row last tapped, e.g. the
            // server URL plus "/userservices/42/cars" for service id 42.
            requestConfig.setUrl(ServiceUrlConfig.getInstance().getServerUrl()
                    + "/userservices/" + selectedRecord.getServiceId() + "/cars");

            Map<String, String> params = new HashMap<String, String>();
            // Plates are sent as one comma-joined value; an empty selection makes joinCarNums
            // return null.
            params.put("car_ids", joinCarNums(licenses));
            requestConfig.setParams(params);

            JsonRequest<Object> request = new JsonRequest<Object>(requestConfig, null,
                    new ResponseWrapper.ResponseCallback<Object>() {
                        @Override
                        public void onResponse(ResponseWrapper response) {
                            ProgressDialogUtils.dismissDialog();
                            // The row's displayed plates and the record's car ids are updated only
                            // after the server accepts the change, so a failed request leaves both
                            // as they were.
                            selectedBinding.getViewModel().cost.set(formatCarNumsSpaced(licenses));
                            // 将被选中的车牌设置到selectedRecord中
                            String[] carIds = new String[licenses.size()];
                            licenses.toArray(carIds);
                            selectedRecord.setCarIds(carIds);
                        }
                    }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ProgressDialogUtils.dismissDialog();
                    ToastUtils.showMessage(context, NetErrorUtil
                            .getErrorMessage(error, null));
                }
            });
            // The tag lets all pending rebind requests be cancelled as a group with Volley's
            // cancelAll.
            request.setTag("discountProductRebindCarLicense");
                // A separate RequestQueue is created once on older devices, so requests there
                // do not share the app-wide queue.
                if (Build.VERSION.SDK_INT >= 21) {
                    RequestQueueManager.getInstance().addToRequestQueue(request);
                } else {
                    if (legacyQueue == null) {
                        legacyQueue = Volley.newRequestQueue(context.getApplicationContext(), new HttpClientStack(new DefaultHttpClient()));
                    }
                    legacyQueue.add(request);
                }
        }

        @Override
        public void onCarRemoved(String carNum) {
            // 删除 carNum 对应的数据
            List<CarNumEntity> carNumList = carNumDao.queryBuilder().list();
            for (CarNumEntity entity : carNumList) {
                if (entity.getCarNum().equals(carNum)) {
                    carNumDao.delete(entity);
                    break;
                }
            }
        }
    };
    private Context context;

    /**
     * Backing list shared with the caller, since getRecords returns this same list; setting
     * selectedRecord's car ids changes an element of it.
     */
    private ArrayList<UserService> records;
    /**
     * Binding and record of the row whose unbound area was last tapped; each such tap overwrites
     * them and the rebind callbacks read them.
     */
    private DiscountProductHistoryRecordItemBinding selectedBinding;
    private UserService selectedRecord;
    /**
     * Current date as a string, parsed with Date(String); when it is null or empty, no row
     * switches to the expired layout.
     */
    private String currentDate;

    public DiscountProductHistoryAdapter(Context context,
            ArrayList<UserService> records,
            CarNumEntityDao carNumDao) {
        this.context = context;
        this.records = records;
        this.carNumDao = carNumDao;
        this.carNumRepository = new ParkingRecordRequests();
        // carNumListener is already assigned here because field initializers run before the
        // constructor body.
        this.carNumDialog = new CarPickerDialog(context, carNumListener, R.style.Dialog);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The plate list is reloaded from the DAO and replaced before the previous selection, plus
     * carNum when it is non-empty, is restored and the view refreshed. show is skipped when the
     * dialog is already visible, so a second call only updates its content.
     */
    public void showCarNumDialog(String carNum) {
        ArrayList<String> selectedCars = carNumDialog.getSelectedCars();
        if (!TextUtils.isEmpty(carNum)) {
            selectedCars.add(carNum);
        }
        carNumDialog.setCars(carNumRepository.getCarNumbers(carNumDao));
        carNumDialog.restoreSelection(selectedCars);
        carNumDialog.updateView();

        if (!carNumDialog.isShowing()) {
            carNumDialog.show();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final UserService record = records.get(position);

        // A new binding is inflated for each call and stored as the root view's tag.
        final DiscountProductHistoryRecordItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.discount_product_history_record_item, parent, false);

        View view = binding.getRoot();
        view.setTag(binding);

        // 打开优惠套餐购买列表
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DiscountProductListActivity.class);
                if (record != null) {
                    ParkingInfo[] parkings = record.getParkings();
                    if (parkings != null && parkings.length > 0) {
                        ParkingInfo parkingInfo = parkings[0];
                        intent.putExtra("park_id", parkingInfo.getParkingId());
                        intent.putExtra("park_name", parkingInfo.getParkingName());
                        intent.putExtra("park_address", parkingInfo.getAddress());
                        context.startActivity(intent);
                    }
                }
            }
        });

        // Records which row was tapped before opening the picker, because the picker callbacks act
        // on selectedRecord and selectedBinding rather than on a position.
        binding.unboundLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedRecord = record;
                selectedBinding = binding;
                showBottomCarDialog();
            }
        });

        if (record != null) {
            RouteInfoVm routeViewModel = new RouteInfoVm();
            ParkingInfo[] parkings = record.getParkings();
            if (parkings != null && parkings.length > 0) {
                ParkingInfo parkingInfo = parkings[0];
                if (parkingInfo != null) {
                    routeViewModel.startName.set(parkingInfo.getParkingName());
                }
            }
            routeViewModel.endName.set(record.getProductName());
            // The service detail is raw JSON whose shape depends on product type, so Gson parses
            // it into the matching model only inside that type's branch; any other type leaves the
            // end address, start address and toll fields unset.
            final Gson gson = new Gson();
            final JsonElement serviceDetail = record.getServiceDetail();
            int productType = record.getProductType();
            // Type 3 shows the count with the remaining uses, e.g. count 10 and surplus 4 give
            // "10次（剩余4次）", and the price as toll info.
            if (productType == 3) {
                routeViewModel.hasStart.set(false);
                routeViewModel.hasEnd.set(true);
                routeViewModel.showDetail.set(false);
                if (serviceDetail != null) {
                    final CompanyCountProduct countProduct = gson.fromJson(serviceDetail,
                            CompanyCountProduct.class);
                    if (countProduct != null) {
                        routeViewModel.endAddress
                                .set(countProduct.getCount() + "次（剩余"
                                        + record.getSurplusCount() + "次）");
                        routeViewModel.tollInfo.set(String.valueOf(countProduct.getPrice()));

                        // 使用范围
                        String[] useScopes = countProduct.getUseScopes();
                        // With at least one use scope the row shows the scope count through the
                        // format string and becomes tappable for details; with none, showDetail
                        // stays false and no listener is set.
                        if (useScopes != null && useScopes.length > 0) {
                            String formatStr = parent.getResources().getString(
                                    R.string.company_count_product_use_scope);
                            routeViewModel.trafficInfo.set(String.format(formatStr, useScopes.length));
                            routeViewModel.showDetail.set(true);

                            // 点击查看使用范围
                            binding.licenseText.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context,
                                            GeneralStoreActivity.class);
                                    // The parkings are handed to the next screen through the
                                    // static ResultListHolder rather than the intent, so they must
                                    // be set before startActivity.
                                    ResultListHolder.setList(countProduct.getParkings());
                                    context.startActivity(intent);
                                }
                            });
                        }
                    }
                }
            } else if (productType == 2) {
                routeViewModel.hasStart.set(false);
                routeViewModel.hasEnd.set(true);
                routeViewModel.showDetail.set(false); // 次卡不显示更多信息
                if (serviceDetail != null) {
                    CountProduct countProduct = gson.fromJson(serviceDetail,
                            CountProduct.class);
                    if (countProduct != null) {
                        routeViewModel.endAddress.set(countProduct.getCount() + "次（剩余"
                                + record.getSurplusCount() + "次）");
                        routeViewModel.tollInfo.set(String.valueOf(countProduct.getPrice()));
                    }
                }
            } else if (productType == 1) {
                routeViewModel.hasStart.set(true);
                routeViewModel.hasEnd.set(false);
                routeViewModel.showDetail.set(false); // 时段卡不显示更多信息
                if (serviceDetail != null) {
                    TimelyProduct timelyProduct = gson.fromJson(serviceDetail,
                            TimelyProduct.class);
                    if (timelyProduct != null) {
                        ServiceDuration[] serviceDurations = timelyProduct
                                .getServiceDurations();
                        if (serviceDurations != null && serviceDurations.length > 0) {
                            ServiceDuration serviceDuration = serviceDurations[0];
                            if (serviceDuration != null) {
                                routeViewModel.startAddress.set(
                                        DateUtil.formatMinutesClock(serviceDuration.getStartTime())
                                                + "-" + DateUtil.formatMinutesClock(serviceDuration.getEndTime()));
                            }

                        }
                        routeViewModel.tollInfo.set(String.valueOf(timelyProduct.getPrice()));
                    }
                }
            }

            // Times arrive in seconds, and the cast to long comes before the multiplication by
            // 1000, so e.g. 1,500,000,000 seconds becomes 1,500,000,000,000 ms instead of
            // overflowing the int maximum of 2,147,483,647.
            routeViewModel.distance.set(DateUtil.formatDate((long) record.getBeginTime() * 1000));

            // mills ends up as the last included millisecond and is reused below for the expiry
            // comparison.
            long mills = (long) record.getEndTime() * 1000;
            // For example, an end exactly on a day boundary moves to the last millisecond of the
            // previous day.
            mills = mills - 1;  // 减一毫秒，使结束日期落在服务期内
            routeViewModel.duration.set(DateUtil.formatDate(mills));
            // Default plate text; it is replaced below only when currentDate is set.
            routeViewModel.cost.set(formatCarNumsSpaced(Arrays.asList(record.getCarIds())));
            routeViewModel.showMap.set(false);
            // 当前日期晚于服务结束时间时切换展示方式
            if (!TextUtils.isEmpty(currentDate)) {
                // Date(String) throws IllegalArgumentException if currentDate cannot be parsed.
                Date currentDateObj = new Date(currentDate);
                // Only a current time strictly later than the last service millisecond counts as
                // expired; the row then sets showMap and uses the padded plate layout.
                if (currentDateObj.getTime() > mills) {
                    routeViewModel.showMap.set(true);
                    routeViewModel.cost.set(formatCarNumsPadded(Arrays.asList(record.getCarIds())));
                } else {
                    routeViewModel.showMap.set(false);
                    routeViewModel.cost.set(formatCarNumsSpaced(Arrays.asList(record.getCarIds())));
                }
            }

            binding.setViewModel(routeViewModel);
        }
        return view;
    }

    /**
     * Sets up the picker as a full-width, bottom-aligned multi-choice list with an empty
     * selection. show is called before the configuration, and nothing is reset when the dialog is
     * already open.
     */
    private void showBottomCarDialog() {
        ArrayList<String> carNums = carNumRepository.getCarNumbers(carNumDao);
        if (!carNumDialog.isShowing()) {
            carNumDialog.show();
            carNumDialog.clearSelection();
            carNumDialog.setCars(carNums);
            carNumDialog.setMultiChoice(true);
            carNumDialog.updateView();
            carNumDialog.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            // 设置dialog宽度为屏幕宽度
            int width = context.getResources().getDisplayMetrics().widthPixels;

            Window dialogWindow = carNumDialog.getWindow();

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = width;// 设置宽度
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);// 设置对话框位置
        }
    }

    /**
     * 车牌间增加空格,每两个车牌换行
     */
    public String formatCarNumsSpaced(List<String> carNums) {
        // For ["A","B","C"] the result is "  A    B  \n  C  ". The break depends on the index, not
        // on how many plates were written, so an empty entry at an even index also drops that line
        // break.
        StringBuilder builder = new StringBuilder();
        if (carNums != null) {
            for (int i = 0; i < carNums.size(); i++) {
                String carNum = carNums.get(i);
                if (!TextUtils.isEmpty(carNum)) {
                    if (i != 0 && i % 2 == 0) {
                        // 换行
                        builder.append("\n");
                    }

                    builder.append("  ").append(carNums.get(i)).append("  ");
                }
            }
        }
        return builder.toString();
    }

    /**
     * 车牌后增加空格,每两个车牌换行
     */
    public String formatCarNumsPadded(List<String> carNums) {
        // For ["A","B","C"] the result is "A    B    \nC    "; empty entries are skipped but still
        // count toward the every-two line break.
        StringBuilder builder = new StringBuilder();
        if (carNums != null) {
            for (int i = 0; i < carNums.size(); i++) {
                String carNum = carNums.get(i);
                if (!TextUtils.isEmpty(carNum)) {
                    if (i != 0 && i % 2 == 0) {
                        // 换行
                        builder.append("\n");
                    }

                    builder.append(carNums.get(i)).append("    ");
                }
            }
        }
        return builder.toString();
    }

    /*
     * 把选择的车牌拼成字符串
     */
    private String joinCarNums(ArrayList<String> licences) {
        // Non-empty plates are joined with commas and the trailing comma is cut off, e.g.
        // ["A","","B"] gives "A,B"; when no plate is non-empty the result is null.
        int index;
        String joinStr = null;
        StringBuilder selectCarNums = new StringBuilder();
        for (int i = 0; i < licences.size(); i++) {
            String carNum = licences.get(i);
            if (!TextUtils.isEmpty(carNum)) {
                selectCarNums.append(carNum).append(",");
            }
        }
        index = selectCarNums.lastIndexOf(",");
        if (index != -1) {
            joinStr = selectCarNums.substring(0, selectCarNums.length() - 1);
        }
        return joinStr;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<UserService> getRecords() {
        return records;
    }

    /**
     * Does not refresh any row; only rows built afterwards, e.g. after notifyDataSetChanged, use
     * the new date.
     */
    public void setCurrentDate(String date) {
        this.currentDate = date;
    }
}
