/*
 * Response subtype holding one ExchangeInitZFBEntity in data, null until setData assigns it.
 */
package cn.norbedor.yibo.entity.json;

public class ExchangeZFBInitResponse extends Response {

	private ExchangeInitZFBEntity data;

	public ExchangeInitZFBEntity getData() {
		return data;
	}

	public void setData(ExchangeInitZFBEntity data) {
		this.data = data;
	}
	
	
}
