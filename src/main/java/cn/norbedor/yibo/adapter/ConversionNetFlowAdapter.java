/*
 * ArrayAdapter that lists conversion records with a formatted date, title, score and status label,
 * reusing rows through a holder stored in the tag. The holder keeps each row's layout text colours
 * from inflation, so each bind can switch a row between those colours and green by status.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.json.ConversionCashResponseData;
import cn.norbedor.yibo.util.GetTimeUtil;

import java.util.List;

public class ConversionNetFlowAdapter extends ArrayAdapter<ConversionCashResponseData> {

	/**
	 * Layout id inflated for each new row; it must contain the four ids looked up below.
	 */
	private int resoureId;
	public ConversionNetFlowAdapter(Context context, int resource, List<ConversionCashResponseData> objects) {
		super(context, resource, objects);
		resoureId = resource;

	}
	public View getView(final int position,View convertView,ViewGroup parent){
		ConversionCashResponseData cashData = getItem(position);
		View view;
		Hodler hodler;
		if(convertView == null){
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(resoureId, null);
			hodler = new Hodler();
			hodler.tv_item_cash_time = (TextView) view.findViewById(R.id.tv_item_cash_time);
			hodler.tv_conversion_cash_content1 = (TextView) view.findViewById(R.id.tv_conversion_cash_content1);
			hodler.tv_converson_cash_score = (TextView) view.findViewById(R.id.tv_converson_cash_score);
			hodler.tv_conversion_cash_stuta = (TextView) view.findViewById(R.id.tv_conversion_cash_stuta);
			// Captured before any bind changes them, so these are the layout's own colour state
			// lists.
			hodler.defaultContentColor = hodler.tv_conversion_cash_content1.getTextColors();
			hodler.defaultStatusColor = hodler.tv_conversion_cash_stuta.getTextColors();
			view.setTag(hodler);
		}else{
			view = convertView;
			hodler = (Hodler) view.getTag();
		}
		// Date text comes from stringToDate2, the same as in the cash adapter.
		String timeClean = GetTimeUtil.stringToDate2(cashData.getDate());
		hodler.tv_item_cash_time.setText(timeClean);
		hodler.tv_conversion_cash_content1.setText(cashData.getTitle());
		hodler.tv_converson_cash_score.setText(cashData.getScore());
		// Status 0 restores the layout's colours, since a reused row may carry the status 1 green.
		if(cashData.getStatus() == 0){
			hodler.tv_conversion_cash_stuta.setText("充值中...");
			hodler.tv_conversion_cash_content1.setTextColor(hodler.defaultContentColor);
			hodler.tv_conversion_cash_stuta.setTextColor(hodler.defaultStatusColor);
		}else if(cashData.getStatus()== 1){
			hodler.tv_conversion_cash_stuta.setText("充值成功");
			hodler.tv_conversion_cash_content1.setTextColor(getContext().getResources().getColor(R.color.grass_select_color));
			hodler.tv_conversion_cash_stuta.setTextColor(getContext().getResources().getColor(R.color.grass_select_color));
		}
		return view;
		
	}
	
	/**
	 * Row cache: four text views plus the two default colour lists used for restoring.
	 */
	class Hodler{
		TextView tv_item_cash_time;
		TextView tv_conversion_cash_content1;
		TextView tv_converson_cash_score;
		TextView tv_conversion_cash_stuta;
		ColorStateList defaultContentColor;
		ColorStateList defaultStatusColor;
		
	}
}
