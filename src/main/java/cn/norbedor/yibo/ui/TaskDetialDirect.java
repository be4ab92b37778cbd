/*
 * Shows the details of one task on the "direct" screen and lets the user act on it. initView binds
 * the views and reads the task id from the launching intent. getData then asks DataCenter for the
 * cached task details, and the answer comes back through loadData under the request code
 * SUBMIT_CHECH_DETAIL. loadData fills the text views from the returned TaskDetailEntity. onClick
 * copies the content, opens the attachments or the upload screen, or launches the target social
 * app.
 */
package cn.norbedor.yibo.ui;

import android.content.ClipboardManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.UploadPictureActivity;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.SubmitAuditEntity;
import cn.norbedor.yibo.entity.TaskDetailEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.TaskDetailEntityResponse;
import cn.norbedor.yibo.util.GetTimeUtil;
import cn.norbedor.yibo.util.IntentUtil;

public class TaskDetialDirect extends BaseActivity implements View.OnClickListener {

	private TextView task_copy_tv, check_attachment_tv, publisher_tv,
			execute_time_tv, platform_type_tv, execute_type_tv, meet_time_tv,
			ernning_tv, publish_content_tv, task_demand;
	private ImageView left_arraw_img;
	private Button btn_submit,btn_resubmit;
	/**
	 * Request code passed to DataCenter and matched in loadData, so a response is only applied to
	 * the views when it carries this value.
	 */
	public static final int SUBMIT_CHECH_DETAIL = 1;

	Context mContext;
	User user;
	Intent mIntent;
	TaskDetailEntity taskDetailEntity;
	TaskDetailEntityResponse response;
	SubmitAuditEntity submitEntity;
	/**
	 * Task id from the launching intent's "id" extra; it is the key getData sends to the cached
	 * detail lookup.
	 */
	private String id;

	@Override
	protected void initView() {
		setContentView(R.layout.task_detial_direct);
		mContext = this;
		user = DataCenter.getInstance().getUserInfo(mContext);
		mIntent = getIntent();
		submitEntity = (SubmitAuditEntity) mIntent
				.getSerializableExtra("submitEntity");
		id = mIntent.getStringExtra("id");
		platform_type_tv = (TextView) findViewById(R.id.platform_type_tv);
		execute_type_tv = (TextView) findViewById(R.id.execute_type_tv);
		meet_time_tv = (TextView) findViewById(R.id.meet_time_tv);
		execute_time_tv = (TextView) findViewById(R.id.execute_time_tv);
		publisher_tv = (TextView) findViewById(R.id.publisher_tv);
		ernning_tv = (TextView) findViewById(R.id.ernning_tv);
		publish_content_tv = (TextView) findViewById(R.id.publish_content_tv);
		task_copy_tv = (TextView) findViewById(R.id.task_copy_tv);
		task_copy_tv.setOnClickListener(this);
		task_demand = (TextView) findViewById(R.id.task_demand);
		check_attachment_tv = (TextView) findViewById(R.id.check_attachment_tv);
		check_attachment_tv.setOnClickListener(this);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		btn_resubmit = (Button) findViewById(R.id.btn_resubmit);
		btn_resubmit.setOnClickListener(this);

		 left_arraw_img = (ImageView) findViewById(R.id.left_arraw_img);
		 left_arraw_img.setOnClickListener(this);
		// Starts as an empty entity so that attachment or submit clicks before the response
		// arrives still pass an object rather than null; loadData replaces it.
		taskDetailEntity = new TaskDetailEntity();
		getData();
	}

	private void getData() {
		// Without a logged-in user no request is sent, so loadData is never called and the views
		// keep their layout text.
		if (user != null) {
			DataCenter.getInstance().getTaskDetialsByCache(this, user.getUid(),
					id, SUBMIT_CHECH_DETAIL);
		}
	}

	@Override
	public void loadData(int what, Response o) {

		super.loadData(what, o);

		// Responses are dispatched by request code; any other code is only handled by the base
		// class's loadData.
		switch (what) {
		case SUBMIT_CHECH_DETAIL:
			response = (TaskDetailEntityResponse) o;
			if (response.getData() != null) {
				taskDetailEntity = response.getData();
				/** 运行平台 **/
				String pid = taskDetailEntity.getPlatform_id();
				// Ids other than "1", "2" and "5" match no branch and leave the platform view
				// showing whatever the layout set.
				if (pid.equals("1")) {
					platform_type_tv.setText("新浪微博");
				}
				if (pid.equals("2")) {
					platform_type_tv.setText("朋友圈");
				}
				if (pid.equals("5")) {
					platform_type_tv.setText("微信公众号");
				}
				/** 运行时间 **/
				String getTime = GetTimeUtil.getTimeReal(Integer
						.parseInt(taskDetailEntity.getExecute_start_time()));
				// The start time string is parsed as an integer, formatted by
				// GetTimeUtil.getTimeReal, and shown followed by a word meaning "before", so it
				// reads as a deadline.
				meet_time_tv.setText(getTime + "    " + "之前");

				String execTime = GetTimeUtil.getTimeReal(Integer
						.parseInt(taskDetailEntity.getExecute_end_time()));
				// The end time goes through the same integer parse and formatting, but is shown
				// without a suffix.
				execute_time_tv.setText(execTime);

				/** 发布者 **/
				publisher_tv.setText(taskDetailEntity.getPublish_name());

				/** 挣得金额 **/
				ernning_tv.setText(taskDetailEntity.getReward());

				/** 直发内容text **/
				publish_content_tv.setText(taskDetailEntity
						.getRetransmit_content());

				/** 分享要求 **/
				task_demand.setText(taskDetailEntity.getRetransmit_condition());
				
				/**发布方式**/
				if ("0".equals(taskDetailEntity.getType())) {
					// Type "0" is shown as "share" and "1" as "direct post". Any other value
					// leaves the view unchanged.
					execute_type_tv.setText("分享");
				} else if ("1".equals(taskDetailEntity.getType())) {
					execute_type_tv.setText("直发");
				}
				
			}
			// Dismissed whether or not the response held data, so an empty answer still closes the
			// loading dialog.
			dimissLoadingDialog();
			break;

		default:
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
		switch (v.getId()) {
		case R.id.left_arraw_img:

			// The back arrow simply closes this screen. No result is set.
			finish();
			break;
		case R.id.task_copy_tv:
			ClipboardManager cm = (ClipboardManager) mContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// This copies the whole text, since this screen sets the raw content with no label
			// prefix.
			cm.setText(publish_content_tv.getText().toString());
			cm.getText();
			Toast.makeText(mContext, "复制成功！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.check_attachment_tv:
			Bundle bundle = new Bundle();
			bundle.putSerializable("taskDetailEntity", taskDetailEntity);
			// Hands the current entity to the attachment viewer under the key "taskDetailEntity".
			// Before the response arrives this is the empty placeholder.
			IntentUtil.go2Activity(this, PictureAttachActivity.class, bundle);
			break;
		case R.id.btn_submit:
			Bundle bundle1 = new Bundle();
			Log.d("mmc", "凭证---"+taskDetailEntity.getId());
			bundle1.putSerializable("taskDetailEntity", taskDetailEntity);
			IntentUtil.go2Activity(TaskDetialDirect.this, UploadPictureActivity.class,
					bundle1);
			// This screen closes right after starting the upload screen, so backing out of the
			// upload does not return here.
			finish();
			break;
		case R.id.btn_resubmit:
			String getPlatform_id = taskDetailEntity.getPlatform_id();
			// Platform "1" opens the Weibo app. Every other platform opens WeChat. If the target
			// app is not installed, nothing opens.
			if("1".equals(getPlatform_id)){
			
					Intent intent = new Intent();
					ComponentName cmp = new ComponentName("com.sina.weibo","com.sina.weibo.MainTabActivity");
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					// The explicit component together with ACTION_MAIN, CATEGORY_LAUNCHER and
					// FLAG_ACTIVITY_NEW_TASK starts the external app's main screen in its own
					// task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(cmp);
					Log.d("mmc", "进入微博");
					try {
						startActivityForResult(intent, 0);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
			}else{
				
				Intent intent = new Intent();
				ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(cmp);
				try {
					startActivityForResult(intent, 0);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
			
			break;
		default:
			break;
		}
	}

}
