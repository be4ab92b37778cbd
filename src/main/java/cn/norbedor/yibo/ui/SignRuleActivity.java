/*
 * Displays the sign-in rule table. getData builds a fixed list whose first entry is the header row
 * and whose other five entries map ranges of sign-in days to daily forward counts, and that list
 * is handed to SignRuleAdapter and shown in a ListView. onStart recolors the top bar from the
 * stored skin value, and onClick finishes the activity when the title bar's left menu is clicked.
 */
package cn.norbedor.yibo.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.SignRuleAdapter;
import cn.norbedor.yibo.entity.RuleTableEntity;
import cn.norbedor.yibo.util.Storage;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到规则
 */
public class SignRuleActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private SignRuleAdapter adapter;
    /**
     * Rebuilt on each getData call, so it holds the six rows that call last returned.
     */
    List<RuleTableEntity> entities;
    private RelativeLayout top;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_sign_rule);
        listView = (ListView) findViewById(R.id.rule_table_listview);
        top = (RelativeLayout) findViewById(R.id.top);
        // getData runs once here, and the adapter receives the same list object that entities
        // refers to.
        adapter = new SignRuleAdapter(getData(), this);
        listView.setAdapter(adapter);
    }

    public List<RuleTableEntity> getData(){
          entities=new ArrayList<RuleTableEntity>();
          //标头
          RuleTableEntity entity1=new RuleTableEntity();
          entity1.setPost("签到天数");
          entity1.setPercent("每天可转发次数");
          entities.add(entity1);
          
          // Neighbouring ranges share their end values, such as 0-5 and 5-20; the rows are display
          // text only, and nothing here decides which row a boundary day belongs to.
          RuleTableEntity entity2=new RuleTableEntity();
          entity2.setPost("0-5");
          entity2.setPercent("1");
          entities.add(entity2);
          
          RuleTableEntity entity3=new RuleTableEntity();
          entity3.setPost("5-20");
          entity3.setPercent("2");
          entities.add(entity3);
          
          RuleTableEntity entity4=new RuleTableEntity();
          entity4.setPost("20-50");
          entity4.setPercent("3");
          entities.add(entity4);
          
          RuleTableEntity entity5=new RuleTableEntity();
          entity5.setPost("50-100");
          entity5.setPercent("4");
          entities.add(entity5);
          
          
          RuleTableEntity entity6=new RuleTableEntity();
          entity6.setPost("100-200");
          entity6.setPercent("5");
          entities.add(entity6);
          
          return entities;
    }
    

    @Override
    protected void resume() {

    }

    @Override
    public void destroy() {

    }
    @Override
	protected void onStart() {
		super.onStart();
		// Skin "1" gives orange, "2" dark blue and "0" the app's menu_color, while an empty or
		// other value keeps the layout's own color. This runs each time the activity becomes
		// visible, and it needs top already set by initView.
		String type = Storage.get(this, "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
			} else if (type.equals("2")) {
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
			}else if (type.equals("0")) {
				top.setBackgroundColor(getResources().getColor(R.color.menu_color));
			}
		}
	}

    @Override
    public void onClick(View v) {
        // Closes the screen when the title bar's left menu view is clicked.
        switch (v.getId()) {
        case R.id.title_bar_left_menu:
            finish();
            break;
        default:
            break;
        }
    }
}
