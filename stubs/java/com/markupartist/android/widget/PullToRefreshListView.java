// Replacement for the pull-to-refresh list widget: a ListView with a header row. Pulling the list
// down past the header while it shows its first row, and letting go, calls onRefresh;
// onRefreshComplete resets the header.
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final String PULL = "Pull to refresh";
	private static final String RELEASE = "Release to refresh";
	private static final String LOADING = "Loading...";

	private final TextView header;
	private OnRefreshListener listener;
	private float downY = -1;
	private boolean refreshing;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setPadding(0, 20, 0, 20);
		header.setText(PULL);
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setText(PULL);
	}

	private boolean pulledPastHeader(MotionEvent event) {
		return downY >= 0 && getFirstVisiblePosition() == 0
				&& event.getY() - downY > header.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!refreshing) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				header.setText(pulledPastHeader(event) ? RELEASE : PULL);
				break;
			case MotionEvent.ACTION_UP:
				if (pulledPastHeader(event)) {
					refreshing = true;
					header.setText(LOADING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				downY = -1;
				break;
			}
		}
		return super.onTouchEvent(event);
	}
}
