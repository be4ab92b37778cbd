/*
 * Shows a submitted sharing task after review, passed or rejected, and links to related screens.
 * init reads a SubmitAuditEntity and the pass flag from the intent, then calls getData. getData
 * asks DataCenter.getTaskDetialsByCache for the detail with request code GET_DETAILS, or routes to
 * login when no user is stored. loadData fills the views, sets the status text and resubmit button
 * from pass, and toggles the tip icon from getHave_news. onClick hands the loaded taskDetailEntity
 * to the attachment, message or upload screen, or loads the share link in the WebView.
 */
package cn.norbedor.yibo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 * 分享审核过，和不通过界面
 */
public class TaskDetialShareChecked extends BaseActivity implements View.OnClickListener {
	/**
	 * execute_type_tv and task_status carry the task type and review result, which loadData sets
	 * from getType and pass.
	 */
	private TextView platform_type_tv, execute_type_tv, meet_time_tv, execute_time_tv, publisher_tv, ernning_tv,
			share_link, publish_title_tv, share_world, task_demand, tv_look,task_status,check_attachment_tv;
	private Button resubmit_evidence;
	private ImageView iv_tip;
	private ImageView left_arraw_img,right_im;
	/**
	 * Placeholder until loadData replaces it. The three click targets that open other screens pass
	 * whichever object is current.
	 */
	TaskDetailEntity taskDetailEntity;
	User user;
	private String fid;
	public static final int GET_DETAILS = 1;
	private WebView webView;
	private LinearLayout root;
	Intent mIntent;
	SubmitAuditEntity submitEntity;
	/**
	 * Set from the "pass" extra, false when that extra is absent. It picks the status text and
	 * resubmit visibility, and it is forwarded to CheckMessageActivity.
	 */
	Boolean pass;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_detial_share_checked);
		init();
	}

	private void init() {
		// Read first, because getData, called at the end of init, branches on it.
		user = DataCenter.getInstance().getUserInfo(this);
		platform_type_tv = (TextView) findViewById(R.id.platform_type_tv);
		execute_type_tv=(TextView) findViewById(R.id.execute_type_tv);
		meet_time_tv = (TextView) findViewById(R.id.meet_time_tv);
		execute_time_tv = (TextView) findViewById(R.id.execute_time_tv);
		publisher_tv = (TextView) findViewById(R.id.publisher_tv);
		ernning_tv = (TextView) findViewById(R.id.ernning_tv);
		share_link = (TextView) findViewById(R.id.share_link);
		publish_title_tv = (TextView) findViewById(R.id.publish_title_tv);
		share_world = (TextView) findViewById(R.id.share_world);
		task_demand = (TextView) findViewById(R.id.task_demand);
		tv_look = (TextView) findViewById(R.id.tv_look);
		resubmit_evidence = (Button) findViewById(R.id.resubmit_evidence);
		root = (LinearLayout) findViewById(R.id.root);
		webView = (WebView) findViewById(R.id.webView);
		task_status=(TextView) findViewById(R.id.task_status);
		tv_look.setOnClickListener(this);
		iv_tip=(ImageView) findViewById(R.id.iv_tip);
		left_arraw_img=(ImageView) findViewById(R.id.left_arraw_img);
		left_arraw_img.setOnClickListener(this);
		right_im=(ImageView) findViewById(R.id.right_im);
		right_im.setOnClickListener(this);
		check_attachment_tv=(TextView) findViewById(R.id.check_attachment_tv);
		check_attachment_tv.setOnClickListener(this);
		resubmit_evidence.setOnClickListener(this);
		mIntent = getIntent();
		// The launching intent must carry a SubmitAuditEntity under "submitEntity". getId is
		// called on it right away, and its id is the task id sent with the request.
		submitEntity = (SubmitAuditEntity) mIntent.getSerializableExtra("submitEntity");
		fid = submitEntity.getId();
		pass =mIntent.getBooleanExtra("pass", false);
		taskDetailEntity = new TaskDetailEntity();
		getData();
	}

	private void getData() {
		if (user != null) {
			// This path goes through DataCenter's cache method rather than Api directly. The reply
			// still arrives in loadData under GET_DETAILS.
			DataCenter.getInstance().getTaskDetialsByCache(this, user.getUid(), submitEntity.getId(), GET_DETAILS);
		} else {
			IntentUtil.go2login(this, RegisterAndLoginActivity.class, null);
		}
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case GET_DETAILS:
			// The cast relies on GET_DETAILS replies being TaskDetailEntityResponse objects.
			TaskDetailEntityResponse taskResponse = (TaskDetailEntityResponse) o;
			if (taskResponse.getData() != null) {
				Log.d("mmc", "data------"+taskResponse.getData());
				taskDetailEntity = taskResponse.getData();
				String pid = taskDetailEntity.getPlatform_id();
				Log.d("mmc", "pid--" + pid);
				Log.d("mmc", "  message  " + taskDetailEntity.getHave_news());
				// Only ids "1", "2" and "5" set a platform label. Other ids leave the layout
				// default.
				if (pid.equals("1")) {
					platform_type_tv.setText("新浪微博");
				}
				if (pid.equals("2")) {
					platform_type_tv.setText("朋友圈");
				}
				if (pid.equals("5")) {
					platform_type_tv.setText("微信公众号");
				}
				// Integer.parseInt needs numeric start and end strings. Each parsed int is
				// formatted by GetTimeUtil.getTimeReal.
				String getTime = GetTimeUtil.getTimeReal(Integer.parseInt(taskDetailEntity.getExecute_start_time()));
				meet_time_tv.setText(getTime + "    之前");
				String execTime = GetTimeUtil.getTimeReal(Integer.parseInt(taskDetailEntity.getExecute_end_time()));
				execute_time_tv.setText(execTime);
				publisher_tv.setText(taskDetailEntity.getPublish_name());
				ernning_tv.setText(taskDetailEntity.getReward());
				share_link.setText(taskDetailEntity.getRetransmit_link());
				publish_title_tv.setText(taskDetailEntity.getRetransmit_title());
				share_world.setText(taskDetailEntity.getRetransmit_mess());
				task_demand.setText(taskDetailEntity.getRetransmit_condition());
				// Type "0" shows 分享 and "1" shows 直发. Any other value, or null, leaves the text
				// untouched.
				if("0".equals(taskDetailEntity.getType())){
                  execute_type_tv.setText("分享");
				}else if("1".equals(taskDetailEntity.getType())){
					execute_type_tv.setText("直发");
				}
				// A passed task hides the resubmit button. A rejected one shows it, so proof can
				// be sent again through resubmit_evidence.
				if (pass) {
					task_status.setText("已审核通过");
					resubmit_evidence.setVisibility(View.GONE);
				} else {
					task_status.setText("审核不通过");
					resubmit_evidence.setVisibility(View.VISIBLE);
				}
				// The tip icon follows getHave_news on every load. It is shown when true and
				// hidden otherwise.
				if (taskDetailEntity.getHave_news()) {
					iv_tip.setVisibility(View.VISIBLE);
				} else {
					iv_tip.setVisibility(View.GONE);
				}
			}
			// Dismissed even when the payload is null, so the screen never waits on a dialog after
			// a reply.
			dimissLoadingDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_arraw_img:
			finish();
			break;
		case R.id.check_attachment_tv:
			// Opens PictureAttachActivity with the current entity. This screen stays on the back
			// stack.
			Bundle bundle=new Bundle();
			bundle.putSerializable("taskDetailEntity", taskDetailEntity);
			IntentUtil.go2Activity(this, PictureAttachActivity.class, bundle);
			break;
		case R.id.right_im:
			// CheckMessageActivity gets pass, type "1" and the entity under the key "taskEntity",
			// not "taskDetailEntity".
			Bundle checkBundle=new Bundle();
			checkBundle.putBoolean("pass", pass);
			checkBundle.putString("type", "1");
			checkBundle.putSerializable("taskEntity", taskDetailEntity);
			IntentUtil.go2Activity(this, CheckMessageActivity.class, checkBundle);
			break;
		case R.id.resubmit_evidence:
			// Same key and target as the upload flow in the other screens, but this screen is not
			// finished, so Back returns here.
			Bundle resubmitBundle=new Bundle();
			resubmitBundle.putSerializable("taskDetailEntity", taskDetailEntity);
			IntentUtil.go2Activity(this, UploadPictureActivity.class, resubmitBundle);
			break;
		case R.id.tv_look:
			// Runs only after loadData has put a non-blank link into share_link. It then hides
			// root so the page covers the screen.
			if (share_link.getText().toString().trim().length() > 0) {
				webView.setVisibility(View.VISIBLE);
				root.setVisibility(View.GONE);
				WebSettings settings = webView.getSettings();
				settings.setJavaScriptEnabled(true);
				settings.setBuiltInZoomControls(true);
				settings.setJavaScriptEnabled(true);
				settings.setSupportZoom(true);
				webView.loadUrl("http://www." + taskDetailEntity.getRetransmit_link().toString());
				webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				// Returning true after view.loadUrl keeps every followed link inside this WebView.
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
						view.loadUrl(url);
						return true;
					}
				});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Empty BaseActivity hooks. Setup happens in init and the reply in loadData.
	 */
	@Override
	protected void initView() {

	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}
}
