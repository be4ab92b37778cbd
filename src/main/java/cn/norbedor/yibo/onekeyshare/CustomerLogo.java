/*
 * Plain holder for a custom share entry: a bitmap logo, a text label and the click listener to
 * run, all as public fields.
 */
package cn.norbedor.yibo.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public Bitmap logo;
	public String label;
	public View.OnClickListener listener;
}
