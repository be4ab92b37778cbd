/*
 * Holds one condition made of a column, an operator and a value, and renders it for SQLite. The
 * value is passed separately as the bound argument.
 */
package cn.norbedor.db.sqlite;

/**
 * where 条件：列名、运算符 (=, like, ...) 和参数值
 */
public class WhereBuilder {
	private final String column;
	private final String op;
	private final String value;

	private WhereBuilder(String column, String op, String value) {
		this.column = column;
		this.op = op;
		this.value = value;
	}

	public static WhereBuilder b(String column, String op, String value) {
		return new WhereBuilder(column, op, value);
	}

	public String getSql() {
		// Example: b("name", "like", "%a%") gives "name" like ? with args {"%a%"}. Only the value
		// is bound; the column and operator go into the SQL text as given.
		return "\"" + column + "\" " + op + " ?";
	}

	public String[] getArgs() {
		return new String[] { value };
	}
}
