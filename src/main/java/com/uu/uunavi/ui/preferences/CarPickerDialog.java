/*
 * Dialog for choosing one or more saved licence plates, with an edit mode that deletes plates and
 * buttons that open AddCarActivity. The caller supplies the plates with setCars and sets the
 * choice mode. onCreate builds the list, and updateView sets button states and switches between
 * the list and the empty-state layout. In multi-choice mode, taps are mirrored into selectedCars,
 * and OK collects the ListView's checked rows and passes them to CarPickerListener.onCarsChanged.
 * In edit mode, a tap deletes the plate from the cars list, tells the listener and shifts the
 * checked states up; leaving edit mode re-applies checks from selectedCars.
 */
package com.uu.uunavi.ui.preferences;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.AddCarActivity;
import com.uu.uunavi.ui.adapter.LicenseListAdapter;
import com.uu.uunavi.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public class CarPickerDialog extends Dialog implements View.OnClickListener {

    private ListView carListView;
    private Context context;
    private CarPickerListener listener;
    /**
     * Passed to the adapter only when it is first created, and also decides whether OK collects
     * checked rows or simply closes the dialog.
     */
    private boolean multiChoice;
    /**
     * Holds the caller's own list reference, so deletions in edit mode change the caller's list as
     * well.
     */
    private ArrayList<String> cars = null;
    // 编辑模式
    private boolean editMode;

    /**
     * 编辑和添加按钮
     */
    private TextView addButton, editButton;
    private LicenseListAdapter carAdapter;
    // 重来没添加过车牌号得情况显示的默认的点击添加车辆布局
    private LinearLayout addCarLayout;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                long l) {
            // Outside edit mode, a single-choice tap does nothing here; the ListView keeps its own
            // checked item.
            if (!editMode) {
                if (carListView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
                    // 多选
                    String car = cars.get(i);
                    boolean contains = false;
                    // Toggles the plate: one already in selectedCars is removed, otherwise it is
                    // added, so two taps on the same row leave it unselected. Matching is by
                    // string equality, so duplicate plate strings share one entry.
                    for (int j = 0; j < selectedCars.size(); j++) {
                        String s = selectedCars.get(j);
                        if (s.equals(car)) {
                            selectedCars.remove(car);
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        selectedCars.add(car);
                    }
                    return;
                }
            } else if (listener != null
                    && ValueUtil.isNotBlank(cars.get(i))) {
                listener.onCarRemoved(cars.get(i));
                if (selectedCars.contains(cars.get(i))) {
                    selectedCars.remove(cars.get(i));
                }
                // ListView keys checks by position, so after the removal each checked state from
                // i+1 onward moves down one slot. For example, with four plates and rows 1 and 3
                // checked, deleting row 1 leaves only row 2 (the old row 3) checked and clears row
                // 3.
                cars.remove(i);
                if (carListView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
                    for (int j = i; j < cars.size(); j++) {
                        carListView.setItemChecked(j, carListView.isItemChecked(j + 1));
                    }
                    carListView.setItemChecked(cars.size(), false);
                }
                updateView();
            }
        }
    };

    /**
     * Outlives edit mode so that restoreSelection can re-apply checks after rows have been deleted
     * and shifted.
     */
    private ArrayList<String> selectedCars = new ArrayList<String>();

    public interface CarPickerListener {
        public void onCarsChanged(ArrayList<String> cars);

        public void onCarRemoved(String car);
    }

    public CarPickerDialog(Context context, CarPickerListener listener,
                           int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    public void setCars(ArrayList<String> cars) {
        this.cars = cars;
    }

    public ArrayList<String> getSelectedCars() {
        return selectedCars;
    }

    /**
     * Checks every row whose plate equals any entry of selected by comparing each pair. It only
     * adds checks and never clears existing ones.
     */
    public void restoreSelection(List<String> selected) {
        int i, j;
        for (i = 0; i < selected.size(); i++) {
            for (j = 0; j < cars.size(); j++) {
                if (cars.get(j).equals(selected.get(i)))
                    carListView.setItemChecked(j, true);
            }
        }
    }

    public void clearSelection() {
        carListView.clearChoices();
    }

    /**
     * Needs onCreate to have run, since carListView is created there. The adapter's check-box flag
     * changes only if the adapter already exists, and modes other than single and multiple leave
     * it untouched.
     */
    public void setChoiceMode(int choiceMode) {
        carListView.setChoiceMode(choiceMode);
        if (carAdapter != null) {
            if (choiceMode == ListView.CHOICE_MODE_SINGLE) {
                carAdapter.setUseCheckBox(false);
            } else if (choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
                carAdapter.setUseCheckBox(true);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cars_picker_dialog);
        carListView = (ListView) findViewById(R.id.car_listview);
        // Starts in single choice; callers switch modes with setChoiceMode after the dialog is
        // shown.
        carListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        carListView.setOnItemClickListener(itemClickListener);

        addButton = (TextView) findViewById(R.id.add_tv);
        editButton = (TextView) findViewById(R.id.edit_btn);
        addCarLayout = (LinearLayout) findViewById(R.id.add_car_layout);
        addCarLayout.setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        addButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        updateView();
    }

    /**
     * Three cases by plate count. One to four plates show the list, with add and edit allowed
     * outside edit mode. Five or more show the list with add disabled, so five plates already
     * block adding. An empty or null list shows the add-car layout instead of the list.
     */
    public void updateView() {
        if (cars != null) {
            if (cars.size() > 0 && cars.size() < 5) {
                if (editMode) {
                    editButton.setEnabled(false);
                    addButton.setEnabled(false);
                } else {
                    editButton.setEnabled(true);
                    addButton.setEnabled(true);
                }
                addCarLayout.setVisibility(View.GONE);
                carListView.setVisibility(View.VISIBLE);
                updateAdapter();
            } else if (cars.size() >= 5) {
                if (editMode) {
                    editButton.setEnabled(false);
                } else {
                    editButton.setEnabled(true);
                }
                addButton.setEnabled(false);
                addCarLayout.setVisibility(View.GONE);
                carListView.setVisibility(View.VISIBLE);
                updateAdapter();
            } else {
                if (editMode) {
                    addButton.setEnabled(true);
                } else {
                    addButton.setEnabled(true);
                }
                editButton.setEnabled(false);
                addCarLayout.setVisibility(View.VISIBLE);
                carListView.setVisibility(View.GONE);
            }
        } else {// cars==null
            if (editMode) {
                addButton.setEnabled(false);
            } else {
                addButton.setEnabled(true);
            }
            editButton.setEnabled(false);
            addCarLayout.setVisibility(View.VISIBLE);
            carListView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the adapter on first use and afterwards only hands it the current list, so
     * multiChoice is read just once.
     */
    private void updateAdapter() {
        if (carAdapter == null) {
            carAdapter = new LicenseListAdapter(context, multiChoice);
            carAdapter.setCarNums(cars);
            carListView.setAdapter(carAdapter);
        } else {
            carAdapter.setCarNums(cars);
        }
    }

    public void setMultiChoice(boolean multiChoice) {
        this.multiChoice = multiChoice;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok_btn:
                if (!editMode) {
                    if (multiChoice) {
                        ArrayList<String> cars0 = new ArrayList<String>();
                        if (listener != null) {
                            // Collects the plates whose rows the ListView reports checked, by
                            // position in cars. If plates exist but none is checked, a toast asks
                            // for at least one and the dialog stays open.
                            for (int i = 0; i < cars.size(); i++) {
                                if (carListView.isItemChecked(i)) {
                                    cars0.add(cars.get(i));
                                }
                            }
                            if (cars.size() > 0 && cars0.size() == 0) {
                                Toast.makeText(context, "至少选择一个车牌",
                                        Toast.LENGTH_SHORT).show();

                            } else {
                                listener.onCarsChanged(cars0);
                                dismiss();
                            }
                        }
                    } else {
                        // 不可多选
                        dismiss();
                    }
                } else {
                    // Leaving edit mode re-applies the same five-plate limit on the add button
                    // that updateView uses.
                    editMode = false;
                    addButton.setEnabled(cars.size() < 5);
                    editButton.setEnabled(true);
                    // 普通模式
                    carAdapter.setMode(0);
                    updateAdapter();
                    if (carListView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
                        // 多选,恢复选择
                        restoreSelection(selectedCars);
                    }
                }
                break;
            case R.id.add_tv:
            case R.id.add_car_layout:
                // The context must be an Activity so the result for request code 1 returns to it;
                // the dialog closes right after launching.
                Intent intent = new Intent(context, AddCarActivity.class);
                ((Activity) context).startActivityForResult(intent, 1);
                dismiss();
                break;
            case R.id.edit_btn:
                // Edit is only enabled by updateView when plates are listed, and in that case
                // updateAdapter has already created carAdapter. Both buttons stay disabled until
                // OK ends edit mode.
                editMode = true;
                addButton.setEnabled(false);
                editButton.setEnabled(false);
                // 编辑模式
                carAdapter.setMode(1);
                updateAdapter();
                break;
        }

    }

}
