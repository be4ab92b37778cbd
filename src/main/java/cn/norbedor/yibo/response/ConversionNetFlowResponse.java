/*
 * Response subtype whose data field holds an ArrayList of ConversionNetFlowData entries, null
 * until setData is called.
 */
package cn.norbedor.yibo.response;

import java.util.ArrayList;

public class ConversionNetFlowResponse extends Response {
    private ArrayList<ConversionNetFlowData> data;

    public ArrayList<ConversionNetFlowData> getData() {
        return data;
    }

    public void setData(ArrayList<ConversionNetFlowData> data) {
        this.data = data;
    }
}
