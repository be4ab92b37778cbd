/*
 * Sets activity_coupon_list as its only content; its resume and destroy hooks do nothing.
 */
package cn.norbedor.yibo.ui;

import cn.norbedor.yibo.R;

public class CouponListActivity extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_coupon_list);
	}

	@Override
	protected void resume() {
	}

	@Override
	public void destroy() {
	}
}
