package cn.norbedor.yibo.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.HistoryDataResponse;
import cn.norbedor.yibo.entity.HistoryMainResponse;
import cn.norbedor.yibo.entity.HistoryTaskResponse;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.GetTimeUtil;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.PullToRefreshView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;
import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * Shows history grouped by day. Section headers come from groupkey and child rows from temp, and
 * the two are indexed in step.
 */
public class HistoryListActivity extends BaseActivity implements View.OnClickListener{
	
    PinnedHeaderListView listView;
    private MyAdapter adapter;
    private List <String> list;
    private List <String> groupkey = new ArrayList<String>();
    private HistoryMainResponse history;
    private TextView history_text1,history_text2,history_text3,history_text4;
    private User user;
    private ImageView right_text;
    private RelativeLayout top;
	private PullToRefreshView history_pull_list_refresh;
	/**
	 * True means the next response replaces the existing groups; false means it appends them as a
	 * further page.
	 */
	boolean flag = true;
	private int page = 1;
	/**
	 * Page size. A page shorter than this is taken as the last one.
	 */
	private int limit = 8;
	/**
	 * Separates the fields of a child row.
	 */
	private static final String SEP = "\u0001";
	
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// A pull from the top restarts at page 1 in replace mode and turns footer loading back
			// on.
			flag = true;
			page = 1;
			history_pull_list_refresh.setPullLoadEnable(true);
			getData();
		}
	};
	
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			flag = false;
			page ++;
			// If the previous page held fewer than limit days, no request is made and the
			// indicators are just stopped. page is still incremented.
			if (history == null || history.getData().size() < limit) {
				loadCompleted();
			} else {
				getData();
			}
		}
	};
	
	int moveNum = 0;
	/**
	 * Maps a section index to that day's child rows. Each key is the position of the matching
	 * entry in groupkey.
	 */
	HashMap<Integer,List> temp = new HashMap<Integer,List>();

    @Override
    protected void initView() {
    	
        setContentView(R.layout.activity_history_list);
        history_pull_list_refresh = (PullToRefreshView) findViewById(R.id.history_pull_list_refresh);
        history_pull_list_refresh.setOnHeaderRefreshListener(headerRefreshListener);
        history_pull_list_refresh.setOnFooterRefreshListener(footerRefreshListener);
		user = DataCenter.getInstance().getUserInfo(HistoryListActivity.this);
		top = (RelativeLayout)findViewById(R.id.top);
    	listView = (PinnedHeaderListView) findViewById(R.id.tests);
    	list = new ArrayList<String>();
    	getData();
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        
        history_text1 = (TextView) findViewById(R.id.history_text1);
        history_text2 = (TextView) findViewById(R.id.history_text2);
        history_text3 = (TextView) findViewById(R.id.history_text3);
        history_text4 = (TextView) findViewById(R.id.history_text4);
        right_text = (ImageView)findViewById(R.id.right_text);
        if(user!=null){
        	history_text1.setText(user.getSum_score()+"分");
        	String sum_score = user.getScore();
        	if(!TextUtils.isEmpty(sum_score)){
        		history_text2.setText(sum_score);
        	}
        	history_text3.setText(user.getToday_score());
        	history_text4.setText(user.getToday_views());
        }
    }
    
    /** Title bar colour follows the stored "skin" setting **/
	@Override
	protected void onStart() {
		super.onStart();
		String type = Storage.get(HistoryListActivity.this, "skin");
		if(!TextUtils.isEmpty(type)){
			 if(type.equals("1")){
				 top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
			 } else if(type.equals("2")){
				 top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
			 } else if(type.equals("0")){
				 top.setBackgroundColor(getResources().getColor(R.color.menu_color));
			 }
		}
	}

	/**
	 * Ends both indicators, since either a header or a footer refresh may be running.
	 */
	public void loadCompleted() {
		history_pull_list_refresh.onFooterRefreshComplete();
		history_pull_list_refresh.onHeaderRefreshComplete();
	}

    /**
     * Nothing is requested when there is no stored user. The current page and limit are sent as
     * they stand.
     */
    private void getData(){
    	if(user != null){
    		showLoadingDialog();
    		Api.create().getHistoryList(this, user.getUid(), page, limit);
    	}
    }
                                 
    @Override
    public void loadData(int what, Response response) {
    	history = (HistoryMainResponse)response;
    	
    	// A successful but empty page means there is no more data. The groups already shown are
    	// kept.
    	if (history.getCode() == 1 && history.getData().size() == 0) {
    		dimissLoadingDialog();
    		loadCompleted();
    		Toast.makeText(HistoryListActivity.this, "数据加载完毕", Toast.LENGTH_LONG).show();
    	} else {
    		// In replace mode the groups are cleared before this page's days are added.
    		if (flag) {
    			temp.clear();
    			groupkey.clear();
    		}
    		if(history.getCode() ==1 && history.getData()!=null){
    			right_text.setEnabled(true);
    			dimissLoadingDialog();
    			loadCompleted();
    			int i = 0;
    			for(i = 0; i< history.getData().size();i++){
    				String timeDate = history.getData().get(i).getDate();
    				// The date is parsed as an integer timestamp. A non-numeric value throws
    				// NumberFormatException.
    				String timeClean = GetTimeUtil.getTime02(Integer.parseInt(timeDate));
    				String score = history.getData().get(i).getScore_sum();
    				String viewSum = history.getData().get(i).getView_sum();
    				String jifen = history.getData().get(i).getScore_sum();
    				// Group key format is "time,score,views,score". The header reads fields 0, 2
    				// and 3, and the score sum fills both fields 1 and 3.
    				groupkey.add(timeClean+","+score+","+viewSum+","+jifen);
    				// the marker suffix tags group header rows in the flat list
    				list.add(timeClean+","+score+","+viewSum+","+jifen+",dsnyhryblz123ofzcr");
    				ArrayList<String> childList = new ArrayList<String>();
    				for(int j = 0;j<history.getData().get(i).getTasklist().size();j++){
    					HistoryTaskResponse taskResponse = history.getData().get(i).getTasklist().get(j);
    					// Child row fields are id, publisher, title, path, startViews and startScore,
    					// each followed by SEP. The item view reads fields 1 to 5 and the click
    					// handler reads field 0. SEP is a control character, so text does not shift them.
    					StringBuffer sBuffer = new StringBuffer();
    					sBuffer.append(taskResponse.getId()+SEP);
    					sBuffer.append(taskResponse.getPublish_name()+SEP);
    					sBuffer.append(taskResponse.getTitle()+SEP);
    					sBuffer.append(taskResponse.getPath()+SEP);
    					sBuffer.append(taskResponse.getStart_view_sum()+SEP);
    					sBuffer.append(taskResponse.getStart_score_sum()+SEP);
    					childList.add(sBuffer.toString());
    				}
    				// Keyed by the index of the group just added, so the section number matches
    				// groupkey.
    				temp.put(groupkey.size()-1, childList);
    				for(int k = 0;k<childList.size();k++){
    					list.add(childList.get(k).toString());
    				}
    			}
    			// Once the loop ends, i equals the number of days in this page.
    			moveNum = i;
    			adapter.notifyDataSetChanged();
    			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
					
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
								// Counts each time scrolling comes to rest.
								moveNum++;
								break;
						default:
								break;
						}
					}
					
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						Log.i("ZcrTestActivity2", firstVisibleItem + "");
						Log.i("",list.get(firstVisibleItem));
						if (list.get(firstVisibleItem).contains("dsnyhryblz123ofzcr")) {
							String[] item = list.get(firstVisibleItem).split(",");
						}
					}
				});
    		}else{
    			dimissLoadingDialog();
    			loadCompleted();
    			right_text.setEnabled(true);
    			adapter.notifyDataSetChanged();
    			Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
    		}
    	}
    }
    
    public void goBack(View v){
    	finish();
    }
    
    /**
     * Manual refresh from the title icon. The icon stays disabled until a successful response
     * enables it again.
     */
    public void refrese(View v){
    	right_text.setEnabled(false);
    	showLoadingDialog();
    	
    	flag = true;
    	temp.clear();
    	groupkey.clear();
    	adapter.notifyDataSetChanged();
    	page = 1;
    	getData();
    }

    @Override
    protected void resume() {

    }

    @Override
    public void destroy() {

    }

    private class MyAdapter extends SectionedBaseAdapter {

		@Override
		public Object getItem(int section, int position) {
			return null;
		}

		@Override
		public long getItemId(int section, int position) {
			return 0;
		}

		@Override
		public int getSectionCount() {
			return groupkey.size();
		}

		@Override
		public int getCountForSection(int section) {
			// Every section index below groupkey.size() must have an entry in temp.
			return temp.get(section).size();
		}

		@Override
		public View getItemView(final int section, final int position,
				View convertView, ViewGroup parent) {
			LinearLayout layout = null;
            if (convertView == null) {
                LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                layout =  (LinearLayout) inflator.inflate(R.layout.history_list_item, null);
            } else {
                layout = (LinearLayout) convertView;
            }
            
            // A divider is shown under the last child of each section. The check below hides it
            // again for the final section.
            if(position == temp.get(section).size()-1){
            	ImageView imageview = (ImageView) layout.findViewById(R.id.history_lishi_line);
            	imageview.setVisibility(View.VISIBLE);
            }else{
            	 ImageView imageview = (ImageView) layout.findViewById(R.id.history_lishi_line);
            	 imageview.setVisibility(View.GONE);
            }
            
            if(section == groupkey.size()-1){
            	ImageView imageview = (ImageView) layout.findViewById(R.id.history_lishi_line);
            	imageview.setVisibility(View.GONE);
            }
            
            String all = temp.get(section).get(position).toString();
             
            String[] splits = all.split(SEP, -1);
            String name = splits[1];
            // Spaces are removed before the title is cut into lines.
            String title = splits[2].replace(" ", "");
            String addressImage = splits[3];
            String startViweSum = splits[4];
            String startScoreSum = splits[5];
            
            TextView hostory_publish_name = (TextView)layout.findViewById(R.id.hostory_publish_name);
            TextView history_title01 = (TextView)layout.findViewById(R.id.history_title01);
            TextView history_title02 = (TextView)layout.findViewById(R.id.history_title02);
            TextView history_title03 = (TextView)layout.findViewById(R.id.history_title03);
            
            // title is spread over up to three lines of 10 characters
            if(title.length()<10){
            	history_title01.setText(title);
            	history_title02.setText("");
            	history_title03.setText("");
            }else if(title.length()<20){
            	history_title01.setText(title.substring(0, 10));
            	history_title02.setText(title.substring(10));
            	history_title03.setText("");
            }else{
            	history_title01.setText(title.substring(0, 10));
            	history_title02.setText(title.substring(10, 20));
            	history_title03.setText(title.substring(20));
            }
            
            TextView history_start_score_sum = (TextView)layout.findViewById(R.id.history_start_score_sum);
            TextView hostory_start_view_sum = (TextView)layout.findViewById(R.id.hostory_start_view_sum);
            ImageView history_list_image = (ImageView)layout.findViewById(R.id.history_list_image);
            hostory_publish_name.setText(name);
            history_start_score_sum.setText(startScoreSum);
            hostory_start_view_sum.setText(startViweSum);
            // The icon shows while the image loads and if it fails. RGB_565 uses half the memory
            // of ARGB_8888.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
	    		.showImageOnLoading(R.drawable.icon)
	    		.showImageOnFail(R.drawable.icon)
	    		.cacheInMemory(true)
	    		.cacheOnDisk(true)
	    		.bitmapConfig(Bitmap.Config.RGB_565)
	    		.build();
            ImageLoader.getInstance().displayImage(addressImage, history_list_image, options);
            
            layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View paramView) {
						// Opens the detail screen, passing the task id from field 0 as "did".
						if(!groupkey.contains(temp.get(section).get(position).toString())) {
							Intent intent = new Intent(HistoryListActivity.this, HistoryItemDetailActivity.class);
							intent.putExtra("did", temp.get(section).get(position).toString().split(SEP)[0]);
							startActivity(intent);
						}
					}
				});
			return layout;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView,
				ViewGroup parent) {
			LinearLayout layout = null;
			if(convertView == null){
				LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				layout = (LinearLayout)inflator.inflate(R.layout.history_list_item_tag, null);
			}else{
				layout = (LinearLayout)convertView;
			}
			TextView timeEarn = (TextView)layout.findViewById(R.id.timeEarn);
			TextView score_view = (TextView)layout.findViewById(R.id.score_view);
			// The header shows the date, the view count and the total score.
			String [] ss = groupkey.get(section).toString().split(",");
			timeEarn.setText(ss[0]);
			score_view.setText("浏览量:"+ss[2]+"  "+"总积分:"+ss[3]);
			return layout;
		}
    }
    
    @Override
    public void onClick(android.view.View v) {

		switch (v.getId()) {
		case R.id.left_arraw_img:
			finish();
			break;
		}
	}
}
