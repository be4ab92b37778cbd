package cn.norbedor.yibo.response;

import cn.norbedor.yibo.entity.TwoDateEntity;

import java.util.List;

public class TwoDateResponse extends Response {

	private List<TwoDateEntity> data;

	public List<TwoDateEntity> getData() {
		// Logs every entry on each call; returns null if data was never set.
		if (data == null) {
			return null;
		}
		for (TwoDateEntity entity : data) {
			System.out.println("TwoDateEntity:" + entity.getId() + "\n>>>>>> "
					+ entity.getPicture() + "\n>>>>>>>>>"
					+ entity.getBuy_money() + "\n>>>>>>>>>" + entity.getScore());
		}
		return data;
	}

	public void setData(List<TwoDateEntity> data) {
		this.data = data;
	}
}
