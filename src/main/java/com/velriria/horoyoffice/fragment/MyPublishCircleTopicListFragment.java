/*
 * Lists the topics the current user has published, with a horizontal strip of the user's circles
 * attached as the list header. Loading page 1 fetches all circles and then topics; later pages
 * fetch topics only. Before a page is shown, the image URLs of its topics are gathered into
 * topicImages, and bindTopic reads them to show either one sized picture or a three-column grid.
 * Relative dates, measured image sizes and per-position grid adapters are cached across binds: the
 * dates are dropped on refresh, the rest when page 1 arrives. EventBus subscribers either patch
 * one row in place or reload the whole list.
 */
package com.velriria.horoyoffice.fragment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.CircleCreateEvent;
import com.velriria.horoyoffice.event.CircleDeleteEvent;
import com.velriria.horoyoffice.event.TopicCommentEvent;
import com.velriria.horoyoffice.event.TopicCreateEvent;
import com.velriria.horoyoffice.event.TopicDeleteEvent;
import com.velriria.horoyoffice.event.TopicPraiseEvent;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.CircleInfo;
import com.velriria.horoyoffice.model.CircleListResp;
import com.velriria.horoyoffice.model.HomeProjectModel;
import com.velriria.horoyoffice.model.TopicListResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.view.DividerDecoration;
import com.velriria.horoysdk.framework.view.YdjyGridLayoutManager;
import com.velriria.horoysdk.framework.view.YdjyLinearLayoutManager;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;
import com.velriria.horoysdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

@ItemLayout(R.layout.item_circle_topic)
public class MyPublishCircleTopicListFragment extends BaseListFragment {

    /**
     * The header strip of circles, built in code by initCircleList instead of inflated from a
     * layout.
     */
    RecyclerView circlesRecyclerView;
    BaseQuickAdapter circlesAdapter;

    /**
     * Formatted relative date strings keyed by topic createDate, holding up to 50 entries;
     * onRefresh replaces the cache so the texts are computed again against the current time.
     */
    LruCache<Long, String> dateCache = new LruCache<>(50);

    /**
     * 5dp converted to pixels, used both as the list's divider spacing and as the left and right
     * margin of each topic row.
     */
    final int itemSpacing = DensityUtils.dpToPx(5);

    /**
     * Backing list of circlesAdapter; the header click handler indexes it by position, so
     * handleCircles only replaces its contents in place and never assigns a new list.
     */
    List<CircleInfo.Circle> circles = new ArrayList<>();

    private Map<CircleInfo.Topic, List<String>> topicImages = new HashMap<>(); // 每个话题的图片
    /**
     * Each Rect holds an image's width in right and its height in bottom, recorded after the first
     * load so later binds can size the view before the bitmap arrives.
     */
    private Map<CircleInfo.Topic, Rect> imageSizes = new HashMap<>(); // 每个图片的大小
    /**
     * Keyed by layout position, which counts the header row, and not by topic; cleared when page 1
     * loads.
     */
    private SparseArray<SaySayFragment.ImageAdapter> imageAdapters = new SparseArray<>(); // 多张图片的adapter

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull Object data) {
        onTopicClick(adapter, view, (CircleInfo.Topic) data);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, Object data) {
        bindTopic(helper, (CircleInfo.Topic) data);
    }

    /**
     * Styles the main list first, then initCircleList adds the header to adapter; the empty-state
     * title and image are set last.
     */
    @Override
    protected void init() {
        super.init();
        recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.bg_default));
        recyclerView.addItemDecoration(new DividerDecoration(itemSpacing, itemSpacing, itemSpacing,
                R.color.bg_default));
        titleView.setVisibility(View.GONE);

        initCircleList();

        loadStatusView.setNoDataTitle("暂无帖子~");
        loadStatusView.setNoDataImage(R.mipmap.no_data_publish_topic);
    }

    /**
     * The strip fills the width, wraps its content height and scrolls horizontally; circlesAdapter
     * binds each circle's image and name from the shared circles list.
     */
    private void initCircleList() {
        circlesRecyclerView = new RecyclerView(getActivity());
        circlesRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayoutManager layoutManager = new YdjyLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        circlesRecyclerView.setLayoutManager(layoutManager);
        showHalfScreenEmpty();

        circlesAdapter = new BaseQuickAdapter<CircleInfo.Circle, BaseViewHolder>(R.layout.item_my_publish_circle
                , circles) {

            @Override
            protected void convert(BaseViewHolder helper, CircleInfo.Circle item) {
                bindCircle(helper, item);
            }

            protected void bindCircle(BaseViewHolder helper, CircleInfo.Circle item) {
                ImageLoader.loadImage(MyPublishCircleTopicListFragment.this, item.circleImg,
                        helper.getView(R.id.iv_circle));
                helper.setText(R.id.tv_circle_name, item.circleName);
            }
        };
        circlesRecyclerView.setAdapter(circlesAdapter);

        // Adding the strip as a header shifts every topic row down by getHeaderLayoutCount(), so
        // bindTopic and the subscribers convert between data index and adapter position with that
        // count.
        adapter.addHeaderView(circlesRecyclerView);
        circlesRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // position indexes circles directly, so circles must stay in the order circlesAdapter
                // shows.
                CircleDetailFragment.start(getActivity(), circles.get(position).circleId);
            }
        });
    }

    @Override
    protected void loadPage(final int pageIndex) {
        // The project is only checked for presence and neither request sends its code; page 1 goes
        // through loadCircles, which reloads the circles and then the topics.
        ProjectManager.getInstance().requestSelectedProject(new ProjectManager.OnRequestSelectedProjectCallback(
                this) {
            @Override
            public void onResult(@Nullable HomeProjectModel projectModel) {
                if (projectModel == null) {
                    To.showError("没有获取到项目信息");
                    onLoadFailed();
                } else if (pageIndex == 1) {
                    loadCircles();
                } else {
                    // Load-more keeps the circles already shown.
                    loadTopics();
                }
            }
        });
    }

    private void loadCircles() {
        // Asks for page 1 with Integer.MAX_VALUE as the page size so that all circles arrive in
        // one response.
        HttpApi.getMyPublishCircleList(this, 1, Integer.MAX_VALUE, new GenCallback<CircleListResp>() {
            @Override
            public void onResponse(CircleListResp response, int id) throws Exception {
                handleCircles(response, id);
            }

            // A failed circle request changes nothing here, so the circles already shown stay in
            // place.
            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {

            }

            public void handleCircles(CircleListResp response, int id) throws Exception {
                // A null result keeps the current circles; otherwise the list is replaced and the
                // strip redrawn.
                if (response.result != null) {
                    circles.clear();
                    circles.addAll(response.result);
                    circlesAdapter.notifyDataSetChanged();
                }
            }

            // Topics are requested from onAfter and not from handleCircles, so a null circle
            // result does not stop the topic load; on page 1 topics always follow the circle
            // request and never run alongside it.
            @Override
            public void onAfter(int id) {
                loadTopics();
            }
        });
    }

    private void loadTopics() {
        // Uses the base list's pageIndex and pageSize fields, not loadPage's parameter, so those
        // fields must already hold the page being loaded.
        HttpApi.getMyPublishCircleTopic(this, pageIndex, pageSize, new GenCallback<TopicListResp>() {
            @Override
            public void onResponse(final TopicListResp response, int id) throws Exception {
                handleTopics(response, id);
            }

            public void handleTopics(TopicListResp response, int id) throws Exception {
                // Page 1 resets the image caches: imageAdapters is keyed by position, so entries
                // left from an earlier list would attach another topic's images to the same row.
                if (pageIndex == 1) {
                    imageAdapters.clear();
                    imageSizes.clear();
                    topicImages.clear();
                }

                // Runs before showData because binding reads topicImages for each topic that has
                // an imgUrl.
                CircleTopicListFragment.fillTopicImages(topicImages, response.result);

                showData(response.result);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                onLoadFailed();
            }
        });
    }

    protected void onTopicClick(BaseQuickAdapter adapter, View view, @NonNull CircleInfo.Topic
            data) {
        TopicDetailFragment.start(getActivity(), data.topicId, 2);
    }

    @Override
    public void onRefresh() {
        // A new cache object replaces the old one before the reload, which drops every cached date
        // text.
        dateCache = new LruCache<>(50);
        super.onRefresh();
    }

    protected void bindTopic(final BaseViewHolder helper, final CircleInfo.Topic data) {
        // Background and side margins are set again on every bind because row views are reused.
        ViewUtils.setBackground(helper.getConvertView(), ResourceUtils.getDrawable(R.drawable
                .selector_click_white));
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.getConvertView()
                .getLayoutParams();
        layoutParams.leftMargin = itemSpacing;
        layoutParams.rightMargin = itemSpacing;
        helper.getConvertView().setLayoutParams(layoutParams);

        // Each createDate value is formatted once and then served from dateCache, so two topics
        // with the same createDate share one entry.
        String date = dateCache.get(data.createDate);
        if (StringUtils.isBlank(date)) {
            date = TimeUtils.formatRelative(data.createDate);
            dateCache.put(data.createDate, date);
        }
        // The top divider shows only for the first topic, the one right after the header.
        helper.setGone(R.id.divider_top, helper.getLayoutPosition() - adapter.getHeaderLayoutCount() == 0);
        ImageLoader.loadImage(this, data.headImgUrl, helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_name, data.userName);
        helper.setText(R.id.tv_date, date);
        helper.setText(R.id.tv_content, data.content);

        // 设置内容的图片
        if (!StringUtils.isBlank(data.imgUrl)) {
            // Expects fillTopicImages to have stored a list for this topic whenever imgUrl is not
            // blank; a single URL gets one sized picture and any other count gets the grid.
            List<String> images = topicImages.get(data);
            helper.setGone(R.id.iv_content, true);
            if (images.size() == 1) {
                helper.setGone(R.id.iv_content, true);
                helper.setGone(R.id.rcv_images, false);
                // Before any size is measured the picture is 200dp tall, and portrait images
                // (height greater than width) also get 200dp; otherwise the height is 200dp times
                // height over width in integer math, multiplied before dividing. Example: if 200dp
                // is 600px, a 400x300 image gives 600*300/400 = 450px.
                final Rect rect = imageSizes.get(data);
                if (rect == null) {
                    ViewUtils.setSize(helper.getView(R.id.iv_content), null, DensityUtils.dpToPx(200));
                } else {
                    if (rect.bottom > rect.right) {
                        ViewUtils.setSize(helper.getView(R.id.iv_content), null, DensityUtils.dpToPx(200));
                    } else {
                        ViewUtils.setSize(helper.getView(R.id.iv_content), null, DensityUtils.dpToPx(200) *
                                rect.bottom / rect.right);
                    }
                }
                // The view is tagged with its topic so that a bitmap arriving later is applied
                // only if the row still shows the same topic; a reused row now bound to another
                // topic ignores the result.
                helper.getView(R.id.iv_content).setTag(R.id.iv_content, data);
                Glide.with(getActivity()).load(images.get(0)).asBitmap().diskCacheStrategy(DiskCacheStrategy
                        .ALL).into(new SimpleTarget<Bitmap>() {
                    // Puts the default image in place while loading, replacing whatever the reused
                    // row showed before.
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        ((ImageView) helper.getView(R.id.iv_content)).setImageDrawable(ResourceUtils
                                .getDrawable(R.drawable.default_image));
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                            glideAnimation) {
                        if (resource != null && helper.getView(R.id.iv_content).getTag(R.id.iv_content) == data) {
                            ((ImageView) helper.getView(R.id.iv_content)).setImageBitmap(resource);
                            // 动态设置该imageview的高度
                            if (resource.getHeight() > resource.getWidth()) {
                                ViewUtils.setSize(helper.getView(R.id.iv_content), null, DensityUtils
                                        .dpToPx(200));
                            } else {
                                ViewUtils.setSize(helper.getView(R.id.iv_content), null, DensityUtils
                                        .dpToPx(200) * resource.getHeight() / resource.getWidth());
                            }
                            // A size is stored only when none was cached, so the first measurement
                            // is kept and the next bind of this topic sizes the view from it
                            // before loading.
                            if (rect == null) {
                                imageSizes.put(data, new Rect(0, 0, resource.getWidth(), resource
                                        .getHeight()));
                            }
                        }
                    }
                });

            } else {
                helper.setGone(R.id.iv_content, false);
                helper.setGone(R.id.rcv_images, true);
                final RecyclerView images_recyclerView = helper.getView(R.id.rcv_images);
                // The layout manager and decoration are added only once per RecyclerView; a reused
                // row already has them, and a second decoration would add another 10dp of spacing.
                if (images_recyclerView.getLayoutManager() == null) {
                    images_recyclerView.setLayoutManager(new YdjyGridLayoutManager(getActivity(), 3));
                }
                if (images_recyclerView.getItemDecorationCount() == 0) {
                    images_recyclerView.addItemDecoration(new DividerDecoration(DensityUtils.dpToPx
                            (10), 0, 0, R.color.transparent));
                }
                // One ImageAdapter is created per layout position and reused on later binds of
                // that position until page 1 clears imageAdapters.
                SaySayFragment.ImageAdapter imageAdapter = imageAdapters.get(helper.getLayoutPosition());
                if (imageAdapter == null) {
                    imageAdapter = new SaySayFragment.ImageAdapter(images, this);
                    imageAdapters.put(helper.getLayoutPosition(), imageAdapter);
                }
                images_recyclerView.setAdapter(imageAdapter);
            }
        } else {
            // A topic without imgUrl hides both the single picture and the grid.
            helper.setGone(R.id.iv_content, false);
            helper.setGone(R.id.rcv_images, false);
        }

        helper.setGone(R.id.iv_circle_image, true);
        ImageLoader.loadImage(this, data.circleImg, helper.getView(R.id.iv_circle_image));
        helper.setText(R.id.tv_circle_name, data.circleName);
        helper.setText(R.id.tv_see_count, "" + data.pageViews);
        helper.setText(R.id.tv_praise_count, "" + data.belaudCount);
        helper.setText(R.id.tv_comment_count, "" + data.commentCount);

        // Registers the circle name and circle image as child-click targets of the list adapter.
        helper.addOnClickListener(R.id.tv_circle_name);
        helper.addOnClickListener(R.id.iv_circle_image);
    }

    @Subscribe
    public void onTopicDeleteEvent(TopicDeleteEvent event) {
        // Only deletions of type 2 trigger a refresh, the same type value that onTopicClick passes
        // to TopicDetailFragment.start.
        if (event.type == 2) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Subscribe
    public void onTopicCommentEvent(TopicCommentEvent event) {
        // Finds the first loaded topic with the event's topicId, adds one comment and redraws that
        // row at i plus the header count; if the topic is not on a loaded page, nothing changes.
        for (int i = 0; i < data.size(); i++) {
            CircleInfo.Topic topic = (CircleInfo.Topic) data.get(i);
            if (topic != null && topic.topicId == event.topicId) {
                topic.commentCount ++;
                adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                break;
            }
        }
    }

    @Subscribe
    public void onTopicPraiseEvent(TopicPraiseEvent event) {
        // Unlike the comment handler, this takes the praise count from the event as given instead
        // of adding to it, and sets isBelaud to "01" or "00" from praised.
        for (int i = 0; i < data.size(); i++) {
            CircleInfo.Topic topic = (CircleInfo.Topic) data.get(i);
            if (topic != null && topic.topicId == event.topicId) {
                topic.isBelaud = event.praised ? "01" : "00";
                topic.belaudCount = event.praiseCount;
                adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                break;
            }
        }
    }

    @Subscribe
    public void onCircleCreateEvent(CircleCreateEvent event) {
        // These three events do not patch rows; each one shows the spinner and reloads through
        // onRefresh.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Subscribe
    public void onCircleDeleteEvent(CircleDeleteEvent event) {
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Subscribe
    public void onTopicCreateEvent(TopicCreateEvent event) {
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }
}
