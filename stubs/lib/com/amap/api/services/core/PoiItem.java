// Stand-in for AMap search's PoiItem: one place found by a POI search.
package com.amap.api.services.core;

public class PoiItem {

	private final String title;

	/**
	 * This stub keeps only the title; AMap's PoiItem also carries an id, a point and a snippet.
	 */
	public PoiItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
