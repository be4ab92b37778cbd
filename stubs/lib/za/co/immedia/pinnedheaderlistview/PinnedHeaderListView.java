// Replacement for immedia's PinnedHeaderListView: a ListView for a SectionedBaseAdapter that draws the
// current section's header pinned at the top, pushed up by the next header. Item clicks keep ListView's flat
// positions (header rows count); the adapter maps them to section and position.
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

	private SectionedBaseAdapter mAdapter;
	private View mHeader;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
		mHeader = null;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (mAdapter == null || getChildCount() == 0 || first < 0 || first >= mAdapter.getCount()) {
			return;
		}
		mHeader = mAdapter.getSectionHeaderView(mAdapter.getSectionForPosition(first), mHeader, this);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
		int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		mHeader.layout(0, 0, width, mHeader.getMeasuredHeight());
		float offset = 0;
		if (first + 1 < mAdapter.getCount() && mAdapter.isSectionHeader(first + 1) && getChildCount() > 1) {
			int nextTop = getChildAt(1).getTop();
			if (nextTop < mHeader.getMeasuredHeight()) {
				offset = nextTop - mHeader.getMeasuredHeight();
			}
		}
		int saved = canvas.save();
		canvas.translate(getPaddingLeft(), offset);
		mHeader.draw(canvas);
		canvas.restoreToCount(saved);
	}
}
