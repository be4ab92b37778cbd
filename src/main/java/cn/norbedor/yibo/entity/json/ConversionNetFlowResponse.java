/*
 * Response subtype whose data is an ArrayList of ConversionNetFlowData, null until setData stores
 * the caller's list.
 */
package cn.norbedor.yibo.entity.json;

import java.util.ArrayList;

public class ConversionNetFlowResponse extends Response{

	private ArrayList<ConversionNetFlowData> data;

	public ArrayList<ConversionNetFlowData> getData() {
		return data;
	}

	public void setData(ArrayList<ConversionNetFlowData> data) {
		this.data = data;
	}
	
}
