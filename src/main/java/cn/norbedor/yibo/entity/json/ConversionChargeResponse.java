/*
 * Response subtype whose data is an ArrayList of ConversionChargeData; the setter keeps the
 * caller's list reference, not a copy.
 */
package cn.norbedor.yibo.entity.json;

import java.util.ArrayList;

public class ConversionChargeResponse extends Response {

	private ArrayList<ConversionChargeData> data;

	public ArrayList<ConversionChargeData> getData() {
		return data;
	}

	public void setData(ArrayList<ConversionChargeData> data) {
		this.data = data;
	}
	
}
