/*
 * Shows the messages for one task. initView reads the "pass" flag and the "taskEntity" extra, then
 * shows the review hint only when pass is false. It then calls getDate, which sends the request
 * with the "type" extra. The MESSAGE_LIST reply arrives in loadData, which either fills the
 * ListView or shows the empty-data layout.
 */
package cn.norbedor.yibo.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.MessageListAdapter;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.MessageEntity;
import cn.norbedor.yibo.entity.TaskDetailEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.BindingMsgResponse;
import cn.norbedor.yibo.entity.json.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表查看详情
 */
public class CheckMessageActivity extends BaseActivity implements
		View.OnClickListener {
	TaskDetailEntity taskEntity;
	private LinearLayout message_hint_tv;
	User user;

	private TextView title_tv, content_tv;
	private LinearLayout ll_conversion_visibility;
	private ImageView left_arraw_img;
	Context mContext;
	Boolean pass;
	Intent mIntent;
	private ListView listView;
	MessageListAdapter adapter;
	int page = 1;
	int pagesize = 10;
	private List<MessageEntity> list = new ArrayList<MessageEntity>();
	public static final int MESSAGE_LIST = 1;

	@Override
	protected void initView() {
		setContentView(R.layout.activitiy_check_message);
		mContext = this;
		mIntent = getIntent();
		user = DataCenter.getInstance().getUserInfo(mContext);
		pass = mIntent.getBooleanExtra("pass", false);
		// taskEntity must be present; getDate reads its id.
		taskEntity = (TaskDetailEntity) mIntent.getSerializableExtra("taskEntity");

		left_arraw_img = (ImageView) findViewById(R.id.left_arraw_img);
		left_arraw_img.setOnClickListener(this);
		title_tv = (TextView) findViewById(R.id.title_tv);
		content_tv = (TextView) findViewById(R.id.content_tv);
		message_hint_tv = (LinearLayout) findViewById(R.id.message_hint_tv);
		ll_conversion_visibility = (LinearLayout) findViewById(R.id.ll_conversion_visibility);
		listView = (ListView) findViewById(R.id.listView);

		// 判断当前审核状态
		if (pass) {
			message_hint_tv.setVisibility(View.GONE);
		} else {
			message_hint_tv.setVisibility(View.VISIBLE);
		}
		getDate();
	}

	/**
	 * 得到数据
	 */
	private void getDate() {
		// The loading dialog is shown before the asynchronous request is sent.
		showLoadingDialog();
		String type = mIntent.getStringExtra("type");
		Log.d("mmc", "type---" + type + "---uid----" + user.getUid()
				+ "--id--" + taskEntity.getId());
		// The reply comes back through loadData tagged MESSAGE_LIST.
		Api.create().getMessageLists(this, user.getUid(),
				taskEntity.getId(), type, MESSAGE_LIST);

	}

	@Override
	public void loadData(int what, Response data) {
		switch (what) {
		case MESSAGE_LIST:
			BindingMsgResponse response = (BindingMsgResponse) data;
			// Only a null list shows the empty layout. An empty but non-null list hides it and
			// sets an adapter with no rows. Each reply replaces the list field and builds a new
			// adapter.
			if (response.getData() != null) {
				ll_conversion_visibility.setVisibility(View.GONE);
				list = response.getData();
				Log.d("mmc", "list==" + list);
				adapter = new MessageListAdapter(mContext, list);
				listView.setAdapter(adapter);

			} else {
				Log.d("mmc", "显示没有数据了");
				ll_conversion_visibility.setVisibility(View.VISIBLE);

			}

			break;

		}
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {
	}

	@Override
	public void onClick(View v) {
		// Only left_arraw_img is given this listener, so any click here closes the screen.
		finish();

	}
}
