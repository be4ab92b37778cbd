/*
 * Adds to the shared Response a list of found coupon entries.
 */
package cn.norbedor.yibo.entity;

import cn.norbedor.yibo.entity.json.Response;

import java.util.ArrayList;
import java.util.List;

public class FindCouponEntityResponse extends Response {

    private List<FindCouponEntity> data;

    /**
     * Starts with an empty ArrayList, so getData returns non-null unless setData is passed null.
     */
    public FindCouponEntityResponse() {
        data = new ArrayList<FindCouponEntity>();
    }

    public List<FindCouponEntity> getData() {
        return data;
    }

    public void setData(List<FindCouponEntity> data) {
        this.data = data;
    }

}
