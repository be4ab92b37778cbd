/*
 * Lets the user choose which home categories are shown and in what order. initView fetches the
 * shown and hidden category lists through Api.categoryManage, and loadData fills two grids from
 * them. Tapping an item moves it to the other grid behind an animated image copy, and isMove
 * blocks further taps while a move runs. Submitting serializes the shown list with positions as
 * sort values; on success it reloads categories through DataCenter and then returns to
 * MainActivity. Requests and replies are matched by the what codes CATEGORY_MANAGE,
 * SUBMIT_CATEGORY_MANAGE and GET_CAREGORY.
 */
package cn.norbedor.yibo.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.DragGridAdapter;
import cn.norbedor.yibo.adapter.OtherGridViewAdapter;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.CaregoryEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.CaregoryManageResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.DragGridView;
import cn.norbedor.yibo.view.OtherGridView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑首页分类
 * 
 */
public class AddHomeItemActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request codes passed to Api and DataCenter and given back as what in loadData to pick the
	 * branch.
	 */
	public static final int CATEGORY_MANAGE = 3;
	public static final int SUBMIT_CATEGORY_MANAGE = 4;
	public static final int GET_CAREGORY = 5;
	private DragGridView userGridView;
	private OtherGridView otherGridView;
	private DragGridAdapter adapter;
	private OtherGridViewAdapter otherAdapter;
	private ArrayList<String> data1 = null;
	private ArrayList<String> data2 = null;
	/**
	 * True while a move animation runs; both click listeners return early while it is set, so only
	 * one item moves at a time.
	 */
	private boolean isMove = false;
	/**
	 * Categories the user shows; submitData sends them with each index as its sort value.
	 */
	private List<CaregoryEntity> myLists;
	/**
	 * Categories not shown; it starts empty and stays empty if the server returns no hidden list.
	 */
	private List<CaregoryEntity> noMyLists;
	private RelativeLayout top;
	/**
	 * Read once in initView; its uid keys every request made here.
	 */
	private User user;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_home_item);
		userGridView = (DragGridView) findViewById(R.id.userGridView);
		otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
		user = DataCenter.getInstance().getUserInfo(this);
		myLists = new ArrayList<CaregoryEntity>();
		noMyLists = new ArrayList<CaregoryEntity>();
		data1 = new ArrayList<String>();
		data2 = new ArrayList<String>();
		top = (RelativeLayout) findViewById(R.id.top);
		// getData needs user assigned above, because it sends user.getUid().
		getData();
		initListener();
	}

	/*
	 * 获取已经订阅与非订阅的栏目
	 */
	public void getData() {
		// The reply comes back through loadData with what set to CATEGORY_MANAGE.
		Api.create().categoryManage(this, user.getUid(), CATEGORY_MANAGE);
		showLoadingDialog();
	}

	/**
	 * 提交分类排序
	 */
	public void submitData() {

		// Copies only id and title and sets sort to the index as text, so the first shown item
		// gets "0" and the third gets "2".
		List<CaregoryEntity> list = new ArrayList<CaregoryEntity>();
		for (int i = 0; i < myLists.size(); i++) {
			CaregoryEntity entity = new CaregoryEntity();
			entity.setId(myLists.get(i).getId());
			entity.setTitle(myLists.get(i).getTitle());
			entity.setSort(i + "");
			list.add(entity);
		}
		Gson gson = new Gson();
		// Gson turns the copies into a JSON array string, which is sent as one request parameter.
		String json = gson.toJson(list).toString();
		Api.create().submitCategoryManage(this, user.getUid(), json,
				SUBMIT_CATEGORY_MANAGE);
		showLoadingDialog();
	}

	@Override
	public void loadData(int what, Response result) {
		// super.loadData runs first; each case below then casts or reads result for its own
		// request code.
		super.loadData(what, result);
		switch (what) {
		case CATEGORY_MANAGE:
			CaregoryManageResponse response = (CaregoryManageResponse) result;

			// A null show list from the server keeps the empty list from initView, so setData
			// never receives null.
			if (response.getData().getShow_list() != null) {
				myLists = response.getData().getShow_list();
			}

			if (response.getData().getNot_show_list() != null) {
				noMyLists = response.getData().getNot_show_list();
			}
			// Builds fresh adapters over the two lists, replacing any earlier ones.
			setData();
			dimissLoadingDialog();
			break;
		case SUBMIT_CATEGORY_MANAGE:
			// 需要立刻获取MainActivity的数据
			if (1 == result.getCode()) {
				DataCenter.getInstance().getCategory(this, user.getUid(),
						GET_CAREGORY, true);
			} else {
				showToast("修改失败！");
			}

			break;
		case GET_CAREGORY:
			// Reached only after the category reload that follows a submit answers; it shows
			// success, opens MainActivity and closes this screen.
			showToast("修改成功！");
			IntentUtil.go2Activity(this, MainActivity.class, null);
			finish();
			break;
		}
	}

	public void setData() {
		adapter = new DragGridAdapter(this, myLists);
		otherAdapter = new OtherGridViewAdapter(this, noMyLists);
		userGridView.setAdapter(adapter);
		otherGridView.setAdapter(otherAdapter);
	}

	private void initListener() {

		userGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// if position == 0不能进行移动
				if (isMove || (position <= 0)) {
					return;
				}
				// Takes a bitmap snapshot of the tapped cell to animate, while the real cells
				// change through the adapters.
				final ImageView moveImageView = getView(view);
				if (moveImageView != null) {
					TextView nowTextView = (TextView) view
							.findViewById(R.id.text_item);
					final int[] startLocation = new int[2];
					// The start point is the label's window position, captured before the adapters
					// change the layout.
					nowTextView.getLocationInWindow(startLocation);

					// The target adapter is set not visible before the item is appended;
					// onAnimationEnd sets it visible again and refreshes it.
					otherAdapter.setVisible(false);
					// 添加到最后一个
					otherAdapter.add(myLists.get(position));
					// Waits 50 ms so the other grid can lay out the appended item before its last
					// visible child is measured as the end point.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							int[] endLocation = new int[2];
							// 获取终点的坐标
							otherGridView.getChildAt(
									otherGridView.getLastVisiblePosition())
									.getLocationInWindow(endLocation);
							// setRemove gets the position now, and remove() is called on the same
							// adapter when the animation ends.
							adapter.setRemove(position);
							moveAnim(moveImageView, startLocation, endLocation,
									userGridView);
						}

					}, 50L);
				}

			}

		});

		otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Unlike the shown grid, any position in the hidden grid may move.
				if (isMove || (position < 0)) {
					return;
				}

				final ImageView moveImageView = getView(view);
				if (moveImageView != null) {
					TextView nowTextView = (TextView) view
							.findViewById(R.id.text_item);
					final int[] startLocation = new int[2];
					nowTextView.getLocationInWindow(startLocation);

					// 添加到最后一个
					adapter.setVisible(false);
					adapter.add(noMyLists.get(position));
					// The same 50 ms wait, here so the shown grid can lay out its appended item.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							int[] endLocation = new int[2];
							// 获取终点的坐标
							userGridView.getChildAt(
									userGridView.getLastVisiblePosition())
									.getLocationInWindow(endLocation);
							otherAdapter.setRemove(position);
							moveAnim(moveImageView, startLocation, endLocation,
									otherGridView);

						}
					}, 50);
				}

			}

		});

	}

	/**
	 * item点击移动
	 * 
	 * @param moveView
	 * @param startLocation
	 * @param endLocation
	 * @param clickGridView
	 */
	private void moveAnim(View moveView, int[] startLocation,
			int[] endLocation, final GridView clickGridView) {

		// Each move gets a new overlay container above the activity's content to hold the image
		// copy.
		final ViewGroup moveViewGroup = getViewGroup();
		final View mMoveView = getMoveView(moveViewGroup, moveView);
		// Moves the copy from the tap point to the target grid's last visible cell over 300 ms,
		// for example from (40, 300) to (200, 700).
		TranslateAnimation moveAnimation = new TranslateAnimation(
				startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
		moveAnimation.setDuration(300L);
		AnimationSet moveAnimationSet = new AnimationSet(true);
		// With no fill after, the copy does not stay at the end point; it is removed in
		// onAnimationEnd as well.
		moveAnimationSet.setFillAfter(false);
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Locks both grids against taps until onAnimationEnd clears the flag.
				isMove = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				moveViewGroup.removeView(mMoveView);
				// clickGridView is the grid the item left: if it was the shown grid, the hidden
				// grid reveals its new cell and the shown grid drops the marked one; otherwise it
				// is the reverse.
				if (clickGridView instanceof DragGridView) {
					otherAdapter.setVisible(true);
					otherAdapter.notifyDataSetChanged();
					adapter.remove();
				} else {
					adapter.setVisible(true);
					adapter.notifyDataSetChanged();
					otherAdapter.remove();
				}
				isMove = false;
			}
		});

	}

	/**
	 * Adds the snapshot to the overlay at wrap-content size, so it is drawn at its bitmap size
	 * while it moves.
	 */
	private View getMoveView(ViewGroup viewGroup, View view) {
		viewGroup.addView(view);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		view.setLayoutParams(layoutParams);
		return view;
	}

	/**
	 * 在窗口根布局上添加一个全屏的容器，用于承载移动动画的视图
	 */
	private ViewGroup getViewGroup() {
		// The decor view is the window's root, so the overlay spans the whole window and is drawn
		// above the grids.
		ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		moveLinearLayout.setLayoutParams(layoutParams);
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	private ImageView getView(View view) {
		// Drops any old cache so the snapshot shows the cell's current state.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		// Copies the cache bitmap, because disabling the drawing cache right after releases the
		// original.
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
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
		case R.id.title_bar_left_menu:
			// The title bar back button opens MainActivity explicitly before closing.
			IntentUtil.go2Activity(this, MainActivity.class, null);
			finish();
			break;
		// The submit button sends the current shown order.
		case R.id.subimt_im:
			submitData();
			break;
		}
	}

	@Override
	protected boolean showGestureDetector() {
		// Returns false so this screen opts out of the base class's gesture detector.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens MainActivity and consumes the event without calling finish, unlike
		// the title bar back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			IntentUtil.go2Activity(this, MainActivity.class, null);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Uses the same skin mapping as the about screen: 1 is orange, 2 is dark blue and 0 is the
		// menu color; any other value keeps the layout color.
		String type = Storage.get(this, "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_orange_light));

			} else if (type.equals("2")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				top.setBackgroundColor(getResources().getColor(
						R.color.menu_color));
			}
		}
	}
}
