/*
 * Isolates the API 16 View.postOnAnimation call, so callers should reach it only on Jelly Bean or
 * later.
 */
package cn.norbedor.yibo;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
  public static void postOnAnimation(View v, Runnable r) {
    v.postOnAnimation(r);
  }
}
