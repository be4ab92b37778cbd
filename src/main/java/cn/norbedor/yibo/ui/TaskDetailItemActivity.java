/*
 * Shows one day's task figures taken from the launching Intent: the date, amount, forward count
 * and view count as string extras. A back image finishes the activity.
 */
package cn.norbedor.yibo.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.util.GetTimeUtil;

public class TaskDetailItemActivity extends BaseActivity {

    private TextView tvDate, tvAmount, tvTransmit, tvView;
    private ImageView back;


    @Override
    protected void initView() {
        setContentView(R.layout.task_detail_day);
        tvDate = (TextView) findViewById(R.id.date);
        tvAmount = (TextView) findViewById(R.id.amount);
        tvTransmit = (TextView) findViewById(R.id.transmit_num);
        tvView = (TextView) findViewById(R.id.view_num);
        back = (ImageView) findViewById(R.id.left_arraw_img);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        String date = intent.getStringExtra("date");
        // The amount is read under the key "amcount", so the caller must use that exact spelling.
        String amcount = intent.getStringExtra("amcount");
        String transmit = intent.getStringExtra("transmit");
        String view = intent.getStringExtra("view");
        // date must be an integer string, because a missing extra or non-numeric text makes
        // parseInt throw NumberFormatException; the number is formatted for display by
        // GetTimeUtil.getTime02.
        tvDate.setText(GetTimeUtil.getTime02(Integer.parseInt(date)));
        tvAmount.setText(amcount);
        tvTransmit.setText(transmit);
        tvView.setText(view);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void resume() {

    }

    @Override
    public void destroy() {

    }
}
