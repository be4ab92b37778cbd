/*
 * Response subtype whose data field holds an ArrayList of ConversionCashResponseData entries; it
 * is null until setData is called.
 */
package cn.norbedor.yibo.response;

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
