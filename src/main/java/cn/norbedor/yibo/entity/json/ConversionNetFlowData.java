/*
 * Same shape as ConversionCashResponseData, inheriting its title, score, status and date
 * unchanged.
 */
package cn.norbedor.yibo.entity.json;

public class ConversionNetFlowData extends ConversionCashResponseData {
}
