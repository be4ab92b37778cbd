/*
 * Shows one row per submitted-audit entity, with its short comment, formatted check time, reward
 * and a platform icon. getView fills a row only once per position and keeps it in lmap, then
 * returns the cached view afterwards. Edited entries therefore appear only after
 * notifyDataSetChanged clears that cache. getSubmitAuditEntity gives callers the typed entity
 * behind a row, which is the same object getItem returns.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.SubmitAuditEntity;
import cn.norbedor.yibo.util.GetTimeUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 
* @ClassName: SubmitAuditAdapter
* @Description: 我提交的审核
*
 */
public class SubmitAuditAdapter extends BaseAdapter {
	LayoutInflater inflater;
	/**
	 * One view per position, kept until the data changes (notifyDataSetChanged).
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	private List<SubmitAuditEntity> list;
	Context mContext;

	public SubmitAuditAdapter(Context context, List<SubmitAuditEntity> list) {
		mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		lmap.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are built and filled only once per position; later calls return the cached view
		// until the data changes.
		if (lmap.get(position) == null) {
			convertView = inflater.inflate(R.layout.fragment_havedaudit_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);

			viewHolder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			viewHolder.iv_plaf = (ImageView) convertView
					.findViewById(R.id.iv_pla_id);

			// 将界面与当初数据实体类绑在一起
			lmap.put(position, convertView);
			convertView.setTag(viewHolder);

			viewHolder.tv_title.setText(list.get(position).getShort_comment());

			// check_time must hold a decimal integer string, or Integer.parseInt throws
			// NumberFormatException. The parsed int is what GetTimeUtil.getTimeReal formats.
			viewHolder.tv_time.setText(GetTimeUtil.getTimeReal(Integer
					.parseInt(list.get(position).getCheck_time())));

			viewHolder.tv_money.setText(list.get(position).getReward());
			// Platform ids "1", "2" and "5" each pick a different drawable, and any other id keeps
			// whatever image the layout defines. platform_id must be non-null or equals throws.
			// Example: id "2" matches only the second test, so the row shows the second logo.
			if (list.get(position).getPlatform_id().equals("1")) {
				viewHolder.iv_plaf.setImageResource(R.drawable.sina_weibo);
			}
			if (list.get(position).getPlatform_id().equals("2")) {
				viewHolder.iv_plaf.setImageResource(R.drawable.weixin_firend_logo);
			}
			if (list.get(position).getPlatform_id().equals("5")) {
				viewHolder.iv_plaf.setImageResource(R.drawable.weixin_logo);
			}
		} else {
			convertView = lmap.get(position);
			viewHolder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	public SubmitAuditEntity getSubmitAuditEntity(int position) {

		return list.get(position);
	}

	public String getImageUrl(int position) {

		return "";
	}

	/*
	 * ViewHolder部局，只可初始化1次，Adapter提高效率工具
	 */
	class ViewHolder {
		ImageView iv_plaf;
		TextView tv_title;
		TextView tv_money;
		TextView tv_time;
	}
}
