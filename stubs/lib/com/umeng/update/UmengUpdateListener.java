// Stand-in for Umeng's update listener: status 0 has update, 1 no update, 3 time out.
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
