/*
 * Shows withdrawal records as rows of status, formatted date and cash amount, reusing rows through
 * a holder stored in the tag.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.ConversionEntity;
import cn.norbedor.yibo.util.GetTimeUtil;

import java.util.List;

public class ConversionAdapter extends BaseAdapter {

	private List<ConversionEntity> list;
	GetTimeUtil getTimeUtil ;
	private Context mContext;
	private LayoutInflater miInflater;
	public ConversionAdapter(Context context, List<ConversionEntity> list) {
		this.mContext = context;
		this.list = list;
		this.miInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		
		return list.size();
	}

	/**
	 * Neither getItem nor getItemId is backed by data; every row reports a null item and id 0.
	 */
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
		
		ViewHolder holder;
		
		if(convertView == null){
			holder = new ViewHolder();
			convertView = miInflater.inflate(R.layout.conversion_item, null);
			holder.stateTxt = (TextView) convertView.findViewById(R.id.state_txt);
			holder.timeTxt = (TextView) convertView.findViewById(R.id.time_txt);
			holder.momeyTxt = (TextView) convertView.findViewById(R.id.money_txt);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		String state;
		// Only status "1" reads as success; any other value, including empty, shows processing,
		// and the status must be non-null.
		if(list.get(position).getStatus().equals("1")){
			state = "提现成功";
		}else{
			state = "处理中";
		}
		
		holder.stateTxt.setText("状态："+state);
		
		// GetTimeUtil turns the stored date string into display text.
		String time = GetTimeUtil.stringToDate(list.get(position).getDate());
		
		holder.timeTxt.setText(time);
		holder.momeyTxt.setText("￥"+list.get(position).getCash());
		
		return convertView;
	}
	
	

	/**
	 * Holds the three text views found once per inflated row.
	 */
	private static class ViewHolder{
		TextView stateTxt;
		TextView timeTxt;
		TextView momeyTxt;
		 
	}
}
