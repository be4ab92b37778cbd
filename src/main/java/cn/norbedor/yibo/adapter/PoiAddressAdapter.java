/*
 * Lists the titles of map search PoiItem results, with one TextView row per item. getView does not
 * recycle the convertView it receives. It builds a row the first time a position is shown, stores
 * it in lmap, and returns that same view for the position on every later call.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norbedor.yibo.R;

import com.amap.api.services.core.PoiItem;

import java.util.HashMap;
import java.util.List;

public class PoiAddressAdapter extends BaseAdapter{

	List<PoiItem> poiItems;
	LayoutInflater inflater;
	/**
	 * Maps each position to its row view, with one entry for every position displayed so far.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public PoiAddressAdapter(Context context,List<PoiItem> poiItems) {
		this.poiItems = poiItems;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		System.out.println("poiTtems:"+poiItems.size());
		return poiItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (lmap.get(position) == null) {			
			convertView = inflater.inflate(R.layout.poiaddress_list_item, null);
			ViewHolder holder = new ViewHolder();
			holder.tv_poi_address = (TextView) convertView.findViewById(R.id.poi_address);		
			lmap.put(position, convertView);
			convertView.setTag(holder);
			// The title is bound only when the row is created. Later calls for the position return
			// the cached view unchanged.
			holder.tv_poi_address.setText(poiItems.get(position).getTitle());
		}else{
			convertView = (View)lmap.get(position);
			ViewHolder holder = (ViewHolder) convertView.getTag();	
		}		
		
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_poi_address;
	}
	
}
