/*
 * Response subtype whose data is an ArrayList of ConversionAllResponse elements, stored by
 * reference and null until set.
 */
package cn.norbedor.yibo.entity.json;

import java.util.ArrayList;

public class ConversionNewResponse extends Response{

	private ArrayList<ConversionAllResponse> data;

	public ArrayList<ConversionAllResponse> getData() {
		return data;
	}

	public void setData(ArrayList<ConversionAllResponse> data) {
		this.data = data;
	}
	
}
