/*
 * Stores plain objects in SQLite through reflection. Each class maps to a table named by its
 * simple name, and each non-static declared field maps to a column. save, delete and findAll all
 * call checkTable first; it creates the table once per instance and records it in tables. Values
 * are written as strings, and convert parses them back for int, long, double, boolean and their
 * boxed types. One shared instance per application context comes from create.
 */
package cn.norbedor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.norbedor.db.sqlite.Selector;
import cn.norbedor.db.sqlite.WhereBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 简单的 SQLite 对象存储：一个实体类一张表，表名为类名，非 static 字段为列
 */
public class Db {
	private static Db instance;
	private final Context context;
	private final SQLiteDatabase db;
	/**
	 * Names of the tables already ensured by this instance, so CREATE TABLE runs at most once per
	 * class for each instance.
	 */
	private final Set<String> tables = new HashSet<String>();

	private Db(Context context) {
		this.context = context;
		// The version is 1 and both callbacks are empty, so no tables are made here; checkTable
		// creates them on first use.
		this.db = new SQLiteOpenHelper(context, "yibo.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	public static synchronized Db create(Context context) {
		Context app = context.getApplicationContext();
		// Keyed on the application context: a call with a different application context replaces
		// the shared instance.
		if (instance == null || instance.context != app) {
			instance = new Db(app);
		}
		return instance;
	}

	public void save(Object entity) throws Exception {
		Class<?> c = entity.getClass();
		checkTable(c);
		ContentValues values = new ContentValues();
		for (Field f : columns(c)) {
			Object v = f.get(entity);
			// Each value is stored as its String.valueOf text, and null stays SQL NULL. For
			// example, an int 5 is stored as "5" and read back through convert.
			values.put(f.getName(), v == null ? null : String.valueOf(v));
		}
		db.insert(c.getSimpleName(), null, values);
	}

	/** where 为 null 时删除全部 */
	public void delete(Class<?> c, WhereBuilder where) {
		checkTable(c);
		if (where == null) {
			db.delete(c.getSimpleName(), null, null);
		} else {
			db.delete(c.getSimpleName(), where.getSql(), where.getArgs());
		}
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws Exception {
		Class<?> c = selector.getEntityType();
		checkTable(c);
		WhereBuilder where = selector.getWhere();
		// A null where selects every row of the table.
		Cursor cursor = db.query(c.getSimpleName(), null, where == null ? null : where.getSql(),
				where == null ? null : where.getArgs(), null, null, null);
		List<T> list = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				// newInstance needs a reachable no-argument constructor; if it throws, the finally
				// block still closes the cursor.
				Object entity = c.newInstance();
				for (Field f : columns(c)) {
					String v = cursor.getString(cursor.getColumnIndex(f.getName()));
					// A NULL column leaves the field at the value the constructor gave it.
					if (v != null) {
						f.set(entity, convert(f.getType(), v));
					}
				}
				list.add((T) entity);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private void checkTable(Class<?> c) {
		if (tables.contains(c.getSimpleName())) {
			return;
		}
		// Columns are quoted and untyped, and IF NOT EXISTS keeps the statement harmless when the
		// table is already in the file.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + c.getSimpleName() + " (");
		List<Field> fields = columns(c);
		for (int i = 0; i < fields.size(); i++) {
			// Example: fields id and name give CREATE TABLE IF NOT EXISTS User ("id", "name").
			sql.append(i == 0 ? "" : ", ").append('"').append(fields.get(i).getName()).append('"');
		}
		db.execSQL(sql.append(")").toString());
		tables.add(c.getSimpleName());
	}

	/**
	 * Only fields declared on the class itself count, not inherited ones. setAccessible lets save
	 * and findAll read and write private fields.
	 */
	private static List<Field> columns(Class<?> c) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : c.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers())) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	/**
	 * Any type not listed, String included, gets the raw text unchanged. Example: a long field
	 * holding "42" gets Long 42.
	 */
	private static Object convert(Class<?> type, String v) {
		if (type == int.class || type == Integer.class) {
			return Integer.valueOf(v);
		} else if (type == long.class || type == Long.class) {
			return Long.valueOf(v);
		} else if (type == double.class || type == Double.class) {
			return Double.valueOf(v);
		} else if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(v);
		}
		return v;
	}
}
