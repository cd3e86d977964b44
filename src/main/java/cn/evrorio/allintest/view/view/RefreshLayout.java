/*
 * Adds load-more paging to a ListView inside a pull-to-refresh layout. After setChildView attaches
 * a footer and a scroll listener, a scroll that stops with the footer visible, no load running and
 * an upward drag of at least the touch slop calls setLoading(true). That call shows the footer's
 * progress and calls the listener's onLoad. The caller reports the size of the page it got through
 * onLoadComplete, which clears the loading state and keeps the footer only while full pages
 * arrive.
 */
package cn.evrorio.allintest.view.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.databinding.RefreshFooterBinding;

/**
 * 支持下拉刷新和上拉加载更多的布局
 */
public class RefreshLayout extends SwipeRefreshLayout {

	/**
	 * Guards against overlapping loads; it is set through setLoading and cleared in
	 * onLoadComplete.
	 */
	private boolean isLoading = false;
	private LayoutInflater inflater;

	private OnLoadListener mOnLoadListener;

	private ListView mListView;
	private int pageSize;

	/**
	 * Raw screen Y of the last down and up events, compared by isPullingUp and zeroed when a load
	 * ends.
	 */
	private float firstTouchY;
	private float lastTouchY;
	private final int mTouchSlop;

	private RefreshFooterBinding footerBinding;
	private View footView;

	public RefreshLayout(Context context) {
		this(context, null);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();

		inflater = LayoutInflater.from(context);
		setColorSchemeResources(android.R.color.white, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
	}

	private boolean canLoadMore() {
		return isBottom() && !isLoading && isPullingUp();
	}

	private boolean isBottom() {
		// 有footerview才需要判断是否滑动到最底
		if (this.mListView.getFooterViewsCount() > 0) {
			try {
				// 如果最后可见的条目是footview，说明可以加载
				if (this.mListView.getLastVisiblePosition() == this.mListView.getPositionForView(footView)) {
					return true;
				}
			} catch (Exception e) {
			}
		}
		return false;
	}

	private boolean isPullingUp() {
		// A down at 800 and an up at 760 with a slop of 24 gives 40 ≥ 24, an upward pull.
		return (firstTouchY - lastTouchY) >= this.mTouchSlop;
	}

	private void loadData() {
		if (mOnLoadListener != null) {
			setLoading(true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.firstTouchY = ev.getRawY();
			break;

		case MotionEvent.ACTION_UP:
			this.lastTouchY = ev.getRawY();
			break;
		}
		// Only records positions; every event still goes to SwipeRefreshLayout.
		return super.dispatchTouchEvent(ev);
	}

	public boolean isLoading() {
		return isLoading;
	}

	public void onLoadComplete(int resultSize) {
		this.isLoading = false;
		setLoading(false);
		setResultSize(resultSize);
	}

	/**
	 * 设置将要被控制的ListView
	 */
	public void setChildView(ListView listView, int pageSize) {
		this.mListView = listView;
		this.pageSize = pageSize;
		footView = inflater.inflate(R.layout.refresh_footer, null);
		footerBinding = RefreshFooterBinding.bind(footView);
		listView.addFooterView(footView);

		footerBinding.rootLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Like a scroll to the bottom: no second load while one runs, and the footer shows
				// its progress.
				if (!isLoading) {
					loadData();
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Checking only the idle state means a load starts once, when scrolling stops.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (canLoadMore()) {
						loadData();
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				View firstChildView = view.getChildAt(firstVisibleItem);
				// 如果Listview的第一项完全可见才再开启刷新
				if (firstVisibleItem == 0 && (firstChildView == null || firstChildView.getTop() == 0)) {
					setEnabled(true);
				} else {
					setEnabled(false);
				}
			}
		});

		// With a positive pageSize, 0 is below it, so the footer just added is removed until a
		// full page is reported.
		setResultSize(0);
	}

	/**
	 * 设置正在加载状态
	 */
	public void setLoading(boolean isLoading) {
		if (mListView != null) {
			this.isLoading = isLoading;

			if (this.isLoading) {
				if (isRefreshing()) {
					// Stops the refresh spinner so refresh and load-more don't show progress at
					// once.
					setRefreshing(false);
				}
				this.mListView.setSelection(this.mListView.getAdapter().getCount() - 1);
				this.mOnLoadListener.onLoad();
				footerBinding.moreText.setVisibility(View.GONE);
				footerBinding.loadProgress.setVisibility(View.VISIBLE);
			} else {
				// Zeroed so the next load needs a fresh upward drag.
				firstTouchY = 0;
				lastTouchY = 0;
				footerBinding.loadProgress.setVisibility(View.GONE);
				footerBinding.moreText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 设置加载更多的监听器
	 */
	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.mOnLoadListener = onLoadListener;
	}

	/**
	 * 根据加载的条数设置相关属性
	 */
	public void setResultSize(int resultSize) {
		// With pageSize 10, a result of 7 removes the footer, 10 restores it and 12 leaves it as
		// it is.
		if (resultSize < pageSize) {
			// 隐藏FootView
			if (this.mListView.getFooterViewsCount() > 0) {
				this.mListView.removeFooterView(footView);
			}
		} else if (resultSize == pageSize) {
			if (this.mListView.getFooterViewsCount() == 0) {
				this.mListView.addFooterView(footView);
			}
		}
	}

	/**
	 * 加载更多监听器定义
	 */
	public interface OnLoadListener {
		void onLoad();
	}

}
