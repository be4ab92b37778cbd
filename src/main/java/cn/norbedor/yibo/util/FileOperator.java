/*
 * Returns the DCIM/Camera directory on external storage, creating it if absent, with a trailing
 * separator so a file name can be appended directly.
 */
package cn.norbedor.yibo.util;

import android.os.Environment;

import java.io.File;

public class FileOperator {

	/** 拍照保存的目录，以"/"结尾 */
	public String getCameraPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}
}
