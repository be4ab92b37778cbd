/*
 * Reports whether external storage is mounted with read and write access.
 */
package cn.norbedor.yibo.util;

import android.os.Environment;

public class SDCardTools {
	/** 
     * 判断sd卡是否被挂载 
     */  
    public static boolean hasSDCard() {  
        // A read-only mount has its own state, so it returns false here.
        return Environment.getExternalStorageState().equals(  
                Environment.MEDIA_MOUNTED);  
    }  
}
