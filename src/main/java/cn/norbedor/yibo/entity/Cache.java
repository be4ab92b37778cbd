/*
 * Persists a keyed text payload with a timestamp, and getCache returns it only while isOutDate,
 * measured against deleTime, is false.
 */
package cn.norbedor.yibo.entity;

import cn.norbedor.db.Db;
import cn.norbedor.db.sqlite.Selector;
import cn.norbedor.db.sqlite.WhereBuilder;
import cn.norbedor.entities.BaseEntity;
import cn.norbedor.yibo.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON缓存对象
 */
public class Cache extends BaseEntity {
	private String key;
	private String content;
	private String time;
	/**
	 * Lifetime in milliseconds: 1000 * 60 * 60 * 12 = 43,200,000, which is twelve hours and still
	 * inside int range.
	 */
	private int deleTime = 1000 * 60 * 60 * 12;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isOutDate() {
		long nowTime = System.currentTimeMillis();
		// time must be epoch milliseconds written as digits, or Long.parseLong throws. For
		// example, a row saved 13 hours ago gives 46,800,000 > 43,200,000, so it is out of date.
		return (nowTime - Long.parseLong(time)) > deleTime;
	}

	public int getDeleTime() {
		return deleTime;
	}

	public void setDeleTime(int deleTime) {
		this.deleTime = deleTime;
	}

	public Cache getCache(BaseActivity activity, String key) {
		List<Cache> list = new ArrayList<Cache>();
		try {
			list = Db.create(activity.getApp()).findAll(
					Selector.from(Cache.class).where(WhereBuilder.b("key", "=", key)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the first matching row is tested, so if it has expired, null is returned even when
		// a later row might not have. A failed query also leads to null.
		if (list != null && list.size() > 0) {
			if (!list.get(0).isOutDate()) {
				return list.get(0);
			}
		}
		return null;
	}
}
