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

	/** The section a flat position falls in. */
	public final int getSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				return i;
			}
			start = end;
		}
		return 0;
	}

	/** The item index within its section, -1 for the section's header row. */
	public int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				return position - start - 1;
			}
			start = end;
		}
		return 0;
	}

	public final boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) == -1;
	}

	@Override
	public final Object getItem(int position) {
		if (isSectionHeader(position)) {
			return null;
		}
		return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final long getItemId(int position) {
		if (isSectionHeader(position)) {
			return 0;
		}
		return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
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
