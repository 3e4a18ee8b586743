package com.uu.uunavi.uicell.aroundThing.askLift.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAnswerQuestion;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeReplyUser;
import com.uu.engine.user.aroundthing.asklife.cache.AskLifeCache;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLiftImageLoader;
import com.uu.uunavi.uicell.im.util.ChatUtils;

import java.util.List;

/**
 * The answers of an ask-life question: author's head photo and name, "回复 name" when it answers
 * someone, the text with faces, time and praise count. Praise is open while nothing is adopted
 * and the page is not in answer mode. While the list moves, head photos wait.
 */
public class AskLifeAnswerAdapter extends BaseAdapter {

	private final Context context;
	private final List answers;
	private final AskLifeAnswerListener listener;
	private final AskLifeCache cache;
	private final AskLiftImageLoader imageLoader = new AskLiftImageLoader();
	/** An answer of the question is adopted: no more praise. */
	public boolean isAdopted;
	/** The signed-in user asked the question. */
	public boolean isOwner;
	/** The page is in answer mode. */
	public boolean isEditing;

	public AskLifeAnswerAdapter(Context context, List answers, AskLifeAnswerListener listener, AskLifeCache cache) {
		this.context = context;
		this.answers = answers;
		this.listener = listener;
		this.cache = cache;
	}

	@Override
	public int getCount() {
		return answers == null ? 0 : answers.size();
	}

	@Override
	public Object getItem(int position) {
		return answers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.asklife_answer_item, parent, false);
		AskLifeAnswerQuestion answer = (AskLifeAnswerQuestion) answers.get(position);
		final AskLifeReplyUser author = answer.getUser();
		ImageView avatar = (ImageView) row.findViewById(R.id.asklife_answer_avatar);
		TextView name = (TextView) row.findViewById(R.id.asklife_answer_name);
		TextView content = (TextView) row.findViewById(R.id.asklife_answer_content);
		TextView time = (TextView) row.findViewById(R.id.asklife_answer_time);
		TextView praise = (TextView) row.findViewById(R.id.asklife_answer_praise);

		name.setText(author == null ? "" : author.getShowName());
		String text = answer.getContent() != null ? answer.getContent().toString() : answer.getAnswer();
		if (answer.getReply() != null) {
			content.setText("回复" + answer.getReply().getShowName() + "：");
			content.append(answer.getContent() != null ? answer.getContent() : text);
		} else {
			content.setText(answer.getContent() != null ? answer.getContent() : text);
		}
		time.setText(ChatUtils.formatTime(answer.getCreated_time() * 1000.0));
		praise.setText(String.valueOf(answer.getPraise_count()));
		praise.setSelected(answer.is_praised);
		praise.setEnabled(!isAdopted && !isEditing);

		avatar.setImageResource(R.drawable.gravatar_cicle_default);
		if (author != null) {
			Bitmap bitmap = imageLoader.loadBitmap(new AvatarRefresh(parent), context, author.getGravatar(), 5, 0,
					avatar, position, author.getLocalGravatar(), author.getUucode(), false);
			if (bitmap != null) {
				avatar.setImageDrawable(new BitmapDrawable(bitmap));
			}
		}

		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onAnswerClick(position);
			}
		});
		row.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				listener.onAnswerLongClick(position);
				return true;
			}
		});
		praise.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onPraiseClick(position);
			}
		});
		View.OnClickListener userClick = new View.OnClickListener() {
			public void onClick(View v) {
				if (author != null) {
					listener.onUserClick(author.getUucode());
				}
			}
		};
		avatar.setOnClickListener(userClick);
		name.setOnClickListener(userClick);
		return row;
	}

	/** The list moves: head photos wait. */
	public void onPanelReset() {
		imageLoader.pause();
	}

	/** The list stopped: the visible rows load their head photos. */
	public void onPanelReady(ListView listView) {
		imageLoader.resume();
		listView.invalidateViews();
	}

	/** The page closes: the pictures read are let go. */
	public void release() {
		imageLoader.clear();
	}

	/** A head photo has come: the list binds its visible rows again. */
	private static final class AvatarRefresh implements AskLiftImageLoader.ILoadImageListener {
		private final ViewGroup list;

		AvatarRefresh(ViewGroup list) {
			this.list = list;
		}

		public void loadSuccess(String url, Object obj) {
			if (list instanceof ListView) {
				((ListView) list).invalidateViews();
			}
		}
	}
}
