/*
 * Response subtype whose data field holds an ArrayList of ConversionChargeData entries, null until
 * setData is called.
 */
package cn.norbedor.yibo.response;

import java.util.ArrayList;

public class ConversionChargeResponse extends Response{
    private ArrayList<ConversionChargeData> data;

    public ArrayList<ConversionChargeData> getData() {
        return data;
    }

    public void setData(ArrayList<ConversionChargeData> data) {
        this.data = data;
    }
}
