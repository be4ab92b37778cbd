// Stand-in for AMap search's GeocodeSearch: geocodes from the stand-in's PlaceTable instead of AMap's servers.
// A name matches a place, else a district (alone or after its city, as in 广州天河区), else a city (in the
// query's city); no match gives code 0 and an empty list, an empty name code 24 (invalid parameter). Results
// come on the main thread.
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PlaceTable.Place;

public class GeocodeSearch {

	private static final int CODE_SUCCESS = 0;
	private static final int CODE_INVALID_PARAMETER = 24;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener mListener;

	/**
	 * The context is ignored in this stub; AMap's GeocodeSearch keeps it for its server requests.
	 */
	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		mListener = listener;
	}

	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		final String name = query.getLocationName() == null ? "" : query.getLocationName().trim();
		final List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
		for (Place p : PlaceTable.PLACES) {
			if (PlaceTable.inCity(p, query.getCity()) && p.name.equals(name)) {
				found.add(new GeocodeAddress(p.city + p.district + p.name, p.point));
			}
		}
		if (found.isEmpty()) {
			for (Place p : PlaceTable.PLACES) {
				if (PlaceTable.inCity(p, query.getCity()) && (p.district.equals(name) || (p.city + p.district).equals(name)
						|| (PlaceTable.stripCity(p.city) + p.district).equals(name))) {
					found.add(new GeocodeAddress(p.city + p.district, p.point));
				}
			}
		}
		if (found.isEmpty() && name.length() > 0) {
			for (Place p : PlaceTable.PLACES) {
				if (PlaceTable.inCity(p, query.getCity()) && PlaceTable.stripCity(p.city).equals(PlaceTable.stripCity(name))) {
					found.add(new GeocodeAddress(p.city, p.point));
				}
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener == null) {
					return;
				}
				if (name.length() == 0) {
					mListener.onGeocodeSearched(null, CODE_INVALID_PARAMETER);
				} else {
					mListener.onGeocodeSearched(new GeocodeResult(found), CODE_SUCCESS);
				}
			}
		});
	}
}
