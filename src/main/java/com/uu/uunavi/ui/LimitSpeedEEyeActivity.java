/*
 * Lets the user correct a camera's speed limit by choosing one of the limits from 40 to 120, other
 * than the current "speed" extra. onCreate filters the label and image lists to exclude the
 * current speed. The grid click maps a position back to a speed by walking speedValues and
 * skipping that same value. The layout and grid are picked by orientation in onCreate and rebuilt
 * in onConfigurationChanged. The "not" button returns RETURN_TYPE 2 with no speed. A grid pick
 * returns RETURN_TYPE 1 with "speed" and "DrawbleRid".
 */
package com.uu.uunavi.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.UICommonUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LimitSpeedEEyeActivity extends BaseActivity {

    /**
     * Result extra key; its value is HAS_CHEKED (1) after a grid pick or HAS_NOT_CHEKED (2) after
     * the "not" button.
     */
    public final static String RETURN_TYPE = "returnType";
    private final static int HAS_CHEKED = 1;
    private final static int HAS_NOT_CHEKED = 2;
    /**
     * Index i here lines up with index i of limitImageIds and limitLabelIds, so the three arrays
     * must keep the same length and order.
     */
    private final static int[] speedValues =
        {40, 50, 60, 70, 80, 90, 100, 110, 120};

    private TextView hintText;
    private GridView gridView;
    private Button notButton;
    
    private final int[] limitImageIds = new int[] {
        R.drawable.limit_velocity_40_with_text,
        R.drawable.limit_velocity_50_with_text,
        R.drawable.limit_velocity_60_with_text,
        R.drawable.limit_velocity_70_with_text,
        R.drawable.limit_velocity_80_with_text,
        R.drawable.limit_velocity_90_with_text,
        R.drawable.limit_velocity_100_with_text,
        R.drawable.limit_velocity_110_with_text,
        R.drawable.limit_velocity_120_with_text };
    private final int[] limitLabelIds = new int[] {
        R.string.limit_speed_40,
        R.string.limit_speed_50,
        R.string.limit_speed_60,
        R.string.limit_speed_70,
        R.string.limit_speed_80,
        R.string.limit_speed_90,
        R.string.limit_speed_100,
        R.string.limit_speed_110,
        R.string.limit_speed_120 };
    /**
     * Both lists are filled in the same loop, so equal positions refer to the same speed.
     */
    private ArrayList<Integer> labelIdList = new ArrayList<Integer>();
    private ArrayList<Integer> imageIdList = new ArrayList<Integer>();

    
	/**
	 * Guards the click handlers. It is set before and cleared after finish inside the same
	 * handler.
	 */
	private boolean isBusy = false;
	private int columnWidth = 0;
	/**
	 * Stays 0 if the reflection lookup fails, and the height calculations then subtract nothing
	 * for it.
	 */
	private int statusBarHeight = 0;
	private int currentSpeed = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Example: speed 60 leaves 8 entries (40, 50, 70 through 120). A speed not found in the
		// array, such as the default 0, keeps all 9.
		currentSpeed = getIntent().getIntExtra("speed", 0);
		for (int i = 0; i < speedValues.length; i++) {
			if (currentSpeed != speedValues[i]) {
				labelIdList.add(limitLabelIds[i]);
				imageIdList.add(limitImageIds[i]);
			}
		}

        try {
            // Reads the platform's internal status bar dimen id by reflection and converts it to
            // pixels. Any exception is printed and ignored.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Only the landscape and portrait values set a layout; any other orientation value leaves
        // the content view unset.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.limiting_speed_select_l_layout);
            setupViews();
            setupLandscapeGrid();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.limiting_speed_select_layout);
            setupViews();
            setupPortraitGrid();
        }
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void setupViews() {
		((TextView) findViewById(R.id.titlename)).setText("限速误报");
		((ImageButton) findViewById(R.id.back))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
        ((ImageButton) findViewById(R.id.quickback))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        clearAppState();
                    }
                });
		hintText = (TextView) findViewById(R.id.limiting_speed_select_text);
        // The hint text embeds the current speed, so it reads 0 when no "speed" extra was passed.
        hintText.setText("如果电子眼限速值" + currentSpeed + "错误,请点击下列图标修正。");
        hintText.setTextColor(getResources().getColor(R.color.BlackColor));
        gridView = (GridView) findViewById(R.id.limiting_speed_select_grid);
		notButton = (Button) findViewById(R.id.limiting_speed_select_not);
		notButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isBusy) {
					isBusy = true;
					Intent intent = new Intent();
                    // A "not" result carries no speed or drawable extras.
                    intent.putExtra(RETURN_TYPE, HAS_NOT_CHEKED);
					setResult(RESULT_OK, intent);
					finish();
					isBusy = false;
				}
			}
		});
	}

    private void setupPortraitGrid() {
		//竖屏时设置gridview每列的宽度根据屏幕大小相应变化
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Usable height is the screen height minus 190dp and the status bar. When that is taller
		// than the width, each column takes a third of (width − 50dp). For example, if 50dp were
		// 150 px on a 1080 px wide screen, that gives (1080 − 150) / 3 = 310. Otherwise the sides
		// get half the excess as padding each, and the column size comes from the height.
		int heigth = dm.heightPixels - UICommonUtil.dipToPx(this, 190)
				- statusBarHeight;
		int width = dm.widthPixels;
		int nRows = 3;
		if (heigth > width) {
			columnWidth = (width - UICommonUtil.dipToPx(this, 50)) / nRows;
		} else {
			int padding = width - heigth - UICommonUtil.dipToPx(this, 30);
			if (padding > 0) {
				gridView.setPadding(padding/2, 0, padding/2, 0);
			}
			columnWidth = (heigth - UICommonUtil.dipToPx(this, 50)) / nRows;
		}

		GridAdapter grdiAdapter = new GridAdapter(this, labelIdList, imageIdList);
		gridView.setAdapter(grdiAdapter);
		gridView.setPadding(40, 0, 40, 40);
		gridView.setVerticalSpacing(20);
		gridView.setHorizontalSpacing(20);
		gridView.setOnItemClickListener(itemClickListener);
	}

	private void setupLandscapeGrid() {
		//横屏时设置gridview每列的宽度根据屏幕大小相应变化
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The axes are swapped here: "width" comes from heightPixels and "heigth" from
		// widthPixels. The column width is the smaller of width/2 and heigth/4. For example, width
		// 600 and heigth 1000 give 300 against 250, so 250 is used.
		int width = dm.heightPixels - UICommonUtil.dipToPx(this, 100)
				- statusBarHeight - UICommonUtil.dipToPx(this, 35);
		int heigth = dm.widthPixels - UICommonUtil.dipToPx(this, 100)
				- UICommonUtil.dipToPx(this, 45);
		int nRows = 2;
		int nColumns = 4;
		if (width / nRows > heigth / nColumns) {
			columnWidth = heigth / nColumns;
		} else {
			columnWidth = width / nRows;
		}

		GridAdapter grdiAdapter = new GridAdapter(this, labelIdList, imageIdList);
		gridView.setAdapter(grdiAdapter);
		gridView.setPadding(60, 40, 60, 30);
		gridView.setVerticalSpacing(20);
		gridView.setHorizontalSpacing(20);
		gridView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Maps a grid position back to a speed. For example, with currentSpeed 60 and position 2, the
	 * walk gives 40→0 and 50→1, skips 60, then 70→2, so speed 70 is returned. imageIdList[2] holds
	 * the 70 drawable. If no index matches, no "speed" extra is added.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            if (!isBusy) {
                isBusy = true;
				int imageId = imageIdList.get(position);
                Intent intent = new Intent();
				int index = 0;
                for (int i : speedValues) {
					if (currentSpeed == i) {
						continue;
					}
					// The post-increment compares the value before adding one, so index counts
					// only the speeds that are not skipped.
					if (index++ == position) {
						intent.putExtra("speed", i);
						break;
					}
				}
                intent.putExtra("DrawbleRid", imageId);
                intent.putExtra(RETURN_TYPE, HAS_CHEKED);
                setResult(RESULT_OK, intent);
                finish();
                isBusy = false;
            }
        }
	};

	/**
	 * setContentView replaces every view, so setupViews must rebind the listeners. The filtered
	 * lists are reused, not rebuilt.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.limiting_speed_select_l_layout);
            setupViews();
            setupLandscapeGrid();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.limiting_speed_select_layout);
            setupViews();
            setupPortraitGrid();
        }
    }

    /**
     * Labels and images must be the same length, because the count comes from images alone while
     * getView indexes both.
     */
    public static class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        List<Integer> labels;
        List<Integer> images;

        public GridAdapter(Context context,
                List<Integer> labels, List<Integer> images) {
            inflater = LayoutInflater.from(context);
            this.labels = labels;
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not a resource id; the click listener reads imageIdList
            // directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled cells keep their child views in a tag holder, so the view lookups happen
            // only when a cell is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.add_eeye_item, null);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.item_image);
                viewHolder.label = (TextView) convertView.findViewById(R.id.item_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.image.setImageResource(images.get(position));
            viewHolder.label.setText(labels.get(position));
            return convertView;
        }

        private class ViewHolder {
            ImageView image;
            TextView label;
        }
    }
}
