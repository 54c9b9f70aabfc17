/*
 * Binds IntegralUseLog entries to wallet rows that show the use type, time, points spent and money
 * gained. Rows reuse a ViewHolder from the view tag. The list passed in is held directly, so the
 * caller's later edits show after notifyDataSetChanged.
 */
package com.garvovel.dalian.taskclientforandroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.entity.IntegralUseLog;

import java.util.ArrayList;

/**
 * 钱包(积分流水)适配器(列表顺序不变，点击按位置取activity的列表)
 * 
 * @ClassName: WalletMessageAdapter
 */
public class WalletMessageAdapter extends BaseAdapter {

	private ArrayList<IntegralUseLog> dataList = new ArrayList<IntegralUseLog>();
	private Context context;

	public WalletMessageAdapter(ArrayList<IntegralUseLog> dataList,
			Context context) {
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
			convertView = View.inflate(context, R.layout.view_wallet_item,
					null);
			holder.tvType = (TextView) convertView
					.findViewById(R.id.tv_wallet_type);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_wallet_time);
			holder.tvIntegral = (TextView) convertView
					.findViewById(R.id.tv_wallet_integral);
			holder.tvMoney = (TextView) convertView
					.findViewById(R.id.tv_wallet_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// set value，与详情页(WalletDetailInfoActivity)显示方式相同
		IntegralUseLog log = dataList.get(position);
		// The type text is the cash way followed directly by the use type, with no separator.
		// String.valueOf turns a null cash way into the text null.
		holder.tvType.setText(String.valueOf(log.getCASH_WAY())
				+ log.getUSE_TYPE());
		holder.tvTime.setText(log.getUSE_TIME());
		// Points always get a leading minus, so a use of 100 shows as -100.
		holder.tvIntegral.setText("-" + log.getUSE_INTEGRAL());
		// Money is optional. A null value clears the field, which also stops a recycled row from
		// showing the amount of the entry it showed before.
		if (log.getUSE_MONEY() != null) {
			holder.tvMoney.setText("+" + log.getUSE_MONEY());
		} else {
			holder.tvMoney.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvType;
		TextView tvTime;
		TextView tvIntegral;
		TextView tvMoney;
	}
}
