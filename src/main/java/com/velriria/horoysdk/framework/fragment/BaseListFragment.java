/*
 * Paged list fragment built on the fixed fragment_list_base layout. onActivityCreated looks up the
 * container views and calls init. init wires pull-to-refresh, load-more and a LoadStatusView empty
 * view, then on the first frame either shows cached items when offline or loads page 1. A subclass
 * fetches pages in loadPage and reports back through showData or onLoadFailed. pageIndex is the
 * shared cursor: refresh resets it to 1, load-more raises it and a failure lowers it again. Items
 * are bound through convertItem, using a layout from @ItemLayout or getItemLayoutId.
 */
package com.velriria.horoysdk.framework.fragment;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.view.LoadStatusView;
import com.velriria.horoysdk.framework.view.YdjyLinearLayoutManager;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.NetworkUtils;
import com.velriria.horoysdk.util.To;

import java.util.ArrayList;
import java.util.List;

/**
 * ListFragment基类
 * <p>
 * <p> 泛型{@code <T>}代表item bean类型</p>
 */
public abstract class BaseListFragment<T> extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * This is the one list the adapter shows, and it is cleared and refilled rather than replaced.
     */
    protected List<T> data = new ArrayList<>();

    /**
     * Built during field initialization, after data exists, so an overriding getItemLayoutId runs
     * before any subclass field is initialized.
     */
    protected BaseQuickAdapter<T, BaseViewHolder> adapter = this.new BaseListAdapter();

    /**
     * Counted from 1, so 1 means the first page.
     */
    protected int pageIndex = 1;
    /**
     * init replaces this with getDefaultPageSize, and a page with fewer items than this ends
     * load-more.
     */
    protected int pageSize = 10;
    /**
     * When false, a short page does not end load-more; adapter.loadMoreEnd(true) is called instead.
     */
    protected boolean autoLoadMore = true;
    /**
     * When false, setToolbarScrollEnabled always pins the title and the scroll header.
     */
    protected boolean scrollFlagEnabled = true;

    protected RelativeLayout rl_container;

    protected AppBarLayout appBarLayout;
    protected CoordinatorLayout coordinatorLayout;

    protected RelativeLayout headerLayout;
    protected RelativeLayout headerScrollLayout;
    protected RelativeLayout footerLayout;
    protected RelativeLayout leftLayout;

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView recyclerView;

    protected View dividerView;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_list_base;
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // super runs first, so arguments are injected and FragmentCreateEvent is posted before the
        // views are read and init runs.
        super.onActivityCreated(savedInstanceState);
        rl_container = rootView.findViewById(R.id.rl_container);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);
        headerLayout = rootView.findViewById(R.id.rl_header);
        headerScrollLayout = rootView.findViewById(R.id.rl_header_scroll);
        footerLayout = rootView.findViewById(R.id.rl_footer);
        leftLayout = rootView.findViewById(R.id.rl_left);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeLayout_base_list_fragment);
        recyclerView = rootView.findViewById(R.id.rcv_base_list_fragment);
        dividerView = rootView.findViewById(R.id.divider_recycleview_top);
        init();
    }

    @CallSuper
    protected void init() {
        // pageSize is taken from the hook once, at init time.
        pageSize = getDefaultPageSize();

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);

        recyclerView.addOnItemTouchListener(itemClickListener);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(adapter);

        // This replaces any load_status_view found by BaseFragment and becomes the adapter's empty
        // view, shown while the list is empty. Its reload button is routed to onClick.
        loadStatusView = new LoadStatusView(getActivity());
        loadStatusView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adapter.setEmptyView(loadStatusView);
        loadStatusView.setReloadListener(this);

        // Posted so that the first load runs after the views are attached.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // When offline, cached items are shown as a complete list with load-more ended.
                // Without a cache, the net-break state is shown.
                if (NetworkUtils.isNetworkBroken()) {
                    final List<T> cachedData = getCachedData();
                    if (cachedData == null || cachedData.size() == 0) {
                        loadStatusView.showNetBreak();
                        onEmptyData();
                        setToolbarScrollEnabled(false);
                    } else {
                        data.clear();
                        data.addAll(cachedData);
                        adapter.setNewData(data);
                        adapter.loadMoreEnd();
                        setToolbarScrollEnabled(true);
                    }
                } else {
                    // When online, show the spinner and fetch page 1.
                    swipeRefreshLayout.setRefreshing(true);
                    pageIndex = 1;
                    loadPage(pageIndex);
                }
            }
        });
    }

    /**
     * Posted to the RecyclerView so it can be called from a network callback thread. With pageSize
     * 10, a page 1 of 7 items replaces the list, scrolls to the top and ends load-more. A page 1
     * of 10 items keeps load-more on. An empty page 3 only ends load-more and keeps the items
     * already shown.
     */
    protected void showData(@Nullable final List<T> newData) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Stops the spinner and completes any running load-more before the list changes.
                finishLoading(false);
                if (newData == null || newData.size() == 0) {
                    // An empty first page clears the list and shows the no-data state.
                    if (pageIndex == 1) {
                        setToolbarScrollEnabled(false);
                        data.clear();
                        loadStatusView.showNoData();
                        adapter.notifyDataSetChanged();
                        onNoData();
                    } else {
                        adapter.loadMoreEnd();
                    }
                } else {
                    setToolbarScrollEnabled(true);
                    loadStatusView.hide();
                    if (pageIndex == 1) {
                        data.clear();
                        data.addAll(newData);
                        adapter.setNewData(data);
                        recyclerView.scrollToPosition(0);
                        if (autoLoadMore) {
                            if (newData.size() < pageSize) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // With autoLoadMore off, load-more ends after every page and the end
                            // footer is hidden.
                            adapter.loadMoreEnd(true);
                        }
                    } else {
                        // Appends through the adapter, which holds this same data list.
                        adapter.addData(newData);
                        if (autoLoadMore) {
                            if (newData.size() < pageSize) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            adapter.loadMoreEnd(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Undoes the increment made by onLoadMoreRequested so that the next load-more retries the same
     * page. If page 3 fails, pageIndex goes back to 2 and the next request asks for 3 again. A
     * failed first page stays at 1.
     */
    protected void onLoadFailed() {
        if (pageIndex > 1) {
            pageIndex--;
        }
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Marks a running load-more as failed rather than complete.
                finishLoading(true);
                // With nothing shown, the net-break state appears. Otherwise the items stay and
                // only a toast is shown.
                if (data == null || data.size() == 0) {
                    loadStatusView.showNetBreak();
                    adapter.notifyDataSetChanged();
                    onEmptyData();
                    setToolbarScrollEnabled(false);
                } else {
                    To.showErrorRes(R.string.request_data_error);
                }
            }
        });
    }

    /**
     * Touches only the states that are active, so it suits any kind of load.
     */
    private void finishLoading(boolean error) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (adapter.isLoading()) {
            if (error) {
                adapter.loadMoreFail();
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    /**
     * Each call must end in showData or onLoadFailed, or the refresh spinner or load-more footer
     * keeps running.
     */
    protected abstract void loadPage(int pageIndex);

    public void refresh() {
        // Ignored until onCreateView has built the view.
        if (rootView != null) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        if (rootView == null) {
            return;
        }
        // An offline refresh keeps any items already shown and shows net-break only on an empty
        // list.
        if (NetworkUtils.isNetworkBroken()) {
            swipeRefreshLayout.setRefreshing(false);
            if (data == null || data.size() == 0) {
                loadStatusView.showNetBreak();
                adapter.notifyDataSetChanged();
                onEmptyData();
            }
            To.showErrorRes(R.string.network_break);
            return;
        }
        // A refresh always restarts at page 1, and showData then replaces the list.
        pageIndex = 1;
        loadPage(pageIndex);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // An offline load-more is failed on the next frame, and pageIndex is left unchanged.
        if (NetworkUtils.isNetworkBroken()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.loadMoreFail();
                    To.showErrorRes(R.string.network_break);
                }
            });
            return;
        }
        // Raised before loading, and onLoadFailed lowers it again on failure.
        pageIndex++;
        loadPage(pageIndex);
    }

    /**
     * Scroll plus enter-always lets the title and scroll header move away with the list and come
     * back as soon as it scrolls back, while flag 0 pins them. Both views must sit in an
     * AppBarLayout and titleView must exist, because of the casts below.
     */
    public void setToolbarScrollEnabled(boolean enabled) {
        if (!scrollFlagEnabled) {
            enabled = false;
        }
        AppBarLayout.LayoutParams titleViewParams = (AppBarLayout.LayoutParams) titleView.getLayoutParams();
        titleViewParams.setScrollFlags(enabled ? (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS) : 0);
        titleView.setLayoutParams(titleViewParams);

        AppBarLayout.LayoutParams headerScrollLayoutParams = (AppBarLayout.LayoutParams) headerScrollLayout.getLayoutParams();
        headerScrollLayoutParams.setScrollFlags(enabled ? (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS) : 0);
        headerScrollLayout.setLayoutParams(headerScrollLayoutParams);
    }

    /**
     * 显示加载状态，LoadStatusView高度为屏幕高度的一半
     */
    public void showHalfScreenEmpty() {
        // A new view sized to half the screen, for example 960 px on a 1920 px screen, replaces
        // the current one, so later showNoData and showNetBreak calls go to it.
        LoadStatusView loadStatusView = new LoadStatusView(getActivity());
        loadStatusView.setReloadListener(this);
        loadStatusView.setContainerColor(R.color.bg_default);
        loadStatusView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenHeight() / 2));
        adapter.setEmptyView(loadStatusView);
        // Lets headers show together with the empty view.
        adapter.setHeaderAndEmpty(true);
        this.loadStatusView = loadStatusView;
    }

    /**
     * 隐藏当前empty，使其高度为0
     */
    public void hideEmptyView() {
        // Shrinks both loadStatusView and the adapter's current empty view, which may be the same
        // view, to zero height without removing them.
        ViewGroup.LayoutParams loadStatusLP = loadStatusView.getLayoutParams();
        loadStatusLP.height = 0;
        loadStatusView.setLayoutParams(loadStatusLP);

        adapter.setHeaderAndEmpty(true);
        View emptyView = adapter.getEmptyView();
        ViewGroup.LayoutParams emptyViewLP = emptyView.getLayoutParams();
        emptyViewLP.height = 0;
        emptyView.setLayoutParams(emptyViewLP);
    }

    @Override
    @OnClick({})
    public void onClick(View v) {
        if (v.getId() == R.id.bt_reload) {
            loadStatusView.hide();
            if (swipeRefreshLayout.isRefreshing()) {
                To.showInfoRes(R.string.loading_please_wait);
                return;
            }
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * 列表默认pageSize
     */
    protected int getDefaultPageSize() {
        return 10;
    }

    protected final int getPageSize() {
        return pageSize;
    }

    /**
     * 获取列表布局显示类型， 默认为垂直列表
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        // A vertical linear list by default; override this for grids or other arrangements.
        YdjyLinearLayoutManager layoutManager = new YdjyLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    /**
     * 获取缓存数据
     */
    @Nullable
    protected List<T> getCachedData() {
        // Null or empty means no cache, so an offline start shows the net-break state.
        return null;
    }

    protected int getItemLayoutId() {
        return 0;
    }

    /**
     * 绑定列表Item数据时回调
     */
    protected abstract void convertItem(BaseViewHolder helper, T item);

    /**
     * The click hooks get a non-null item, and clicks on missing or null items are dropped with a
     * toast.
     */
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull T bean) {
    }

    protected void onItemLongClicked(BaseQuickAdapter adapter, View view, @NonNull T bean) {
    }

    protected void onItemChildClicked(BaseQuickAdapter adapter, View view, @NonNull T bean) {
    }

    protected void onItemChildLongClicked(BaseQuickAdapter adapter, View view, @NonNull T bean) {
    }

    /**
     * Called when the net-break state is shown over an empty list.
     */
    protected void onEmptyData() {
    }

    /**
     * Called when the first page comes back empty.
     */
    protected void onNoData() {
    }

    protected class BaseListAdapter extends BaseQuickAdapter<T, BaseViewHolder> {

        public BaseListAdapter() {
            // @ItemLayout wins over getItemLayoutId, and the adapter is handed the data list
            // itself.
            super(BaseListFragment.this.getClass().getAnnotation(ItemLayout.class) == null ? getItemLayoutId()
                    : BaseListFragment.this.getClass().getAnnotation(ItemLayout.class).value(), data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, T t) {
            convertItem(baseViewHolder, t);
        }
    }

    /**
     * Added to recyclerView in init, and each callback maps the position to an item through
     * getItemAt.
     */
    protected SimpleClickListener itemClickListener = new SimpleClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            final T bean = getItemAt(position);
            if (bean != null) {
                onItemClicked(adapter, view, bean);
            }
        }

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            final T bean = getItemAt(position);
            if (bean != null) {
                onItemLongClicked(adapter, view, bean);
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            final T bean = getItemAt(position);
            if (bean != null) {
                onItemChildClicked(adapter, view, bean);
            }
        }

        @Override
        public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            final T bean = getItemAt(position);
            if (bean != null) {
                onItemChildLongClicked(adapter, view, bean);
            }
        }

        private T getItemAt(int position) {
            // The position indexes data directly, and an index past the end or a null item gives a
            // toast and null.
            if (data != null && data.size() > position) {
                final T bean = data.get(position);
                if (bean != null) {
                    return bean;
                }
            }
            To.showErrorRes(R.string.sorry_data_error);
            return null;
        }

    };
}
