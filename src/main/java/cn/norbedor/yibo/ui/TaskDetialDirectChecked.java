/*
 * Shows a direct-post task whose evidence has already been reviewed, together with the review
 * outcome. initView reads a SubmitAuditEntity and a "pass" flag from the intent. getData then
 * requests the cached task details by the audit entity's id, and loadData fills the views.
 * loadData also uses "pass" to pick the status text and whether the resubmit button is shown. It
 * uses the entity's have_news flag to toggle the tip icon. onClick copies the content or opens
 * attachments, evidence upload or the review messages, each time passing the loaded entity.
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
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.SubmitAuditEntity;
import cn.norbedor.yibo.entity.TaskDetailEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.TaskDetailEntityResponse;
import cn.norbedor.yibo.util.GetTimeUtil;
import cn.norbedor.yibo.util.IntentUtil;

public class TaskDetialDirectChecked extends BaseActivity  implements View.OnClickListener{

	
	private TextView task_copy_tv,check_attachment_tv,publisher_tv,execute_time_tv,platform_type_tv
	,execute_type_tv,meet_time_tv,ernning_tv,publish_content_tv,task_demand,task_status;
	private ImageView left_arraw_img,message_im,iv_tip;
	private Button resubmit_evidence;
	

	
	Context mContext;
	User user;
	Intent mIntent;
	TaskDetailEntity taskDetailEntity;
	TaskDetailEntityResponse response;
	SubmitAuditEntity submitEntity;
	/**
	 * Review outcome taken from the intent's "pass" extra. It drives the status text and the
	 * resubmit button's visibility, and it is forwarded to the message screen.
	 */
	Boolean pass;
	/**
	 * Request code sent with the detail request and checked in loadData before any view is filled.
	 */
	public static final int SUBMIT_CHECH_DETAIL = 1;
	@Override
	protected void initView() {
		setContentView(R.layout.task_detial_direct_checked);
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
		resubmit_evidence = (Button) findViewById(R.id.resubmit_evidence);
		resubmit_evidence.setOnClickListener(this);
		ernning_tv = (TextView) findViewById(R.id.ernning_tv);
		publish_content_tv = (TextView) findViewById(R.id.publish_content_tv);
		task_status = (TextView) findViewById(R.id.task_status);
		
		task_copy_tv = (TextView) findViewById(R.id.task_copy_tv);
		task_copy_tv.setOnClickListener(this);
		task_demand = (TextView) findViewById(R.id.task_demand);
		check_attachment_tv = (TextView) findViewById(R.id.check_attachment_tv);
		check_attachment_tv.setOnClickListener(this);
		
		
		left_arraw_img = (ImageView) findViewById(R.id.left_arraw_img);
		left_arraw_img.setOnClickListener(this);
		
		message_im = (ImageView) findViewById(R.id.message_im);
		iv_tip = (ImageView) findViewById(R.id.iv_tip);
		message_im = (ImageView) findViewById(R.id.message_im);
		message_im.setOnClickListener(this);
		
		// Placeholder so that clicks made before the response arrives pass an empty entity instead
		// of null.
		taskDetailEntity = new TaskDetailEntity();
		
		mIntent = getIntent();
		submitEntity = (SubmitAuditEntity) mIntent
				.getSerializableExtra("submitEntity");
		submitEntity.getId();
		// A missing "pass" extra reads as false, so the screen then shows the not-approved state
		// with the resubmit button.
		pass = mIntent.getBooleanExtra("pass", false);
		
		getData();
	}

	private void getData() {
		// The request is sent only when both a logged-in user and an audit entity exist; its id is
		// the task key.
		if (user != null&&submitEntity!=null) {
			DataCenter.getInstance().getTaskDetialsByCache(this, user.getUid(),
					submitEntity.getId(), SUBMIT_CHECH_DETAIL);
		}
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		
		switch (what) {
		case SUBMIT_CHECH_DETAIL:
			response = (TaskDetailEntityResponse) o;
			if (response.getData() != null) {
				taskDetailEntity = response.getData();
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
				String getTime = GetTimeUtil.getTimeReal(Integer
						.parseInt(taskDetailEntity.getExecute_start_time()));
				
				meet_time_tv.setText(getTime + "    " + "之前");

				String execTime = GetTimeUtil.getTimeReal(Integer
						.parseInt(taskDetailEntity.getExecute_end_time()));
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
					execute_type_tv.setText("分享");
				} else if ("1".equals(taskDetailEntity.getType())) {
					execute_type_tv.setText("直发");
				}
				// Approved tasks hide the resubmit button. Rejected ones show it, so a rejected
				// task can send new evidence.
				if (pass) {
					task_status.setText("已审核通过");
					resubmit_evidence.setVisibility(View.GONE);
				}else{
					task_status.setText("审核不通过");
					resubmit_evidence.setVisibility(View.VISIBLE);
				}
				// The tip icon on the message button is visible only while the loaded entity
				// reports unread news.
				if(taskDetailEntity.getHave_news()){
					iv_tip.setVisibility(View.VISIBLE);
				}else{
					iv_tip.setVisibility(View.GONE);
				}
			}
			// The loading dialog is closed even when the response held no data.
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
			Log.d("mmc", "arraw");
			finish();
			break;
		case R.id.task_copy_tv:
			ClipboardManager cm = (ClipboardManager) mContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// The content view holds the raw text with no label, so the whole string is copied.
			cm.setText(publish_content_tv.getText().toString());
			cm.getText();
			Toast.makeText(mContext, "复制成功！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.check_attachment_tv:
			Bundle bundle = new Bundle();
			bundle.putSerializable("taskDetailEntity", taskDetailEntity);
			IntentUtil.go2Activity(this, PictureAttachActivity.class, bundle);
			break;
		// Resubmitting opens the upload screen with type "1" alongside the entity. This screen
		// stays open underneath.
		case R.id.resubmit_evidence:
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("taskDetailEntity", taskDetailEntity);
			bundle2.putString("type", "1");
			IntentUtil.go2Activity(this, UploadPictureActivity.class, bundle2);
			break;
		case R.id.message_im:
			Bundle bundle1 = new Bundle();
			bundle1.putBoolean("pass", pass);
			// The entity goes to the message screen under the key "taskEntity", together with the
			// pass flag and type "1".
			bundle1.putSerializable("taskEntity", taskDetailEntity);
			bundle1.putString("type", "1");
			IntentUtil.go2Activity(this, CheckMessageActivity.class, bundle1);
			break;
		default:
			break;
		}
	}

}
