/*
 * Fades a view from fully transparent to opaque over the given duration after the given delay. The
 * view is made visible first so that the animation can be seen.
 */
package cn.norbedor.yibo.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class AnimationController {

	/** 渐显 */
	public static void fadeIn(View view, long durationMillis, long delayMillis) {
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(durationMillis);
		animation.setStartOffset(delayMillis);
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animation);
	}
}
