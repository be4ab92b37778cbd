/*
 * Wraps a single coupon entity as the data of the shared Response.
 */
package cn.norbedor.yibo.entity;

import cn.norbedor.yibo.entity.json.Response;

public class GetCouponResponse extends Response {

    private GetCouponEntity data;

    public GetCouponEntity getData() {
        return data;
    }

    public void setData(GetCouponEntity data) {
        this.data = data;
    }

    /**
     * Prints only data, using String concatenation on that object's own toString, so the inherited
     * Response fields are left out.
     */
    @Override
    public String toString() {
        return "GetCouponResponse [data=" + data + "]";
    }

}
