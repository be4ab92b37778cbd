/*
 * Response subtype holding a List of TwoDateEntity; getData writes each entry to standard output
 * before returning the list.
 */
package cn.norbedor.yibo.entity.json;

import cn.norbedor.yibo.entity.TwoDateEntity;

import java.util.List;

public class TwoDateResponse extends Response {

	private List<TwoDateEntity> data;

	public List<TwoDateEntity> getData() {
		// If data is null, the loop is skipped and null is returned.
		if (data != null) {
			for (TwoDateEntity model : data) {
				// Prints one block per entry on every call: id first, then picture, buy_money and
				// score, each on its own line.
				System.out.println("TwoDateEntity:" + model.getId() + "\n>>>>>> "
						+ model.getPicture() + "\n>>>>>>>>>" + model.getBuy_money()
						+ "\n>>>>>>>>>" + model.getScore());
			}
		}
		return data;
	}

	public void setData(List<TwoDateEntity> data) {
		this.data = data;
	}
}
