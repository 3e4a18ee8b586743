/*
 * Renders rows described by ListHolder view-model objects. Each row names a layout resource and a
 * list of BaseItem entries, and each entry's viewType decides how it is pushed into a view found
 * by id inside that layout. AlbumListAdapter keeps the caller's row list plus a copy that the
 * ListView reads, and re-copies it on notifyDataSetChanged. getView builds a new RowView per call,
 * which inflates the row layout and walks its items in bindRow. Text items flagged bold go through
 * bindText, which colors the characters of a keyword found in order within the text, and click
 * listeners get the row position through the tag_group_index view tag.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.uu.uunavi.R;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.ui.viewmodel.BaseItem;
import com.uu.uunavi.ui.viewmodel.ButtonItem;
import com.uu.uunavi.ui.viewmodel.CheckItem;
import com.uu.uunavi.ui.viewmodel.EditItem;
import com.uu.uunavi.ui.viewmodel.IconItem;
import com.uu.uunavi.ui.viewmodel.ListHolder;
import com.uu.uunavi.ui.viewmodel.ProgressItem;
import com.uu.uunavi.ui.viewmodel.TextButtonItem;
import com.uu.uunavi.ui.viewmodel.TextItem;
import com.uu.uunavi.util.TextUtil;
import com.uu.uunavi.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends BaseAdapter {

    /**
     * Copy that the ListView reads from; only the constructor and notifyDataSetChanged refill it,
     * so changes to rows stay off screen until then.
     */
    private List<ListHolder> displayedRows = new ArrayList<ListHolder>();
    /**
     * The caller's list, kept by reference after the constructor, so the caller's edits to it
     * reach the screen on the next notifyDataSetChanged.
     */
    private List<ListHolder> rows = new ArrayList<ListHolder>();
    private Context context;


    public AlbumListAdapter(Context context, List<ListHolder> array) {
        this.context = context;
        this.rows = array;
        this.displayedRows.addAll(array);
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing before addAll keeps the copy from doubling, and super is called last so the
        // ListView re-reads the refreshed copy.
        this.displayedRows.clear();
        this.displayedRows.addAll(rows);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return displayedRows.size();
    }

    @Override
    public Object getItem(int position) {
        return displayedRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when rows before it are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            ListHolder holder = displayedRows.get(position);

            // convertView is not reused; a new RowView is built on every call because each holder
            // may name a different layout in its position field.
            convertView = new RowView(context, holder, position);
            // Only rows whose holder has hasMore set are marked clickable.
            convertView.setClickable(holder.hasMore);
        } catch (Exception e) {
            // If building or binding throws, the trace is printed and whatever convertView then
            // holds is returned, which is the recycled view passed in when the RowView constructor
            // itself failed.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * A LinearLayout that inflates the row's layout into itself and fills it; it keeps the holder
     * so callers can get it back from the view through getRow.
     */
    public class RowView extends LinearLayout {
        private ListHolder row;

        public RowView(Context context, ListHolder holder, int position) {
            super(context);
            this.row = holder;
            LayoutInflater lf = LayoutInflater.from(context);
            // row.position is used as the layout resource id, and the layout is attached to this
            // view so that the findViewById calls in bindRow and bindText can reach its children.
            lf.inflate(row.position, this, true);
            bindRow(row, position);
        }

        public ListHolder getRow() {
            return row;
        }

        /**
         * 绑定文本框
         *
         * @param item 数据信息
         */

        public void bindText(TextItem item, int index) {
            // item.hint is the keyword to highlight and item.level is the id of the target
            // TextView.
            String key = item.hint;
            int resId = item.level;
            TextView tv = (TextView) findViewById(resId);
            // Parentheses are padded with spaces and a space is added after each comma before
            // display, so highlight positions are computed in the padded text, e.g. "a(b)" becomes
            // "a ( b ) ".
            String text = item.text3.replaceAll("\\(", " ( ").replaceAll("\\)", " ) ").replaceAll("\\,", ", ");
            // With no keyword, the padded text is shown without the numbered prefix.
            if (key == null) {
                TextView bt = (TextView) (TextView) findViewById(resId);
                bt.setText(text);
            } else {
                String origKey = key.trim();
                key = TextUtil.removeSpaces(origKey);
                // The position array a below gets one slot per character counted here.
                int length = TextUtil.countNonSpaceChars(key);
                String numTips = "";
                // underline turns on a 1-based prefix, e.g. index 2 gives "3.".
                if (item.underline) {
                    numTips = index + 1 + ".";
                }
                // A keyword that is empty after space removal falls back to the prefixed plain
                // text.
                if ("".equals(key) || key == null || key.length() == 0) {
                    tv.setText(numTips + text);
                    return;
                }

                if (!text.equals("")) {
                    tv.setText(numTips + text);
                    if (key.length() > 0) {
                        int num = 0;//上一个找到的字符在text中的位置
                        int start = 0;//查找子串起始位置
                        int a[] = new int[length];//用来存放text中待检索的字符的位置
                        boolean flag = false;//默认关键字在text中未找到字符串
                        for (int g = 0; g < a.length; g++) //初始化
                        {
                            a[g] = -1;
                        }
                        // Each keyword character is searched for after the previous match, so the
                        // characters must occur in the same order but need not be adjacent; the
                        // while body runs once per character because both of its branches break.
                        for (int i = 0; i < key.length(); i++) {
                            int matchIndex = -1;
                            String temp = "" + key.charAt(i);
                            temp = temp.trim();
                            if (temp != null && !"".equals(temp)) {
                                while (start < text.length()) {
                                    matchIndex = text.substring(start, text.length()).indexOf(temp);
                                    if (matchIndex > -1) {
                                        if (start != 0) {
                                            // After the first search, offsets are relative to the
                                            // substring starting at num + 1, and adding one makes
                                            // them relative to num. Example: text "abcd", key
                                            // "bd": b is found at 1 (num 1, start 2), then d is
                                            // found at 1 in "cd", which becomes 2, so num becomes
                                            // 3.
                                            matchIndex = matchIndex + 1;
                                        }
                                        //如果在text中能够找到搜索的字符，返回字符串置于子串中的位置
                                        //接着搜索第二，三。。。字符串，要记住这个被找到的字符在子串中的位置，所以位置列表要记录下来
                                        if (matchIndex > 0 || matchIndex == 0) {
                                            num = num + matchIndex;
                                            a[i] = num;
                                            flag = true;
                                            start = num + 1;
                                            //把这个字符串在子串中的位置+1，这样搜索下一个字符的位置的时候才不会从这个字符的位置找起
                                        }
                                        break;
                                    }

                                    //没有找到，位置置为-1
                                    a[i] = -1;
                                    break;//跳出循环

                                } //while
                            }//if
                            // Matching stops once a character is missing or the text is used up,
                            // which leaves the remaining slots at -1.
                            if (start == text.length() | -1 == matchIndex) {
                                break;
                            }
                        }
                        if (flag == true) {//如果有关键字在text中被找到
                            SpannableString spannableString = new SpannableString(numTips + text);
                            for (int i = 0; i < a.length; i++) {
                                if (a[i] != -1) {
                                    if (item.textSize == -1) {
                                        // item.textSize is used as the highlight color, with -1
                                        // meaning unset; the theme color is written back into the
                                        // item, so later binds of the same item reuse it.
                                        item.textSize = AlbumListAdapter.this.context.getResources().getColor(R.color.theme_color);
                                    }
                                    // Each found character gets a one-character span shifted by
                                    // the prefix length, e.g. with prefix "3." a match at 1 is
                                    // colored from 3 to 4.
                                    spannableString.setSpan(new ForegroundColorSpan(item.textSize), (a[i] + numTips.length()), (a[i] + numTips.length() + 1),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                            tv.setText(spannableString);// 用变化的颜色显示
                        } else {
                            tv.setText(numTips + text);//普通颜色显示
                        }
                    } else {
                        tv.setText(numTips + text);
                    }
                } else {
                    tv.setText(numTips + text);
                }
            }

        }

        /**
         * 绑定列表
         *
         * @param row 每一行数据
         * @param index 当前位置
         */
        public void bindRow(ListHolder row, int index) {

            // Items are applied in list order, so a later item bound to the same view id overrides
            // an earlier one.
            List<BaseItem> em = row.items;
            int itemCount = em.size();
            if (em != null && itemCount > 0) {

                BaseItem item = new BaseItem();
                for (int i = 0; i < itemCount; i++) {
                    item = em.get(i);
                    // viewType picks the item class to cast to; values not listed here, such as 5,
                    // leave the item unbound.
                    switch (item.viewType) {
                        case 0: // 文本
                            TextItem titem = (TextItem) item;
                            if (titem.bold) {
                                // bold routes a text item to keyword highlighting, and every other
                                // text setting below is then skipped for it.
                                bindText(titem, index);
                            } else {
                                // level holds the view id for every item kind; a view that is not
                                // found is skipped.
                                TextView tv = (TextView) findViewById(item.level);
                                if (tv != null) {
                                    if (titem.visible) {

                                        tv.setVisibility(View.VISIBLE);

                                        if (titem.gravity != 0) {
                                            // gravity holds a text color and is applied only when
                                            // nonzero.
                                            tv.setTextColor(titem.gravity);
                                        }
                                        if (titem.lines != 0) {
                                            // lines limits the width in ems when nonzero.
                                            tv.setMaxEms(titem.lines);
                                        }
                                        if (titem.ellipsize != null) {
                                            // Any non-null ellipsize value selects end truncation.
                                            tv.setEllipsize(TextUtils.TruncateAt.END);
                                        }
                                        if (titem.icon != null) {
                                            tv.setBackgroundDrawable(titem.icon);
                                        }
                                        String numTips = "";
                                        if (titem.underline) {
                                            // 如果下划线，则显示位置Text
                                            numTips = index + 1 + ".";
                                        }
                                        if (titem.styledText != null &&
                                                !"".equals(titem.styledText)) {

                                            // styledText wins over text3 when non-empty;
                                            // singleLine then enables LinkMovementMethod so that
                                            // link spans in it respond to taps.
                                            tv.setText(numTips + titem.styledText);
                                            if (titem.singleLine) {
                                                tv.setMovementMethod(LinkMovementMethod.getInstance());
                                            }
                                        } else {
                                            tv.setText(numTips + titem.text3);
                                            // maxWidth holds a text color, with -1 meaning keep
                                            // the layout's color.
                                            if (-1 != titem.maxWidth) {
                                                tv.setTextColor(titem.maxWidth);
                                            }

                                        }
                                    } else {
                                        // Hidden text views are set GONE and keep none of their
                                        // space.
                                        tv.setVisibility(View.GONE);
                                    }

                                }
                            }
                            break;
                        case 1: // 输入框
                            EditItem etItem = (EditItem) item;
                            EditText et = (EditText) findViewById(item.level);
                            if (et != null) {
                                et.setText(etItem.label);
                                // selectedIndex and pageIndex both set the text color; pageIndex
                                // is applied second, so it wins when both are set.
                                if (etItem.selectedIndex != -1) {
                                    et.setTextColor(etItem.selectedIndex);
                                }
                                if (etItem.pageIndex != 0) {
                                    et.setTextColor(etItem.pageIndex);
                                }
                                if (etItem.icon != null) {
                                    et.setBackgroundDrawable(etItem.icon);
                                }
                            }
                            break;
                        case 2: // 图标
                            IconItem iItem = (IconItem) item;
                            ImageView icon = (ImageView) findViewById(item.level);
                            if (icon != null) {
                                if (!iItem.visible) {
                                    icon.setVisibility(View.GONE);
                                } else {

                                    icon.setVisibility(View.VISIBLE);

                                    // Image source order: imageDrawable, then the resource id
                                    // in color (-1 unset), then a URL in text loaded through the
                                    // Volley ImageLoader with whiteColor as placeholder and error
                                    // image.
                                    if (iItem.imageDrawable != null) {
                                        icon.setImageDrawable(iItem.imageDrawable);
                                    } else {
                                        if (-1 != iItem.color) {
                                            icon.setImageResource(iItem.color);
                                        } else if (ValueUtil.isNotBlank(iItem.text)) {
                                            ImageLoader mImageLoader = RequestQueueManager.getInstance().getImageLoader();
                                            mImageLoader.get(iItem.text, ImageLoader.getImageListener(icon,
                                                    R.color.whiteColor, R.color.whiteColor));
                                        }
                                    }

                                    if (iItem.icon != null) {
                                        icon.setBackgroundDrawable(iItem.icon);
                                    }
                                    if (iItem.clickListener != null) {
                                        icon.setOnClickListener(iItem.clickListener);
                                    }
                                    // The row position goes into the tag so that a shared listener
                                    // can tell which row's icon was tapped.
                                    icon.setTag(R.string.tag_group_index, index);
                                    // enabled follows clickable, whether or not a listener was
                                    // attached.
                                    icon.setEnabled(iItem.clickable);
                                }

                            }
                            break;
                        case 4: // 复选框
                            CheckItem citem = (CheckItem) item;
                            CheckBox checkbox = (CheckBox) findViewById(item.level);
                            if (checkbox != null) {
                                checkbox.setChecked(citem.checked);
                            }

                            break;
                        case 3: // 按钮
                            TextButtonItem bItem = (TextButtonItem) item;
                            Button btn = (Button) findViewById(item.level);
                            if (btn != null) {
                                btn.setText(bItem.text2);
                                btn.setVisibility(bItem.visible ? VISIBLE : GONE);
                                btn.setEnabled(bItem.clickable);
                                if (bItem.clickListener != null) {
                                    // The position tag is set only when a listener exists.
                                    btn.setTag(R.string.tag_group_index, index);
                                    btn.setOnClickListener(bItem.clickListener);
                                }
                            }
                            break;
                        case 6: // 进度条
                            ProgressItem mItem = (ProgressItem) item;
                            // level and width are the ids of two views, and height chooses which
                            // of them show: 1 only the first, 2 only the second, 3 both. Hidden
                            // ones use INVISIBLE so the layout keeps their space, and any other
                            // height leaves visibility as inflated.
                            View bar = findViewById(mItem.level);
                            View ad = findViewById(mItem.width);
                            if (bar != null && ad != null) {
                                switch (mItem.height) {
                                    case 1:
                                        bar.setVisibility(View.VISIBLE);
                                        ad.setVisibility(View.INVISIBLE);
                                        break;
                                    case 2:
                                        bar.setVisibility(View.INVISIBLE);
                                        ad.setVisibility(View.VISIBLE);
                                        break;
                                    case 3:
                                        bar.setVisibility(View.VISIBLE);
                                        ad.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        break;
                                }

                            }
                            break;
                        case 7: // 可点击视图
                            ButtonItem aItem = (ButtonItem) item;
                            // Without a listener the view is left untouched.
                            if (aItem.clickListener != null) {
                                View clickView = findViewById(item.level);
                                clickView.setTag(R.string.tag_group_index, index);
                                clickView.setOnClickListener(aItem.clickListener);
                            }
                            break;

                    }// switch
                }// for all items
            }
        }
    }
}
