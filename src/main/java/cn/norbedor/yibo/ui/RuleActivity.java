/*
 * Reuses AgreementActivity, passing the rule layout and a fixed rules page address to its
 * constructor.
 */
package cn.norbedor.yibo.ui;

import cn.norbedor.yibo.R;

/**
 * 规则说明
 */
public class RuleActivity extends AgreementActivity {

	public RuleActivity() {
		super(R.layout.activity_rule, "http://app-host.example/index.php?s=/Wap/Article/ruler");
	}
}
