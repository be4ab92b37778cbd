// Stand-in for AMap search's PoiSearch: searches the stand-in's PlaceTable instead of AMap's servers. A place
// matches when it is in the query's city, its name contains the keyword and its type starts with the query
// type (empty ones match all) and, with a bound, it lies within the radius. No match gives code 0 and an empty
// list; no keyword and no type give code 24 (invalid parameter). Results come on the main thread.
package com.amap.api.services.poisearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PlaceTable.Place;
import com.amap.api.services.core.PoiItem;

public class PoiSearch {

	private static final int CODE_SUCCESS = 0;
	private static final int CODE_INVALID_PARAMETER = 24;

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail result, int rCode);
	}

	public static class Query {
		private final String keyword;
		private final String type;
		private final String city;
		private int pageSize = 20;
		private int pageNum;
		private boolean limitGroupbuy;
		private boolean limitDiscount;

		public Query(String keyword, String type, String city) {
			this.keyword = keyword == null ? "" : keyword;
			this.type = type == null ? "" : type;
			this.city = city == null ? "" : city;
		}

		public void setPageSize(int size) {
			pageSize = size;
		}

		public void setPageNum(int num) {
			pageNum = num;
		}

		/** Only places with group-buys; the stand-in's places have none. */
		public void setLimitGroupbuy(boolean limit) {
			limitGroupbuy = limit;
		}

		/** Only places with discounts; the stand-in's places have none. */
		public void setLimitDiscount(boolean limit) {
			limitDiscount = limit;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Query)) {
				return false;
			}
			Query q = (Query) o;
			return keyword.equals(q.keyword) && type.equals(q.type) && city.equals(q.city) && pageSize == q.pageSize
					&& pageNum == q.pageNum && limitGroupbuy == q.limitGroupbuy && limitDiscount == q.limitDiscount;
		}

		@Override
		public int hashCode() {
			return (keyword + "|" + type + "|" + city).hashCode() * 31 + pageNum;
		}
	}

	public static class SearchBound {
		private final LatLonPoint center;
		private final int radius;
		private final boolean distanceSort;

		public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
			this.center = center;
			this.radius = radiusInMeters;
			this.distanceSort = isDistanceSort;
		}
	}

	private final Query mQuery;
	private SearchBound mBound;
	private OnPoiSearchListener mListener;

	/**
	 * The context is ignored in this stub; AMap's PoiSearch keeps it for its server requests.
	 */
	public PoiSearch(Context context, Query query) {
		mQuery = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		mListener = listener;
	}

	public void setBound(SearchBound bound) {
		mBound = bound;
	}

	public void searchPOIAsyn() {
		final Query q = mQuery;
		final SearchBound bound = mBound;
		List<Place> matches = new ArrayList<Place>();
		for (Place p : PlaceTable.PLACES) {
			if (PlaceTable.inCity(p, q.city) && p.name.contains(q.keyword) && p.typeDes.startsWith(q.type)
					&& !q.limitGroupbuy && !q.limitDiscount
					&& (bound == null || distance(bound.center, p.point) <= bound.radius)) {
				matches.add(p);
			}
		}
		if (bound != null && bound.distanceSort) {
			Collections.sort(matches, new Comparator<Place>() {
				@Override
				public int compare(Place a, Place b) {
					return Float.compare(distance(bound.center, a.point), distance(bound.center, b.point));
				}
			});
		}
		final ArrayList<PoiItem> page = new ArrayList<PoiItem>();
		for (int i = q.pageNum * q.pageSize; i < matches.size() && page.size() < q.pageSize; i++) {
			Place p = matches.get(i);
			page.add(new PoiItem(p.name));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener == null) {
					return;
				}
				if (q.keyword.length() == 0 && q.type.length() == 0) {
					mListener.onPoiSearched(null, CODE_INVALID_PARAMETER);
				} else {
					mListener.onPoiSearched(new PoiResult(q, page), CODE_SUCCESS);
				}
			}
		});
	}

	/** Distance in metres, as AMap's map SDK measures it. */
	private static float distance(LatLonPoint a, LatLonPoint b) {
		return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
				new LatLng(b.getLatitude(), b.getLongitude()));
	}
}
