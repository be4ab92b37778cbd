package cn.norbedor.yibo.dbmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.norbedor.yibo.R;

/**
 * 按城市名查城市code：省市区数据库里的region表(id、name)
 */
public class DBGetPcode {

	private Context context;
	private SQLiteDatabase database;

	public DBGetPcode(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		database = DBManager.open(context, R.raw.china_province_city_zone, DBManager.DB_NAME);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeDatabase() {
		if (database != null && database.isOpen()) {
			database.close();
		}
	}
}
