/*
 * Opens the bundled city-name database through DBManager.open. It also records the database
 * directory in a static field that callers read to build the file path.
 */
package cn.norbedor.yibo.dbmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.norbedor.yibo.R;

/**
 * 城市列表数据库china_city_name.db(表T_City，列CityName、NameSort)。
 * openDateBase把它放到DB_PATH目录下，调用者再按DB_PATH + "/china_city_name.db"打开。
 */
public class DBManager3 {

	private static final String DB_NAME = "china_city_name.db";
	public static String DB_PATH;
	private Context context;
	private SQLiteDatabase database;

	public DBManager3(Context context) {
		this.context = context;
		// The field is static, so each new instance overwrites it. It is set before openDateBase
		// runs.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent();
	}

	public SQLiteDatabase openDateBase() {
		database = DBManager.open(context, R.raw.china_city_name, DB_NAME);
		return database;
	}

	public void closeDatabase() {
		if (database != null && database.isOpen()) {
			database.close();
		}
	}
}
