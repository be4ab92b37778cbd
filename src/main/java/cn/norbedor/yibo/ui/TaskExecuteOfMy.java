/*
 * Shows the details of one task the user applied for and lets them start carrying it out. initView
 * reads the task and user, asks DataCenter for the task detail, and the reply comes back through
 * loadData, which fills the text views via initTaskData. Clicking the execute button sends an
 * apply request through Api and at once opens a dialog whose confirm button launches an external
 * app chosen by the task's platform id. Clicking the link text swaps the page layout for an
 * embedded WebView showing the task's share link. taskDetailEntity is the state these steps share,
 * and it stays the empty initial instance until loadData replaces it.
 */
package cn.norbedor.yibo.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.FamouserTaskEntity;
import cn.norbedor.yibo.entity.TaskDetailEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.TaskDetailEntityResponse;
import cn.norbedor.yibo.util.GetTimeUtil;

/**
 * The activity for executing a task the user has applied for.
 */
public class TaskExecuteOfMy extends BaseActivity implements OnClickListener {

	// task entity from server
	private FamouserTaskEntity famouserTaskEntity;
	private ImageView left_arraw_img;
	/**
	 * Starts as an empty instance so the click handlers have an object to read before the server
	 * reply; loadData swaps in the real detail.
	 */
	private TaskDetailEntity taskDetailEntity = new TaskDetailEntity();
	private Context mContext;
	private TextView platform_type_tv;
	private TextView execute_type_tv;
	private TextView meet_time_tv;
	private TextView execute_time_tv;
	private TextView publisher_tv;
	private TextView ernning_tv;
	private TextView share_title_tv;
	private TextView share_link_tv;
	private TextView share_short_content;
	private TextView publish_content_tv;

	private LinearLayout direct_share_bottom;
	private LinearLayout after_execute_bottom;

	private Intent mIntent;
	private WebView webView;
	private TextView check_link_tv;

	private Button to_execute_bt;
	private Button promise_bt;
	private Button refuse_bt;
	private Button reexecute_bt;
	private Button submit_check_bt;
	private int unExecuteTaskCount;
	private Boolean isTasking = false;

	// task status flags start==========================================================
	/**
	 * mean state: famouser has application for the task
	 */
	public static final int APPLY_TASK_EXECUTE = 2;
	/**
	 * Tag passed to getTaskDetialsByCache; loadData switches on it to recognize the detail reply.
	 */
	public static final int TASK_DETAIL = 1;
	public static final int PROMISE_TASK = 8;
	/**
	 * mean state: the publisher refuse to do it.
	 */
	public static final int REFUSE_TASK = 9;

	public static final int APPLY_TASK_REEXECUTE = 5;

	protected static final int MY_TASK = 5;

	protected static final int INVOTATION_TASK = 4;
	// task status flags end=========================================================
	
	private static final int TASK = 0;
	
	LinearLayout root;
	User user;
	
	
	@Override
	protected void initView() {
		setContentView(R.layout.my_task_to_execute);
		mContext = this;
		root=(LinearLayout) findViewById(R.id.root);
		mIntent = getIntent();
		user=DataCenter.getInstance().getUserInfo(mContext);
		// The launching intent must carry a "taskEntity" extra; without it this field is null and
		// getData throws when reading its id.
		famouserTaskEntity = (FamouserTaskEntity) mIntent
				.getSerializableExtra("taskEntity");	
		platform_type_tv = (TextView) findViewById(R.id.platform_type_tv);
		execute_type_tv = (TextView) findViewById(R.id.execute_type_tv);
		meet_time_tv = (TextView) findViewById(R.id.meet_time_tv);
		execute_time_tv = (TextView) findViewById(R.id.execute_time_tv);
		publisher_tv = (TextView) findViewById(R.id.publisher_tv);
		ernning_tv = (TextView) findViewById(R.id.ernning_tv);
		
		webView= (WebView) findViewById(R.id.webView);

		publish_content_tv = (TextView) findViewById(R.id.publish_content_tv);
		share_title_tv = (TextView) findViewById(R.id.share_title_tv);//分享标题
		share_link_tv = (TextView) findViewById(R.id.share_link_tv);
		check_link_tv = (TextView) findViewById(R.id.check_link_tv);
		share_short_content = (TextView) findViewById(R.id.share_short_content);

		left_arraw_img = (ImageView) findViewById(R.id.left_arraw_img);
		left_arraw_img.setOnClickListener(this);

		to_execute_bt = (Button) findViewById(R.id.to_execute_bt);

		// Called only after user and famouserTaskEntity are set, since getData reads both.
		getData();

		to_execute_bt = (Button) findViewById(R.id.to_execute_bt);
		to_execute_bt.setOnClickListener(this);

		

		check_link_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("=====点击======check_link_tv=======");
				webView.setVisibility(View.VISIBLE);
				// Hiding root and showing the WebView replaces the whole page with the web
				// content.
				root.setVisibility(View.GONE);
				WebSettings webSettings = webView.getSettings();  
		        // 设置与JS交互的权限  
		        webSettings.setJavaScriptEnabled(true);  
		        webSettings.setBuiltInZoomControls(true);  
		        webSettings.setJavaScriptEnabled(true);  
		        webSettings.setSupportZoom(true);
		        webView.loadUrl("http://www."+taskDetailEntity.getRetransmit_link().toString());
		        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		        webView.setWebViewClient(new WebViewClient(){  
		            // Loading the URL in the same view and returning true keeps followed links
		            // inside this WebView instead of handing them to another app.
		            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
		                view.loadUrl(url);  
		                return true;  
		            }  
		        });  
			}
		});
		
		
	}

	/**
	 * Passes TASK_DETAIL as the tag; the detail is delivered to loadData, not returned here.
	 */
	private void getData() {
		String id = famouserTaskEntity.getId();
		DataCenter.getInstance().getTaskDetialsByCache(this, user.getUid(),
				id, TASK_DETAIL);

	}

	@Override
	public void loadData(int what, Response o) {
		// Only TASK_DETAIL is handled, so replies with other tags, such as the APPLY_TASK_EXECUTE
		// request from doExecute, have no effect. A reply with null data leaves the screen
		// unchanged.
		switch (what) {
		case TASK_DETAIL: // 任务详情
			TaskDetailEntityResponse response = (TaskDetailEntityResponse) o; // 任务详情
			if (response.getData() != null) {
				Log.d("mmc", "loaddata");
				taskDetailEntity = response.getData();
				initTaskData();
			}
			break;
		}
	}

	private void initTaskData() {

		// Platform ids other than 1, 2 and 5 leave platform_type_tv with its layout text; likewise
		// a type other than 0 or 1 leaves execute_type_tv unchanged.
		String getPlatform_id = taskDetailEntity.getPlatform_id();
		if ("1".equals(getPlatform_id)) {
			platform_type_tv.setText("微博");

		} else if ("2".equals(getPlatform_id)) {
			platform_type_tv.setText("朋友圈");

		} else if ("5".equals(getPlatform_id)) {
			platform_type_tv.setText("微信公众号");

		}

		// 分享直发类型:0关联分享，1直发
		if ("0".equals(taskDetailEntity.getType())) {
			this.execute_type_tv.setText("分享");

		} else if ("1".equals(taskDetailEntity.getType())) {
			this.execute_type_tv.setText("直发");

		}

		// 处理10位时间戳转换显示成标准时间格式
		String end_time = GetTimeUtil.getTimeReal(Integer
				.parseInt(taskDetailEntity.getEnd_time()));

		this.meet_time_tv.setText(end_time+"  之前");

		// Both times are second-based timestamps parsed as int: "1700000000" fits below
		// Integer.MAX_VALUE (2147483647), while null or non-digit text throws
		// NumberFormatException and the remaining views stay unfilled.
		String execute_time = GetTimeUtil.getTimeReal(Integer
				.parseInt(taskDetailEntity.getExecute_start_time()));

		execute_time = execute_time + "  开始";
		this.execute_time_tv.setText(execute_time);
		publisher_tv.setText(taskDetailEntity.getPublish_name());
		ernning_tv.setText(taskDetailEntity.getReward() );
		
		share_title_tv.setText(taskDetailEntity.getRetransmit_title());
		share_short_content.setText(taskDetailEntity.getRetransmit_mess());
		publish_content_tv.setText(taskDetailEntity.getRetransmit_condition());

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
			finish();
			break;

		case R.id.to_execute_bt:// 要前往执行
			// 发送请求，申请执行
			doExecute();

			break;

		}

	}

	/**
	 * The dialog is shown right after the request call, whatever the request's outcome; the reply
	 * is routed to loadData with tag APPLY_TASK_EXECUTE.
	 */
	private void doExecute() {

		Log.d("mmc", "uid==" + user.getUid() + "---id--"
				+ famouserTaskEntity.getId());
		Api.create().applyTaskExecute(this, user.getUid(),
				famouserTaskEntity.getId(), APPLY_TASK_EXECUTE);

		showExecuteMessageDialog();

	}

	/************************************
	 * 弹出前往执行提示框
	 */
	protected void showExecuteMessageDialog() {
		DisplayMetrics dm = new DisplayMetrics(); // 获取屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// RefuseDialog multiplies these fractions by the screen density, and the window attributes
		// set below then replace that size. Example on a 1080x1920 screen at density 3: the
		// constructor sets 972x4320, then the attributes become 810 wide (0.75 x 1080) and 672
		// high (0.35 x 1920).
		int dialogWidth = (int) (dm.widthPixels * 0.3);
		int dialogHeight = (int) (dm.heightPixels * 0.75);
		final RefuseDialog dialog = new RefuseDialog(mContext, dialogWidth,
				dialogHeight, R.layout.execute_message_dialog, R.style.Theme_dialog);

		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER); // 设置show的位置
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数的值
		p.height = (int) (d.getHeight() * 0.35); // 高度
		p.width = (int) (d.getWidth() * 0.75); // 宽度

		dialogWindow.setAttributes(p);

		Button confirm_bt = (Button) dialog.findViewById(R.id.confirm_bt);
		Button exit_bt = (Button) dialog.findViewById(R.id.exit_bt);
		confirm_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before launching. Platform id 1 opens one app's launcher
				// activity; any other id, or none, opens the other.
				dialog.dismiss();
				String getPlatform_id = taskDetailEntity.getPlatform_id();
				if ("1".equals(getPlatform_id)) {
					// 打开微博
					Intent intent = new Intent();
					ComponentName cmp = new ComponentName("com.sina.weibo",
							"com.sina.weibo.MainTabActivity");
					intent.setAction("android.intent.action.MAIN");
					intent.addCategory("android.intent.category.LAUNCHER");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(cmp);
					try {
						// If the target app isn't installed, startActivityForResult throws
						// ActivityNotFoundException, which is logged, and the user stays on this
						// screen.
						startActivityForResult(intent, 0);
					} catch (ActivityNotFoundException e) {
						Log.w("mmc", "weibo app not available", e);
					}
				} else {
					// 打开微信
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
						Log.w("mmc", "wechat app not available", e);
					}
				}

			}
		});

		exit_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Dialog whose given width and height are multiplied by the screen density, so 220x250 on a
	 * density-2.0 screen becomes 440x500 pixels, centered.
	 */
	private class RefuseDialog extends Dialog {

		private static final int default_width = 220;
		private static final int default_height = 250;

		/**
		 * Uses the default 220x250 size before density scaling.
		 */
		public RefuseDialog(Context context, int layout, int style) {
			this(context, default_width, default_height, layout, style);
		}

		public RefuseDialog(Context context, int width, int height, int layout,
				int style) {
			super(context, style);
			setContentView(layout);
			WindowManager.LayoutParams params = getWindow().getAttributes();

			float density = getDensity(context);
			params.width = (int) (width * density);
			params.height = (int) (height * density);
			params.gravity = Gravity.CENTER;
			getWindow().setAttributes(params);

		}

		/**
		 * Density comes from the passed context's resources.
		 */
		private float getDensity(Context context) {

			Resources resources = context.getResources();
			DisplayMetrics dm = resources.getDisplayMetrics();

			return dm.density;

		}

	}

}
