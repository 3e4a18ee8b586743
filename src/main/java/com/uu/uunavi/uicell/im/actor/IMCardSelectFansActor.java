/*
 * Shows a fixed list of fans inside a RelativeLayout, built the same way as the attention list but
 * from its own layout and list view. The constructor inflates into this view, finds the loading,
 * content and list views by id, then calls refresh. refresh hides the loading view, reloads five
 * hard-coded contacts, rebuilds sections with one four-cell ListRow per contact, and binds them.
 * The LinkmanListAdapter is made once over the sections list; after that only the list's contents
 * change and the adapter is notified.
 */
package com.uu.uunavi.uicell.im.actor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListRow;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;
import com.uu.uunavi.uicell.im.model.ContactItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝列表
 */
public class IMCardSelectFansActor extends RelativeLayout {

    private Context context;
    private LinkmanListAdapter adapter;
    private RelativeLayout loadingView;       // 加载中
    private RelativeLayout contentView;

    private ListView listView;

    // 更新显示列表
    private List sections = new ArrayList();

    /**
     * Source for buildSections; loadContacts empties and refills it on every refresh.
     */
    private List contacts = new ArrayList();

    public IMCardSelectFansActor(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching the inflated layout to this view is what lets initViews find its children by
        // id.
        inflater.inflate(2130903260, this, true);

        initViews();
        
        // Filling the list here gives it rows before it is first displayed.
        refresh();
    }

    private void initViews() {
        // 加载中
        loadingView = (RelativeLayout) findViewById(2131559584);
        contentView = (RelativeLayout) findViewById(2131559587);

        listView = (ListView) findViewById(R.id.lv_fans);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            }
        });

        // 隐藏搜索按钮
        View v = findViewById(R.id.value_search_button);
        // The inflated layout must contain this id, or v is null and this call throws.
        v.setVisibility(GONE);
    }

    // 固定的示例联系人
    private void loadContacts() {
        // Clearing here, rather than in refresh, keeps every refresh at five entries instead of
        // adding five each time.
        contacts.clear();
        ContactItem contact = null;

        contact = new ContactItem();
        contact.name = "Blare";
        contact.letter = "B";
        // Each entry gets the same detail string and avatar resource, and no avatarPath.
        contact.detail = context.getResources().getString(2131427785);
        contact.avatarRes = 2130838019;
        contacts.add(contact);
        contact = new ContactItem();
        contact.name = "Chuck";
        contact.letter = "C";
        contact.detail = context.getResources().getString(2131427785);
        contact.avatarRes = 2130838019;
        contacts.add(contact);

        contact = new ContactItem();
        contact.name = "Dan";
        contact.letter = "D";
        contact.detail = context.getResources().getString(2131427785);
        contact.avatarRes = 2130838019;
        contacts.add(contact);

        contact = new ContactItem();
        contact.name = "王先生";
        contact.letter = "W";
        contact.detail = context.getResources().getString(2131427785);
        contact.avatarRes = 2130838019;
        contacts.add(contact);

        contact = new ContactItem();
        contact.name = "Vanasia";
        contact.letter = "V";
        contact.detail = context.getResources().getString(2131427785);
        contact.avatarRes = 2130838019;
        contacts.add(contact);
    }

    private void buildSections() {
        // 清除全部内容，重建sections内容
        sections.clear();

        // Example: the five loaded contacts yield five rows of four cells each: avatar, tag,
        // nickname, signature.
        int count = contacts.size();
        for (int index = 0; index < count; index++) {
            ContactItem contact = (ContactItem) contacts.get(index);

            // 列表项：显示
            ListRow section = new ListRow();
            section.setLayoutRes(2130903259);
            section.setRowType(RowType.CONTACT);

            List cells = new ArrayList();
            ListCell cell1 = new ListCell();
            cell1.setViewId(R.id.iv_avatar);
            cell1.setKind(2);
            // avatarPath takes precedence; if it is null and avatarRes is 0, the cell gets no
            // image.
            if (contact.avatarPath != null) {
                cell1.setImagePath(contact.avatarPath);
            } else if (contact.avatarRes != 0) {
                cell1.setImageRes(contact.avatarRes);
            }
            cells.add(cell1);
            ListCell cell2 = new ListCell();
            cell2.setViewId(R.id.listrow_tag);
            cell2.setKind(2);
            // The tag cell is shown for every contact.
            cell2.setVisible(true);
            cells.add(cell2);
            ListCell cell3 = new ListCell();
            cell3.setViewId(R.id.tv_nickname);
            cell3.setKind(0);
            cell3.setText(contact.name);
            cells.add(cell3);
            ListCell cell4 = new ListCell();
            cell4.setViewId(R.id.tv_signature);
            cell4.setKind(0);
            cell4.setText(contact.detail);
            cells.add(cell4);

            section.setCells(cells);

            sections.add(section);
        }
    }

    /**
     * Created and attached on the first call only; later calls just notify, which works because
     * buildSections refills the same sections object.
     */
    private void bindAdapter() {
        if (adapter == null) {
            adapter = new LinkmanListAdapter(context, sections);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新。
     */
    public void refresh() {

        // The data is built synchronously, so the content is shown straight away.
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        
        loadContacts();
        buildSections();

        bindAdapter();
    }
}
