/*
 * Dialog that lists licence plate strings and opens the parking prepay screen for the plate
 * tapped. The list arrives through the constructor and is shown by a CarLicenseAdapter once
 * onCreate inflates the layout, and setLicenses can swap in a new list later. The item listener
 * and the adapter read the same licenses list, so a tapped position indexes the list the rows were
 * drawn from.
 */
package com.uu.uunavi.ui.preferences;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.ParkingPrepayActivity;
import com.uu.uunavi.ui.adapter.CarLicenseAdapter;

import java.util.ArrayList;

/**
 * 离场预支付页的车辆选择弹框
 */
public class CarLicenseSelectDialog extends Dialog {

    private Context context;
    private TextView backButton;
    private ListView licenseList;
    private ArrayList<String> licenses;
    private CarLicenseAdapter licenseAdapter;

    public CarLicenseSelectDialog(Context context, int theme, ArrayList<String> licenses) {
        super(context, theme);
        this.context = context;
        this.licenses = licenses;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vehicle_out_car_license_select);
        initView();
    }

    private void initView(){
        backButton = (TextView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        licenseList = (ListView) findViewById(R.id.car_license_list);
        licenseAdapter = new CarLicenseAdapter(context, licenses);
        licenseList.setAdapter(licenseAdapter);
        licenseList.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The tapped position maps straight into the licences list, and the plate goes to
            // ParkingPrepayActivity as the "carLicense" extra; the dialog itself stays open.
            String carNum = licenses.get(i);
            Intent intent = new Intent(context,ParkingPrepayActivity.class);
            intent.putExtra("carLicense",carNum);
            context.startActivity(intent);
        }
    };

    /**
     * Call this only after the dialog has been created, because licenseAdapter is built in
     * initView.
     */
    public void setLicenses(ArrayList<String> licenses){
        this.licenses = licenses;
        // Both the field and the adapter get the new list, so click positions and displayed rows
        // stay in step.
        licenseAdapter.setLicenses(licenses);
        licenseAdapter.notifyDataSetChanged();
    }
}
