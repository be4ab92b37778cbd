/*
 * Shows a paged ranking list of FamouserRangeEntity with pull-to-refresh, plus a dialog for
 * submitting an invitation code. Views are built once in setUpViews, and later onCreateView calls
 * reuse parentView. A header pull resets to page 1 in refresh mode, while a footer pull moves to
 * the next page. Both call getData, which asks DataCenter for the page with the FAMOUSER_RANGE
 * code. Replies arrive in loadData, and intiListViewAdapter merges them according to the shared
 * refreshing field. A BE_FAMOUSER reply with code 1 marks the stored user as famous and switches
 * MainActivity to FamouserTaskFragment.
 */
package cn.norbedor.yibo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.FamouserRangeAdapter;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.FamouserRangeEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.FamouserRangeResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.DensityUtil;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.PullToRefreshView;
import cn.norbedor.yibo.view.PullToRefreshView.OnFooterRefreshListener;
import cn.norbedor.yibo.view.PullToRefreshView.OnHeaderRefreshListener;
import cn.norbedor.yibo.view.XCRoundImageViewByXfermode;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;


public class FamouserRangeFragment extends BaseFragment {

	private Context mContext;
	private List<FamouserRangeEntity> list = new ArrayList<FamouserRangeEntity>();
	private FamouserRangeAdapter adapter;
	private ListView famousers_range_listview;
	private View parentView;
	private PullToRefreshView famousers_range_refresh_view;

	/**
	 * Shared by the listeners and intiListViewAdapter: when true, the next page replaces the list,
	 * and it is reset to false after the replace.
	 */
	Boolean refreshing = false;
	/**
	 * 1-based page number sent with each request.
	 */
	int page = 1;
	/**
	 * A returned page shorter than this turns off footer loading.
	 */
	private int pagesize = 20;
	private RelativeLayout be_famouser;
	Boolean to_be_famouser = false;
	private static final int FAMOUSER_RANGE = 2;
	private static final int BE_FAMOUSER = 3;
	String code = null;
	MainActivity parentActivity;
	private SlidingMenu slidingMenu;
	LayoutInflater mInflater;
	private ImageView left_arraw_img;
	User user;
	private XCRoundImageViewByXfermode headImageView;
	private String is_famous;
    Bundle bundle;
	String categoryId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		bundle = new Bundle();
	  if (args != null) {
		  // Without arguments categoryId becomes an empty string rather than null.
		  categoryId = args.getString("category_id");
      } else {
    	  categoryId ="";
      }
        System.out.println("oncreate");
        super.onCreate(savedInstanceState);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A reused view must be detached from its old parent before it is returned again, since
		// Android refuses to add a view that already has a parent.
		if (parentView != null) {
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
		} else {
			setUpViews();
		}
		
		return parentView;
	}

	@SuppressWarnings({ "deprecation", "unused" })
	private void setUpViews() {
		// Stores "7" under "module" each time the views are built.
		Storage.save(getActivity(), "module", "7");
		mContext = getActivity();
		// The cast requires the host to be MainActivity, otherwise a ClassCastException is thrown.
		parentActivity = (MainActivity) getActivity();
		slidingMenu = ((MainActivity) parentActivity).getSlidingMenu();
		mInflater = LayoutInflater.from(getActivity());
		parentView = mInflater.inflate(R.layout.fragment_famousers_range, null);
		
		left_arraw_img = (ImageView)parentView.findViewById(R.id.left_arraw_img);
		left_arraw_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Full-screen touch mode is set before opening, so the menu can also be dragged
				// from anywhere.
				slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				slidingMenu.showMenu();
			}
		});
		
		famousers_range_refresh_view = (PullToRefreshView) parentView
				.findViewById(R.id.famousers_range_refresh_view);
		famousers_range_listview = (ListView) parentView
				.findViewById(R.id.famousers_range_listview);
		
		be_famouser=(RelativeLayout)parentView.findViewById(R.id.be_famouser);
		be_famouser.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DisplayMetrics dm = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
				int screenWidth = dm.widthPixels;
				int screenHeight = dm.heightPixels;
				@SuppressWarnings("unused")
				LinearLayout.LayoutParams dialog_param = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// The five-argument constructor sizes the dialog window to the full screen width
				// and height in pixels.
				final FamouserDialog dialog = new FamouserDialog(mContext, screenWidth, screenHeight, R.layout.be_famouser_dialog ,R.style.Theme_dialog);
				
				final EditText input_invitation_code=(EditText)dialog.findViewById(R.id.input_invitation_code);
				
				
				dialog.getWindow().setGravity(Gravity.CENTER);
				Button bt_confirm=(Button)dialog.findViewById(R.id.bt_confirm);
				ImageView close_dialog_iv=(ImageView)dialog.findViewById(R.id.close_dialog_iv);
				bt_confirm.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// An empty code only shows a toast and leaves the dialog open.
						if(TextUtils.isEmpty(input_invitation_code.getText().toString())){
							Toast.makeText(mContext, "邀请码不能为空", Toast.LENGTH_SHORT).show();
						}else{
							Log.d("mmc", "成为名人");
							
							String code=input_invitation_code.getText().toString();
							// user is assigned later in setUpViews, but before this click can
							// occur.
							Api.create().beFamouser(FamouserRangeFragment.this,user.getUid(),code,BE_FAMOUSER);
		            		// Reloads the list as a refresh right after the request is sent,
		            		// without waiting for its result.
		            		refreshing = true;
		            		getData(refreshing);
		            		dialog.dismiss();
						}
					}
				});
				
				close_dialog_iv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		
		
		user = DataCenter.getInstance().getUserInfo(mContext);
		Log.d("mmc","是否是  "+user.getIs_famous());
		
		famousers_range_refresh_view
				.setOnHeaderRefreshListener(headerRefreshListener);
		famousers_range_refresh_view
				.setOnFooterRefreshListener(footerRefreshListener);
		
	}

	

	private OnFooterRefreshListener footerRefreshListener = new OnFooterRefreshListener() {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			Log.d("mmc", "向上滑动监听  list " + list.size());
			refreshing = false;
			// Moves to the next page before loading. intiListViewAdapter appends the new page to
			// the list.
			page++;
			getData(refreshing);
		}
	};

	private OnHeaderRefreshListener headerRefreshListener = new OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			page = 1;
			// Re-enables footer loading that an earlier short page may have turned off.
			famousers_range_refresh_view.setPullLoadEnable(true);
			Log.d("mmc", "向下滑动监听");
			getData(refreshing);
		}
	};

	private void getData(Boolean refreshing) {
		DataCenter.getInstance().getFamouserRangeByCache(this, page, pagesize, FAMOUSER_RANGE, refreshing);
	}

	@Override
	public void loadData(int what, Response o) {
		switch (what) {
		case FAMOUSER_RANGE:
			FamouserRangeResponse response = (FamouserRangeResponse) o;
			// Null data leaves the list as it was, but the refresh indicators are still stopped
			// below.
			if (response.getData() != null) {
				intiListViewAdapter(response.getData());
				dimissLoadingDialog();
			}
			loadCompleted();
			break;
		case BE_FAMOUSER:
			Response respons=(Response)o;
			// On code 1 the user is saved with is_famous "1" and then read back to log the stored
			// value.
			if (respons.getCode()==1) {
				Toast.makeText(mContext, respons.getMsg(), Toast.LENGTH_SHORT).show();
				is_famous="1";
				user.setIs_famous(is_famous);
				
				DataCenter.getInstance().saveUserInfo(context,user);
				
				User user2= DataCenter.getInstance().getUserInfo(context);
				
				Log.d("mmc","存一遍--"+user2.getIs_famous());
				parentActivity.switchContent(new FamouserTaskFragment());
			}else if (respons.getCode()==0) {
			}
			
			loadCompleted();
			break;
		}
	}

	private void intiListViewAdapter(List<FamouserRangeEntity> data) {
		// For example, a refresh of page 1 with 20 items replaces the list; a footer load of page
		// 2 with 7 items appends them to give 27 and disables pull-load because 7 is less than 20.
		if (refreshing) {
			list.clear();
			list.addAll(data);
			refreshing = false;
		} else {
			list.addAll(data);
		}

		// The adapter is created once over the same list instance, so later clear and addAll calls
		// show up through notifyDataSetChanged.
		if (adapter == null) {
			adapter = new FamouserRangeAdapter(mContext, list);
			Log.d("mmc", "list---" + list.size());
			famousers_range_listview.setAdapter(adapter);
		}

		if (data.size() < pagesize) {
			famousers_range_refresh_view.setPullLoadEnable(false);
		}
		adapter.notifyDataSetChanged();
	}

	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Sets the top margin to a third of the screen height, taken from the second value
		// DensityUtil returns.
		params.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
	}
	
	public void loadCompleted(){
		// Both indicators are stopped whichever pull started the load.
		famousers_range_refresh_view.onFooterRefreshComplete();
		famousers_range_refresh_view.onHeaderRefreshComplete();
	}

	
	 private class FamouserDialog extends Dialog {  
		    /**
		     * Defaults of 320 by 550 are used only by the three-argument constructor.
		     */
		    private static final int default_width = 320;  
		    private static final int default_height = 550;  
		  
		  
		  
		    public FamouserDialog(Context context,int layout, int style) {  
		        this(context,default_width, default_height, layout, style);  
		    }  
		  
		    public FamouserDialog(Context context, int width, int height, int layout, int style) {  
		        super(context, style);  
		        setContentView(layout);  
		        Window window = getWindow();  
		        WindowManager.LayoutParams params = window.getAttributes();  
		        float density = getDensity(context);  
		        // The given width and height are used as the window size.
		        params.width = width;
		        params.height = height;
		        params.gravity = Gravity.CENTER;  
		        window.setAttributes(params);  
		    }  
		  
		    private float getDensity(Context context) {  
		        Resources resources = context.getResources();  
		        DisplayMetrics dm = resources.getDisplayMetrics();  
		        return dm.density;  
		    }  
		  
	}

	 @Override
	 public void onPause() {
	 super.onPause();
	 
	 Log.d("mmc", "onPause");
	 }
	 
	 @Override
	 public void onResume() {
	 super.onResume();
	 Log.d("mmc", "onResume");
	 // Reloads on every resume, replacing the list with whatever page it is on.
	 refreshing = true;
	 // The field is set true so intiListViewAdapter replaces the list, while DataCenter itself
	 // receives false.
	 getData(false);
	 }
}
