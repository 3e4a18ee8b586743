package com.uu.uunavi.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.widget.wheel.OnWheelChangedListener;
import com.uu.uunavi.ui.widget.wheel.OnWheelScrollListener;
import com.uu.uunavi.ui.widget.wheel.WheelView;
import com.uu.uunavi.ui.widget.wheel.adapter.ArrayWheelAdapter;
import com.uu.uunavi.util.display.ViewUtil;

/**
 * Dialog with one scrolling wheel over a string array that reports the chosen string through
 * OnItemPickedListener on confirm. The constructor stores the items, selectItem may set the
 * starting index, and onCreate builds a non-cyclic wheel that shows three rows and starts at that
 * index. The dialog listens to its own wheel. Change events are ignored, and when scrolling stops
 * the wheel snaps to the item where it stopped.
 */
public class WheelPickerDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener, OnWheelScrollListener {

    private WheelView wheelView;
    private TextView confirmView, cancelView;
    private int selectedIndex;
    private String[] items = null;
    private Context context;
    private final OnItemPickedListener pickedListener;

    public interface OnItemPickedListener {
        void onItemPicked(String value);
    }

    public WheelPickerDialog(Context context, OnItemPickedListener pickedListener, int themeResId, String[] items) {
        super(context, themeResId);
        this.context = context;
        this.pickedListener = pickedListener;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.single_array_picker_dialog);

        wheelView = (WheelView) findViewById(R.id.select_cars);
        this.setupWheel();
        this.confirmView = (TextView) this.findViewById(R.id.confirm);
        this.cancelView = (TextView) this.findViewById(R.id.cancel);
        this.confirmView.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);
    }

    /**
     * Must be called before the dialog is created, since setupWheel reads selectedIndex only once.
     * With duplicate names the last match wins, and a name not in items leaves the index unchanged
     * (0 by default).
     */
    public void selectItem(String name) {
        for (int i = 0; i < items.length; ++i) {
            if (name.equals(items[i])) {
                selectedIndex = i;
            }
        }

    }

    private void setupWheel() {
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(this.getContext(), items);
        // Item text is 8 sp and each item is 65 dp wide, both converted to pixels for the current
        // display.
        adapter.setTextSize(ViewUtil.spToPx(this.context, 8.0F));
        adapter.setItemWidth(ViewUtil.dipToPx(this.context, 65.0F));
        this.wheelView.setViewAdapter(adapter);
        wheelView.setCyclic(false);
        this.wheelView.setVisibleItems(3);
        wheelView.setCurrentItem(selectedIndex);
        wheelView.addChangingListener((OnWheelChangedListener) this);
        wheelView.addScrollingListener((OnWheelScrollListener) this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                this.cancel();
                break;
            case R.id.confirm:
                // 确认
                if (this.pickedListener != null) {
                    ArrayWheelAdapter adapter = (ArrayWheelAdapter) wheelView.getViewAdapter();
                    // The value comes from the adapter text at the wheel's current position, not
                    // from selectedIndex, so any scrolling done after selectItem is honored.
                    String item = adapter.getItemText(wheelView.getCurrentItem()).toString();
                    this.pickedListener.onItemPicked(item);
                    // Without a listener, confirm does nothing and the dialog stays open.
                    this.dismiss();
                }
            default:
                break;
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        switch (wheel.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onScrollingFinished(WheelView wheel, int i) {
        switch (wheel.getId()) {
            case R.id.select_cars:
                // Animates the wheel onto item i so it settles exactly on one row. This case
                // matches only the wheel with id select_cars.
                wheel.scrollToItem(i, true);
                break;
            default:
                break;
        }
    }
}
