/*
 * Response subtype that carries an ExchangeInitZFBEntity payload, null until set.
 */
package cn.norbedor.yibo.response;

public class ExchangeZFBInitResponse extends Response {

	private ExchangeInitZFBEntity data;

	public ExchangeInitZFBEntity getData() {
		return data;
	}

	public void setData(ExchangeInitZFBEntity data) {
		this.data = data;
	}
}
