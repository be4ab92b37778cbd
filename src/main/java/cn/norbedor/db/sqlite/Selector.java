/*
 * Describes a query for Db.findAll: the entity class whose table is read, plus an optional
 * WhereBuilder, built as from(type).where(cond).
 */
package cn.norbedor.db.sqlite;

/**
 * 查询：表 (实体类) 加 where 条件
 */
public class Selector {
	private final Class<?> entityType;
	private WhereBuilder where;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/**
	 * Passing null, or never calling this, makes findAll read every row.
	 */
	public Selector where(WhereBuilder where) {
		this.where = where;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public WhereBuilder getWhere() {
		return where;
	}
}
