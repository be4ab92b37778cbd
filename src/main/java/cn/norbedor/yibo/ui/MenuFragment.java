/*
 * Wires each side-menu row, found in the host activity's layout, to that activity as click
 * listener, so every menu tap goes to the activity's own onClick.
 */
package cn.norbedor.yibo.ui;

import android.os.Bundle;
import android.view.View;

import cn.norbedor.yibo.R;

/**
 * 侧滑菜单：菜单各行在 menu_frame_new 里（MainActivity 的 behind view），点击交给 MainActivity.onClick
 */
public class MenuFragment extends BaseFragment {

	private static final int[] ROWS = { R.id.id_menu_login_head_ll, R.id.id_menu_home_ll,
			R.id.id_menu_earnings_ll, R.id.id_menu_history_earning_ll, R.id.id_menu_wallet_ll,
			R.id.id_menu_master, R.id.id_menu_setting_ll, R.id.id_menu_signin_ll };

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast requires the host activity to implement View.OnClickListener; otherwise a
		// ClassCastException is thrown before any row is wired.
		View.OnClickListener listener = (View.OnClickListener) getActivity();
		for (int id : ROWS) {
			// Each id must exist in the activity's current layout, because the result is used
			// without a null check.
			getActivity().findViewById(id).setOnClickListener(listener);
		}
	}
}
