/*
 * Lists license plates and shows at the right of each row either a selection indicator or a delete
 * icon. In mode 0 the indicator is a check box or radio button when the adapter is selectable, and
 * nothing otherwise; any other mode shows the delete icon. The adapter keeps its own copy of the
 * plates, which setCarNums replaces as a whole.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.util.ValueUtil;

import java.util.ArrayList;

public class LicenseListAdapter extends BaseAdapter {

    private boolean selectable;
    private boolean useCheckBox;
    private int mode;
    private Context context;
    /**
     * The caller's list is copied into this one, so later changes to the caller's list are not
     * seen.
     */
    private ArrayList<String> carNums = new ArrayList<>();

    public LicenseListAdapter(Context context, boolean selectable) {
        this.context = context;
        this.selectable = selectable;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }


    @Override
    public int getCount() {
        return carNums.size();
    }

    @Override
    public Object getItem(int position) {
        return carNums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.license_list_item, parent, false);

        TextView carNumItem = (TextView) view.findViewById(R.id.car_num);

        Drawable right = null;
        if (mode == 0) {
            if (selectable) {
                if (useCheckBox) {
                    right = context.getResources().getDrawable(R.drawable.selector_check_box);
                } else {
                    right = context.getResources().getDrawable(R.drawable.selector_radio_btn);
                }
                // setCompoundDrawables draws nothing without bounds, so the drawable is first
                // sized to its minimum width and height.
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                carNumItem.setCompoundDrawables(null, null, right, null);
            } else {
                right = null;
                carNumItem.setCompoundDrawables(null, null, right, null);
            }
        } else {
            right = context.getResources().getDrawable(R.drawable.delete);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            carNumItem.setCompoundDrawables(null, null, right, null);
        }

        // A blank plate leaves the layout's default text.
        if (ValueUtil.isNotBlank(carNums.get(position))) {
            carNumItem.setText(carNums.get(position));
        }
        return view;
    }

    /**
     * Clears, copies the given list and refreshes the rows; the argument must not be null, since
     * addAll throws on null.
     */
    public void setCarNums(ArrayList<String> carNums) {
        this.carNums.clear();
        this.carNums.addAll(carNums);
        notifyDataSetChanged();
    }

    /**
     * Like setMode, this does not refresh any row by itself.
     */
    public void setUseCheckBox(boolean useCheckBox) {
        this.useCheckBox = useCheckBox;
    }
}
