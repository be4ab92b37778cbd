/*
 * Shows the details of one sharing task and lets the user act on it. onCreate sets the layout and
 * calls init. init binds the views, reads the task id from the launching intent and the stored
 * user, then calls getData. getData either requests the detail from Api with request code
 * GET_DETAILS or sends a user with no stored session to the login screen. The reply comes back
 * through loadData, which fills the text views and replaces the placeholder taskDetailEntity.
 * onClick then reads that same entity to hand it on, open an external client, or load the share
 * link in the embedded WebView.
 */
package cn.norbedor.yibo.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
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
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.TaskDetailEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.TaskDetailEntityResponse;
import cn.norbedor.yibo.util.GetTimeUtil;
import cn.norbedor.yibo.util.IntentUtil;

/**
 * 分享任务详情界面
 */
public class TaskDetialShare extends BaseActivity implements View.OnClickListener {
	/**
	 * Text views that loadData fills. share_link also gates tv_look: its text stays empty until a
	 * reply has set it.
	 */
	private TextView platform_type_tv, tv_get_time, tv_execute_time,tv_publisher, tv_reward, share_link, publish_title_tv,
			share_world, task_demand, tv_look;
	private Button btn_submit, btn_resubmit;
	private ImageView left_arraw_img;
	/**
	 * Starts as an empty TaskDetailEntity, so onClick has an object to pass before the reply
	 * arrives. loadData swaps in the server's copy.
	 */
	TaskDetailEntity taskDetailEntity;
	User user;
	/**
	 * Task id read from the intent extra "id". getStringExtra yields null when the extra is
	 * absent, and that value goes to Api as is.
	 */
	private String id = "";
	/**
	 * Request code given to the loader and matched in loadData to route the reply back to the
	 * detail-filling branch.
	 */
	public static final int GET_DETAILS = 1;
	private WebView webView;
	/**
	 * root and webView trade places when tv_look is tapped: root is set GONE so the page fills the
	 * screen.
	 */
	private LinearLayout root;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_detial_share);
		init();
	}

	private void init() {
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
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_resubmit = (Button) findViewById(R.id.btn_resubmit);
		left_arraw_img = (ImageView) findViewById(R.id.left_arraw_img);
		left_arraw_img.setOnClickListener(this);
		root = (LinearLayout) findViewById(R.id.root);
		webView = (WebView) findViewById(R.id.webView);
		tv_look.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_resubmit.setOnClickListener(this);
		id = getIntent().getStringExtra("id");
		// Read before getData, which branches on whether this is null.
		user = DataCenter.getInstance().getUserInfo(this);
		taskDetailEntity = new TaskDetailEntity();
		// Called last, so every view, listener and id is set before the request goes out.
		getData();
	}

	private void getData() {
		// The dialog is shown even when the else branch goes to login. Only the GET_DETAILS case
		// in loadData dismisses it.
		showLoadingDialog();
		if (user != null) {
			// This activity is the callback target, and the reply arrives in loadData with what
			// equal to GET_DETAILS.
			Api.create().getTaskDetials(this, user.getUid(), id, GET_DETAILS);
		} else {
			IntentUtil.go2login(this, RegisterAndLoginActivity.class, null);
		}
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case GET_DETAILS:
			// The cast relies on the loader answering GET_DETAILS with a TaskDetailEntityResponse.
			TaskDetailEntityResponse taskResponse = (TaskDetailEntityResponse) o;
			if (taskResponse.getData() != null) {
				taskDetailEntity = taskResponse.getData();
				String pid = taskDetailEntity.getPlatform_id();
				// Platform ids "1", "2" and "5" each set a label. Any other id leaves the layout's
				// default text.
				if (pid.equals("1")) {
					platform_type_tv.setText("新浪微博");
				}
				if (pid.equals("2")) {
					platform_type_tv.setText("朋友圈");
				}
				if (pid.equals("5")) {
					platform_type_tv.setText("微信公众号");
				}
				// Times arrive as numeric strings. Integer.parseInt turns each into the int that
				// GetTimeUtil.getTimeReal formats, and a non-numeric string throws
				// NumberFormatException.
				String getTime = GetTimeUtil.getTimeReal(Integer.parseInt(taskDetailEntity.getExecute_start_time()));
				Log.d("mmc", "getTime ---"+getTime);
				tv_get_time.setText(getTime+"    之前");
				String execTime=GetTimeUtil.getTimeReal(Integer.parseInt(taskDetailEntity.getExecute_end_time()));
				tv_execute_time.setText(execTime);
				tv_publisher.setText(taskDetailEntity.getPublish_name());
				tv_reward.setText(taskDetailEntity.getReward());
				share_link.setText(taskDetailEntity.getRetransmit_link());
				publish_title_tv.setText(taskDetailEntity.getRetransmit_title());
				share_world.setText(taskDetailEntity.getRetransmit_mess());
				task_demand.setText(taskDetailEntity.getRetransmit_condition());
			}
			// Runs whether or not data came back, so a null payload still closes the loading
			// dialog.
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
		case R.id.btn_submit:
			// Hands the whole entity to UploadPictureActivity under "taskDetailEntity", then
			// finishes, so Back from the upload screen does not return here.
			Bundle bundle=new Bundle();
			bundle.putSerializable("taskDetailEntity", taskDetailEntity);
			IntentUtil.go2Activity(this, UploadPictureActivity.class,bundle);
			finish();
			break;
		case R.id.btn_resubmit:
			// 打开对应平台的客户端：微博或微信
			String getPlatform_id = taskDetailEntity.getPlatform_id();
			// "1".equals also handles a null id. Any id other than "1", including the placeholder
			// entity's, takes the else branch.
			if ("1".equals(getPlatform_id)) {
				Intent intent = new Intent();
				ComponentName cmp = new ComponentName("com.sina.weibo",
						"com.sina.weibo.MainTabActivity");
				intent.setAction("android.intent.action.MAIN");
				intent.addCategory("android.intent.category.LAUNCHER");
				// NEW_TASK lets the external app's launcher activity start in its own task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(cmp);
				Log.d("mmc", "进入微博---");
				// If the package is not installed, startActivityForResult throws
				// ActivityNotFoundException. It is caught and printed, so the tap just does
				// nothing.
				try {
					startActivityForResult(intent, 0);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				Intent intent = new Intent();
				ComponentName cmp = new ComponentName("com.tencent.mm",
						"com.tencent.mm.ui.LauncherUI");
				intent.setAction("android.intent.action.MAIN");
				intent.addCategory("android.intent.category.LAUNCHER");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(cmp);
				try {
					startActivityForResult(intent, 0);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.tv_look:
			// Acts only once share_link shows non-blank text, which means loadData has already
			// stored the link.
			if (share_link.getText().toString().trim().length() > 0) {
				webView.setVisibility(View.VISIBLE);
				root.setVisibility(View.GONE);
				WebSettings settings = webView.getSettings();
				settings.setJavaScriptEnabled(true);
				settings.setBuiltInZoomControls(true);
				settings.setJavaScriptEnabled(true);
				settings.setSupportZoom(true);
				webView.loadUrl("http://www."+taskDetailEntity.getRetransmit_link().toString());
				webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				// Keeps followed links inside this WebView by loading each URL itself and
				// returning true.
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
	 * Empty hooks that BaseActivity requires. This screen does all its setup in init.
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
