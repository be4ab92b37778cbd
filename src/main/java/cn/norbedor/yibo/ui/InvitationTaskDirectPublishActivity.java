package cn.norbedor.yibo.ui;

import android.app.Dialog;
import android.content.ClipboardManager;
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

/**
 * 直接发布 私信任务
 *
 */
public class InvitationTaskDirectPublishActivity extends BaseActivity {

	private FamouserTaskEntity famouserTaskEntity;
	private TextView platform_type_tv;
	private TextView execute_type_tv;
	private TextView meet_time_tv;
	private TextView execute_time_tv;
	private TextView task_demand;
	private TextView publisher_tv;
	private TextView ernning_tv;
	private LinearLayout direct_share_bottom;
	private LinearLayout after_execute_bottom;
	/**
	 * INVOTATION_TASK and MY_TASK are used as activity result codes in setResult.
	 * APPLY_TASK_EXECUTE, REFUSE_TASK, PROMISE_TASK and TASK_DETAIL are used as request tags for
	 * Api and DataCenter calls.
	 */
	protected static final int INVOTATION_TASK = 4;
	protected static final int MY_TASK = 5;
	private Button reexecute_bt;
	private Button submit_check_bt;
	private TextView check_attachment_tv;
	private Button refuse_bt;
	private Button promise_bt;
	private TextView task_copy_tv;
	private Button to_execute_bt;
	private ImageView left_arraw_img;
	public static final int APPLY_TASK_EXECUTE = 2;
	public static final int REFUSE_TASK = 4;
	public static final int PROMISE_TASK = 3;
	public static final int TASK_DETAIL = 5;
	private Context mContext;
	private TextView publish_content_tv;
	User user;
	private Intent mIntent;
	TaskDetailEntityResponse response;
	private TaskDetailEntity taskDetailEntity;
	private Boolean isTasking = false;
	GetTimeUtil getTimeUtil;

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {
		
	}
	
	@Override
	protected void initView() {
		mContext = this;
		user = DataCenter.getInstance().getUserInfo(mContext);
		// 获取传递的intent对象
		mIntent = getIntent();
		// When the extra is missing, this defaults to true.
		isTasking = mIntent.getBooleanExtra("isTasking", true);
		// 获取传递的序列化对象
		famouserTaskEntity = (FamouserTaskEntity) mIntent
				.getSerializableExtra("taskEntity");

		// The layout must be set before any findViewById call, or every lookup below returns null.
		setContentView(R.layout.activitiy_invitation_task_direct_publish);
		platform_type_tv = (TextView) findViewById(R.id.platform_type_tv);
		execute_type_tv = (TextView) findViewById(R.id.execute_type_tv);
		meet_time_tv = (TextView) findViewById(R.id.meet_time_tv);
		task_demand = (TextView) findViewById(R.id.task_demand);
		execute_time_tv = (TextView) findViewById(R.id.execute_time_tv);
		publisher_tv = (TextView) findViewById(R.id.publisher_tv);
		ernning_tv = (TextView) findViewById(R.id.ernning_tv);
		left_arraw_img = (ImageView) findViewById(R.id.left_arraw_img);
		publish_content_tv = (TextView) findViewById(R.id.publish_content_tv);
		task_copy_tv = (TextView) findViewById(R.id.task_copy_tv);
		check_attachment_tv = (TextView) findViewById(R.id.check_attachment_tv);
		direct_share_bottom = (LinearLayout) findViewById(R.id.direct_share_bottom);
		after_execute_bottom = (LinearLayout) findViewById(R.id.after_execute_bottom);
		to_execute_bt = (Button) findViewById(R.id.to_execute_bt);
		promise_bt = (Button) findViewById(R.id.promise_bt);
		refuse_bt = (Button) findViewById(R.id.refuse_bt);
		submit_check_bt = (Button) findViewById(R.id.submit_check_bt);
		reexecute_bt = (Button) findViewById(R.id.reexecute_bt);

		// 获取任务详细内容
		getData();

		// The execute dialog opens at once, without waiting for the re-execute request to answer.
		reexecute_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 显示执行信息
				showExecuteMessageDialog();
				Api.create().applyTaskRexecute(
						InvitationTaskDirectPublishActivity.this,
						user.getUid(), famouserTaskEntity.getId(),
						APPLY_TASK_EXECUTE);
			}
		});
		task_copy_tv.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// 得到剪贴板管理器
				ClipboardManager cm = (ClipboardManager) mContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// 获取要赋值的内容
				cm.setText(publish_content_tv.getText().toString().substring(5));
				// 对复制的内容在取出
				cm.getText();
				Toast.makeText(mContext, "复制成功！", Toast.LENGTH_SHORT).show();
			}
		});

		left_arraw_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (taskDetailEntity != null) {
					// Status "1" means the task is still waiting to be accepted, so the caller
					// gets INVOTATION_TASK. Every other loaded status returns MY_TASK. If the
					// detail never loaded, no result is set before finishing.
					if ("1".equals(taskDetailEntity.getStatus())) {
						Intent mIntent = new Intent(
								InvitationTaskDirectPublishActivity.this,
								InvitationTaskFragment.class);
						mIntent.putExtra("famouser_fresh", true);
						setResult(INVOTATION_TASK, mIntent);
					} else {
						Intent mIntent = new Intent(
								InvitationTaskDirectPublishActivity.this,
								MyTaskFragment.class);
						mIntent.putExtra("famouser_fresh", true);
						setResult(MY_TASK, mIntent);
					}
				}
				InvitationTaskDirectPublishActivity.this.finish();
			}
		});
		check_attachment_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("taskDetailEntity", taskDetailEntity);
				IntentUtil.go2Activity(
						InvitationTaskDirectPublishActivity.this,
						PictureAttachActivity.class, bundle);
			}
		});
		to_execute_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("mmc", "click=============to_execute_bt");
				Long execute_end_time = Long.parseLong(taskDetailEntity
						.getExecute_end_time());
				// The end time is compared in seconds, so the current time is divided by 1000. For
				// example, 1,000,000,000,500 ms becomes 1,000,000,000 s. parseLong throws
				// NumberFormatException on a null or non-numeric value. This handler relies on
				// taskDetailEntity having been loaded first.
				if (execute_end_time > System.currentTimeMillis() / 1000L) {
					Log.d("mmc", "if=============to_execute_bt");
					// 点输执行按钮 提交到 服务器 那边 更新这个 任务的状态
					// 弹出 提示对话框。
					Api.create().applyTaskExecute(
							InvitationTaskDirectPublishActivity.this,
							user.getUid(), famouserTaskEntity.getId(),
							APPLY_TASK_EXECUTE);
					// The dialog is shown right after the request is sent, without waiting for the
					// server reply.
					showExecuteMessageDialog();
				} else {
					Toast.makeText(mContext, "对不起，该任务执行时间已过期!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 提交审核
		submit_check_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("taskDetailEntity", taskDetailEntity);
				IntentUtil.go2Activity(
						InvitationTaskDirectPublishActivity.this,
						UploadPictureActivity.class, bundle);
			}
		});
	}

	/**
	 * Asks for the task detail, possibly served from cache. The answer comes back through loadData
	 * under TASK_DETAIL, so taskDetailEntity is null until then.
	 */
	private void getData() {
		String id = famouserTaskEntity.getId();
		DataCenter.getInstance().getTaskDetialsByCache(this, user.getUid(), id,
				TASK_DETAIL);
	}

	/**
	 * The what value is the tag that was passed with the request, such as PROMISE_TASK or
	 * TASK_DETAIL, so each reply is routed back to the case that matches its request. Tags with no
	 * case fall through to default and are ignored.
	 */
	@Override
	public void loadData(int what, Response result) {
		switch (what) {
		case PROMISE_TASK: {
			// A code of 1 means success. Any other code only shows the server message and leaves
			// the buttons unchanged.
			if (1 == result.getCode()) {
				// 获取到服务器返回的信息 提示信息
				String message = result.getMsg();
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
				// //设置任务详情底部状态
				direct_share_bottom.setVisibility(View.GONE);
				to_execute_bt.setVisibility(View.VISIBLE);
				promise_bt.setVisibility(View.INVISIBLE);
				refuse_bt.setVisibility(View.INVISIBLE);
				submit_check_bt.setVisibility(View.INVISIBLE);
				reexecute_bt.setVisibility(View.INVISIBLE);
				// //设置任务详情内容部分
				showMyTask();
			} else {
				// 获取到服务器返回的信息 提示信息
				String message = result.getMsg();
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}
		}
			break;
		case REFUSE_TASK: {
			if (1 == result.getCode()) {
				showFinish();
			} else {
				// 获取到服务器返回的信息 提示信息
				String message = result.getMsg();
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}
		}
		break;
		case TASK_DETAIL: {
			response = (TaskDetailEntityResponse) result;
			if (response.getData() != null) {
				taskDetailEntity = response.getData();
				// 初始化数据
				initTaskData();
			}
			// The loading dialog is dismissed even when the reply carries no data. In that case
			// the labels and buttons keep their layout defaults.
			dimissLoadingDialog();
		}
			break;
		case APPLY_TASK_EXECUTE:
			if (1 != result.getCode()) {
				Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void initTaskData() {
		// 平台 类型
		String getPlatform_id = taskDetailEntity.getPlatform_id();
		// Platform ids other than 1, 2 and 5 leave the label at its layout default.
		if ("1".equals(getPlatform_id)) {
			platform_type_tv.setText("微博");
		} else if ("2".equals(getPlatform_id)) {
			platform_type_tv.setText("朋友圈");
		} else if ("5".equals(getPlatform_id)) {
			platform_type_tv.setText("微信公众号");
		}

		// Type "0" means share and type "1" means direct post. Any other value leaves the label
		// unchanged.
		if ("0".equals(taskDetailEntity.getType())) {
			execute_type_tv.setText("分享");
		} else if ("1".equals(taskDetailEntity.getType())) {
			execute_type_tv.setText("直发");
		}
		// 任务 转换 时间
		String time = GetTimeUtil.stringToDate(taskDetailEntity.getEnd_time()
				.toString());
		meet_time_tv.setText(time + "     之前");
		String start_execute_time = GetTimeUtil
				.stringToDate(taskDetailEntity.getExecute_start_time()
						.toString());
		execute_time_tv.setText(start_execute_time);
		publisher_tv.setText(taskDetailEntity.getPublish_name());
		ernning_tv.setText(taskDetailEntity.getReward());
		task_demand.setText(taskDetailEntity.getRetransmit_condition());
		publish_content_tv.setText("直发内容:" + taskDetailEntity.getRetransmit_content());

		// 根据Status 显示正确的按钮状态
		if ("2".equals(taskDetailEntity.getStatus())) {
			// 我的任务
			showMyTask();
		} else if ("1".equals(taskDetailEntity.getStatus())) {// 待应约 的任务
			showPromiseTask();
			promise_bt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击应约按钮 提交到 服务器 那边 更新这个 任务的状态
					Long end_time = Long
							.parseLong(taskDetailEntity.getEnd_time());
					// As with the execute button, end_time is read as Unix seconds. Once it has
					// passed, no request is sent and only a toast is shown.
					if (end_time > System.currentTimeMillis() / 1000L) {
						Api.create().promiseTask(
								InvitationTaskDirectPublishActivity.this,
								user.getUid(), famouserTaskEntity.getId(),
								PROMISE_TASK);
						System.out.println("您点击了应约。。。。。。。。。。。。。");
					} else {
						Toast.makeText(mContext, "对不起，该任务应约时间已过期!",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			// 拒绝 按钮
			refuse_bt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					int width = (int) (dm.widthPixels * 0.35);
					int height = (int) (dm.heightPixels * 0.75);
					final RefuseDialog dialog = new RefuseDialog(mContext,
							width, height, R.layout.refuse_dialog,
							R.style.Theme_dialog);
					Window dialogWindow = dialog.getWindow();
					dialogWindow.setGravity(Gravity.CENTER);
					// 获取屏幕尺寸
					WindowManager m = getWindowManager();
					Display d = m.getDefaultDisplay();
					// 设置高度和宽度
					android.view.WindowManager.LayoutParams p = dialogWindow
							.getAttributes();
					// These attributes replace the width and height set in the RefuseDialog
					// constructor. The dialog ends up at 0.75 of the screen width and 0.4 of its
					// height. On a 1080x1920 display that is 810 x 768 px. The width and height
					// computed above only matter until this point.
					p.height = (int) (d.getHeight() * 0.4); // 高度设置，
					p.width = (int) (d.getWidth() * 0.75); // 宽度设置
					dialogWindow.setAttributes(p);

					final EditText refuse_content_et = (EditText) dialog
							.findViewById(R.id.refuse_content_et);
					Button confirm_bt = (Button) dialog
							.findViewById(R.id.confirm_bt);
					Button exit_bt = (Button) dialog.findViewById(R.id.exit_bt);

					confirm_bt.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// 向服务器提交数据并请求 关闭对话框
							Api.create().RefuseTask(
									InvitationTaskDirectPublishActivity.this,
									user.getUid(),
									famouserTaskEntity.getId(),
									refuse_content_et.getText().toString(),
									REFUSE_TASK);
							// The dialog closes as soon as the request is sent. The outcome
							// arrives later in loadData under REFUSE_TASK.
							dialog.dismiss();
						}
					});

					exit_bt.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					// 显示对话框
					dialog.show();

				}
			});
		} else if ("3".equals(taskDetailEntity.getStatus())) {// status为3{审核中}是点击
			// 提交审核 之后的状态
			direct_share_bottom.setVisibility(View.GONE);
			to_execute_bt.setVisibility(View.GONE);
			promise_bt.setVisibility(View.GONE);
			refuse_bt.setVisibility(View.GONE);
			after_execute_bottom.setVisibility(View.VISIBLE);
			submit_check_bt.setVisibility(View.VISIBLE);
			reexecute_bt.setVisibility(View.VISIBLE);
			Toast.makeText(mContext, "任务已执行，商家正在审核中...",
					Toast.LENGTH_SHORT).show();
		} else if ("4".equals(taskDetailEntity.getStatus())) {

			showFinish();// 已完成
			Toast.makeText(mContext, "该任务已完成...", Toast.LENGTH_SHORT).show();
		}
	}

	// 任务已完成时，状态
	private void showFinish() {
		// Hides every action, leaving the task read-only. This is used for completed tasks and
		// after a successful refusal.
		direct_share_bottom.setVisibility(View.GONE);
		to_execute_bt.setVisibility(View.GONE);
		promise_bt.setVisibility(View.GONE);
		refuse_bt.setVisibility(View.GONE);
		after_execute_bottom.setVisibility(View.GONE);
		submit_check_bt.setVisibility(View.GONE);
		reexecute_bt.setVisibility(View.GONE);
	}

	// 待应约 任务
	private void showPromiseTask() {
		// Only the accept and refuse buttons are actionable in this state.
		direct_share_bottom.setVisibility(View.VISIBLE);
		to_execute_bt.setVisibility(View.GONE);
		promise_bt.setVisibility(View.VISIBLE);
		refuse_bt.setVisibility(View.VISIBLE);
		submit_check_bt.setVisibility(View.INVISIBLE);
		reexecute_bt.setVisibility(View.INVISIBLE);
	}

	// 我的任务
	private void showMyTask() {
		// Only the execute button is shown. The other buttons stay INVISIBLE, so they keep their
		// layout space.
		direct_share_bottom.setVisibility(View.GONE);
		to_execute_bt.setVisibility(View.VISIBLE);
		promise_bt.setVisibility(View.INVISIBLE);
		refuse_bt.setVisibility(View.INVISIBLE);
		submit_check_bt.setVisibility(View.INVISIBLE);
		reexecute_bt.setVisibility(View.INVISIBLE);
	}

	/**
	 * Builds the confirmation dialog shown before execution. Confirming switches the bottom bar to
	 * the submit-for-review state and then opens the app for the task's platform.
	 */
	protected void showExecuteMessageDialog() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = (int) (dm.widthPixels * 0.3);
		int height = (int) (dm.heightPixels * 0.75);
		final RefuseDialog dialog = new RefuseDialog(mContext, width, height,
				R.layout.execute_message_dialog, R.style.Theme_dialog);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		// 获取屏幕尺寸
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		// 设置高度和宽度
		android.view.WindowManager.LayoutParams p = dialogWindow
				.getAttributes();
		// Overrides the constructor's size in the same way, here 0.75 of the width by 0.35 of the
		// height. On 1080x1920 that is 810 x 672 px.
		p.height = (int) (d.getHeight() * 0.35); // 高度设置，
		p.width = (int) (d.getWidth() * 0.75); // 宽度设置
		dialogWindow.setAttributes(p);

		Button confirm_bt = (Button) dialog.findViewById(R.id.confirm_bt);
		Button exit_bt = (Button) dialog.findViewById(R.id.exit_bt);

		confirm_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 设置任务详情底部状态
				direct_share_bottom.setVisibility(View.GONE);
				to_execute_bt.setVisibility(View.GONE);
				promise_bt.setVisibility(View.GONE);
				refuse_bt.setVisibility(View.GONE);
				after_execute_bottom.setVisibility(View.VISIBLE);
				submit_check_bt.setVisibility(View.VISIBLE);
				reexecute_bt.setVisibility(View.VISIBLE);
				// 对话框消失
				dialog.dismiss();

				// 跳转到新浪微博或微信
				String getPlatform_id = taskDetailEntity.getPlatform_id();

				// Only platform "1" opens Weibo. Every other id, including "2" and "5", opens
				// WeChat. Nothing opens if that package is not installed.
				if ("1".equals(getPlatform_id)) {
					Intent intent = new Intent();
					Log.d("mmc", "id=1   weibo");
					ComponentName cmp = new ComponentName("com.sina.weibo",
							"com.sina.weibo.MainTabActivity");
					intent.setAction("android.intent.action.MAIN");
					intent.addCategory("android.intent.category.LAUNCHER");
					// NEW_TASK launches the other app in its own task rather than stacking it on
					// this activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(cmp);
					try {
						startActivityForResult(intent, 0);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					Intent intent = new Intent();
					Log.d("mmc", "id=2     wchat");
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
			}
		});

		exit_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// 显示对话框
		dialog.show();
	}

	/**
	 * A dialog whose layout and style are passed in. Its size is given in dp and centered on the
	 * screen.
	 */
	private class RefuseDialog extends Dialog {
		// 默认显示宽
		private final static int default_width = 220;
		// 默认显示高度
		private final static int default_height = 250;

		/**
		 * Falls back to 220 x 250 dp when no size is given.
		 */
		public RefuseDialog(Context context, int layout, int style) {
			this(context, default_width, default_height, layout, style);
		}

		public RefuseDialog(Context context, int width, int height, int layout,
				int style) {
			super(context, style);
			// 设置对话框 布局
			setContentView(layout);
			// 获取对话框 的window属性 并设置位置
			WindowManager.LayoutParams params = getWindow().getAttributes();
			// 获取手机 屏幕密度
			float density = getDensity(context);
			// 设置宽度
			params.width = (int) (width * density);
			// 设置高度
			params.height = (int) (height * density);
			// 设置gravity
			params.gravity = Gravity.CENTER;
			getWindow().setAttributes(params);
		}

		// 获取手机 屏幕密度
		private float getDensity(Context context) {
			Resources resources = context.getResources();
			DisplayMetrics dm = resources.getDisplayMetrics();
			return dm.density;
		}

	}

}
