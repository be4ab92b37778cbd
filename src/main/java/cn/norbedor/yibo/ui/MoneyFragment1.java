/*
 * A fragment that shows the user's score and money, a pull-to-refresh area, and a six-cell grid of
 * money actions. onCreateView builds the views through setUpViews, which also reads the stored
 * user and shows its score straight away. Each onResume calls getData, which sends two requests
 * tagged GET_CENTER and GET_MONEY, and then applies the saved skin colour to the top bar. loadData
 * receives the replies by tag: it fills tv_money2 and keeps entity, and grid clicks open an
 * activity only once entity is set.
 */
package cn.norbedor.yibo.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.UserCenterEntity;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.UserCenterResponse;
import cn.norbedor.yibo.entity.json.UserMoneyResponse;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;

public class MoneyFragment1 extends BaseFragment implements AdapterView.OnItemClickListener {
	private View parentView;
	private GridView gv_frag_money;
	/**
	 * icon and name are parallel arrays paired by index in setUpViews, and their order fixes which
	 * position each case in onItemClick handles. The loop runs to icon.length, so name must be at
	 * least as long.
	 */
	private int[] icon = { R.drawable.frag_money_icon4,
			R.drawable.frag_money_icon3, R.drawable.frag_money_icon2,
			R.drawable.frag_money_icon1, R.drawable.frag_money_icon6,
			R.drawable.frag_money_icon5, };
	private String[] name = { "转入钱包", "转出", "充值话费", "充值流量", "消费记录", "流水账" };

	private ImageView leftMenu;
	SlidingMenu slidingMenu;
	ArrayList<HashMap<String, Object>> al;
	private TextView tv_money;
	private TextView tv_money2;
	private User user;
	UserCenterEntity entity;
	/**
	 * Request tags passed to Api and matched again in loadData's switch, so the two must stay
	 * distinct.
	 */
	final int GET_CENTER = 1;
	final int GET_MONEY = 8;
	private String flag = "center";
	private RelativeLayout top;
	private PullToRefreshScrollView mPullRefreshScrollView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		parentView = inflater.inflate(R.layout.fragment_money, container, false);
		setUpViews();
		return parentView;
	}

	private void getData() {
		// user is read in setUpViews; if no stored user exists nothing is requested.
		if (user == null) {
			// No request is sent here, so loadData will never end the pull-to-refresh spinner; it
			// has to be ended at this point.
			mPullRefreshScrollView.onRefreshComplete();
			return;
		}
		Api.create().getUserCenter(this, user.getUid(), flag, GET_CENTER);
		// The loading dialog and the spinner are closed only by the GET_CENTER reply, not by
		// GET_MONEY.
		Api.create().getUserMoney(this, user.getUid(), GET_MONEY);
	    this.showLoadingDialog();
	}

	private void setUpViews() {
		// The cast assumes the host is MainActivity, because the sliding menu is taken from it.
		MainActivity parentActivity = (MainActivity) this.getActivity();
		slidingMenu = parentActivity.getSlidingMenu();
		gv_frag_money = (GridView) parentView.findViewById(R.id.gv_frag_money);
		gv_frag_money.setSelector(R.drawable.round_gray_bg_x_s);// 设置选中item背景

		top=(RelativeLayout) parentView.findViewById(R.id.top);
		leftMenu = (ImageView) parentView.findViewById(R.id.title_bar_left_menu);
		tv_money=(TextView) parentView.findViewById(R.id.tv_money);
		mPullRefreshScrollView = (PullToRefreshScrollView) parentView.findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setLastUpdatedLabel("LastUpdatedLabel");
		mPullRefreshScrollView.setPullLabel("pullLabel");
		mPullRefreshScrollView.setRefreshingLabel("refreshingLabel");
		mPullRefreshScrollView.setReleaseLabel("releaseLabel");
		// Only pulling down triggers onRefresh; pulling up does nothing.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				Log.d("mmc", "onReflsuh");
				getData();
			}
		});

		// The user is read only once per view creation, and getData reads this field rather than
		// storage.
		user=DataCenter.getInstance().getUserInfo(getActivity());
		if(user!=null){
			tv_money.setText(user.getScore());
		}
		
		tv_money2 = (TextView) parentView.findViewById(R.id.tv_money2);

		leftMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slidingMenu.setTouchModeAbove(1);
				slidingMenu.showMenu();
			}
		});
		// Each map's "icon" and "name" keys are the from-keys that SimpleAdapter binds, in order,
		// to ItemImage and ItemText.
		al = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < icon.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("icon", icon[i]);
			map.put("name", name[i]);
			al.add(map);
		}
		SimpleAdapter sa = new SimpleAdapter(parentActivity, al,
				R.layout.grid_money_item, new String[] { "icon", "name" },
				new int[] { R.id.ItemImage, R.id.ItemText });
		gv_frag_money.setAdapter(sa);

		gv_frag_money.setOnItemClickListener(this);
	}

	
	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case GET_MONEY:
			UserMoneyResponse userMoneyResponse = (UserMoneyResponse) o;
			// A code of 1 is treated as success; any other reply leaves tv_money2 unchanged.
			if (userMoneyResponse.getCode() == 1) {
				tv_money2.setText(userMoneyResponse.getData().getMoney());
			}
			break;

		case GET_CENTER:
			UserCenterResponse response = (UserCenterResponse) o;
			// Keeping entity is what unlocks the grid, since every case in onItemClick checks it
			// for null.
			entity= response.getData();
			this.dimissLoadingDialog();
			mPullRefreshScrollView.onRefreshComplete();
			break;

		default:
			break;
		}
	}
	public void setData() {

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Data is requested again on every resume, so each return to this screen reloads it.
		getData();
		
		String type = Storage.get(getActivity(), "skin");
		
		// Skin values "1", "2" and "0" choose the bar colour; a missing or any other value leaves
		// the layout's colour as it is.
		if(!TextUtils.isEmpty(type)){
			if(type.equals("1")){
				top.setBackgroundColor(getActivity().getResources().getColor(android.R.color.holo_orange_light));
			}else if(type.equals("2")){
				top.setBackgroundColor(getActivity().getResources().getColor(android.R.color.holo_blue_dark));
			}else if(type.equals("0")){
				top.setBackgroundColor(getActivity().getResources().getColor(R.color.menu_color));
			}
		}
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The bundle carries the money text as currently shown, which is empty until a GET_MONEY
		// reply has filled it.
		Bundle bundle=new Bundle();
		bundle.putString("money", tv_money2.getText().toString());
		bundle.putSerializable("UserCenterEntity", entity);
		switch (position) {

		// Before the first GET_CENTER reply sets entity, a click on any cell does nothing.
		case 0:
			if(entity!=null)
				IntentUtil.go2Activity(getActivity(), MoneyExpensesActivity.class,bundle);

			break;
		case 1:
			if(entity!=null)
				IntentUtil.go2Activity(getActivity(), ZFBExpensesActivity.class,bundle);
			break;
		case 2:
			
			if(entity!=null)
				IntentUtil.go2Activity(getActivity(), TelephoneExpensesActivity.class,bundle);
			break;
		case 3:
			if(entity!=null)
				IntentUtil.go2Activity(getActivity(), FlowExpensesActivity.class,bundle);
			break;
		case 4:
			if(entity!=null)
				IntentUtil.go2Activity(getActivity(), ConversionActivity.class,bundle);
			break;
		// Positions 4 and 5 both open ConversionActivity with the same bundle.
		case 5:
			if(entity!=null)
				IntentUtil.go2Activity(getActivity(), ConversionActivity.class,bundle);
			break;

		default:
			break;
		}
	}

}
