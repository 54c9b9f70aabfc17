/*
 * List adapter for the user's history that sorts the list by id, highest first, each time it is
 * set. Each row shows the task title and a score line whose fields depend on the task's extend
 * type. Rows are recycled through a ViewHolder in the view's tag, and the third text view is
 * hidden on every bind.
 */
package com.garvovel.dalian.taskclientforandroid.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.entity.CorpExtendMain;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户历史适配器
 * 
 * @ClassName: UserFavAdapter
 */
public class UserFavAdapter extends BaseAdapter {

	private List<CorpExtendMain> dataList = new ArrayList<CorpExtendMain>();
	private Context context;

	public UserFavAdapter(List<CorpExtendMain> dataList, Context context) {
		// The sort works in place on the caller's list and returns it.
		this.dataList = sortListMethod(dataList);
		this.context = context;
	}

	public void setList(List<CorpExtendMain> dataList) {
		this.dataList = sortListMethod(dataList);
	}

	public List<CorpExtendMain> getList() {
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

		if (dataList.get(position) != null) {
			holder.tvUserName.setText(dataList.get(position).getTITLE_INFO());
			holder.tvContent.setText(getContentString(dataList.get(position)));
		}
		return convertView;
	}

	/**
	 * 截取内容
	 * 
	 * @param crop
	 * @return
	 */
	private String getContentString(CorpExtendMain crop) {
		StringBuffer sb = new StringBuffer();
		// context must be an Activity, because it is cast before the type strings are read; any
		// other Context fails with a ClassCastException.
		if (((Activity) context).getResources().getString(
				R.string.type_ask_list).equals(crop.getEXTEND_TYPE())) {
			// 填表
			sb.append("填表积分:").append(crop.getTB_INTEGRAL()).append("   剩余积分:")
					.append(crop.getCUR_INTEGRAL());
		} else if (((Activity) context).getResources().getString(
				R.string.type_app_down).equals(crop.getEXTEND_TYPE())) {
			// 下载
			sb.append("下载积分:").append(crop.getXZ_INTEGRAL()).append("   剩余积分:")
					.append(crop.getCUR_INTEGRAL());
		} else {
			// Any type other than the two matched above, including null, falls back to showing the
			// read and forward scores.
			sb.append("阅读积分:").append(crop.getYD_INTEGRAL()).append("   转发积分:")
					.append(crop.getZF_INTEGRAL()).append("   剩余积分:")
					.append(crop.getCUR_INTEGRAL());
		}
		sb.append("");
		return sb.toString();
	}

	class ViewHolder {
		TextView tvUserName;
		TextView tvContent;
		TextView tvContent2;
	}

	/**
	 * 冒泡排序
	 * 
	 * @param list
	 * @return
	 */
	public List<CorpExtendMain> sortListMethod(List<CorpExtendMain> list) {
		for (int i = 1; i < list.size(); i++) {
			for (int j = 0; j < list.size() - i; j++) {
				// Higher ids move forward, so the largest id ends up first; equal ids are not
				// swapped and keep their order.
				if (list.get(j).id < list.get(j + 1).id) {
					CorpExtendMain temp = new CorpExtendMain();
					temp = list.get(j);
					list.set(j, list.get(j + 1));
					list.set(j + 1, temp);
				}
			}

		}
		return list;

	}

}
