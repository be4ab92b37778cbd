/*
 * Shows a grid of discovery entries and opens a coupon list for the tapped one. initView sets the
 * layout, binds views, shows a loading dialog and asks DataCenter for the list under
 * FIND_FIST_PAGE. loadData puts the entries into datas, sizes cells at a quarter of the display
 * width and height, and sets a new adapter. loadEmptyData shows or hides an empty-state layout
 * from the response code. onStart tints the header from the stored "skin" value.
 */
package cn.norbedor.yibo.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.MyGridAdapter;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.FindDataEntity;
import cn.norbedor.yibo.entity.FindDataResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description 本类主要完成:发现首页
 * 
 */
public class FindActivity extends BaseActivity implements View.OnClickListener {

    private GridView gridview;
    private MyGridAdapter adapter;
    /**
     * Shared by the adapter and the item click handler, so a grid position indexes straight into
     * this list.
     */
    List<FindDataEntity> datas = new ArrayList<FindDataEntity>();
    private int width;
    private int height;
    /**
     * One bundle used for every tap; each tap overwrites the "find_coupon" entry before starting
     * the next activity.
     */
    Bundle bundle = new Bundle();
    private ImageView left_arraw_img;
    private RelativeLayout top;
    /**
     * When true, the next result replaces datas instead of being appended, and the flag is reset
     * to false.
     */
    Boolean refresh = false;
    private LinearLayout ll_conversion_visibility;

    /**
     * Request code passed to DataCenter.getFindList and matched in loadData and loadEmptyData.
     */
    private final static int FIND_FIST_PAGE = 2;// 发现列表首页

    @Override
    protected void initView() {
        setContentView(R.layout.activity_find);
        gridview = (MyGridView) findViewById(R.id.gridview);
        left_arraw_img = (ImageView) findViewById(R.id.left_arraw_img);
        top = (RelativeLayout) findViewById(R.id.top);
        ll_conversion_visibility = (LinearLayout)findViewById(R.id.ll_conversion_visibility);
        left_arraw_img.setOnClickListener(this);
        getData(refresh);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tapped entity is sent as a Serializable extra, so FindDataEntity must be
                // serializable.
                bundle.putSerializable("find_coupon", datas.get(position));
                IntentUtil.go2Activity(FindActivity.this,FindCouponListActivity.class, bundle);
            }

        });
    }

    private void getData(Boolean refresh2) {
    	showLoadingDialog();
        DataCenter.getInstance().getFindList(FindActivity.this, FIND_FIST_PAGE, refresh2);

    }

    @Override
    public void loadData(int what, Response result) {
        switch (what) {
        case FIND_FIST_PAGE:// 首页列表的获取
            FindDataResponse response = (FindDataResponse) result;
            if (response.getData() != null) {
                intiListViewAdapter(response.getData());
                System.out.println("datas--------------------------" + datas);
                // On a 1080 by 1920 display each cell gets 270 by 480 px.
                width = this.getWindowManager().getDefaultDisplay().getWidth() / 4;
                height = this.getWindowManager().getDefaultDisplay().getHeight() / 4;
                adapter = new MyGridAdapter(this, datas, width, height);
                gridview.setAdapter(adapter);
                dimissLoadingDialog();
            }
            break;
        default:
            break;
        }
        // The superclass hook runs after the list has been handled.
        super.loadData(what, result);

    }
    
    @Override
    public void loadEmptyData(int what, Response result) {
    	super.loadEmptyData(what, result);
    	switch (what) {
		case FIND_FIST_PAGE:
			// Code 0 shows the empty-state layout; any other code hides it.
			if(result.getCode() == 0){
				ll_conversion_visibility.setVisibility(View.VISIBLE);
			}
			else {
				ll_conversion_visibility.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
    }

    /**
     * With refresh false, each result is appended to the entries already shown.
     */
    private void intiListViewAdapter(List<FindDataEntity> data) {
        if (refresh) {
            datas.clear();
            datas.addAll(data);
            refresh = false;
        } else {
            datas.addAll(data);
        }
    }

    @Override
    protected void resume() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one from the back arrow, plays the push-left animations.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onStart() {
        super.onStart();
        String type = Storage.get(FindActivity.this, "skin");
        // TextUtils.isEmpty also covers null, so a missing "skin" key keeps the layout's header
        // color; values other than "0", "1" and "2" do too.
        if(!TextUtils.isEmpty(type)){
        	if (type.equals("1")) {
            	top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
    		} else if(type.equals("2")) {
    			top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
    		}else if(type.equals("0")){
    			top.setBackgroundColor(getResources().getColor(R.color.menu_color));
    		}
        }
        
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_arraw_img:
			finish();
			break;

		default:
			break;
		}
		
	}
}
