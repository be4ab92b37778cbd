/*
 * Drop-down popup that lists filter options in a ListView backed by NormalSpinerAdapter. Callers
 * fill it through refreshData and set a listener through setItemListener. Tapping a row closes the
 * popup, marks that row selected in the adapter and reports its position to the listener.
 */
package cn.norbedor.yibo.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.AbstractSpinerAdapter;
import cn.norbedor.yibo.adapter.NormalSpinerAdapter;

import java.util.List;

/**
 * 筛选条件的下拉框
 */
public class SpinerPopWindow extends PopupWindow implements OnItemClickListener {

	private Context mContext;
	private ListView mListView;
	private NormalSpinerAdapter mAdapter;
	/**
	 * Optional; onItemClick checks it for null before calling it.
	 */
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public void setItemListener(
			AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// 点击外部消失
		setFocusable(true);
		setOutsideTouchable(true);
		// Some platform versions dismiss a popup on an outside touch only when it has a background
		// drawable; a fully transparent one keeps the layout's own look.
		setBackgroundDrawable(new ColorDrawable(0x00000000));

		mListView = (ListView) view.findViewById(R.id.listview);
		mAdapter = new NormalSpinerAdapter(mContext);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	public void refreshData(List<String> list, int selIndex) {
		// A null list or an index of -1 is ignored, so the previous items stay.
		if (list != null && selIndex != -1) {
			mAdapter.refreshData(list, selIndex);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
		// Dismisses first, then updates the selection and notifies, so the listener runs with the
		// popup already closed.
		dismiss();
		mAdapter.setSelectItem(pos);
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos);
		}
	}
}
