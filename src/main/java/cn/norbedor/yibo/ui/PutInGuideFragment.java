/*
 * Shows the feature-guide screen inside MainActivity. The title-bar icon opens the activity's
 * sliding menu. On each resume, the top bar is recoloured from the stored skin setting.
 */
package cn.norbedor.yibo.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.util.Storage;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * @ClassName: PutInGuideFragment
 * @Description: 项目::易播   页面::功能引导
 */
public class PutInGuideFragment extends BaseFragment {

	private View parentView;
	private ImageView backIm;
	SlidingMenu slidingMenu;
	private RelativeLayout top;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_put_in_guide, container, false);

		setUpViews();
		return parentView;
	}

	private void setUpViews() {
		// The host must be MainActivity, or this cast throws ClassCastException.
		MainActivity parenActivity = ((MainActivity) getActivity());
		slidingMenu = parenActivity.getSlidingMenu();

		backIm = (ImageView) parentView.findViewById(R.id.title_bar_left_menu);
		backIm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				slidingMenu.showMenu();
			}
		});
		top = (RelativeLayout) parentView.findViewById(R.id.top);
	}

	@Override
	public void onResume() {
		super.onResume();
		String type = Storage.get(getActivity(), "skin");
		// Skin "1" is orange, "2" is dark blue and "0" is the app menu colour. A missing or other
		// value leaves the bar's colour unchanged. This runs in onResume so a skin change made
		// elsewhere shows when the screen returns.
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				top.setBackgroundColor(getActivity().getResources().getColor(android.R.color.holo_orange_light));
			} else if (type.equals("2")) {
				top.setBackgroundColor(getActivity().getResources().getColor(android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				top.setBackgroundColor(getActivity().getResources().getColor(R.color.menu_color));
			}
		}
	}
}
