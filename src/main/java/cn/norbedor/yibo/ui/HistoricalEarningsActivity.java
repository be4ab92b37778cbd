/*
 * Empty screen: initView, destroy and resume do nothing, so it shows no content.
 */
package cn.norbedor.yibo.ui;

/**
 * 历史收益
 */
public class HistoricalEarningsActivity extends BaseActivity {

	@Override
	protected void initView() {
		
	}

	@Override
	public void destroy() {
		
	}


	@Override
	protected void resume() {
		
	}


}
