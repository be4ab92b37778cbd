/*
 * Copies a bundled SQLite database out of raw resources into the app's databases directory on
 * first use, then opens it from there. openDatabase must run before getDatabase returns a usable
 * handle, and closeDatabase closes the handle only if it is open. DBManager3 shares the static
 * open helper.
 */
package cn.norbedor.yibo.dbmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.norbedor.yibo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 省市区数据库(res/raw/china_province_city_zone.db)：表province、city、district，
 * 列id、code、name(GBK编码的字节)、pcode(上级code)；表region(id、name)按城市名查城市code。
 * 第一次使用时复制到应用的databases目录。
 */
public class DBManager {

	static final String DB_NAME = "china_province_city_zone.db";
	private Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		database = open(context, R.raw.china_province_city_zone, DB_NAME);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeDatabase() {
		if (database != null && database.isOpen()) {
			database.close();
		}
	}

	/** 数据库文件不存在时从raw复制，然后打开 */
	static SQLiteDatabase open(Context context, int rawId, String name) {
		File file = context.getDatabasePath(name);
		if (!file.exists()) {
			// The databases directory may not exist before the first database is created.
			file.getParentFile().mkdirs();
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				is = context.getResources().openRawResource(rawId);
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int count;
				// read returns -1 at the end of the stream, which ends the copy.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failed copy removes the partial file rather than leaving a truncated database
				// in place.
				file.delete();
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (Exception e) {
				}
			}
		}
		return SQLiteDatabase.openOrCreateDatabase(file, null);
	}
}
