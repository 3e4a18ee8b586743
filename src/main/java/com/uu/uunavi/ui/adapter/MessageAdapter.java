/*
 * Shows NoticeMessage entries as rows with a title, a formatted time and a flag icon chosen from
 * the message flags. setMessages replaces the contents of the list handed to the constructor,
 * which the adapter keeps by reference, and then refreshes the list. Row views are recycled
 * through MessageViewHolder.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.model.NoticeMessage;
import com.uu.uunavi.util.ValueUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shows NoticeMessage rows through a recycled view holder.
 */
public class MessageAdapter extends BaseAdapter {

    private ArrayList<NoticeMessage> messages;
    private Context context;

    public MessageAdapter(Context context, ArrayList<NoticeMessage> mes) {
        // Kept by reference, so the caller's list and this adapter share contents.
        this.messages = mes;
        this.context = context;
    }

    public void setMessages(ArrayList<NoticeMessage> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MessageViewHolder holder = null;
        if (convertView == null) {
            holder = new MessageViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.system_message_row, parent, false);

            TextView messageText = (TextView) convertView.findViewById(R.id.sysMsgText);
            ImageView readFlag = (ImageView) convertView.findViewById(R.id.readFlag);
            TextView timeText = (TextView) convertView.findViewById(R.id.time);
            holder.messageText = messageText;
            holder.timeText = timeText;
            holder.readFlag = readFlag;

            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        NoticeMessage message = messages.get(position);
        String name = message.getTitle();
        // Blank titles show an empty string, clearing any text left in a recycled row.
        if (ValueUtil.isNotBlank(name)) {
            holder.messageText.setText(name);
        } else {
            holder.messageText.setText("");
        }

        // The timestamp is read as milliseconds since the epoch and formatted as year-month-day
        // hour:minute in the device's default time zone.
        long carddate = message.getTimestamp();
        Date date = new Date(carddate);
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.timeText.setText(formater.format(date));

        // A flags value of 0 selects my_uu_system_message and any other value selects
        // my_uu_system_no_message; both branches set a drawable, so a recycled row never keeps the
        // previous one.
        if (message.getFlags() == 0) {
            holder.readFlag.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.my_uu_system_message));
        } else {
            holder.readFlag.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.my_uu_system_no_message));
        }
        return convertView;
    }

    class MessageViewHolder {
        private TextView messageText;
        private TextView timeText;
        private ImageView readFlag;
    }
}
