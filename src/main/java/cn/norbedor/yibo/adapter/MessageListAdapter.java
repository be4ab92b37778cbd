/*
 * Message list in which each row shows the content and the date text passed through
 * GetTimeUtil.stringToDate2. A ViewHolder stored in each row's tag means lookups happen once per
 * row.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.MessageEntity;
import cn.norbedor.yibo.util.GetTimeUtil;

import java.util.List;

/**
 * 审核消息列表
 */
public class MessageListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	private List<MessageEntity> list;
	Context mContext;

	public MessageListAdapter(Context context, List<MessageEntity> list) {
		mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent; the holder made next is reused whenever the row is
			// recycled.
			convertView = inflater.inflate(R.layout.message_list_item, null);
			holder = new ViewHolder();
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageEntity entity = list.get(position);
		holder.tv_content.setText(entity.getContent());
		// The raw date is formatted through stringToDate2 on every bind.
		holder.tv_time.setText(GetTimeUtil.stringToDate2(entity.getDate()));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_content;
		TextView tv_time;
	}
}
