/*
 * Empty screen: initView, resume and destroy all do nothing, so it shows no content of its own.
 */
package cn.norbedor.yibo.ui;

public class GetJsonDataActivity extends BaseActivity {

	@Override
	protected void initView() {
		
	}

	@Override
	protected void resume() {
		
	}

	@Override
	public void destroy() {
		
	}

}
