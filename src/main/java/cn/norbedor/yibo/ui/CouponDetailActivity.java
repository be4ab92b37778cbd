/*
 * Shows only the noused_activity_coupon_detail layout; its resume and destroy hooks do nothing.
 */
package cn.norbedor.yibo.ui;

import cn.norbedor.yibo.R;

public class CouponDetailActivity extends BaseActivity {
	@Override
	protected void initView() {
		setContentView(R.layout.noused_activity_coupon_detail);
	}

	@Override
	protected void resume() {
	}

	@Override
	public void destroy() {
	}
}
