/*
 * Binds MessageInfo records to rows showing title, time and body, and marks read state by style.
 * READ rows show the title and body in gray with normal weight. All other rows show a bold black
 * title and a dark gray body. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.garvovel.dalian.taskclientforandroid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.entity.MessageInfo;

import java.util.ArrayList;

/**
 * 推送消息适配器(列表顺序不变，点击按位置取activity的列表)
 * 已读(IS_READ==2)灰色，未读黑色粗体
 * 
 * @ClassName: PushMessageAdapter
 */
public class PushMessageAdapter extends BaseAdapter {

	// 已读标志
	private static final int READ = 2;

	private ArrayList<MessageInfo> dataList = new ArrayList<MessageInfo>();
	private Context context;

	public PushMessageAdapter(ArrayList<MessageInfo> dataList, Context context) {
		this.dataList = dataList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.view_push_msg_item,
					null);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_msg_title);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_msg_time);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_msg_content);
			// The holder is stored as the tag so the else branch can fetch the three views without
			// searching the row again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// set value
		MessageInfo msg = dataList.get(position);
		holder.tvTitle.setText(msg.getMESSAGE_CAPTION());
		holder.tvTime.setText(msg.getMESSAGE_TIME());
		holder.tvContent.setText(msg.getMESSAGE_INFO());
		// Both branches set every color and the typeface, because a recycled row keeps the style
		// of the message it showed before. For example IS_READ 2 gives gray text, and 0 or 1 gives
		// a bold title.
		if (msg.getIS_READ() == READ) {
			holder.tvTitle.setTextColor(Color.GRAY);
			holder.tvTitle.setTypeface(Typeface.DEFAULT);
			holder.tvContent.setTextColor(Color.GRAY);
		} else {
			holder.tvTitle.setTextColor(Color.BLACK);
			holder.tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
			holder.tvContent.setTextColor(Color.DKGRAY);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
		TextView tvTime;
		TextView tvContent;
	}
}
