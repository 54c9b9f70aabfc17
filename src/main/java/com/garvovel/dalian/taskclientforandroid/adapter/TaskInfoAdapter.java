/*
 * List adapter for the home task list that orders tasks by release time, newest first, and shows
 * each task with its publisher, title, scores, forward count, remaining time and cover image. The
 * list is sorted in place each time it is set, and the server date is read again from preferences
 * at the same moment, so both stay in step with each data change. Rows with zero remaining score
 * get a flag, chosen by comparing the task's end time with that server date.
 */
package com.garvovel.dalian.taskclientforandroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.entity.CorpExtendMain;
import com.garvovel.dalian.taskclientforandroid.util.ServerTimePreferenceHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页任务信息适配器
 * 
 * @ClassName: TaskInfoAdapter
 */
public class TaskInfoAdapter extends BaseAdapter {

	private List<CorpExtendMain> dataList = new ArrayList<CorpExtendMain>();
	private Context context;
	private DisplayImageOptions options;
	/**
	 * Server date string, read at construction and on each setList; isOverTime parses it with the
	 * date-only pattern.
	 */
	private String serverTime;

	public TaskInfoAdapter(List<CorpExtendMain> dataList,
			Context context) {
		// sortListMethod reorders the caller's list and returns that same object, so the caller
		// sees the new order too.
		this.dataList = sortListMethod(dataList);
		this.context = context;
		// 得到服务器时间
		serverTime = ServerTimePreferenceHelper.getInstance(context)
				.getServerTime();

		// One placeholder drawable covers loading, empty URI and failure; loading waits 1000 ms,
		// and results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pic_chache)
				.showImageForEmptyUri(R.drawable.pic_chache)
				.showImageOnFail(R.drawable.pic_chache)
				.resetViewBeforeLoading(false).delayBeforeLoading(1000)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.displayer(new SimpleBitmapDisplayer())
				.build();
	}

	public void setList(List<CorpExtendMain> dataList) {
		this.dataList = sortListMethod(dataList);
		// 得到服务器时间
		serverTime = ServerTimePreferenceHelper.getInstance(context)
				.getServerTime();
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
		// Every call inflates a new row and ignores convertView, so no view is reused.
		ViewHolder holder = new ViewHolder();
		convertView = View.inflate(context, R.layout.view_tasklv_item, null);
		holder.tvUserName = (TextView) convertView
				.findViewById(R.id.tv_new_task_list_item_user);
		holder.tvLeftTime = (TextView) convertView
				.findViewById(R.id.item_tv_left_time);
		holder.tvContent = (TextView) convertView
				.findViewById(R.id.tv_new_task_item_content);
		holder.tvTotalMoney = (TextView) convertView
				.findViewById(R.id.tv_new_task_total_money);
		holder.tvRestMoney = (TextView) convertView
				.findViewById(R.id.tv_new_task_reset_money);
		holder.tvFowardCount = (TextView) convertView
				.findViewById(R.id.tv_item_task_foword_count);
		holder.ivPic = (ImageView) convertView
				.findViewById(R.id.iv_new_task_item);
		holder.ivPicNull = (ImageView) convertView.findViewById(R.id.iv_null);
		convertView.setTag(holder);
		if (dataList.get(position) != null) {

			holder.tvUserName.setText(dataList.get(position).getCOCLIENT_NAME());
			holder.tvContent.setText(dataList.get(position).getTITLE_INFO());

			holder.tvRestMoney.setText(getResetString(dataList.get(position)
					.getCUR_INTEGRAL()));

			//积分为零的时候，显示已经完成还是已经结束
			if (0 == Float.parseFloat(dataList.get(position).getCUR_INTEGRAL())) {
				// A task whose end time falls on or before the server date shows done_flag; a task
				// that is still open shows complete_flag.
				if (isOverTime(serverTime, dataList.get(position).getEND_TIME())) {
					holder.ivPicNull.setVisibility(View.VISIBLE);
					holder.ivPicNull
							.setBackgroundResource(R.drawable.done_flag);
				} else {
					holder.ivPicNull.setVisibility(View.VISIBLE);
					holder.ivPicNull
							.setBackgroundResource(R.drawable.complete_flag);
				}
			} else {
				holder.ivPicNull.setVisibility(View.GONE);
			}
			
			holder.tvLeftTime.setText(dataList.get(position).getStrLeftTime());
			holder.tvTotalMoney.setText(getTotalString(dataList.get(position)
					.getTOTAL_INTEGRAL()));
			holder.tvFowardCount.setText(getFowrodString(dataList.get(position)
					.getFORWARDS()));
			// Any exception from the image loader is dropped, so one bad row does not stop the
			// list from drawing.
			try {
				ImageLoader.getInstance().displayImage(
						dataList.get(position).getTITLE_PICTURE(), holder.ivPic,
						options);
			} catch (Exception e) {
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvUserName;
		TextView tvPublishDate;
		TextView tvContent;
		TextView tvTotalMoney;
		TextView tvRestMoney;
		TextView tvLeftTime;
		TextView tvFowardCount;
		ImageView ivPic, ivPicNull;
	}

	/**
	 * 总积分
	 * 
	 * @param tempStr
	 * @return
	 */
	private String getTotalString(String tempStr) {
		StringBuffer sb = new StringBuffer();
		sb.append("总积分: ").append(tempStr).append("分");
		return sb.toString();
	}

	/**
	 * 剩余积分
	 * 
	 * @param tempStr
	 * @return
	 */
	private String getResetString(String tempStr) {
		StringBuffer sb = new StringBuffer();
		sb.append("剩余积分: ").append(tempStr).append("分");
		return sb.toString();
	}

	/**
	 * 奖励
	 * 
	 * @param tempStr
	 * @return
	 */
	private String getString(int tempStr) {
		StringBuffer sb = new StringBuffer();
		sb.append("奖励: ").append(tempStr).append("分");
		return sb.toString();
	}

	/**
	 * 转发
	 * 
	 * @param tempStr
	 * @return
	 */
	private String getFowrodString(String tempStr) {
		StringBuffer sb = new StringBuffer();
		sb.append(tempStr).append(" 人已转发");
		return sb.toString();
	}

	/**
	 * 字符串转时间戳
	 * 
	 * @param dateTime
	 * @return
	 */
	public long ChangeStringToLong(String dateTime) {
		// Returns 0 when parsing fails, so such tasks sort after every task that has a readable
		// time.
		long Time = 0;
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy/M/dd HH:mm:ss");
		try {
			Time = formatter.parse(dateTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return Time;
	}
	/**
	 * 冒泡排序
	 * 
	 * @param list
	 * @return
	 */
	public List<CorpExtendMain> sortListMethod(List<CorpExtendMain> list) {
		// Bubble sort: pass i moves the oldest remaining release time to index size - i, so after
		// all passes the list runs from newest to oldest; equal times are never swapped and keep
		// their order.
		for (int i = 1; i < list.size(); i++) {
			for (int j = 0; j < list.size() - i; j++) {
				if (ChangeStringToLong(list.get(j).getRELEASE_TIME()) < ChangeStringToLong(list.get(j + 1).getRELEASE_TIME())) {
					CorpExtendMain temp = new CorpExtendMain();
					temp = list.get(j);
					list.set(j, list.get(j + 1));
					list.set(j + 1, temp);
				}
			}

		}
		return list;

	}
	
	/**
	 * 判断任务是否结束
	 * 
	 * @param serverTime
	 * @param taskEndTime
	 * @return true 超过有效期 false 没有到有效期
	 */
	private boolean isOverTime(String serverTime, String taskEndTime) {
		SimpleDateFormat formatterEndTime = new SimpleDateFormat(
				"yyyy/M/dd HH:mm:ss");
		// The server value carries only a date, so it parses to midnight of that day; an end time
		// at or before that midnight counts as over.
		SimpleDateFormat formatterServer = new SimpleDateFormat("yyyy/M/dd");
		// If the end time fails to parse, the defaults 1 and 0 make the result false.
		long lTaskEndTime = 1;
		long lSerTime = 0;
		try {
			lTaskEndTime = formatterEndTime.parse(taskEndTime).getTime();
			lSerTime = formatterServer.parse(serverTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return lTaskEndTime <= lSerTime;
	}

}
