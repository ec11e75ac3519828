/*
 * Shows an adapter's items in two side-by-side columns inside a scroll view, with headers above
 * and footers below. The only child of the scroll view is one vertical layout that stacks headers,
 * a row of two equal-width columns, and footers. setAdapter registers an observer, so every data
 * change rebuilds both columns through layoutItems. layoutItems puts each item under the column
 * with the smaller running height and reports taps with header-counted positions. onScrollChanged
 * asks for more once the viewport's bottom reaches the content's end, and asks again only after
 * onLoadMoreComplete.
 */
package com.solrifen.dgzyjsxy.ui.widget.multi;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.solrifen.dgzyjsxy.ui.widget.multi.internal.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list in two columns: headers above, each item below in the shorter column, footers below.
 * Scrolled to its end, it asks its listener for more.
 */
public class MultiColumnListView extends PLA_AdapterView<ListAdapter> {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * layoutItems picks a column by comparing only heights[0] and heights[1], so that choice holds
	 * only while this is 2.
	 */
	private static final int COLUMNS = 2;
	/**
	 * A ScrollView takes one direct child, so headers, columns and footers all sit inside this
	 * layout.
	 */
	private final LinearLayout content;
	private final LinearLayout headers;
	private final LinearLayout columns;
	private final LinearLayout footers;
	/**
	 * Kept so that item positions can be offset by the header count; footers need no such list.
	 */
	private final List<View> headerViews = new ArrayList<View>();
	private ListAdapter adapter;
	private OnLoadMoreListener onLoadMoreListener;
	/**
	 * Set when onLoadMore is sent and cleared only by onLoadMoreComplete, so one scroll to the end
	 * makes one request.
	 */
	private boolean loadingMore;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			layoutItems();
		}
	};

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		headers = vertical(context);
		columns = new LinearLayout(context);
		footers = vertical(context);
		for (int i = 0; i < COLUMNS; i++) {
			// Width 0 with weight 1 gives each column an equal share of the row.
			columns.addView(vertical(context), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		content.addView(headers);
		content.addView(columns);
		content.addView(footers);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static LinearLayout vertical(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		return layout;
	}

	public void addHeaderView(View view) {
		headerViews.add(view);
		headers.addView(view);
	}

	public void addFooterView(View view) {
		footers.addView(view);
	}

	public boolean removeFooterView(View view) {
		// Checked before removal, because afterwards the view no longer has footers as its parent;
		// a view that was never a footer gives false.
		boolean had = view.getParent() == footers;
		footers.removeView(view);
		return had;
	}

	public int getHeaderViewsCount() {
		return headerViews.size();
	}

	public void setAdapter(ListAdapter adapter) {
		// The old adapter's changes must stop rebuilding this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		layoutItems();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setSelection(int position) {
		scrollTo(0, 0);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	/**
	 * The listener's owner must call this when its load ends; until then reaching the end asks for
	 * nothing.
	 */
	public void onLoadMoreComplete() {
		loadingMore = false;
	}

	/** Puts every item in the column that is shorter so far (by the items' measured heights). */
	private void layoutItems() {
		int[] heights = new int[COLUMNS];
		for (int c = 0; c < COLUMNS; c++) {
			((LinearLayout) columns.getChildAt(c)).removeAllViews();
		}
		// Before the first layout getWidth() is 0, and items are then measured with an unspecified
		// width instead of half the view.
		int width = getWidth() > 0 ? getWidth() / COLUMNS : 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Ties go to column 0: heights {300, 300} pick column 0, and {301, 300} pick column 1.
			int shortest = heights[0] <= heights[1] ? 0 : 1;
			LinearLayout column = (LinearLayout) columns.getChildAt(shortest);
			final View item = adapter.getView(i, null, column);
			// Positions count the headers, so with one header item 0 is reported as position 1.
			final int position = getHeaderViewsCount() + i;
			final long id = adapter.getItemId(i);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(item, position, id);
				}
			});
			column.addView(item);
			item.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// The measured height is used only to balance the columns; the parent's layout pass
			// places the views.
			heights[shortest] += item.getMeasuredHeight() + 1;
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// t + getHeight() is where the viewport's bottom edge lies: t 1200, height 800 and content
		// 2000 give 2000 >= 2000, which triggers the request.
		if (!loadingMore && onLoadMoreListener != null && t + getHeight() >= content.getHeight()) {
			loadingMore = true;
			onLoadMoreListener.onLoadMore();
		}
	}
}
