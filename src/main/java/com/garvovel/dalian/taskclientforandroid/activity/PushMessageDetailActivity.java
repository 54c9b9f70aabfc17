/*
 * Shows the text of a pushed message and marks its stored MessageInfo record as read. The title,
 * content and message id come from the launching Intent's extras "title", "content" and "id". The
 * text shown is the content extra itself, not the stored record, so it appears even when no record
 * matches either lookup. A stored record is updated only when a match is found.
 */
package com.garvovel.dalian.taskclientforandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.entity.MessageInfo;
import com.garvovel.dalian.taskclientforandroid.entityManager.MessageInfoManager;

import org.droidparts.persist.sql.stmt.Is;

public class PushMessageDetailActivity extends Activity{

	private Button btnBack;
	private String intentId;
	private String title;
	private String content;
	private MessageInfoManager msgMan;
	private TextView tvContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_msg_detail);
		msgMan = new MessageInfoManager(this);
		intentId=getIntent().getStringExtra("id");
		title=getIntent().getStringExtra("title");
		content=getIntent().getStringExtra("content");
		tvContent=(TextView) findViewById(R.id.tv_show_msg_info);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PushMessageDetailActivity.this.finish();
			}
		});
		// 先按消息ID查找，找不到再按标题和内容查找，并标记为已读
		MessageInfo msgInfo=msgMan.readFirst(msgMan.select().where("MESSAGE_ID",Is.EQUAL,intentId));
		if(msgInfo!=null){
			// Only the first matching record is updated; if no record matches by id or by caption
			// and content, nothing is written.
			msgInfo.setIS_READ(2);
			msgMan.update(msgInfo);
		}else{
			MessageInfo msgInfoByText=msgMan.readFirst(msgMan.select().where("MESSAGE_CAPTION",Is.EQUAL,title).where("MESSAGE_INFO", Is.EQUAL, content));
			if(msgInfoByText!=null){
				msgInfoByText.setIS_READ(2);
				msgMan.update(msgInfoByText);
			}
		}
		// The text shown comes from the Intent extra, so it appears whether or not a stored record
		// was found.
		tvContent.setText(content);
	}
}
