/*
 * Shows a submitted sharing task that is still waiting for review. init hides web_relayout, binds
 * the views, takes the task id from the intent's SubmitAuditEntity and calls getData. getData
 * shows the loading dialog and asks DataCenter.getTaskDetialsByCache for the detail, or sends a
 * user with no stored session to login. loadData makes web_relayout visible and fills the views
 * from the reply. onClick can go back, send the entity to UploadPictureActivity, or load the share
 * link in the WebView.
 */
package cn.norbedor.yibo.ui;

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
 * 分享链接的等待审核界面
 */
public class TaskDetialShareWait extends BaseActivity implements View.OnClickListener {
	private TextView platform_type_tv, tv_get_time, tv_execute_time,
			tv_publisher, tv_reward, share_link, publish_title_tv,
			share_world, task_demand, tv_look,execute_type_tv;
	private Button resubmit_evidence;
	private LinearLayout root;
	/**
	 * Empty placeholder until loadData stores the server's entity. The resubmit button forwards
	 * whichever is current.
	 */
	TaskDetailEntity taskDetailEntity;
	User user;
	private WebView webView;
	private String id;
	private String id2;
	public static final int GET_DETAILS = 1;
	private ImageView iv_back;
	private SubmitAuditEntity submitEntity;
	/**
	 * Kept INVISIBLE from init until the GET_DETAILS reply arrives. INVISIBLE keeps its space in
	 * the layout, unlike GONE.
	 */
	private LinearLayout web_relayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_detial_share_waite);
		init();
	}

	private void init() {
		web_relayout=(LinearLayout) findViewById(R.id.web_relayout);
		Log.d("mmc", "隐藏");
		web_relayout.setVisibility(View.INVISIBLE);
		platform_type_tv = (TextView) findViewById(R.id.platform_type_tv);
		tv_get_time = (TextView) findViewById(R.id.tv_get_time);
		tv_execute_time = (TextView) findViewById(R.id.tv_execute_time);
		tv_publisher = (TextView) findViewById(R.id.tv_publisher);
		tv_reward = (TextView) findViewById(R.id.tv_reward);
		share_link = (TextView) findViewById(R.id.share_link);
		publish_title_tv = (TextView) findViewById(R.id.publish_title_tv);
		share_world = (TextView) findViewById(R.id.share_world);
		task_demand = (TextView) findViewById(R.id.task_demand);
		tv_look = (TextView) findViewById(R.id.tv_look);
		resubmit_evidence = (Button) findViewById(R.id.resubmit_evidence);
		iv_back = (ImageView) findViewById(R.id.left_arraw_img);
		execute_type_tv=(TextView) findViewById(R.id.execute_type_tv);
		iv_back.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		tv_look.setOnClickListener(this);
		resubmit_evidence.setOnClickListener(this);
		// The launching intent must carry a SubmitAuditEntity under "submitEntity". Its id becomes
		// the task id for the request.
		submitEntity = (SubmitAuditEntity) getIntent().getSerializableExtra(
				"submitEntity");
		id = submitEntity.getId();
		// Read before getData, which uses it to choose between fetching and login.
		user = DataCenter.getInstance().getUserInfo(this);
		taskDetailEntity = new TaskDetailEntity();
		getData();
	}

	private void getData() {
		Log.d("mmc", "getData----");
		// Shown before the user check, so the login branch also starts with the dialog up.
		showLoadingDialog();
		if (user != null) {
			Log.d("mmc", "uid===" + user.getUid() + "----id===" + id);
			// This activity receives the reply in loadData, keyed by GET_DETAILS.
			DataCenter.getInstance().getTaskDetialsByCache(this, user.getUid(),                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    id, GET_DETAILS);
		} else {
			IntentUtil.go2login(this, RegisterAndLoginActivity.class, null);
		}
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case GET_DETAILS:
			Log.d("mmc", "显示");
			// Made visible before the payload is checked, so the layout appears once any reply
			// arrives.
			web_relayout.setVisibility(View.VISIBLE);
			TaskDetailEntityResponse taskResponse = (TaskDetailEntityResponse) o;
			if (taskResponse.getData() != null) {
				taskDetailEntity = taskResponse.getData();
				Log.d("mmc", "taskDetailEntity ---" + taskDetailEntity);
				String pid = taskDetailEntity.getPlatform_id();
				// Ids "1", "2" and "5" map to labels. Others keep the layout default.
				if (pid.equals("1")) {
					platform_type_tv.setText("新浪微博");
				}
				if (pid.equals("2")) {
					platform_type_tv.setText("朋友圈");
				}
				if (pid.equals("5")) {
					platform_type_tv.setText("微信公众号");
				}
				// Integer.parseInt converts the numeric time strings for GetTimeUtil.getTimeReal.
				// The start time gets the suffix 之前 and the end time gets 开始.
				String getTime = GetTimeUtil.getTimeReal(Integer
						.parseInt(taskDetailEntity.getExecute_start_time()));
				tv_get_time.setText(getTime + "  之前");
				String execTime = GetTimeUtil.getTimeReal(Integer
						.parseInt(taskDetailEntity.getExecute_end_time()));
				tv_execute_time.setText(execTime+"  开始");
				tv_publisher.setText(taskDetailEntity.getPublish_name());
				tv_reward.setText(taskDetailEntity.getReward());
				share_link.setText(taskDetailEntity.getRetransmit_link());
				publish_title_tv
						.setText(taskDetailEntity.getRetransmit_title());
				share_world.setText(taskDetailEntity.getRetransmit_mess());
				task_demand.setText(taskDetailEntity.getRetransmit_condition());
				// "0" and "1" map to the two execution types. Other values leave execute_type_tv
				// as it was.
				if("0".equals(taskDetailEntity.getType())){
					execute_type_tv.setText("分享");
					}else if("1".equals(taskDetailEntity.getType())){
						execute_type_tv.setText("直发");
					}
				dimissLoadingDialog();
			}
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
		case R.id.resubmit_evidence:
			// Forwards the current entity to UploadPictureActivity without finishing, so Back
			// returns to this screen.
			Bundle bundle1=new Bundle();
			bundle1.putSerializable("taskDetailEntity", taskDetailEntity);
			IntentUtil.go2Activity(this, UploadPictureActivity.class, bundle1);
			break;
		case R.id.tv_look:
			// Requires non-blank text in share_link, which loadData sets. Only the WebView's
			// visibility changes here.
			if (share_link.getText().toString().trim().length() > 0) {
				webView.setVisibility(View.VISIBLE);
				WebSettings settings = webView.getSettings();
				settings.setJavaScriptEnabled(true);
				settings.setBuiltInZoomControls(true);
				settings.setJavaScriptEnabled(true);
				settings.setSupportZoom(true);
				webView.loadUrl("http://www."
						+ taskDetailEntity.getRetransmit_link().toString());
				webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				// Keeps followed links inside the WebView by loading each URL itself and returning
				// true.
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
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
	 * Empty hooks required by BaseActivity. Setup lives in init and the reply handling in
	 * loadData.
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
