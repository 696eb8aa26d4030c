/*
 * Shows a feed of circle topics, with one horizontal row of recommended circles mixed into the
 * topic rows, and lets the user open, follow or batch-follow circles. A fresh load in loadPage
 * first fetches recommended circles into hotCircleList. Its completion handler then calls
 * loadTopicList, which wraps each topic as a row and inserts a hot-circle row that points at that
 * same list. convertItem binds both row kinds, using caches for formatted dates, image URLs, image
 * sizes and child adapters. Follow actions go through an auth check and an HTTP call and then post
 * EventBus events, and the @Subscribe handlers either patch single rows or run onRefresh.
 */
package com.velriria.horoyoffice.fragment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.dialog.CircleVerifyDialog;
import com.velriria.horoyoffice.event.CircleConcernEvent;
import com.velriria.horoyoffice.event.CircleDeleteEvent;
import com.velriria.horoyoffice.event.ProjectEvent;
import com.velriria.horoyoffice.event.TopicCommentEvent;
import com.velriria.horoyoffice.event.TopicCreateEvent;
import com.velriria.horoyoffice.event.TopicDeleteEvent;
import com.velriria.horoyoffice.event.TopicPraiseEvent;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.model.CircleInfo;
import com.velriria.horoyoffice.model.CircleListResp;
import com.velriria.horoyoffice.model.TopicListResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.DividerDecoration;
import com.velriria.horoysdk.framework.view.YdjyGridLayoutManager;
import com.velriria.horoysdk.framework.view.YdjyLinearLayoutManager;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;
import com.velriria.horoysdk.util.ViewUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 圈子话题列表
 */
public class CircleTopicListFragment extends BaseListFragment<CircleInfo> {

    /**
     * Source-only marker for list type ints. No allowed values are declared on it, so any int
     * passes newInstance.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListType {}

    /**
     * Read from the arguments in init, defaulting to 2. The value 2 enables the recommend empty
     * view and the refresh-on-follow behaviour further down.
     */
    @ListType private int listType = 2;

    /**
     * Adapter of the horizontal recommend list inside the empty view, built by showEmptyRecommend
     * over the same hotCircleList object.
     */
    private HotCircleListAdapter recommendAdapter;

    /**
     * Most recently bound hot-circle row adapter. The follow handlers notify it after changing a
     * circle's attention state.
     */
    private HotCircleListAdapter hotCircleAdapter;

    /**
     * Hot-circle row adapters keyed by layout position, so rebinding the same row reuses its
     * adapter. Cleared on a page-1 reload and on refresh.
     */
    private SparseArray<HotCircleListAdapter> hotCircleAdapters = new SparseArray<>();

    /**
     * Relative time strings keyed by createDate, holding up to 50 entries. onRefresh replaces it,
     * so relative texts are recomputed rather than shown stale.
     */
    private LruCache<Long, String> dateCache = new LruCache<>(50);

    /**
     * 推荐圈子列表
     */
    private List<CircleInfo.Circle> hotCircleList = null;

    /**
     * Page number used for recommended circles, requested four per page. loadPage sets it back to
     * 1, and refreshHotCircles advances or wraps it.
     */
    private int hotCirclePage = 1;

    /**
     * Number of batch-follow requests still in flight. Only the request that brings it back to
     * zero triggers the final refresh.
     */
    private int pendingConcernCount = 0; // 一键关注任务计数

    /**
     * Image URL lists per topic, filled by fillTopicImages and read by convertItem when a topic
     * row is bound.
     */
    private Map<CircleInfo.Topic, List<String>> topicImages = new HashMap<>();

    /**
     * Decoded bitmap size of single-image topics, stored as right = width and bottom = height of a
     * Rect at the origin. A later bind can then size the view before Glide delivers.
     */
    private Map<CircleInfo.Topic, Rect> imageSizes = new HashMap<>();

    /**
     * Multi-image grid adapters keyed by layout position, cleared together with the other caches
     * on a page-1 load.
     */
    private SparseArray<SaySayFragment.ImageAdapter> imageAdapters = new SparseArray<>();

    /**
     * Shared listener attached to every hot-circle row. Its position is an index into the row's
     * circle list, so it looks up the first data entry that carries a hotCircle.
     */
    private OnItemClickListener itemTouchListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Any exception, such as an out-of-range position, is caught and shown as a numbered
            // error toast.
            try {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).hotCircle != null) {
                        CircleInfo.Circle circle = data.get(i).hotCircle.hotCircleList.get(position);
                        // A private circle the user does not follow cannot be opened; the user
                        // only gets a hint toast.
                        if (circle.getIsPrivate() && !circle.getIsAttention()) {
                            To.showInfo("请先关注圈子");
                            break;
                        }
                        CircleDetailFragment.start(getActivity(), circle.circleId);
                        break;
                    }
                }
            } catch (Exception ex) {
                To.showError("抱歉，参数错误，33615");
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Only the follow button is handled. Other child views fall through with no action.
            switch (view.getId()) {
                case R.id.btn_concern: {
                    try {
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).hotCircle != null) {
                                final CircleInfo.Circle circle = data.get(i).hotCircle.hotCircleList.get(position);
                                // Circles already followed are ignored. Private ones first collect
                                // a reason through the dialog, public ones are followed with an
                                // empty reason, and in both cases the data row index i is passed
                                // on.
                                if (!circle.getIsAttention()) {
                                    if (circle.getIsPrivate()) {
                                        final int itemIndex = i;
                                        CircleVerifyDialog dialog = new CircleVerifyDialog(getActivity(), circle.circleImg, circle.circleName,
                                                new CircleVerifyDialog.OnOkClickCallback() {
                                                    @Override
                                                    public void onOkClick(String reason) {
                                                        checkAndConcern(reason, circle, itemIndex);
                                                    }
                                                });
                                        dialog.show();
                                    } else {
                                        checkAndConcern("", circle, i);
                                    }
                                }
                                // Stops after the first hot-circle row, whether or not a request
                                // was started.
                                break;
                            }
                        }
                    } catch (Exception ex) {
                        To.showError("抱歉，参数错误，33616");
                    }
                }
                break;
            }
        }
    };

    /**
     * Stores the type under EXTRA_TYPE, which init reads back.
     */
    public static CircleTopicListFragment newInstance(@ListType int type){
        CircleTopicListFragment fragment = new CircleTopicListFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        listType = getArguments().getInt("EXTRA_TYPE", 2);

        // The adapter is created before super.init() and wraps the fragment's shared data list
        // (see MultiItemAdapter).
        adapter = new MultiItemAdapter();

        titleView.setVisibility(View.GONE);

        DividerDecoration decoration = new DividerDecoration(
                1,
                DensityUtils.dpToPx(15),
                DensityUtils.dpToPx(15),
                R.color.divider);
        recyclerView.addItemDecoration(decoration);

        super.init();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Comes from the empty view's batch-follow button. The follow runs only when the auth
            // check reports granted.
            case R.id.btn_all_concern: {
                AcM.getInstance().checkAuth(getActivity(), this, "", new AcM.CheckAuthCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        if (granted) {
                            concernAllCircles();
                        }
                    }
                });
            }
            break;

            // Comes from the empty view's switch button, which loads the next page of recommended
            // circles.
            case R.id.btn_switch_recomment: {
                refreshHotCircles();
            }
            break;
        }
    }

    @Override
    protected void loadPage(int page) {
        // Later pages only need topics once recommended circles are loaded. A first page, or a
        // missing list, restarts the hot-circle paging and drops the cached row adapters.
        if (page > 1 && hotCircleList != null) {
            loadTopicList();
        } else {
            hotCirclePage = 1;
            hotCircleAdapters.clear();
            hotCircleAdapter = null;
            // Fetches page 1 of recommended circles, four per page.
            HttpApi.getPublishCircle(this, hotCirclePage, 4, true, new GenCallback<CircleListResp>() {
                @Override
                public void onResponse(CircleListResp response, int id) throws Exception {
                    // With results, the list is kept and, for type 2, an empty view containing it
                    // is built. With no results, the plain status view becomes the empty view.
                    if (response.result != null && response.result.size() > 0) {
                        hotCircleList = response.result;
                        if (listType == 2) {
                            showEmptyRecommend();
                        }
                    } else {
                        adapter.setEmptyView(loadStatusView);
                    }
                }

                @Override
                public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                    // 失败时仍在 onAfter 中加载话题列表
                }

                @Override
                public void onAfter(int id) {
                    // onAfter runs after both success and error, so the topic list is always
                    // requested even when recommended circles fail.
                    loadTopicList();
                }
            });
        }
    }

    private void loadTopicList() {
        // Requests the topics for listType using the base class's pageIndex and pageSize, then
        // converts each topic into a TYPE_TOPIC row.
        HttpApi.getCircleTopicList(this, listType, pageIndex, pageSize, new ToErrorCallback<TopicListResp>() {
            @Override
            public void onSuccess(@NonNull TopicListResp response) {
                List<CircleInfo> infoList = new ArrayList<>();
                if (response.result != null) {
                    for (CircleInfo.Topic topic : response.result) {
                        CircleInfo info = new CircleInfo();
                        info.topic = topic;
                        info.itemType = CircleInfo.TYPE_TOPIC;
                        infoList.add(info);
                    }

                    // The hot-circle row is added on page 1, or on a later page when no such row
                    // exists yet, and never to an empty page. With 10 topics it becomes the fourth
                    // row (index 3); with 2 topics it is appended as the third.
                    if (hotCircleList != null && (pageIndex == 1 || !hasHotCircleItem()) && infoList.size() > 0) {
                        if (infoList.size() > 3) {
                            infoList.add(3, createHotCircleItem());
                        } else {
                            infoList.add(createHotCircleItem());
                        }
                    }

                    // A new first page resets every cache keyed by layout position or topic,
                    // because row positions start over.
                    if (pageIndex == 1) {
                        hotCircleAdapters.clear();
                        imageAdapters.clear();
                        imageSizes.clear();
                        topicImages.clear();
                    }

                    // Runs after the clearing, so this page's topics always have URL lists ready
                    // before convertItem reads them.
                    fillTopicImages(topicImages, response.result);
                }
                // Also runs when result is null, passing an empty list to the base class.
                showData(infoList);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                super.onError(call, e, id);
                // Signals load failure to the base class after the inherited error handling.
                onLoadFailed();
            }
        });
    }

    /**
     * Linear scan of the current rows. A null or empty list counts as having no hot-circle row.
     */
    private boolean hasHotCircleItem() {
        if (data == null || data.size() == 0) {
            return false;
        }

        for (CircleInfo info : data) {
            if (info.getItemType() == CircleInfo.TYPE_HOT_CIRCLE) {
                return true;
            }
        }

        return false;
    }

    /**
     * Splits each topic's comma-separated imgUrl, so "a.jpg,b.jpg" gives two entries. An empty
     * imgUrl still stores an empty list, so a lookup for that topic never returns null.
     */
    public static void fillTopicImages(Map<CircleInfo.Topic, List<String>> topicImages, List<CircleInfo.Topic> topics) {
        if (topics != null && topics.size() > 0) {
            for (CircleInfo.Topic topic : topics) {
                List<String> images = new ArrayList<>();
                if (!TextUtils.isEmpty(topic.imgUrl)) {
                    images.addAll(Arrays.asList(topic.imgUrl.split(",")));
                }
                topicImages.put(topic, images);
            }
        }
    }

    @Override
    protected void convertItem(final BaseViewHolder helper, final CircleInfo item) {
        // Dispatches on view type. Each case binds one row kind and registers its click targets.
        switch (helper.getItemViewType()) {
            case CircleInfo.TYPE_TOPIC: {
                // Cache lookup by timestamp. On a blank hit the time is formatted once and stored
                // for later binds.
                String timeStr = dateCache.get(item.topic.createDate);
                if (StringUtils.isBlank(timeStr)) {
                    timeStr = TimeUtils.formatRelative(item.topic.createDate);
                    dateCache.put(item.topic.createDate, timeStr);
                }
                // divider_top is made visible only on the first row and set gone on every other
                // row.
                helper.setGone(R.id.divider_top, helper.getLayoutPosition() == 0);
                // Marks which topic this row currently shows, so a late image load can tell.
                helper.getView(R.id.iv_content).setTag(R.id.iv_content, item.topic);
                // 用户头像
                ImageLoader.loadImage(this, item.topic.headImgUrl, helper.getView(R.id.iv_avatar));

                 // 用户名
                helper.setText(R.id.tv_name, item.topic.userName);
                // 发布日期
                helper.setText(R.id.tv_date, timeStr);
                // 内容
                helper.setText(R.id.tv_content, item.topic.content);
                // Only topics with a non-blank imgUrl show images. The list comes from
                // topicImages, which loadTopicList filled for this topic object.
                if (!StringUtils.isBlank(item.topic.imgUrl)) {
                    List<String> images = topicImages.get(item.topic);
                    helper.setGone(R.id.iv_content, true);
                    // One image uses the single ImageView sized by its aspect ratio, and two or
                    // more use a three-column grid. The two views are toggled opposite ways in
                    // each branch.
                    if (images.size() == 1) {
                        helper.setGone(R.id.iv_content, true);
                        helper.setGone(R.id.rcv_images, false);
                        // A size remembered from an earlier load lets the height be set right
                        // away. Without one, the view starts at 200dp.
                        final Rect size = imageSizes.get(item.topic);
                        if (size == null) {
                            ViewUtils.setSize(helper.getView(R.id.iv_content), null, DensityUtils.dpToPx(200));
                        } else {
                            // Portrait images are capped at 200dp high, and others are scaled by
                            // height/width. At density 3 (600px), an 800x400 image gets
                            // 600*400/800 = 300px; multiplying before dividing keeps integer
                            // precision.
                            if (size.bottom > size.right) {
                                ViewUtils.setSize(helper.getView(R.id.iv_content), null, DensityUtils.dpToPx(200));
                            } else {
                                ViewUtils.setSize(helper.getView(R.id.iv_content), null, DensityUtils.dpToPx(200) * size.bottom / size.right);
                            }
                        }
                        // Loads into a SimpleTarget, so the bitmap and the view size are applied
                        // by hand in onResourceReady instead of by Glide.
                        Glide.with(getActivity()).load(images.get(0)).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadStarted(Drawable drawable) {
                               ((ImageView) helper.getView(R.id.iv_content)).setImageDrawable(ResourceUtils.getDrawable(R.drawable.default_image));
                            }

                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                                if (bitmap != null) {
                                    // The holder may have been recycled for another topic before
                                    // the load finishes. The bitmap is applied only if the view's
                                    // tag is still this exact topic object.
                                    if (helper.getView(R.id.iv_content).getTag(R.id.iv_content) == item.topic) {
                                        ((ImageView) helper.getView(R.id.iv_content)).setImageBitmap(bitmap);
                                        if (bitmap.getHeight() > bitmap.getWidth()) {
                                            ViewUtils.setSize(helper.getView(R.id.iv_content), null, DensityUtils.dpToPx(200));
                                        } else {
                                            ViewUtils.setSize(helper.getView(R.id.iv_content), null, DensityUtils.dpToPx(200) * bitmap.getHeight() / bitmap.getWidth());
                                        }
                                    }
                                    // The size is stored only when none was known at bind time. It
                                    // is stored even if the holder has moved on, so the next bind
                                    // of this topic sizes the view correctly.
                                    if (size == null) {
                                        imageSizes.put(item.topic, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
                                    }
                                }
                            }
                        });
                    } else {
                        // Grid path: the single image is set gone and the nested RecyclerView is
                        // shown.
                        helper.setGone(R.id.iv_content, false);
                        helper.setGone(R.id.rcv_images, true);
                        RecyclerView rcvImages = helper.getView(R.id.rcv_images);
                        // The layout manager and decoration are added only once per recycled view;
                        // without these checks, each bind would stack another 10dp decoration.
                        if (rcvImages.getLayoutManager() == null) {
                            rcvImages.setLayoutManager(new YdjyGridLayoutManager(getActivity(), 3));
                        }
                        if (rcvImages.getItemDecorationCount() == 0) {
                            rcvImages.addItemDecoration(
                                    new DividerDecoration(
                                            DensityUtils.dpToPx(10),
                                            0,
                                            0,
                                            R.color.transparent));
                        }
                        // Reuses the grid adapter cached for this layout position, or builds one
                        // over the topic's URL list.
                        SaySayFragment.ImageAdapter imageAdapter = imageAdapters.get(helper.getLayoutPosition());
                        if (imageAdapter == null) {
                            imageAdapter = new SaySayFragment.ImageAdapter(images, this);
                            imageAdapters.put(helper.getLayoutPosition(), imageAdapter);
                        }
                        rcvImages.setAdapter(imageAdapter);
                    }
                } else {
                    // No images: both the single view and the grid are set gone.
                    helper.setGone(R.id.iv_content, false);
                    helper.setGone(R.id.rcv_images, false);
                }

                helper.setGone(R.id.iv_circle_image, true);
                // 圈子logo
                ImageLoader.loadImage(this, item.topic.circleImg, helper.getView(R.id.iv_circle_image));
                // 圈子名
                helper.setText(R.id.tv_circle_name, item.topic.circleName);
                // 查看人数
                helper.setText(R.id.tv_see_count, "" + item.topic.pageViews);
                // 赞人数
                helper.setText(R.id.tv_praise_count, "" + item.topic.belaudCount);
                // 评论人数
                helper.setText(R.id.tv_comment_count, "" + item.topic.commentCount);

                // These child views route taps to onItemChildClicked, which opens the topic's
                // circle.
                helper.addOnClickListener(R.id.tv_circle_name);
                helper.addOnClickListener(R.id.iv_circle_image);
            }
            break;

            case CircleInfo.TYPE_HOT_CIRCLE: {
                // 热门圈子列表
                RecyclerView rcvHotCircle = helper.getView(R.id.rcv);
                // The horizontal layout manager is installed only the first time this recycled
                // view is bound.
                if (rcvHotCircle.getLayoutManager() == null) {
                    LinearLayoutManager llm = new YdjyLinearLayoutManager(getActivity());
                    llm.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rcvHotCircle.setLayoutManager(llm);
                }
                int position = helper.getLayoutPosition();
                // Reuses the adapter cached for this position. A new one wraps the row's
                // hotCircleList, which is the same list object the fragment keeps.
                HotCircleListAdapter adapter = hotCircleAdapters.get(position);
                if (adapter == null) {
                    adapter = new HotCircleListAdapter(item.hotCircle.hotCircleList, position);
                    hotCircleAdapters.put(position, adapter);
                }
                rcvHotCircle.setAdapter(adapter);
                // Remembers the last bound row adapter so the follow handlers can notify it.
                hotCircleAdapter = adapter;
                // Removing before adding keeps a rebound RecyclerView from carrying the same
                // listener twice, which would fire each tap twice.
                rcvHotCircle.removeOnItemTouchListener(itemTouchListener);
                rcvHotCircle.addOnItemTouchListener(itemTouchListener);
            }
            break;
        }
    }

    @Override
    protected void onItemChildClicked(BaseQuickAdapter adapter, View view, @NonNull final CircleInfo item) {
        // Both the circle logo and the circle name open that circle's detail page.
        switch (view.getId()) {
            case R.id.iv_circle_image:
            case R.id.tv_circle_name:
                CircleDetailFragment.start(getActivity(), item.topic.circleId);
                break;
        }
    }

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull CircleInfo item) {
        // Only topic rows respond to a row click; the hot-circle row handles its own taps through
        // itemTouchListener.
        if (item.itemType == CircleInfo.TYPE_TOPIC) {
            if (getActivity() != null) {
                TopicDetailFragment.start(getActivity(), item.topic.topicId, 2);
            }
        }
    }

    private void showEmptyRecommend() {
        // Builds the empty view shown when the topic list is empty. It is called only for type 2
        // and only when recommended circles were returned.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_circle_empty, null);
        RecyclerView rcvRecommend = emptyView.findViewById(R.id.rcv_circle_recomment);
        LinearLayoutManager llm = new YdjyLinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvRecommend.setLayoutManager(llm);
        // Backed by hotCircleList itself, so in-place changes made by refreshHotCircles and the
        // follow handlers show up after a notify.
        recommendAdapter = new HotCircleListAdapter(hotCircleList, 0);
        rcvRecommend.setAdapter(recommendAdapter);
        adapter.setEmptyView(emptyView);

        // In the empty view, positions index hotCircleList directly, and that same index is what
        // is passed to checkAndConcern.
        rcvRecommend.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if (hotCircleList != null) {
                    CircleInfo.Circle circle = hotCircleList.get(position);
                    CircleDetailFragment.start(getActivity(), circle.circleId);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (hotCircleList != null) {
                    final CircleInfo.Circle circle = hotCircleList.get(position);
                    if (!circle.getIsAttention()) {
                        if (circle.getIsPrivate()) {
                            CircleVerifyDialog dialog = new CircleVerifyDialog(getActivity(), circle.circleImg, circle.circleName,
                                    new CircleVerifyDialog.OnOkClickCallback() {
                                        @Override
                                        public void onOkClick(String reason) {
                                            checkAndConcern(reason, circle, position);
                                        }
                                    });
                            dialog.show();
                        } else {
                            checkAndConcern("", circle, position);
                        }
                    }
                }
            }
        });

        // Routes both empty-view buttons to this fragment's onClick.
        emptyView.findViewById(R.id.btn_all_concern).setOnClickListener(this);
        emptyView.findViewById(R.id.btn_switch_recomment).setOnClickListener(this);
    }

    private CircleInfo createHotCircleItem() {
        // Returns null without a recommend list. The only caller checks hotCircleList before
        // calling.
        if (hotCircleList == null) {
            return null;
        }

        CircleInfo info = new CircleInfo();
        info.itemType = CircleInfo.TYPE_HOT_CIRCLE;
        info.hotCircle = new CircleInfo.HotCircle();
        // Shares the reference rather than copying it, so circle state changes are seen by every
        // adapter over this list.
        info.hotCircle.hotCircleList = hotCircleList;

        return info;
    }

    /**
     * Adapter over the fragment's data list that maps the topic type and the hot-circle type to
     * their own layouts.
     */
    private class MultiItemAdapter extends BaseMultiItemQuickAdapter<CircleInfo, BaseViewHolder> {
        public MultiItemAdapter() {
            super(data);
            addItemType(CircleInfo.TYPE_TOPIC, R.layout.item_circle_topic);
            addItemType(CircleInfo.TYPE_HOT_CIRCLE, R.layout.item_circle_hot);
        }

        @Override
        protected void convert(BaseViewHolder helper, CircleInfo item) {
            // Binds the entry at the holder's layout position in getData(), not the passed item,
            // and delegates to convertItem.
            convertItem(helper, getData().get(helper.getLayoutPosition()));
        }
    }

    /**
     * Adapter for a horizontal strip of circle cards, used both in the hot-circle row and in the
     * empty-view recommend list.
     */
    private class HotCircleListAdapter extends BaseQuickAdapter<CircleInfo.Circle, BaseViewHolder> {

        /**
         * Row position given at construction; the recommend list uses 0.
         */
        public int pos;

        public HotCircleListAdapter(List<CircleInfo.Circle> data, int pos) {
            super(R.layout.item_circle_hot_item, data);
            this.pos = pos;
        }

        @Override
        protected void convert(BaseViewHolder helper, final CircleInfo.Circle item) {
            ViewGroup.LayoutParams params = helper.getConvertView().getLayoutParams();
            // Each card takes a quarter of the screen width minus 30dp. On a 1080px screen at
            // density 3 that is (1080 - 90) / 4 = 247px, so four cards fit.
            params.width = (DeviceUtils.getScreenWidth() - DensityUtils.dpToPx(30)) / 4;

            helper.getConvertView().setLayoutParams(params);

            // 圈子名称
            helper.setText(R.id.tv_circle_name, item.circleName);
            // 圈子头像
            ImageLoader.loadImage(CircleTopicListFragment.this, item.circleImg, helper.getView(R.id.iv_circle_image));
            // 隐私标识
            helper.setGone(R.id.iv_private, item.getIsPrivate());
            // 关注/已关注按钮
            helper.addOnClickListener(R.id.btn_concern);

            ButtonBgUi btnConcern = helper.getView(R.id.btn_concern);
            // Button states are checked in order: pending review wins over everything, then not
            // followed shows a red follow label, and otherwise the followed label is shown in
            // grey.
            if (item.getIsVerifying()) {
                btnConcern.setText("审核中");
                btnConcern.strokeColor = ResourceUtils.getColor(R.color.text_gray);
                btnConcern.setTextColor(ResourceUtils.getColor(R.color.text_gray));
                btnConcern.refreshBackground();
            } else if (!item.getIsAttention()) {
                btnConcern.setText("+ 关注");
                btnConcern.strokeColor = ResourceUtils.getColor(R.color.text_red);
                btnConcern.setTextColor(ResourceUtils.getColor(R.color.text_red));
                btnConcern.refreshBackground();
            } else {
                btnConcern.setText("已关注");
                btnConcern.strokeColor = ResourceUtils.getColor(R.color.text_gray);
                btnConcern.setTextColor(ResourceUtils.getColor(R.color.text_gray));
                btnConcern.refreshBackground();
            }
        }
    }

    private void checkAndConcern(final String reason, @NonNull final CircleInfo.Circle circle, final int position) {
        // Pending applications only get a hint. Otherwise the follow runs after the auth check,
        // and only if access is granted.
        if (circle.getIsVerifying()) {
            To.showInfo("您的申请正在审核中，请耐心等待");
        } else {
            AcM.getInstance().checkAuth(getActivity(), this, "", new AcM.CheckAuthCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        concernCircle(reason, circle, position);
                    }
                }
            });
        }
    }

    private void concernCircle(String reason, @NonNull final CircleInfo.Circle circle, final int position) {
        // Checks the review state again, since the circle may have changed while the auth check
        // ran.
        if (circle.getIsVerifying()) {
            To.showInfo("您的申请正在审核中，请耐心等待");
        } else {
            // The loading dialog is dismissed in onAfter, after success or error alike.
            loadDialog.show();
            HttpApi.concernCircle(this, circle.circleId, true, reason, new ToErrorCallback<BaseResultModel>() {
                @Override
                public void onSuccess(@NonNull BaseResultModel response) {
                    // A private circle gets an application rather than a follow, and the event is
                    // posted with flags false and true.
                    if (circle.getIsPrivate()) {
                        To.showInfo("申请成功，请耐心等待审核");
                        EventBus.getDefault().post(new CircleConcernEvent(circle.circleId, false, true));
                    } else {
                        To.showSuccess("关注成功");
                        final CircleConcernEvent event = new CircleConcernEvent(circle.circleId, true);
                        // Other list types just broadcast the follow. Type 2 marks its own event
                        // muted so that onCircleConcernEvent here skips a refresh, and it updates
                        // itself locally instead.
                        if (listType != 2) {
                            EventBus.getDefault().post(event);
                        } else {
                            event.muted = true;

                            EventBus.getDefault().post(event);

                            // With no rows, a full refresh is run. Otherwise the circle is marked
                            // "02" in place and the last bound row adapter is redrawn.
                            if (data == null || data.size() == 0) {
                                swipeRefreshLayout.setRefreshing(true);
                                onRefresh();
                            } else {
                                circle.isAttention = "02";
                                if (hotCircleAdapter != null) {
                                    hotCircleAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onAfter(int id) {
                    loadDialog.dismiss();
                }
            });
        }
    }

    @Subscribe
    public void onTopicCreateEvent(TopicCreateEvent event) {
        // Only publish type 2 reloads this feed.
        if (event.publishType == 2) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Subscribe
    public void onTopicDeleteEvent(TopicDeleteEvent event) {
        // Only delete type 2 reloads this feed.
        if (event.type == 2) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Subscribe
    public void onTopicCommentEvent(TopicCommentEvent event) {
        // Increments the comment count on the first row with a matching topicId and redraws only
        // that index.
        for (int i = 0; i < data.size(); i++) {
            CircleInfo info = data.get(i);
            if (info.topic != null && info.topic.topicId == event.topicId) {
                info.topic.commentCount += 1;
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe
    public void onTopicPraiseEvent(TopicPraiseEvent event) {
        // Sets the praise flag to "01" or "00" and copies the count from the event, then redraws
        // the first matching row.
        for (int i = 0; i < data.size(); i++) {
            CircleInfo info = data.get(i);
            if (info.topic != null && info.topic.topicId == event.topicId) {
                info.topic.isBelaud = event.praised ? "01" : "00";
                info.topic.belaudCount = event.praiseCount;
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe
    public void onCircleDeleteEvent(CircleDeleteEvent event) {
        // Any circle deletion reloads the whole feed.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Subscribe
    public void onCircleConcernEvent(CircleConcernEvent event) {
        // Hidden events always reload. For type 2, every event that is not muted reloads, and
        // muted ones come from this fragment's own follow.
        if (event.hidden) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        } else {
            if (listType == 2) {
                if (!event.muted) {
                    swipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            } else {
                // Other types patch the matching circle in place: notify gives "01", concerned
                // gives "02", anything else gives "00". Only the first match is updated.
                if (hotCircleList != null) {
                    for (CircleInfo.Circle circle : hotCircleList) {
                        if (circle.circleId == event.circleId) {
                            circle.isAttention = (event.notify ? "01" : (event.concerned ? "02" : "00"));
                            if (hotCircleAdapter != null) {
                                hotCircleAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void onProjectEvent(ProjectEvent event) {
        // Only project events of type 2 reload this feed.
        if (event.type == 2) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing hotCircleList makes loadPage fetch recommended circles again. The cached
        // adapters and the date cache are dropped before the base refresh starts loading.
        hotCircleList = null;
        hotCircleAdapters.clear();
        if (recommendAdapter != null) {
            recommendAdapter.notifyDataSetChanged();
        }
        if (hotCircleAdapter != null) {
            hotCircleAdapter.notifyDataSetChanged();
        }
        dateCache = new LruCache<>(50);
        super.onRefresh();
    }

    private void refreshHotCircles() {
        // Advances to the next page of four. A short or empty page sets the counter to 0, so the
        // next click asks for page 1 again: pages 1, 2, then a 3-circle page 3, then page 1.
        hotCirclePage += 1;

        loadDialog.show();
        HttpApi.getPublishCircle(this, hotCirclePage, 4, true, new ToErrorCallback<CircleListResp>() {
            @Override
            public void onSuccess(@NonNull CircleListResp response) {
                if (response.result != null && response.result.size() != 0) {
                    if (hotCircleList != null) {
                        // Replaces the list's contents in place, so every adapter holding the
                        // reference sees the new circles. Only recommendAdapter is notified here.
                        hotCircleList.clear();
                        hotCircleList.addAll(response.result);
                        if (recommendAdapter != null) {
                            recommendAdapter.notifyDataSetChanged();
                        }
                        if (hotCircleList.size() < 4) {
                            hotCirclePage = 0; // 如果小于4个说明不足够再加载后续了，直接置为0
                        }
                    }
                } else {
                    // An empty response also wraps the paging back to the start.
                    hotCirclePage = 0;
                }
            }

            @Override
            public void onAfter(int id) {
                loadDialog.dismiss();
            }
        });
    }

    private void concernAllCircles() {
        List<CircleInfo.Circle> circles = new ArrayList<>();
        if (hotCircleList != null) {
            for (CircleInfo.Circle circle : hotCircleList) {
                // Only public circles that are neither followed nor under review are
                // batch-followed; private ones would need a reason.
                if (!circle.getIsAttention() && !circle.getIsPrivate() && !circle.getIsVerifying()) {
                    circles.add(circle);
                }
            }
        }

        if (circles.size() == 0) {
            To.showInfo("没有可关注的圈子");
        } else {
            loadDialog.show();
            for (final CircleInfo.Circle circle : circles) {
                // Counted before each request is sent. The onAfter handler of each request counts
                // down, whatever the outcome.
                pendingConcernCount += 1;
                HttpApi.concernCircle(this, circle.circleId, true, "", new GenCallback<BaseResultModel>() {
                    @Override
                    public void onResponse(BaseResultModel response, int id) throws Exception {
                        // 之后会全部刷新所有圈子与话题，所以这里设置一样关注状态就可以了
                        circle.isAttention = "02";
                    }

                    @Override
                    public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                        // 失败不提示，计数在 onAfter 中处理
                    }

                    @Override
                    public void onAfter(int id) {
                        // The request that brings the count to zero redraws both strip adapters,
                        // closes the dialog and reloads everything. With three circles, only the
                        // third completion does this.
                        pendingConcernCount -= 1;
                        if (pendingConcernCount == 0) {
                            if (recommendAdapter != null) {
                                recommendAdapter.notifyDataSetChanged();
                            }
                            if (hotCircleAdapter != null) {
                                hotCircleAdapter.notifyDataSetChanged();
                            }
                            loadDialog.dismiss();
                            swipeRefreshLayout.setRefreshing(true);
                            onRefresh();
                        }
                    }
                });
            }
        }
    }
}
