/*
 * Shows a task's image attachments in a three-column grid and, on the one-key button, fetches each
 * one and saves its picture to the device gallery. The attachment URLs come from the
 * TaskDetailEntity passed in the launching Intent. For each URL the listener starts a DownloadTask
 * on its own thread, writing into a "famousertask" folder on external storage, and at the same
 * time saves the bitmap already shown in that grid cell. Download progress is sent as PROCESSING
 * messages to the UIHandler, which refreshes the grid on the main thread.
 */
package cn.norbedor.yibo.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.TaskDetailEntity;
import cn.norbedor.yibo.famouser.download.DownloadProgressListener;
import cn.norbedor.yibo.famouser.download.FileDownloader;
import cn.norbedor.yibo.famouser.download.ImageLoadGridAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PictureAttachActivity extends BaseActivity {

	
	private Context mContext;
	private TextView one_key_download_tv;
	private TextView save_file_dirctory_tv;
	private GridView gridView_icon;
	private ImageView left_arraw_img;
	/**
	 * Read from the "taskDetailEntity" extra; its accessory array is the source of every URL in
	 * list.
	 */
	TaskDetailEntity taskDetailEntity;
	private List<String> list = new ArrayList<String>();
	/**
	 * Grid cell size in pixels, passed once to ImageLoadGridAdapter.
	 */
	private int width, height;
	private final static int PROCESSING = 1;
	private final static int FAILURE = -1;
	private ImageLoadGridAdapter adapter;
	private int allFileSize;
	Intent mIntent;
	/**
	 * Created while the activity is being constructed, so it is tied to the main thread's Looper
	 * and messages from download threads are handled there.
	 */
	private Handler handler = new UIHandler();
	@Override
	protected void initView() {
		setContentView(R.layout.activitiy_picture_attach);
		mContext = this;
		one_key_download_tv = (TextView) findViewById(R.id.one_key_download_tv);
		save_file_dirctory_tv = (TextView) findViewById(R.id.save_file_dirctory_tv);
		gridView_icon = (GridView) findViewById(R.id.gridView_icon);
		left_arraw_img = (ImageView) findViewById(R.id.left_arraw_img);
		mIntent = getIntent();
		taskDetailEntity = (TaskDetailEntity) mIntent.getSerializableExtra("taskDetailEntity");
		// A null accessory array leaves list empty, and the grid shows nothing.
		if(taskDetailEntity.getAccessory() != null){
			for (int i = 0; i <taskDetailEntity.getAccessory().length; i++) {
				list.add(taskDetailEntity.getAccessory()[i]);
			}
		}
		
		// 必须调用此方法才能初始化成功，否则不能使用
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
		
		// Each cell is a third of the screen width and 45 pixels shorter in height: a
		// 1080-pixel-wide screen gives 360 by 315.
		width = this.getWindowManager().getDefaultDisplay().getWidth() /3;
		height = this.getWindowManager().getDefaultDisplay().getWidth() / 3  - 45;
		adapter = new ImageLoadGridAdapter(getApplicationContext(), list, width, height);

		gridView_icon.setAdapter(adapter);
		
		
		/**
		 * 返回
		 */
		left_arraw_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Only the download text view gets this listener, which is why its switch handles only
		// that id.
		ButtonClickListener listener=new ButtonClickListener();
		one_key_download_tv.setOnClickListener(listener);
	}

	@Override
	protected void resume() {
	}

	@Override
	public void destroy() {
	}

	private final class ButtonClickListener implements View.OnClickListener{
		/**
		 * Holds the most recently started download; each loop iteration replaces it, so exit() can
		 * stop only the last one.
		 */
		private DownloadTask task;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.one_key_download_tv:
				for(int i=0;i<list.size();i++){
					String path = list.get(i).toString();
					//对中文进行转码
					String filename=path.substring(path.lastIndexOf('/')+1);
					try {
						// UTF-8 is a charset every Java platform must support, so this catch is
						// not reached in practice.
						filename=URLEncoder.encode(filename, "UTF-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					path=path.substring(0, path.lastIndexOf("/")+1)+filename;
					// Storage state is checked once per attachment, so with no mounted card the
					// "no sdcard" toast appears once for every item.
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
						File savDir = new File(Environment.getExternalStorageDirectory(), "famousertask");
						// The download runs on a separate thread and this call returns at once;
						// the bitmap saved below is the image the grid displays, not the
						// downloaded file.
						download(path, savDir, i);
						Log.d("mmc", "path---"+path+"---savDir----"+savDir);
						// getView with a null convertView builds a new cell for position i; the
						// cast below assumes its drawable is a BitmapDrawable.
						ImageView image = (ImageView) adapter.getView(i, null, null).findViewById(R.id.iv_item);
						BitmapDrawable bmpDrawable = (BitmapDrawable) image.getDrawable();
						BitmapDrawable bmpask = new BitmapDrawable(path);
						Bitmap bmp = bmpDrawable.getBitmap();
						saveImageToGallery(PictureAttachActivity.this.getBaseContext(), bmp);
						Toast.makeText(mContext, "已经保存到相册!", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getApplicationContext(), "检测不到sdcard", Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
		}
		 public void saveImageToGallery(Context context, Bitmap bmp) {  
             // 首先保存图片  
             File appDir = new File(Environment.getExternalStorageDirectory(), "yibo");   
             // mkdir creates only this last folder level, under the external storage root.
             if (!appDir.exists()) {  
                 appDir.mkdir();  
             }  
             // The name comes from the current time in milliseconds, for example
             // "1700000000000.jpg".
             String fileName = System.currentTimeMillis() + ".jpg"; 
             File file = new File(appDir, fileName);  
             try {  
                 FileOutputStream fos = new FileOutputStream(file);  
                 bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);  
                 fos.flush();  
                 fos.close();  
             } catch (FileNotFoundException e) {  
                 e.printStackTrace();  
             } catch (IOException e) {  
                 e.printStackTrace();  
             }  
      
             // 其次把文件插入到系统图库  
             try {  
                 MediaStore.Images.Media.insertImage(context.getContentResolver(),  
                         file.getAbsolutePath(), fileName, null);  
             } catch (FileNotFoundException e) {  
                 e.printStackTrace();  
             }  
      
             // 最后通知图库更新  
             context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+ file.getAbsolutePath())));  
         } 
		/**
		 * 退出下载
		 */
		@SuppressWarnings("unused")
		private void exit(){
			if(task!=null) task.exit();
		}
		/**
		 * Each call replaces task and starts a new Thread, so every attachment downloads in
		 * parallel with the others.
		 */
		private void download(String path, File savDir, int positon){
			task = new DownloadTask(path, savDir, positon);
			new Thread(task).start();
		}
		/**
		 * Runnable that downloads one URL into saveDir and reports progress tagged with its grid
		 * position.
		 */
		private final class DownloadTask implements Runnable{
			private String path;
			private File saveDir;
			private int position;
			private FileDownloader loader;

			public DownloadTask(String path, File saveDir, int positon){
				this.path = path;
				this.saveDir = saveDir;
				this.position = positon;
			}
			/**
			 * 退出下载
			 */
			public void exit(){
				if(loader!=null) loader.exit();
			}
			/**
			 * Called by FileDownloader as bytes arrive; it packs the size and this task's position
			 * into a PROCESSING message for the UI thread.
			 */
			DownloadProgressListener downloadProgressListener = new DownloadProgressListener(){
				@Override
				public void onDownloadSize(int size) {
					Message msg = new Message();
					msg.what = PROCESSING;
					msg.getData().putInt("size", size);
					msg.getData().putInt("position", position);
					Log.d("mmc", "position-----"+position);
					handler.sendMessage(msg);
				}				
			};

			public void run() {
				try {
					// Builds the FileDownloader with the literal 3 as its last argument; any
					// exception from construction or download is logged and reported as a FAILURE
					// message.
					loader = new FileDownloader(getApplicationContext(), path, saveDir, 3);
					adapter.getView(position, null, null);
					loader.download(downloadProgressListener);
				} catch (Exception e) {
					Log.d("mmc", "exception");
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(FAILURE));
				}
			}
			
		}
	}
	/**
	 * Handles messages on the main thread: PROCESSING calls notifyDataSetChanged so the grid
	 * rebinds its cells. Other codes, FAILURE included, match no case and do nothing.
	 */
	private final class UIHandler extends Handler{
		public void handleMessage(Message msg) {
			switch (msg.what) {
		case PROCESSING:
			adapter.getView(msg.getData().getInt("position"), null, null);
			adapter.notifyDataSetChanged();
		}
		}
	}
	
}
