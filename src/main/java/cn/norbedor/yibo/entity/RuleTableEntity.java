/*
 * Mutable row of name, post and percent strings. RuleTableAdapter appends "%" to percent, while
 * SignRuleAdapter shows it as is.
 */
package cn.norbedor.yibo.entity;

public class RuleTableEntity {
	private String name;
	private String post;
	private String percent;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}
}
