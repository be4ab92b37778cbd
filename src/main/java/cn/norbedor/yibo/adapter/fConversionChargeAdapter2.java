/*
 * Binds recharge-exchange records to rows inflated from the layout id given to the constructor,
 * showing each record's date, card name, score and status text. Rows are recycled through
 * convertView with a Hodler tag. On first inflation the holder saves the original colour lists of
 * two text views, so each bind can restore them before applying any status colour. Statuses 0, 1
 * and 9 each set their own text, and only status 1 changes colours.
 */
package cn.norbedor.yibo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.json.ConversionChargeData;
import cn.norbedor.yibo.util.GetTimeUtil;

import java.util.List;

/**
 * @description 充值兑换记录适配器
 */
public class fConversionChargeAdapter2 extends ArrayAdapter<ConversionChargeData> {
	/**
	 * Layout passed to the constructor and inflated for every new row. It must contain the four
	 * text view ids looked up in getView.
	 */
	private int resouceId;


	/** Constructor 构造器 */
	public fConversionChargeAdapter2(Context context, int resource, List<ConversionChargeData> objects) {
		super(context, resource, objects);
		resouceId = resource;

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConversionChargeData chargeData = getItem(position);
		Hodler hodler;
		final View view;
		if (convertView == null) {

			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(resouceId, null);
			hodler = new Hodler();
			hodler.tv_item_time = (TextView) view.findViewById(R.id.tv_item_time);
			hodler.tv_conversion_flow_content1 = (TextView) view.findViewById(R.id.tv_conversion_flow_content1);
			hodler.tv_converson_score = (TextView) view.findViewById(R.id.tv_converson_score);
			hodler.tv_conversion_stuta = (TextView) view.findViewById(R.id.tv_conversion_stuta);
			// Captured before any status colour is applied, so these hold the layout's own
			// colours.
			hodler.defaultContentColor = hodler.tv_conversion_flow_content1.getTextColors();
			hodler.defaultStutaColor = hodler.tv_conversion_stuta.getTextColors();
			view.setTag(hodler);
		} else {
			view = convertView;
			hodler = (Hodler) view.getTag();

		}

		String timeClean = GetTimeUtil.stringToDate2(chargeData.getDate());
		hodler.tv_item_time.setText(timeClean);
		hodler.tv_conversion_flow_content1.setText(chargeData.getCardname());
		hodler.tv_converson_score.setText(chargeData.getScore());
		hodler.tv_conversion_flow_content1.setTextColor(hodler.defaultContentColor);
		hodler.tv_conversion_stuta.setTextColor(hodler.defaultStutaColor);
		// Example: a row last bound with status 1 and now reused for status 0 has its colours
		// reset by the two lines above, then gets the in-progress text.
		if(chargeData.getStatus()==0){
			hodler.tv_conversion_stuta.setText("充值中...");
		}else if(chargeData.getStatus()==1){
			hodler.tv_conversion_stuta.setText("充值成功");
			// The green colour is set only for success; other statuses use the layout's own colours,
			// restored above for reused rows.
			hodler.tv_conversion_flow_content1.setTextColor(getContext().getResources().getColor(R.color.grass_select_color));
			hodler.tv_conversion_stuta.setTextColor(getContext().getResources().getColor(R.color.grass_select_color));
		}else if(chargeData.getStatus()==9){
			hodler.tv_conversion_stuta.setText(" 已撤销");
		}
		
	

		return view;
	}

	class Hodler {

		TextView tv_item_time;// 时间
		TextView tv_conversion_flow_content1;// 流量
		TextView tv_converson_score;// 积分
		TextView tv_conversion_stuta;// 状态
		ColorStateList defaultContentColor;
		ColorStateList defaultStutaColor;

	}

}
