/*
 * Draws 28 labels evenly down its padded height: a string resource, A to Z, then "#". On a touch
 * down or move it maps the y position to one label, finds the section with the same name in the
 * attached ListView's adapter, and selects that section's first row, counting any header views.
 * Until setListView is called, touches are consumed but do nothing.
 */
package com.seltanix.activity.communicate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.seltanix.R;

/**
 * 列表右侧的字母索引条：点或滑到一个字母，列表跳到该字母的第一项。
 * 列表的 adapter 要实现 SectionIndexer，分组名就是字母。
 */
public class Sidebar extends View {
	private Paint paint;
	private ListView listView;
	private String[] letters;

	public Sidebar(Context context) {
		this(context, null);
	}

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		letters = new String[28];
		letters[0] = context.getString(R.string.search_header);
		for (int i = 0; i < 26; i++) {
			letters[i + 1] = String.valueOf((char) ('A' + i));
		}
		letters[27] = "#";
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each label gets an equal band of the padded height. For example, 560 px of inner height
		// gives 20 px bands, 16 px text, and each baseline 4 px above its band's bottom.
		float height = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.length;
		paint.setTextSize(height * 0.8f);
		float x = getWidth() / 2f;
		for (int i = 0; i < letters.length; i++) {
			canvas.drawText(letters[i], x, getPaddingTop() + height * (i + 1) - height * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			float height = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.length;
			// This uses the same band height as onDraw, so a touch maps to the label drawn under
			// it. For example, y 45 with top padding 5 and 20 px bands gives (45-5)/20 = 2, which
			// is "B". Indices outside 0..27 are ignored, but the event is still consumed.
			int index = (int) ((event.getY() - getPaddingTop()) / height);
			if (index >= 0 && index < letters.length) {
				scrollTo(letters[index]);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/**
	 * 跳到分组名等于 letter 的第一项，没有这一组时不动
	 */
	private void scrollTo(String letter) {
		if (listView == null) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		int headers = 0;
		if (adapter instanceof HeaderViewListAdapter) {
			// setSelection counts header rows but getPositionForSection does not, so the header
			// count is added back.
			headers = ((HeaderViewListAdapter) adapter).getHeadersCount();
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (!(adapter instanceof SectionIndexer)) {
			return;
		}
		SectionIndexer indexer = (SectionIndexer) adapter;
		Object[] sections = indexer.getSections();
		for (int i = 0; i < sections.length; i++) {
			// Sections are compared by their string form, so only a section that reads exactly
			// like the label matches.
			if (letter.equals(String.valueOf(sections[i]))) {
				listView.setSelection(headers + indexer.getPositionForSection(i));
				return;
			}
		}
	}
}
