/*
 * Binds a list of MyHistory records to list rows, each with a title and a line giving the read
 * points and total points. Rows are recycled through a ViewHolder kept in the view tag, so
 * findViewById runs only when a row is first inflated. The caller's list is held directly, so
 * changes to it show after notifyDataSetChanged, and a position is used as the index into it.
 */
package com.garvovel.dalian.taskclientforandroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.entity.MyHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的参与适配器(列表顺序不变，点击按位置取activity的列表)
 * 
 * @ClassName: MyHistoryAdapter
 */
public class MyHistoryAdapter extends BaseAdapter {

	/**
	 * The empty list is replaced by the one given to the constructor, which must be non-null
	 * because getCount calls size on it.
	 */
	private List<MyHistory> dataList = new ArrayList<MyHistory>();
	private Context context;

	public MyHistoryAdapter(List<MyHistory> dataList, Context context) {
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
		// The id is only the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.view_user_fav_historyitem, null);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tvContent2 = (TextView) convertView
					.findViewById(R.id.tv_content_read);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// set value

		holder.tvContent2.setVisibility(View.GONE);

		// The third text view was hidden just above on every bind, including recycled rows, so
		// only the title and points line show.
		MyHistory his = dataList.get(position);
		holder.tvUserName.setText(his.getTITLE_INFO());
		holder.tvContent.setText(getContentString(his));
		return convertView;
	}

	/**
	 * 积分内容
	 */
	private String getContentString(MyHistory his) {
		// For example VIEW_INTEGRAL 5 and TOTAL_INTEGRAL 120 give 阅读积分:5   总积分:120, with three
		// spaces between the two parts.
		StringBuffer sb = new StringBuffer();
		sb.append("阅读积分:").append(his.getVIEW_INTEGRAL())
				.append("   总积分:").append(his.getTOTAL_INTEGRAL());
		return sb.toString();
	}

	class ViewHolder {
		TextView tvUserName;
		TextView tvContent;
		TextView tvContent2;
	}
}
