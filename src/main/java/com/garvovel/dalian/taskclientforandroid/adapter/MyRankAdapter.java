/*
 * List adapter for a ranking in which each row shows a masked phone code, the score text and a
 * rank padded to two characters. The row whose 1-based rank equals currentInt is shaded grey. Rows
 * are recycled through a ViewHolder stored in the view's tag.
 */
package com.garvovel.dalian.taskclientforandroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.entity.MyRank;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行适配器
 * 
 * @ClassName: MyRankAdapter
 */
public class MyRankAdapter extends BaseAdapter {

	private List<MyRank> dataList = new ArrayList<MyRank>();
	private Context context;
	/**
	 * 1-based rank to highlight; a value outside 1 to getCount() highlights no row.
	 */
	private int currentInt;

	public MyRankAdapter(List<MyRank> dataList, Context context, int currentInt) {
		this.dataList = dataList;
		this.context = context;
		this.currentInt = currentInt;
	}

	public void setList(List<MyRank> dataList) {
		this.dataList = dataList;
	}

	public List<MyRank> getList() {
		return dataList;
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
		// A view is inflated only when none is passed in for recycling; otherwise its holder is
		// taken from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.view_user_fav_item, null);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);

			holder.tvRank = (TextView) convertView.findViewById(R.id.tv_rank);
			holder.rlLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_rank_holer);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// set value

		if (dataList.get(position) != null) {

			// Codes of 11 or more characters keep the first three characters and everything from
			// index 7 onward, so "12345678901" shows as "123****8901"; shorter codes are shown
			// unchanged.
			if (dataList.get(position).getPHONE_CODE().length() >= 11) {
				holder.tvUserName.setText(dataList.get(position).getPHONE_CODE()
						.substring(0, 3).toString()
						+ "****"
						+ dataList.get(position).getPHONE_CODE().substring(7)
								.toString());
			} else {
				holder.tvUserName.setText(dataList.get(position).getPHONE_CODE());
			}

			holder.tvContent.setText(getContentString(dataList.get(position)));
			// currentInt is a 1-based rank, so it is compared with position + 1.
			if (currentInt == position + 1) {
				holder.rlLayout.setBackgroundColor(0xffe4e4e4);
			} else {
				holder.rlLayout.setBackgroundColor(0xffffffff);
			}
			// One-digit ranks get two leading spaces so they line up with two-digit ranks: rank 5
			// shows as "  5", and rank 12 as "12".
			holder.tvRank
					.setText(String.valueOf(position + 1).length() < 2 ? "  "
							+ String.valueOf(position + 1) : String
							.valueOf(position + 1));
		}
		return convertView;
	}

	/**
	 * 积分内容
	 * 
	 * @param rank
	 * @return
	 */
	private String getContentString(MyRank rank) {
		StringBuffer sb = new StringBuffer();
		sb.append("积分:").append(rank.getTOTAL_INTEGRAL());
		return sb.toString();
	}

	class ViewHolder {
		TextView tvUserName;
		TextView tvContent;
		TextView tvRank;
		RelativeLayout rlLayout;
	}

}
