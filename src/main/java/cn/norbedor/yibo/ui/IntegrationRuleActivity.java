/*
 * Shows a rule table as a list of four fixed tiers built in getData, with a full-width header and
 * footer around them. initView attaches the header and footer before setting the adapter. onStart
 * tints the top bar by the stored skin, and finish adds a slide transition when the screen closes.
 */
package cn.norbedor.yibo.ui;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.RuleTableAdapter;
import cn.norbedor.yibo.entity.RuleTableEntity;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;

import java.util.ArrayList;
import java.util.List;

/**
 * 赚钱规则图层
 * @className：IntegrationRuleActivity
 */
public class IntegrationRuleActivity extends BaseActivity implements android.view.View.OnClickListener {
	RuleTableAdapter adapter;

	RuleTableEntity entity;
	List<RuleTableEntity> entities;
	ListView ruleTableListview;
	View headerView, footerView;
	LayoutInflater mInflater;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_integration_rule);
		ruleTableListview = (ListView) findViewById(R.id.rule_table_listview);
		mInflater = LayoutInflater.from(this);
		headerView = mInflater.inflate(R.layout.rule_table_header, null);
		footerView = mInflater.inflate(R.layout.rule_table_footer, null);
		top=(RelativeLayout) findViewById(R.id.top);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		// Inflated with a null parent, the header and footer have no layout params, so they get
		// the screen width and wrap-content height, e.g. 1080 px wide on a 1080 px screen.
		headerView.setLayoutParams(new AbsListView.LayoutParams(width, AbsListView.LayoutParams.WRAP_CONTENT));
		footerView.setLayoutParams(new AbsListView.LayoutParams(width, AbsListView.LayoutParams.WRAP_CONTENT));
		// Header and footer are added before setAdapter, which older ListView versions require for
		// addHeaderView.
		ruleTableListview.addHeaderView(headerView);
		ruleTableListview.addFooterView(footerView);
		adapter = new RuleTableAdapter(getData(), this);
		ruleTableListview.setAdapter(adapter);
	}
	/**
	 * Builds a new list on each call and stores it in entities: four rows in order, with percent
	 * "3", "5", "7" and "10" and post text of "0" or a threshold of 800, 2000 or 5000.
	 */
	public List<RuleTableEntity> getData(){
		entities=new ArrayList<RuleTableEntity>();
		//沙弟
		RuleTableEntity entity1=new RuleTableEntity();
		entity1.setName("沙师弟");
		entity1.setPost("0");
		entity1.setPercent("3");
		entities.add(entity1);
		//二
		RuleTableEntity entity2=new RuleTableEntity();
		entity2.setName("二师兄");
		entity2.setPost("达到800");
		entity2.setPercent("5");
		entities.add(entity2);
		//大
		RuleTableEntity entity3=new RuleTableEntity();
		entity3.setName("大师兄");
		entity3.setPost("达到2000");
		entity3.setPercent("7");
		entities.add(entity3);
		//唐
		RuleTableEntity entity4=new RuleTableEntity();
		entity4.setName("唐僧");
		entity4.setPost("达到5000");
		entity4.setPercent("10");
		entities.add(entity4);
		return entities;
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
		// The back arrow closes the screen, so it gets the slide animation set in finish.
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.invitation_iv:
			IntentUtil.go2Activity(this, InvitationListActivity.class, null);

		default:
			break;
		}
	}
	
	private RelativeLayout top;

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}
	@Override
	protected void onStart() {
		super.onStart();
		
		// Runs on each start and needs top to have been found in initView; skin "1" is orange, "2"
		// is dark blue and "0" is menu_color, and any other value leaves the bar unchanged.
		String type=Storage.get(this, "skin");
		if(!TextUtils.isEmpty(type)){
			if(type.equals("1")){
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
			}else if(type.equals("2")){
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
			}else if(type.equals("0")){
				top.setBackgroundColor(getResources().getColor(R.color.menu_color));
			}
		}
	}
}
