/*
 * ArrayAdapter that renders account transactions as a signed money amount, a description, a status
 * label and a formatted apply time. Rows reuse a holder stored in the tag, and each item's consume
 * code picks both the sign and the description text.
 */
package cn.norbedor.yibo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.json.ConversionAllResponse;
import cn.norbedor.yibo.util.GetTimeUtil;

import java.util.List;

public class ConversionChargeAdapter extends ArrayAdapter<ConversionAllResponse> {

	
	/**
	 * Layout id inflated for each new row.
	 */
	private int resouceId;
	public ConversionChargeAdapter(Context context, int resource, List<ConversionAllResponse> objects) {
		super(context, resource, objects);
		resouceId = resource;
	}
	/**
	 * Silences lint's ResourceAsColor check for this method.
	 */
	@SuppressLint("ResourceAsColor")
	public View getView(int position,View convertView,ViewGroup parent){
		
		ConversionAllResponse chargeData = getItem(position);
		View view;
		Hodler hodler;
		if(convertView == null){
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(resouceId, null);
			hodler = new Hodler();
			hodler.tv_conversion_netflow_content1 = (TextView) view.findViewById(R.id.tv_conversion_netflow_content1);
			hodler.tv_conversion_netflow_content2 = (TextView) view.findViewById(R.id.tv_conversion_netflow_content2);
			hodler.tv_conversion_text_flag = (TextView) view.findViewById(R.id.tv_conversion_text_flag);
			hodler.tv_converson_netflow_time = (TextView) view.findViewById(R.id.tv_converson_netflow_time);
			view.setTag(hodler);
		}else{
			view = convertView;
			hodler = (Hodler) view.getTag();
		}
		
		// Consume "1" prefixes a plus and anything else a minus, so money "20" with consume "2"
		// shows "-20元"; consume must be non-null.
		if(chargeData.getConsume().equals("1")){
			hodler.tv_conversion_netflow_content1.setText("+"+chargeData.getMoney()+"元");
		}else{
			hodler.tv_conversion_netflow_content1.setText("-"+chargeData.getMoney()+"元");
		}
		
		hodler.tv_conversion_netflow_content2.setText(chargeData.getTitle());
		
		// Consume "3" replaces the title with a fixed recharge phrase built from the money; other
		// codes show the title.
		if(chargeData.getConsume().equals("3")){
			hodler.tv_conversion_netflow_content2.setText("成功充值"+chargeData.getMoney()+"元流量套餐");
		}else{
			hodler.tv_conversion_netflow_content2.setText(chargeData.getTitle());
		}
		
		// Status 0, 1 and 9 map to in progress, success and revoked; other values leave a reused
		// row's label unchanged.
		if(chargeData.getStatus() == 0){
			hodler.tv_conversion_text_flag.setText("进行中");
		}else if(chargeData.getStatus() == 1){
			hodler.tv_conversion_text_flag.setText("交易成功");
		}else if(chargeData.getStatus() == 9){
			hodler.tv_conversion_text_flag.setText("撤销");
		}
		
		// applytime must be a decimal integer string, or parseInt throws NumberFormatException;
		// getTime02 formats the parsed value.
		int time= Integer.parseInt(chargeData.getApplytime());
		String timeClean = GetTimeUtil.getTime02(time);
		hodler.tv_converson_netflow_time.setText(timeClean);
		
		return view;
		
	}
	
	/**
	 * Caches the four text views per inflated row.
	 */
	class Hodler{
		TextView tv_conversion_netflow_content1;
		TextView tv_conversion_netflow_content2;
		TextView tv_conversion_text_flag;
		TextView tv_converson_netflow_time;
		
	}

}
