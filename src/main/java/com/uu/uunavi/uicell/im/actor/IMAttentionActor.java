/*
 * Inflates its layout into itself and then wires the list's click and long-click to
 * AttentionItemClickListener and AttentionItemLongClickListener, each of which is given this
 * actor. setSelectedIndex has an empty body.
 */
package com.uu.uunavi.uicell.im.actor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.uu.uunavi.R;

import java.util.ArrayList;
import java.util.List;

public class IMAttentionActor extends RelativeLayout{

	private RelativeLayout firstLayout;
	private RelativeLayout secondLayout;

	private ListView listView;

	private List entries = new ArrayList();

	List cachedItems = new ArrayList();
	Context context;

	public IMAttentionActor(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		// attachToRoot is true, so the inflated children become part of this view and the
		// findViewById calls in initViews can find them.
		LayoutInflater.from(context).inflate(R.layout.im_attention, this,true);

		initViews();
	}

	private void initViews()
	{
		this.firstLayout = (RelativeLayout)findViewById(R.id.attention_first_layout);
		this.secondLayout = (RelativeLayout)findViewById(R.id.attention_second_layout);
		this.listView = (ListView)findViewById(R.id.attention_list);
		this.listView.setOnItemClickListener(new AttentionItemClickListener(this));
		this.listView.setOnItemLongClickListener(new AttentionItemLongClickListener(this));
	}

	final void setSelectedIndex(int selectedIndex)
	{

	}
}
