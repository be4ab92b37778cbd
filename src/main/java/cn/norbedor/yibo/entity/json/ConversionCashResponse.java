/*
 * Response subtype whose data is an ArrayList of ConversionCashResponseData, kept by reference and
 * null until setData runs.
 */
package cn.norbedor.yibo.entity.json;

import java.util.ArrayList;

public class ConversionCashResponse extends Response{
	
	private ArrayList<ConversionCashResponseData> data;

	public ArrayList<ConversionCashResponseData> getData() {
		return data;
	}

	public void setData(ArrayList<ConversionCashResponseData> data) {
		this.data = data;
	}
	
}
