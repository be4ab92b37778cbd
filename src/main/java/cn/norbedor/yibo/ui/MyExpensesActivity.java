/*
 * Shows the user's available points and links to four spending screens. initView first prints the
 * score carried by the launching intent's UserCenterEntity extra, then getData asks Api for a
 * fresh score under request code GET_SCORE. The reply arrives in loadData, which closes the
 * loading dialog, keeps the ScoreResponse and overwrites the label. resume repeats the request, so
 * the label is refetched each time that hook runs, and onStart tints the top bar from the stored
 * skin setting.
 */
package cn.norbedor.yibo.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.ScoreResponse;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.UserCenterEntity;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;

public class MyExpensesActivity extends BaseActivity implements OnClickListener {    
	private RelativeLayout top;
	private TextView score_txt;
	private User user;	
	private ScoreResponse scoreResponse;
	private UserCenterEntity userCenterEntity;
	/**
	 * Request code passed to Api.getScore and matched in loadData; any other code that reaches
	 * loadData is ignored by the switch.
	 */
	public static final int GET_SCORE =  3;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_expenses);
		user = DataCenter.getInstance().getUserInfo(this);
		// The extra must be present: its score fills the label before the network reply, and
		// onClick falls back to it while scoreResponse is still null.
		userCenterEntity =(UserCenterEntity) getIntent().getSerializableExtra("UserCenterEntity");
		score_txt =(TextView) findViewById(R.id.score_txt);
		score_txt.setText("可用积分："+userCenterEntity.getScore());
		getData();
		top=(RelativeLayout) findViewById(R.id.top);	
		
	}

	private void getData() {
		showLoadingDialog();
		Api.create().getScore(this,user.getUid(),GET_SCORE);
	}
	@Override
	public void loadData(int what, Response result) {
		switch (what) {
		case GET_SCORE:				
			dimissLoadingDialog();
			// Kept so onClick can forward the newest fetched score instead of the intent's copy.
			scoreResponse = (ScoreResponse) result;
			score_txt.setText("可用积分："+scoreResponse.getData().getScore());
			break;

		}

	}

	@Override
	protected void resume() {
		getData();

	}

	@Override
	public void destroy() {
	}
	@Override
	public void onClick(View v) {
		// Every destination gets the fetched score under "Score", or the score from the intent
		// before the first reply. Only the money screen also receives the user center entity.
		Bundle bundle = new Bundle();
		bundle.putString( "Score", scoreResponse != null ? scoreResponse.getData().getScore() : userCenterEntity.getScore());
		switch(v.getId()){
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.expensesRecordRel:
			IntentUtil.go2Activity(MyExpensesActivity.this, ConversionActivity.class,bundle);	
			break;
		case R.id.expensesPhoneRel:
			IntentUtil.go2Activity(MyExpensesActivity.this, TelephoneExpensesActivity.class,bundle);
			break;
		case R.id.expensesFlowRel:
			IntentUtil.go2Activity(MyExpensesActivity.this, FlowExpensesActivity.class,bundle);	
			break;
		case R.id.expensesMoneyRel:
			bundle.putSerializable("UserCenterEntity", userCenterEntity);
			IntentUtil.go2Activity(MyExpensesActivity.this, MoneyExpensesActivity.class,bundle);	
			break;
		}
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		
		// Skin value "1" gives orange, "2" dark blue and "0" the app menu colour; an empty or any
		// other value leaves the bar as laid out.
		String type =Storage.get(this, "skin");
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
