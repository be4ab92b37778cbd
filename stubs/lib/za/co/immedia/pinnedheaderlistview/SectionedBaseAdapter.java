// Replacement for immedia's SectionedBaseAdapter: sections flattened into one list, each section a header
// row followed by its item rows (upstream's layout). Only the members yibo and PinnedHeaderListView use.
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter {

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_HEADER = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	/** A flat position's section and item index within it (-1 for the section's header row); {0, 0} past the end. */
	private int[] locate(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				return new int[] { i, position - start - 1 };
			}
			start = end;
		}
		return new int[] { 0, 0 };
	}

	public final int getSectionForPosition(int position) {
		return locate(position)[0];
	}

	public final boolean isSectionHeader(int position) {
		return locate(position)[1] == -1;
	}

	@Override
	public final Object getItem(int position) {
		int[] at = locate(position);
		return at[1] == -1 ? null : getItem(at[0], at[1]);
	}

	@Override
	public final long getItemId(int position) {
		int[] at = locate(position);
		return at[1] == -1 ? 0 : getItemId(at[0], at[1]);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		if (at[1] == -1) {
			return getSectionHeaderView(at[0], convertView, parent);
		}
		return getItemView(at[0], at[1], convertView, parent);
	}

	@Override
	public final int getItemViewType(int position) {
		return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}
}
