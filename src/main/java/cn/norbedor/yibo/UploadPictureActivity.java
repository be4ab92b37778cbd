/*
 * Lets a logged-in user pick up to PublicWay.num gallery screenshots as proof for a task; the grid
 * shows them and tapping one removes it. On submit, images are uploaded one at a time. Each
 * UP_LOAD_FILE reply appends the server path to paths, whose size is also the index of the next
 * image to send. After the last image, applyTaskExecute sends the comma-joined paths as
 * SUBMIT_PIC. Replies come back through loadData and loadEmptyData, matched by request code.
 */
package cn.norbedor.yibo;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.TaskDetailEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.UploadImageResponse;
import cn.norbedor.yibo.ui.BaseActivity;
import cn.norbedor.yibo.ui.RegisterAndLoginActivity;
import cn.norbedor.yibo.ui.SubmitAuditFragment;
import cn.norbedor.yibo.ui.WaitingAuditFragment;
import cn.norbedor.yibo.util.DensityUtil;
import cn.norbedor.yibo.util.IntentUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 提交任务凭证：从相册选截图(最多PublicWay.num张)，逐张上传，再提交任务执行
 */
public class UploadPictureActivity extends BaseActivity implements OnClickListener {

	/**
	 * 凭证提交成功后通知审核列表刷新
	 */
	public interface onConfirmSubmitListener {
		void submitPic();
	}

	/**
	 * Request code for the gallery pick. UP_LOAD_FILE and SUBMIT_PIC are the request codes given
	 * to Api and matched in loadData.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	public static final int UP_LOAD_FILE = 1;
	public static final int SUBMIT_PIC = 2;

	private ImageView left_arraw_img;
	private GridView gridView_pic;
	private Button add_pic_bt;
	private Button btn_submit;
	TaskDetailEntity taskDetailEntity;
	User user;
	/**
	 * Kept in selection order; the upload order and the path order sent to the server both follow
	 * it.
	 */
	private List<ImageItem> imageList = new ArrayList<ImageItem>();
	// 已上传图片在服务器上的路径
	private List<String> paths = new ArrayList<String>();
	private BaseAdapter adapter;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_upload_picture);
		// The caller must put a TaskDetailEntity under this key; its id is sent at submit.
		taskDetailEntity = (TaskDetailEntity) getIntent().getSerializableExtra(
				"taskDetailEntity");
		// null when no user is stored, in which case submit sends the user to login.
		user = DataCenter.getInstance().getUserInfo(this);
		left_arraw_img = (ImageView) findViewById(R.id.left_arraw_img);
		gridView_pic = (GridView) findViewById(R.id.gridView_pic);
		add_pic_bt = (Button) findViewById(R.id.add_pic_bt);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		left_arraw_img.setOnClickListener(this);
		add_pic_bt.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

		// Each grid cell is a 100 dp square, converted to pixels.
		final int size = DensityUtil.dip2px(this, 100);
		adapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return imageList.size();
			}

			@Override
			public Object getItem(int position) {
				return imageList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(UploadPictureActivity.this);
					imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				// Each item's thumbnail is decoded on the UI thread the first time it is shown;
				// later draws reuse the cached bitmap.
				imageView.setImageBitmap(imageList.get(position).getBitmap());
				return imageView;
			}
		};
		gridView_pic.setAdapter(adapter);
		// 点击图片取消选择
		gridView_pic.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				imageList.remove(position);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_arraw_img:
			finish();
			break;
		case R.id.add_pic_bt:
			// Adding is refused once the count reaches PublicWay.num. Otherwise the pick returns
			// in onActivityResult.
			if (imageList.size() >= PublicWay.num) {
				showToast("最多选择" + PublicWay.num + "张图片");
			} else {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, IMAGE_REQUEST_CODE);
			}
			break;
		case R.id.btn_submit:
			if (user == null) {
				IntentUtil.go2login(this, RegisterAndLoginActivity.class, null);
			} else if (imageList.size() == 0) {
				showToast("请先选择凭证截图");
			} else {
				// Clearing paths restarts the sequence from the first image, because paths.size()
				// is the next index.
				paths.clear();
				uploadNext();
			}
			break;
		}
	}

	private void uploadNext() {
		showLoadingDialog();
		// Example: with three images and one path stored, this uploads imageList.get(1).
		Api.create().uploadImage(this,
				new File(imageList.get(paths.size()).imagePath), UP_LOAD_FILE);
	}

	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		switch (what) {
		case UP_LOAD_FILE:
			// The response is cast to UploadImageResponse, so Api must answer UP_LOAD_FILE with
			// that type.
			paths.add(((UploadImageResponse) response).getData().getPath());
			// The next upload starts only from the previous reply, so uploads run strictly one
			// after another.
			if (paths.size() < imageList.size()) {
				uploadNext();
			} else {
				Log.d("mmc", "paths---" + paths);
				showLoadingDialog();
				// The server paths are joined as a,b,c in selection order.
				Api.create().applyTaskExecute(this, user.getUid(),
						taskDetailEntity.getId(), TextUtils.join(",", paths), SUBMIT_PIC);
			}
			break;
		case SUBMIT_PIC:
			showToast(response.getMsg());
			// 两个审核列表的flag是静态的，回到前台时刷新
			new SubmitAuditFragment().submitPic();
			new WaitingAuditFragment().submitPic();
			finish();
			break;
		}
	}

	@Override
	public void loadEmptyData(int what, Response response) {
		super.loadEmptyData(what, response);
		// An empty result from either request only shows the server message, and the sequence
		// stops there. Pressing submit again restarts from the first image.
		showToast(response.getMsg());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled picks and results that carry no data URI.
		if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK
				&& data != null && data.getData() != null) {
			String path = getImagePath(data.getData());
			// Only a path to an existing file is added; anything else is reported as a failed
			// pick.
			if (path != null && new File(path).exists()) {
				ImageItem item = new ImageItem();
				item.imagePath = path;
				imageList.add(item);
				adapter.notifyDataSetChanged();
			} else {
				showToast("获取图片失败");
			}
		}
	}

	private String getImagePath(Uri uri) {
		// A file URI carries its path directly; any other URI is looked up in MediaStore's DATA
		// column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// An empty cursor gives null, which the caller reports as a failure. The cursor is
			// closed on both paths.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	@Override
	protected void resume() {
	}

	@Override
	public void destroy() {
	}
}
