/*
 * Shows a direct-post task whose evidence is waiting for review. initView reads a
 * SubmitAuditEntity from the intent and binds the views. getData shows the loading dialog and
 * calls Api directly for the task details. loadData fills the views from the result and shows the
 * content text behind a label. onClick strips that label again when copying, and it opens the
 * attachments or the upload screen with the loaded entity.
 */
package cn.norbedor.yibo.ui;

import android.content.ClipboardManager;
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
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.SubmitAuditEntity;
import cn.norbedor.yibo.entity.TaskDetailEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.TaskDetailEntityResponse;
import cn.norbedor.yibo.util.GetTimeUtil;
import cn.norbedor.yibo.util.IntentUtil;

public class TaskDetialDirectWait extends BaseActivity implements
		View.OnClickListener {

	private TextView task_copy_tv, check_attachment_tv, publisher_tv,
			execute_time_tv, platform_type_tv, execute_type_tv, meet_time_tv,
			ernning_tv, publish_content_tv, task_demand;
	private ImageView left_arraw_img;
	private Button btn_resubmit;

	/**
	 * Request code that getData passes to Api and loadData matches before applying the result.
	 */
	public static final int SUBMIT_CHECH_DETAIL = 1;

	Context mContext;
	User user;
	Intent mIntent;
	TaskDetailEntity taskDetailEntity;
	TaskDetailEntityResponse response;
	SubmitAuditEntity submitEntity;

	@Override
	protected void initView() {
		Log.d("mmc", "initView---direct");
		setContentView(R.layout.task_detial_direct_waite);
		mContext = this;
		user = DataCenter.getInstance().getUserInfo(mContext);
		mIntent = getIntent();
		submitEntity = (SubmitAuditEntity) mIntent
				.getSerializableExtra("submitEntity");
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
		btn_resubmit = (Button) findViewById(R.id.btn_resubmit);
		btn_resubmit.setOnClickListener(this);

		left_arraw_img = (ImageView) findViewById(R.id.left_arraw_img);
		left_arraw_img.setOnClickListener(this);
		taskDetailEntity = new TaskDetailEntity();
		getData();

	}

	private void getData() {
		// The user and the audit entity are used here without a null check, so both must be
		// present when this screen starts.
		Log.d("mmc", "uid--" + user.getUid() + "---id---"
				+ submitEntity.getId());
		// The dialog opened here is closed in loadData once the SUBMIT_CHECH_DETAIL response
		// arrives.
		showLoadingDialog();
		// Goes through Api.create() directly instead of the cached DataCenter lookup, keyed by the
		// audit entity's id.
		Api.create().getTaskDetials(this, user.getUid(), submitEntity.getId(),
				SUBMIT_CHECH_DETAIL);
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case SUBMIT_CHECH_DETAIL:
			Log.d("mmc", "loadData---ditrect");
			response = (TaskDetailEntityResponse) o;
			if (response.getData() != null) {
				taskDetailEntity = response.getData();
				Log.d("mmc", "taskDetailEntity ---" + taskDetailEntity);
				/** 运行平台 **/
				String pid = taskDetailEntity.getPlatform_id();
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
				Log.d("mmc", "time--"
						+ taskDetailEntity.getExecute_start_time());
				String getTime = GetTimeUtil.getTimeReal(Integer
						.parseInt(taskDetailEntity.getExecute_start_time()));
				Log.d("mmc", "wait -getTime--" + getTime);
				// Start time is parsed as an integer, formatted, and followed by a word meaning
				// "before", so it reads as a deadline.
				meet_time_tv.setText(getTime + "    " + "之前");

				String execTime = GetTimeUtil.getTimeReal(Integer
						.parseInt(taskDetailEntity.getExecute_end_time()));
				execute_time_tv.setText(execTime);

				/** 发布者 **/
				publisher_tv.setText(taskDetailEntity.getPublish_name());

				/** 挣得金额 **/
				ernning_tv.setText(taskDetailEntity.getReward());

				/** 直发内容text **/
				publish_content_tv.setText("直发内容 : "
						+ taskDetailEntity.getRetransmit_content());

				/** 分享要求 **/
				task_demand.setText(taskDetailEntity.getRetransmit_condition());

				/** 发布方式 **/
				if ("0".equals(taskDetailEntity.getType())) {
					execute_type_tv.setText("分享");
				} else if ("1".equals(taskDetailEntity.getType())) {
					execute_type_tv.setText("直发");
				}

			}
			// Runs for both empty and filled responses, so the loading dialog is always closed
			// once this code arrives.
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
			Log.d("mmc", "finish--detailDirect");
			// The back arrow only finishes this screen.
			finish();
			break;
		case R.id.task_copy_tv:

			ClipboardManager cm = (ClipboardManager) mContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// The text already holds the label and its separator, so skipping them cannot throw
			// here.
			cm.setText(publish_content_tv.getText().toString()
					.substring("直发内容 : ".length()));
			cm.getText();
			Toast.makeText(mContext, "复制成功！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.check_attachment_tv:
			Bundle bundle = new Bundle();
			bundle.putSerializable("taskDetailEntity", taskDetailEntity);
			// The attachment viewer receives the current entity under "taskDetailEntity".
			IntentUtil.go2Activity(this, PictureAttachActivity.class, bundle);
			break;
		case R.id.btn_resubmit:
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("taskDetailEntity", taskDetailEntity);
			// Unlike the resubmit path on the reviewed screen, no "type" extra is added here, and
			// this screen is not finished.
			IntentUtil.go2Activity(this, UploadPictureActivity.class, bundle1);
			break;
		default:
			break;
		}
	}

}
