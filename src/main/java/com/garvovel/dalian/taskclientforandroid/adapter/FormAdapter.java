/*
 * Binds a list of FormQuestion objects to a list view, one form row per question, and picks the
 * row layout by question type: 1 and 3 give radio buttons, 2 gives checkboxes and 4 gives a text
 * box. getView inflates a new row on each call and has one of the init methods fill a ViewHolder
 * with that row's widgets. It then writes the question text and option labels into those widgets.
 * Text answers are written back into the same FormQuestion objects that getList returns, so
 * callers read the answers from that list.
 */
package com.garvovel.dalian.taskclientforandroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.entity.FormQuestion;

import java.util.ArrayList;
import java.util.List;

public class FormAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The constructor replaces this empty list with its argument, so the adapter and the caller
	 * share one list and its question objects.
	 */
	private List<FormQuestion> dataList = new ArrayList<FormQuestion>();

	public FormAdapter(Context context, List<FormQuestion> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	public List<FormQuestion> getList() {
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
		// Row ids are plain positions, so an id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder and row are built on every call: convertView is never reused and the
		// holder is not stored as the row's tag, so it lives only for this call.
		ViewHolder holder = new ViewHolder();
		View rootView = View.inflate(context, R.layout.view_item_lv, null);
		if (dataList.get(position).getQuesType() == 1) {// RadioButton
			rootView = View.inflate(context, R.layout.view_form_radio_item,
					null);
			initRadioView(holder, rootView);
		} else if (dataList.get(position).getQuesType() == 2) {// Checkbox
			rootView = View.inflate(context,
					R.layout.view_form_mutiple_item, null);
			initMutipleView(holder, rootView);
		} else if (dataList.get(position).getQuesType() == 3) {// RadioButton
			rootView = View.inflate(context, R.layout.view_form_radio_item,
					null);
			initRadioView(holder, rootView);
		} else if (dataList.get(position).getQuesType() == 4) {// editbox
			rootView = View.inflate(context,
					R.layout.view_form_edittext_item, null);
			intEditTextView(holder, rootView);
		}
		if (dataList.get(position) != null) {
			holder.tvContet.setText(dataList.get(position).getQuesContent());
			// set data to view
			for (int i = 0; i < dataList.get(position).getOptionList().size(); i++) {
				if (dataList.get(position).getQuesType() == 1
						|| dataList.get(position).getQuesType() == 3) {
					((RadioButton) (holder.viewList.get(i)))
							.setVisibility(View.VISIBLE);
					((RadioButton) (holder.viewList.get(i)))
							.setText(dataList.get(position).getOptionList()
									.get(i));
					continue;
				}
				if (dataList.get(position).getQuesType() == 2) {
					((CheckBox) (holder.viewList.get(i)))
							.setVisibility(View.VISIBLE);
					((CheckBox) (holder.viewList.get(i)))
							.setText(dataList.get(position).getOptionList()
									.get(i));
					continue;
				}
			}
			// The text box does not depend on the option list, which is empty for a text question.
			if (dataList.get(position).getQuesType() == 4) {
				// For type 4, op1 holds the EditText found by intEditTextView rather than a choice
				// view.
				final EditText et = (EditText) holder.op1;
				et.setText(dataList.get(position).getUserAnswer() + "");
				// The typed text is copied into the question on each focus change, whether focus
				// is gained or lost, so edits made while the box keeps focus are not in the model
				// yet.
				et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						dataList.get(position).setUserAnswer(
								et.getText().toString());

					}
				});
			}
		}
		return rootView;
	}

	/**
	 * Checkbox rows get the question label and five option boxes, and viewList holds the boxes in
	 * op1 to op5 order so getView can address them by option index.
	 */
	private void initMutipleView(ViewHolder holder, View convertView) {
		holder.tvContet = (TextView) convertView
				.findViewById(R.id.item_ques_content);
		holder.op1 = (CheckBox) convertView.findViewById(R.id.op1);
		holder.op2 = (CheckBox) convertView.findViewById(R.id.op2);
		holder.op3 = (CheckBox) convertView.findViewById(R.id.op3);
		holder.op4 = (CheckBox) convertView.findViewById(R.id.op4);
		holder.op5 = (CheckBox) convertView.findViewById(R.id.op5);
		holder.viewList = new ArrayList<Object>();
		holder.viewList.add(holder.op1);
		holder.viewList.add(holder.op2);
		holder.viewList.add(holder.op3);
		holder.viewList.add(holder.op4);
		holder.viewList.add(holder.op5);
	}

	/**
	 * Same lookup as initMutipleView but cast to RadioButton, used for types 1 and 3; both layouts
	 * use the ids op1 to op5.
	 */
	private void initRadioView(ViewHolder holder, View convertView) {
		holder.tvContet = (TextView) convertView
				.findViewById(R.id.item_ques_content);
		holder.op1 = (RadioButton) convertView.findViewById(R.id.op1);
		holder.op2 = (RadioButton) convertView.findViewById(R.id.op2);
		holder.op3 = (RadioButton) convertView.findViewById(R.id.op3);
		holder.op4 = (RadioButton) convertView.findViewById(R.id.op4);
		holder.op5 = (RadioButton) convertView.findViewById(R.id.op5);
		holder.viewList = new ArrayList<Object>();
		holder.viewList.add(holder.op1);
		holder.viewList.add(holder.op2);
		holder.viewList.add(holder.op3);
		holder.viewList.add(holder.op4);
		holder.viewList.add(holder.op5);
	}

	/**
	 * Text rows have only the label and one EditText in op1. viewList stays null here, so
	 * getView's option loop must not run for a type-4 question.
	 */
	private void intEditTextView(ViewHolder holder, View convertView) {
		holder.tvContet = (TextView) convertView
				.findViewById(R.id.item_ques_content);
		holder.op1 = (EditText) convertView
				.findViewById(R.id.te_view_item);
	}

	/**
	 * The op fields are typed Object because one holder carries CheckBox, RadioButton or EditText
	 * depending on the row, and viewList repeats op1 to op5 for indexed access.
	 */
	class ViewHolder {
		private TextView tvContet;
		private Object op1;
		private Object op2;
		private Object op3;
		private Object op4;
		private Object op5;
		private List<Object> viewList;
	}

}
