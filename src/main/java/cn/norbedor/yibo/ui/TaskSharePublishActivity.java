/*
 * Shows one task's details and lets the signed-in user accept, refuse, start, restart or submit it
 * for review. initView reads the task summary from the launching intent, binds views and click
 * handlers, then getData asks DataCenter for the full detail, which comes back through loadData
 * under the TASK_DETAIL code. loadData stores the detail in taskDetailEntity, and initTaskData
 * fills the text views and picks which buttons to show from its status string. Each Api call
 * passes a request code that loadData later switches on. The static flag records whether the user
 * changed the task so the back listener can report it.
 */
package cn.norbedor.yibo.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.UploadPictureActivity;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.FamouserTaskEntity;
import cn.norbedor.yibo.entity.TaskDetailEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.TaskDetailEntityResponse;
import cn.norbedor.yibo.util.GetTimeUtil;
import cn.norbedor.yibo.util.IntentUtil;

public class TaskSharePublishActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Result codes given to setResult when the back arrow closes the screen: INVOTATION_TASK when
	 * status is "1", MY_TASK otherwise.
	 */
	protected static final int INVOTATION_TASK = 4;
	protected static final int MY_TASK = 5;
	/**
	 * Request codes handed to Api and DataCenter and echoed back as the what argument of loadData.
	 * APPLY_TASK_REEXECUTE shares the value 5 with MY_TASK, but MY_TASK is only used as a result
	 * code, so the loadData switch never sees it.
	 */
	public static final int APPLY_TASK_REEXECUTE = 5;
	public static final int PROMISE_TASK = 8;
	public static final int REFUSE_TASK = 9;
	public static final int APPLY_TASK_EXECUTE = 2;
	private static final int TASK = 0;
	public static final int TASK_DETAIL = 1;
	/**
	 * Static, so it is shared by every instance and outlives this activity. It becomes "reflush"
	 * after a refuse or a promise and is passed to the back listener.
	 */
	public static String flag = "normal";
	private Context mContext;
	/**
	 * Task summary from the "taskEntity" extra; its id is sent with every request this screen
	 * makes.
	 */
	private FamouserTaskEntity famouserTaskEntity;
	
	private TextView platform_type_tv, execute_type_tv, meet_time_tv,
			execute_time_tv, publisher_tv, ernning_tv, share_title_tv,// 发布内容
			share_link_tv, publish_content_tv, check_link_tv,// 查看链接
			share_short_content;// 发布内容概述
	private Intent mIntent;
	private WebView webView;
	private ImageView left_arraw_img;
	private LinearLayout direct_share_bottom, after_execute_bottom;
	private Button to_execute_bt, promise_bt, refuse_bt, reexecute_bt,
			submit_check_bt;
	private int unExecuteTaskCount;
	/**
	 * Page content that is hidden while the link is shown in the web view.
	 */
	LinearLayout root;
	User user;
	private Boolean isTasking = false;

	@Override
	protected void initView() {

		setContentView(R.layout.activitiy_task_share_publish);
		mContext = TaskSharePublishActivity.this;
		root = (LinearLayout) findViewById(R.id.root);
		mIntent = getIntent();
		// Signed-in user; its uid is sent with every request.
		user = DataCenter.getInstance().getUserInfo(mContext);
		famouserTaskEntity = (FamouserTaskEntity) mIntent
				.getSerializableExtra("taskEntity");
		platform_type_tv = (TextView) findViewById(R.id.platform_type_tv);
		execute_type_tv = (TextView) findViewById(R.id.execute_type_tv);
		meet_time_tv = (TextView) findViewById(R.id.meet_time_tv);
		execute_time_tv = (TextView) findViewById(R.id.execute_time_tv);
		publisher_tv = (TextView) findViewById(R.id.publisher_tv);
		ernning_tv = (TextView) findViewById(R.id.ernning_tv);
		webView = (WebView) findViewById(R.id.webView);
		publish_content_tv = (TextView) findViewById(R.id.publish_content_tv);
		share_title_tv = (TextView) findViewById(R.id.share_title_tv);
		share_link_tv = (TextView) findViewById(R.id.share_link_tv);
		check_link_tv = (TextView) findViewById(R.id.check_link_tv);
		share_short_content = (TextView) findViewById(R.id.share_short_content);
		left_arraw_img = (ImageView) findViewById(R.id.left_arraw_img);
		direct_share_bottom = (LinearLayout) findViewById(R.id.direct_share_bottom);// 直发
		after_execute_bottom = (LinearLayout) findViewById(R.id.after_execute_bottom);// 执行后
		to_execute_bt = (Button) findViewById(R.id.to_execute_bt);// 去执行
		promise_bt = (Button) findViewById(R.id.promise_bt);// 应承（直发）
		refuse_bt = (Button) findViewById(R.id.refuse_bt);// 拒绝
		submit_check_bt = (Button) findViewById(R.id.submit_check_bt);// 提交审核
		reexecute_bt = (Button) findViewById(R.id.reexecute_bt);// 重新执行
		// getData reads famouserTaskEntity and user, so it must run after both are set above. The
		// handlers registered below read taskDetailEntity only when clicked, so they see whatever
		// loadData stored by then.
		getData();
		
		reexecute_bt.setOnClickListener(new OnClickListener() {// 重新执行

			@Override
			public void onClick(View v) {

				// The end time is in seconds, so the millisecond clock is divided by 1000 first.
				// For example, an end time of 1000 against a clock of 999500 ms gives 999 s; 1000
				// > 999, so the request is sent. Long.parseLong throws NumberFormatException if
				// the field is null or not numeric.
				long currentTime = System.currentTimeMillis();
				Long execute_end_time = Long.parseLong(
						taskDetailEntity.getExecute_end_time());
				// 执行截止时间以秒为单位
				if(execute_end_time > currentTime/1000){
					Api.create().applyTaskRexecute(TaskSharePublishActivity.this,
							user.getUid(), famouserTaskEntity.getId(),
							APPLY_TASK_REEXECUTE);// 重新执行任务接口
					// The dialog opens as soon as the request is sent, without waiting for the
					// reply. A failed reply only shows a toast from loadData.
					showExecuteMessageDialog();// 提示执行任务
				}else {
					Toast.makeText(mContext, "对不起，该任务执行时间已过期!", 0).show();
				}
			}
		});
		to_execute_bt.setOnClickListener(new OnClickListener() {// 去执行

					@Override
					public void onClick(View v) {
						long currentTime = System.currentTimeMillis();
						long execute_end_time = Long.parseLong(
								taskDetailEntity.getExecute_end_time());
						Log.d("mmc", "currentTime: " + currentTime + "---execute---" + execute_end_time);
						// The reply arrives in loadData under APPLY_TASK_EXECUTE, where only a
						// non-1 code is shown to the user.
						Api.create().applyTaskExecute(
								TaskSharePublishActivity.this,
								user.getUid(), famouserTaskEntity.getId(),
								APPLY_TASK_EXECUTE);// 同意执行任务接口
						showExecuteMessageDialog();
					}
				});
		refuse_bt.setOnClickListener(new OnClickListener() {// 拒绝

			@Override
			public void onClick(View v) {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// These sizes are scaled by density inside RefuseDialog, then replaced by the
				// window attributes below. On a 1080×1920 display the dialog ends up 810 px wide
				// and 768 px high.
				int pop_width = (int) (dm.widthPixels * 0.35);// 设置默认宽度

				int pop_height = (int) (dm.heightPixels * 0.75);// 设置默认高度

				final RefuseDialog dialog = new RefuseDialog(mContext, pop_width, pop_height,
						R.layout.refuse_dialog, R.style.Theme_dialog);
				Window dialogWindow = dialog.getWindow();
				dialogWindow.setGravity(Gravity.CENTER);

				WindowManager m = TaskSharePublishActivity.this.getWindowManager();
				Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
				LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
				p.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
				p.width = (int) (d.getWidth() * 0.75); // 宽度设置为屏幕的0.75
				dialogWindow.setAttributes(p);
			
				final EditText refuse_content_et = (EditText) dialog.findViewById(R.id.refuse_content_et);
				Button confirm_bt = (Button) dialog
						.findViewById(R.id.confirm_bt);
				Button exit_bt = (Button) dialog
						.findViewById(R.id.exit_bt);
				confirm_bt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The typed reason is sent as entered, including an empty string. The
						// reply comes back under REFUSE_TASK.
						Api.create()
								.RefuseTask(TaskSharePublishActivity.this,
										user.getUid(),
										famouserTaskEntity.getId(),
										refuse_content_et.getText().toString(),
										REFUSE_TASK);// 拒绝任务接口
						// Marks the task as changed so the back listener is told to refresh.
						flag = "reflush";
						dialog.dismiss();
						finish();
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
		});
		check_link_tv.setOnClickListener(new OnClickListener() {// 查看链接

					public void onClick(View v) {

						System.out.println("=====点击======check_link_tv=======");
						webView.setVisibility(View.VISIBLE);
						root.setVisibility(View.GONE);
						WebSettings settings = webView.getSettings();
						settings.setJavaScriptEnabled(true);
						settings.setBuiltInZoomControls(true);
						settings.setJavaScriptEnabled(true);
						settings.setSupportZoom(true);

						webView.loadUrl("http://www."
								+ taskDetailEntity.getRetransmit_link()
										.toString());
						webView.getSettings().setCacheMode(
								WebSettings.LOAD_CACHE_ELSE_NETWORK);
						// Loading the URL in the same view and returning true keeps followed links
						// inside this web view instead of handing them to another app.
						webView.setWebViewClient(new WebViewClient() {

							public boolean shouldOverrideUrlLoading(
									WebView view, String url) {
								view.loadUrl(url);
								return true;
							}
						});
					}
				});

		// 后退
		left_arraw_img.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent mIntent;
				// Status "1" is the invitation state. The result code and target tell the caller
				// which list to refresh.
				if ("1".equals(taskDetailEntity.getStatus())) {
					mIntent = new Intent(TaskSharePublishActivity.this, 
							InvitationTaskFragment.class);
					mIntent.putExtra("famouser_fresh", true);
					setResult(INVOTATION_TASK, mIntent);
				} else {
					mIntent = new Intent(TaskSharePublishActivity.this, MyTaskFragment.class);
					mIntent.putExtra("famouser_fresh", true);
					setResult(MY_TASK, mIntent);
				}
				// A listener is registered and then called right away with the current flag before
				// the screen finishes.
				setOnBackListener(new InvitationTaskFragment());
				if(listener != null){
					listener.back(flag);
				}
				finish();
			}

		});
		submit_check_bt.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// 提交审核--跳转到图片提交界面
				Bundle bundle = new Bundle();
				// The whole detail entity goes to the upload screen under the "taskDetailEntity"
				// key.
				bundle.putSerializable("taskDetailEntity", taskDetailEntity);
				IntentUtil.go2Activity(TaskSharePublishActivity.this,
						UploadPictureActivity.class, bundle);
			}
		});

	}

	/**
	 * Starts as an empty entity so click handlers never see null before loadData replaces it with
	 * server data.
	 */
	private TaskDetailEntity taskDetailEntity = new TaskDetailEntity();

	private void getData() {// 获取并加载数据

		String id = famouserTaskEntity.getId();
		// The result is delivered through loadData with what set to TASK_DETAIL.
		DataCenter.getInstance().getTaskDetialsByCache(this, user.getUid(), id,
				TASK_DETAIL);
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Callback for every request this screen makes. what is the request code that was passed in,
	 * and a response code of 1 means success.
	 */
	@Override
	public void loadData(int what, Response o) {

		switch (what) {
		case TASK_DETAIL:
			TaskDetailEntityResponse response = (TaskDetailEntityResponse) o;
			// If the detail has no data, the empty default entity stays and no field is filled.
			if (response.getData() != null) {
				Log.d("mmc", "loaddata");
				taskDetailEntity = response.getData();
				initTaskData();// 加载数据
			}
			break;
		case REFUSE_TASK://刷新页面
			if(1 == o.getCode()){
				Log.d("mmc", "111");
				// After a successful refuse, all action buttons are hidden.
				showFinish();//刷新页面
				
			}else {
				Toast.makeText(mContext, o.getMsg(), 0).show();
			}
			break;
		case PROMISE_TASK:
			if(1 == o.getCode()){ 
				Toast.makeText(mContext, o.getMsg(), 0).show();
				// After a successful promise, the task moves to the "go execute" button layout.
				showMyTask();
			}else {
				Toast.makeText(mContext, o.getMsg(), 0).show();
			}
			break;
		case APPLY_TASK_EXECUTE:
		// Success needs no handling here, because the execute dialog was already shown when the
		// button was clicked.
		case APPLY_TASK_REEXECUTE:
			if(1 != o.getCode()){
				Toast.makeText(mContext, o.getMsg(), 0).show();
			}
			break;
		default:
			break;
		}
	}

	private void initTaskData() {

		String getPlatform_id = taskDetailEntity.getPlatform_id(); // 媒体平台
		// Platform ids "1", "2" and "5" map to labels. Any other id leaves the layout's default
		// text.
		if ("1".equals(getPlatform_id)) {
			platform_type_tv.setText("微博");
		} else if ("2".equals(getPlatform_id)) {
			platform_type_tv.setText("朋友圈");
		} else if ("5".equals(getPlatform_id)) {
			platform_type_tv.setText("微信公众号");
		}
		// 任务类型
		String getType = taskDetailEntity.getType();
		if ("0".equals(getType)) {
			execute_type_tv.setText("分享");
		} else if ("1".equals(getType)) {
			execute_type_tv.setText("直发");
		}
		// 见面时间
		String end_time = GetTimeUtil
				.getTimeReal(Integer.parseInt(taskDetailEntity.getEnd_time()));
		meet_time_tv.setText(new StringBuilder().append(end_time)
				.append("  之前").toString());
		// 执行时间
		String execute_time = GetTimeUtil
				.getTimeReal(Integer.parseInt(taskDetailEntity.getExecute_start_time()));
		execute_time = new StringBuilder().append(execute_time).append("  开始")
				.toString();
		execute_time_tv.setText(execute_time);
		// 发布人昵称publish_name
		publisher_tv.setText(taskDetailEntity.getPublish_name());
		// 奖励
		ernning_tv.setText(taskDetailEntity.getReward());
		// 发布内容
		share_title_tv.setText(taskDetailEntity.getRetransmit_title());
		// 发布内容概述
		share_short_content.setText(taskDetailEntity.getRetransmit_mess());
		// 发布要求
		publish_content_tv.setText(taskDetailEntity.getRetransmit_condition());
		// Status "2" shows the execute button, "1" shows promise or refuse, "3" shows submit or
		// re-execute, and "4" hides everything. Any other value keeps the layout's default
		// visibility.
		String status = taskDetailEntity.getStatus();
		if ("2".equals(status)) {// 我的任务
			showMyTask();
		} else if ("1".equals(status)) {// 邀约任务应承
			showPromiseTask();
			// The promise handler is attached only in the invitation state, because only that
			// state shows the button.
			promise_bt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					flag = "reflush";
					Api.create().promiseTask(TaskSharePublishActivity.this,
							user.getUid(), famouserTaskEntity.getId(),
							PROMISE_TASK);// 同意执行任务接口
				}
			});
		} else if ("3".equals(status)) {// 提交审核
			// This is the same button layout the execute dialog sets when its confirm button is
			// pressed.
			direct_share_bottom.setVisibility(View.GONE);
			to_execute_bt.setVisibility(View.GONE);
			promise_bt.setVisibility(View.GONE);
			refuse_bt.setVisibility(View.GONE);
			after_execute_bottom.setVisibility(View.VISIBLE);
			submit_check_bt.setVisibility(View.VISIBLE);
			reexecute_bt.setVisibility(View.VISIBLE);
		} else if("4".equals(status)){
			showFinish();
		}
	}
	/**
	 * 隐藏全部操作按钮
	 */
	private void showFinish(){
		// Used for status "4" and after a successful refuse.
		direct_share_bottom.setVisibility(View.GONE);
		to_execute_bt.setVisibility(View.GONE);
		promise_bt.setVisibility(View.GONE);
		refuse_bt.setVisibility(View.GONE);
		after_execute_bottom.setVisibility(View.GONE);
		submit_check_bt.setVisibility(View.GONE);
		reexecute_bt.setVisibility(View.GONE);
	}
	/**
	 * 显示应承或拒绝任务
	 */
	private void showPromiseTask() {
		// INVISIBLE keeps the space of the submit and re-execute buttons, unlike GONE.
		direct_share_bottom.setVisibility(View.VISIBLE);
		to_execute_bt.setVisibility(View.GONE);
		promise_bt.setVisibility(View.VISIBLE);
		refuse_bt.setVisibility(View.VISIBLE);
		submit_check_bt.setVisibility(View.INVISIBLE);
		reexecute_bt.setVisibility(View.INVISIBLE);

	}

	/**
	 * 显示去执行
	 */
	private void showMyTask() {
		// The promise and refuse buttons are made INVISIBLE rather than GONE, so the row keeps its
		// layout space.
		direct_share_bottom.setVisibility(View.GONE);
		to_execute_bt.setVisibility(View.VISIBLE);
		promise_bt.setVisibility(View.INVISIBLE);
		refuse_bt.setVisibility(View.INVISIBLE);
		submit_check_bt.setVisibility(View.INVISIBLE);
		reexecute_bt.setVisibility(View.INVISIBLE);
	}

	/**
	 * 弹出执行任务提示
	 */
	protected void showExecuteMessageDialog() {

		// As with the refuse dialog, these density-scaled sizes are replaced below. On a 1080×1920
		// display the final window is 810 by 672 px.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int pop_width = (int) (dm.widthPixels * 0.3);// 设置默认宽度

		int pop_height = (int) (dm.heightPixels * 0.75);// 设置默认高度

		final RefuseDialog dialog = new RefuseDialog(mContext, pop_width, pop_height,
				R.layout.execute_message_dialog, R.style.Theme_dialog);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);

		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.35); // 高度设置为屏幕的0.35
		p.width = (int) (d.getWidth() * 0.75); // 宽度设置为屏幕的0.75
		dialogWindow.setAttributes(p);
		Button confirm_bt = (Button) dialog
				.findViewById(R.id.confirm_bt);
		Button exit_bt = (Button) dialog
				.findViewById(R.id.exit_bt);
		confirm_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The buttons switch to the after-execute set before the other app is opened, so
				// returning here offers submit and re-execute.
				direct_share_bottom.setVisibility(View.GONE);
				to_execute_bt.setVisibility(View.GONE);
				promise_bt.setVisibility(View.GONE);
				refuse_bt.setVisibility(View.GONE);

				after_execute_bottom.setVisibility(View.VISIBLE);
				submit_check_bt.setVisibility(View.VISIBLE);
				reexecute_bt.setVisibility(View.VISIBLE);
				
				dialog.dismiss();
				// 跳转到微博或微信
				String getPlatform_id = taskDetailEntity.getPlatform_id();
				// Platform "1" opens one named package's launcher activity, and any other id opens
				// the second package. If that app is not installed, ActivityNotFoundException is
				// only logged and the user stays on this screen.
				if ("1".equals(getPlatform_id)) {// 微博
					Intent intent = new Intent();
					ComponentName cmp = new ComponentName("com.sina.weibo", "com.sina.weibo.MainTabActivity");
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(cmp);
					try {
						startActivityForResult(intent, 0);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					Intent intent = new Intent();
					ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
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
	 * Dialog whose width and height are given in density-independent units and multiplied by
	 * screen density. For example, 220×250 at density 2 gives 440×500 px, centred on screen.
	 */
	private class RefuseDialog extends Dialog{

		private static final int default_width = 220;

		private static final int default_height = 250;

		/**
		 * Uses the default 220 by 250 size.
		 */
		public RefuseDialog(Context context, int layout, int style) {
			this(context,default_width,default_height,layout,style);
		}
		
		public RefuseDialog(Context context, int width, int height,
				int layout, int style) {
			super(context, style);
			setContentView(layout);
			
			LayoutParams params = getWindow().getAttributes();
			final float scale = getDensity(context);
			params.width = (int) (width * scale);
			params.height = (int) (height * scale);
			params.gravity = Gravity.CENTER;
			getWindow().setAttributes(params);
		}
		private float getDensity(Context context) {
			Resources resources = context.getResources();
			DisplayMetrics dm = resources.getDisplayMetrics();
			return dm.density;
		}
	}
	/**
	 * Receives the flag when the back arrow is pressed. It is set from that handler just before
	 * the call.
	 */
	public OnBackListener listener;
	public interface OnBackListener {

		public void back(String str);
	}

	public void setOnBackListener(OnBackListener listener) {
		this.listener = listener;
	}
}
