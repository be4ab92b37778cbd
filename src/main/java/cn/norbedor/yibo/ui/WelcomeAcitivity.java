package cn.norbedor.yibo.ui;

import cn.norbedor.yibo.R;

/**
 * 欢迎页：启动页之后显示
 */
public class WelcomeAcitivity extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_welcome);
	}

	@Override
	protected void resume() {
	}

	@Override
	public void destroy() {
	}
}
