/*
 * Shows the create_qr_image layout, with empty resume and destroy hooks.
 */
package cn.norbedor.yibo.ui;

import cn.norbedor.yibo.R;

public class MyShotActivity extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.create_qr_image);

	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

}
