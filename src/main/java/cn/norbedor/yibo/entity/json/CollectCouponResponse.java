/*
 * Adds nothing to Response; only code, msg and time are carried.
 */
package cn.norbedor.yibo.entity.json;

public class CollectCouponResponse extends Response {
}
