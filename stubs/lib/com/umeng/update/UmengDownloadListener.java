// Stand-in for Umeng's download listener; yibo only passes null.
package com.umeng.update;

public interface UmengDownloadListener {
}
