/*
 * The id, name and cost strings are read-only; only the selection flag can change.
 */
package cn.norbedor.yibo.entity;

public class ExchangeFlowResponse {
	private String id;
	private String name;
	private String cost;
	private boolean flag;	// 界面选中状态

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCost() {
		return cost;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
