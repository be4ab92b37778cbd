/*
 * Response subtype whose data field holds an ArrayList of ConversionAllResponse entries, null
 * until setData is called.
 */
package cn.norbedor.yibo.response;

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
