/*
 * Adds nothing to DBManager, so it opens the same database file.
 */
package cn.norbedor.yibo.dbmanager;

import android.content.Context;

/**
 * 按城市名查城市code：省市区数据库里的region表(id、name)
 */
public class DBGetPcode extends DBManager {

	public DBGetPcode(Context context) {
		super(context);
	}
}
