/*
 * Reuses AgreementActivity's page screen with the attention layout and page path; all behavior is
 * inherited.
 */
package cn.norbedor.yibo.ui;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;

/**
 * 关注我们
 */
public class AttentionActivity extends AgreementActivity {

	public AttentionActivity() {
		super(R.layout.activity_attention, Api.HOST + "index.php?s=/app/page/attention");
	}
}
