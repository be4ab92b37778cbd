/*
 * Declares no fields or methods, so instances carry no data.
 */
package cn.norbedor.yibo.entity;

public class SearchResultEntity {
}
