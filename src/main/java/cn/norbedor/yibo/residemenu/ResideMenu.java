/*
 * Wraps an Activity's content view in a FrameLayout and stacks an inflated menu layer above it.
 * Content scaling does nothing until attachToActivity has stored the content view. openMenu shows
 * one of the two item columns, reveals the layer and scales the content down; closeMenu hides the
 * layer and restores scale 1. The opened flag guards both methods, and each notifies the listener.
 * dispatchTouchEvent compares the down and up X positions against an 80 dp threshold to open or
 * close the menu.
 */
package cn.norbedor.yibo.residemenu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.norbedor.yibo.R;

/**
 * 侧滑菜单：包住 Activity 的界面，打开时界面缩小、菜单项盖在上面；横向滑动打开/关闭
 */
public class ResideMenu extends FrameLayout {

	public static final int DIRECTION_LEFT = 0;
	public static final int DIRECTION_RIGHT = 1;

	private View menuView;
	private LinearLayout leftMenu, rightMenu;
	private View content;
	private OnMenuListener menuListener;
	/**
	 * Content scale while the menu is open; 0.5 halves width and height around the view's pivot.
	 */
	private float scaleValue = 0.5f;
	private boolean opened;
	/**
	 * Indexed by DIRECTION_LEFT and DIRECTION_RIGHT; once set, a direction cannot be re-enabled
	 * through this class.
	 */
	private boolean[] swipeDisabled = new boolean[2];
	private float downX;
	/**
	 * 80 dp in pixels, e.g. 240 px at density 3.0.
	 */
	private int swipeDistance;

	public interface OnMenuListener {
		void openMenu();

		void closeMenu();
	}

	public ResideMenu(Activity activity) {
		super(activity);
		// Inflating without attaching keeps control of child order: the menu is added now, and the
		// content is later inserted at index 0 so it draws beneath the menu.
		menuView = LayoutInflater.from(activity).inflate(R.layout.residemenu, this, false);
		// Both ids must be LinearLayouts in R.layout.residemenu, or the casts throw
		// ClassCastException.
		leftMenu = (LinearLayout) menuView.findViewById(R.id.layout_left_menu);
		rightMenu = (LinearLayout) menuView.findViewById(R.id.layout_right_menu);
		menuView.setVisibility(GONE);
		// 点菜单外的空白处关闭
		menuView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMenu();
			}
		});
		addView(menuView);
		// Computed once from the density at construction time.
		swipeDistance = (int) (80 * getResources().getDisplayMetrics().density);
	}

	public void setBackground(int imageResource) {
		setBackgroundResource(imageResource);
	}

	/** 把 Activity 的界面移进菜单里，菜单挂到 DecorView 上 */
	public void attachToActivity(Activity activity) {
		// The decor's first child is taken as the content, and this view is put back at index 0,
		// so the window keeps its child order.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		// The content must leave the decor before addView, since a View can have only one parent.
		decor.removeViewAt(0);
		addView(content, 0);
		decor.addView(this, 0);
	}

	public void setMenuListener(OnMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	public void setScaleValue(float scaleValue) {
		this.scaleValue = scaleValue;
	}

	/**
	 * Any direction other than DIRECTION_LEFT adds to the right column.
	 */
	public void addMenuItem(ResideMenuItem menuItem, int direction) {
		(direction == DIRECTION_LEFT ? leftMenu : rightMenu).addView(menuItem);
	}

	public void setSwipeDirectionDisable(int direction) {
		// Values other than 0 and 1 throw ArrayIndexOutOfBoundsException.
		swipeDisabled[direction] = true;
	}

	public void clearIgnoredViewList() {
		// 没有忽略滑动的 view，无需清除
	}

	public void openMenu(int direction) {
		// Repeated opens are ignored, so the listener fires once per open and the other direction
		// cannot replace the first until the menu is closed.
		if (opened) {
			return;
		}
		opened = true;
		leftMenu.setVisibility(direction == DIRECTION_LEFT ? VISIBLE : GONE);
		rightMenu.setVisibility(direction == DIRECTION_RIGHT ? VISIBLE : GONE);
		menuView.setVisibility(VISIBLE);
		scaleContent(scaleValue);
		if (menuListener != null) {
			menuListener.openMenu();
		}
	}

	public void closeMenu() {
		if (!opened) {
			return;
		}
		opened = false;
		menuView.setVisibility(GONE);
		scaleContent(1f);
		if (menuListener != null) {
			menuListener.closeMenu();
		}
	}

	private void scaleContent(float scale) {
		if (content != null) {
			content.setScaleX(scale);
			content.setScaleY(scale);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children see the event first and their result is returned unchanged; swipe handling only
		// opens or closes the menu and never consumes the touch.
		boolean handled = super.dispatchTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			// While open, a move of more than swipeDistance either way closes the menu; while
			// closed, a rightward move opens the left menu and a leftward move opens the right.
			// With swipeDistance 240, dx 300 opens the left menu and dx -100 does nothing.
			if (opened) {
				if (Math.abs(dx) > swipeDistance) {
					closeMenu();
				}
			} else if (dx > swipeDistance && !swipeDisabled[DIRECTION_LEFT]) {
				openMenu(DIRECTION_LEFT);
			} else if (dx < -swipeDistance && !swipeDisabled[DIRECTION_RIGHT]) {
				openMenu(DIRECTION_RIGHT);
			}
		}
		return handled;
	}
}
