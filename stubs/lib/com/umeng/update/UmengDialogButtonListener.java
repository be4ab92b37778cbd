// Stand-in for Umeng's update dialog button listener; yibo only passes null.
package com.umeng.update;

public interface UmengDialogButtonListener {
}
