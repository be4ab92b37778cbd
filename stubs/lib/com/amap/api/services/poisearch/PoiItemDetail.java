// Stand-in for AMap search's PoiItemDetail; yibo's listener accepts one, but it never asks for details, so
// the stand-in never makes one.
package com.amap.api.services.poisearch;

import java.util.ArrayList;
import java.util.List;

public class PoiItemDetail {

	private String snippet, tel, typeDes, deepType;
	private final List<Groupbuy> groupbuys = new ArrayList<Groupbuy>();
	private final List<Discount> discounts = new ArrayList<Discount>();

	public String getSnippet() {
		return snippet;
	}

	public String getTel() {
		return tel;
	}

	public String getTypeDes() {
		return typeDes;
	}

	public String getDeepType() {
		return deepType;
	}

	public List<Groupbuy> getGroupbuys() {
		return groupbuys;
	}

	public List<Discount> getDiscounts() {
		return discounts;
	}
}
