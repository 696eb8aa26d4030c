/*
 * Shows a paged list of topics for the currently selected project, fetched through
 * HttpApi.getSaySayTopicList once ProjectManager supplies that project. BaseListFragment drives
 * loading through loadPage and rendering through convertItem, which hands each topic to
 * bindTopicItem. Four per-fragment caches sit between the two: relative date texts, the image URL
 * list per topic, decoded sizes of single images, and nested grid adapters per row position. A
 * first-page response clears the last three before new data arrives. Event bus subscribers either
 * patch one loaded topic in place and notify its row, or show the spinner and reload from page
 * one, and ImageAdapter renders a topic with several images as a grid of at most three square
 * cells.
 */
package com.velriria.horoyoffice.fragment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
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
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.ProjectEvent;
import com.velriria.horoyoffice.event.TopicCommentEvent;
import com.velriria.horoyoffice.event.TopicCreateEvent;
import com.velriria.horoyoffice.event.TopicDeleteEvent;
import com.velriria.horoyoffice.event.TopicPraiseEvent;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.CircleInfo;
import com.velriria.horoyoffice.model.HomeProjectModel;
import com.velriria.horoyoffice.model.TopicListResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.view.DividerDecoration;
import com.velriria.horoysdk.framework.view.YdjyGridLayoutManager;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * @ Description:    说说列表
 */
@ItemLayout(R.layout.item_circle_topic)
public class SaySayFragment extends BaseListFragment {

    /** 日期缓存 */
    private LruCache<Long, String> dateTextCache = new LruCache<>(50);
    /** 图片缓存 */
    private Map<CircleInfo.Topic, List<String>> topicImages = new HashMap<>();
    /** 图片尺寸缓存 */
    private Map<CircleInfo.Topic, Rect> imageSizes = new HashMap<>();
    /** 图片组适配器缓存 */
    private SparseArray<ImageAdapter> imageAdapters = new SparseArray<>();

    /**
     * Items arrive as Object from BaseListFragment, and the cast requires each list entry to be a
     * CircleInfo.Topic; any other type throws ClassCastException here.
     */
    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull Object item) {
        openTopicDetail(adapter, view, (CircleInfo.Topic) item);
    }

    @Override
    protected void convertItem(BaseViewHolder holder, Object item) {
        // Same cast as for clicks, so a non-topic item fails before any row view is touched.
        bindTopicItem(holder, (CircleInfo.Topic) item);
    }

    @Override
    protected void init() {
        // super.init() runs first so the base fragment's setup is in place before the inherited
        // title, divider and list views are changed.
        super.init();
        titleView.setVisibility(View.GONE);
        dividerView.setVisibility(View.VISIBLE);
        // Adds a DividerDecoration with a size of 1, 15dp on both following parameters and
        // R.color.divider between rows.
        recyclerView.addItemDecoration(new DividerDecoration(1,
                DensityUtils.dpToPx(15.0F), DensityUtils.dpToPx(15.0F), R.color.divider));
    }

    /**
     * Opens TopicDetailFragment for the tapped topic's topicId with a fixed second argument of 1;
     * adapter and view are not read.
     */
    protected void openTopicDetail(BaseQuickAdapter adapter, View view, @NonNull CircleInfo.Topic item) {
        TopicDetailFragment.start(getActivity(), item.topicId, 1);
    }

    @Override
    protected void loadPage(final int page) {
        // Each page request first resolves the selected project asynchronously, and page is final
        // because both nested callbacks read it after loadPage has returned.
        ProjectManager.getInstance().requestSelectedProject(new ProjectManager.OnRequestSelectedProjectCallback(this) {
            @Override
            public void onResult(@Nullable HomeProjectModel selectedProject) {
                if (selectedProject != null) {
                    // Passes false for the boolean argument along with the fragment's pageSize;
                    // SaySayMyPublishListFragment makes the same call with true.
                    HttpApi.getSaySayTopicList(SaySayFragment.this, selectedProject.getProjectCode(), false, page, SaySayFragment.this.pageSize, new GenCallback<TopicListResp>() {
                        @Override
                        public void onResponse(TopicListResp response, int id) throws Exception {
                            handleResponse(response, id);
                        }

                        public void handleResponse(TopicListResp obj, int id) throws Exception {
                            // Page 1 replaces the whole list, so adapters keyed by old row
                            // positions, recorded image sizes and image lists are dropped; later
                            // pages keep them and add only the new topics' images.
                            if (page == 1) {
                                imageAdapters.clear();
                                imageSizes.clear();
                                topicImages.clear();
                            }
                            // Filled before showData so that new rows find their URL lists in
                            // topicImages when they are bound.
                            CircleTopicListFragment.fillTopicImages(topicImages, obj.result);
                            SaySayFragment.this.showData(obj.result);
                        }

                        @Override
                        public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                            // Network or parse failures end the load through the base class's
                            // failure path, the same path used when no project is selected.
                            SaySayFragment.this.onLoadFailed();
                        }
                    });
                } else {
                    // Without a selected project there is no project code to query, so the page is
                    // reported as failed.
                    SaySayFragment.this.onLoadFailed();
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // A fresh cache on refresh makes every date text be formatted again by
        // TimeUtils.formatRelative instead of being reused from before the refresh.
        dateTextCache = new LruCache<>(50);
        super.onRefresh();
    }

    /**
     * Binds one topic row. The holder may have been bound to another topic before, so every view
     * whose state varies is set on each call, and any image request left from the previous bind is
     * cancelled first.
     */
    protected void bindTopicItem(BaseViewHolder holder, CircleInfo.Topic topic) {
        // Circle image and name are made INVISIBLE rather than GONE, so they still take their
        // space in the layout.
        holder.getView(R.id.iv_circle_image).setVisibility(View.INVISIBLE);
        holder.getView(R.id.tv_circle_name).setVisibility(View.INVISIBLE);

        // Keyed by createDate, so topics with the same timestamp share one text; a blank cached
        // value counts as a miss and is formatted and stored again.
        String date = dateTextCache.get(topic.createDate);
        if (StringUtils.isBlank(date)) {
            date = TimeUtils.formatRelative(topic.createDate);
            dateTextCache.put(topic.createDate, date);
        }
        // setGone takes a visibility flag, so the top divider is visible at layout position 0 and
        // gone on every other row.
        holder.setGone(R.id.divider_top, holder.getLayoutPosition() == 0);
        ImageLoader.loadImage(this, topic.headImgUrl, holder.getView(R.id.iv_avatar));
        holder.setText(R.id.tv_name, topic.userName);
        holder.setText(R.id.tv_date, date);
        holder.setText(R.id.tv_content, topic.content);

        // The Glide target from the previous bind is stored on iv_content under its own id;
        // clearing it stops an unfinished load for an earlier topic from writing into this
        // recycled view.
        Object oldTarget = holder.getView(R.id.iv_content).getTag(R.id.iv_content);
        if (oldTarget instanceof SimpleTarget) {
            Glide.clear((SimpleTarget<?>) oldTarget);
        }

        if (!StringUtils.isBlank(topic.imgUrl)) { // 配图
            List<String> images = topicImages.get(topic);
            holder.setGone(R.id.iv_content, true);
            // Exactly one URL uses the single iv_content image sized by its aspect ratio; two or
            // more go to the nested three-column grid.
            if (images.size() == 1) { // 单图
                holder.setGone(R.id.iv_content, true);
                holder.setGone(R.id.rcv_images, false);
                final String image = images.get(0);

                // Before the bitmap arrives, the height comes from a size recorded on an earlier
                // bind. An unknown size or a portrait image (bottom > right, height above width)
                // gets 200dp, and a landscape image scales 200dp by height/width: with 200dp =
                // 400px and a 1200x600 image, 400 * 600 / 1200 = 200px.
                Rect imageSize = imageSizes.get(topic);
                if (imageSize == null) {
                    ViewUtils.setSize(holder.getView(R.id.iv_content), null, DensityUtils.dpToPx(200.0F));
                } else if (imageSize.bottom > imageSize.right) {
                    ViewUtils.setSize(holder.getView(R.id.iv_content), null, DensityUtils.dpToPx(200.0F));
                } else {
                    ViewUtils.setSize(holder.getView(R.id.iv_content), null, DensityUtils.dpToPx(200.0F) * imageSize.bottom / imageSize.right);
                }
                // Loads into a SimpleTarget instead of straight into the ImageView so the decoded
                // dimensions can resize the view; DiskCacheStrategy.ALL keeps both source and
                // transformed data on disk.
                SimpleTarget<Bitmap> target = Glide.with(getActivity())
                        .load(image)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadStarted(Drawable drawable) {
                                ImageView imageView = holder.getView(R.id.iv_content);
                                // Shows the default placeholder drawable while the request is
                                // running.
                                imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.default_image));
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                if (resource != null) {
                                    ImageView imageView = holder.getView(R.id.iv_content);
                                    imageView.setImageBitmap(resource);
                                    // Same sizing rule, now with the real bitmap: a 900x1200
                                    // bitmap gets the full 200dp, and a 1200x600 one gets half of
                                    // 200dp.
                                    if (resource.getHeight() > resource.getWidth()) {
                                        ViewUtils.setSize(holder.getView(R.id.iv_content), null, DensityUtils.dpToPx(200.0F));
                                    } else {
                                        ViewUtils.setSize(holder.getView(R.id.iv_content), null, DensityUtils.dpToPx(200.0F) * resource.getHeight() / resource.getWidth());
                                    }
                                    // The size is stored only when none was recorded, so later
                                    // binds of this topic can size the view before the bitmap is
                                    // ready.
                                    if (imageSize == null) {
                                        imageSizes.put(topic, new Rect(0, 0, resource.getWidth(), resource.getHeight()));
                                    }
                                }
                            }
                        });
                // Saved so that the next bind of this holder can clear it at the top of
                // bindTopicItem.
                holder.getView(R.id.iv_content).setTag(R.id.iv_content, target);
            } else {
                holder.setGone(R.id.iv_content, false);
                holder.setGone(R.id.rcv_images, true);
                RecyclerView rcv = holder.getView(R.id.rcv_images);
                // The nested RecyclerView keeps its layout manager and decorations when the holder
                // is recycled, so both are added only once. Without the count check, each bind
                // would stack another 10dp spacing decoration.
                if (rcv.getLayoutManager() == null) {
                    rcv.setLayoutManager(new YdjyGridLayoutManager(getActivity(), 3));
                }
                if (rcv.getItemDecorationCount() == 0) {
                    rcv.addItemDecoration(new DividerDecoration(DensityUtils.dpToPx(10.0F), 0, 0, R.color.transparent));
                }
                // Adapters are cached by the row's layout position at bind time and reused when a
                // row at that position binds again; loadPage clears this cache on page 1.
                ImageAdapter adapter = imageAdapters.get(holder.getLayoutPosition());
                if (adapter == null) {
                    adapter = new ImageAdapter(images, this);
                    imageAdapters.put(holder.getLayoutPosition(), adapter);
                }
                rcv.setAdapter(adapter);
            }
        } else {
            // With no image URL, both the single image and the grid are gone.
            holder.setGone(R.id.iv_content, false);
            holder.setGone(R.id.rcv_images, false);
        }

        // Concatenating with an empty string makes setText receive a String, not an int that would
        // select the string-resource-id overload.
        holder.setText(R.id.tv_see_count, topic.pageViews + "");
        holder.setText(R.id.tv_praise_count, topic.belaudCount + "");
        holder.setText(R.id.tv_comment_count, topic.commentCount + "");
    }

    @Subscribe
    public void onTopicCreateEvent(TopicCreateEvent event) {
        // A created topic triggers a reload from page one only when publishType is 1; the refresh
        // spinner is switched on first so the reload shows as a pull-to-refresh.
        if (event.publishType == 1) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Subscribe
    public void onTopicCommentEvent(TopicCommentEvent event) {
        // Stops at the first topic with a matching topicId. The count is bumped locally without
        // refetching, and the raw data index i goes to adapter.notifyItemChanged.
        for (int i = 0; i < data.size(); i++) {
            CircleInfo.Topic topic = (CircleInfo.Topic) data.get(i);
            if (topic.topicId == event.topicId) {
                ++topic.commentCount;
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe
    public void onTopicPraiseEvent(TopicPraiseEvent event) {
        for (int i = 0; i < data.size(); i++) {
            CircleInfo.Topic topic = (CircleInfo.Topic) data.get(i);
            if (topic.topicId == event.topicId) {
                // Praise state is copied from the event instead of toggled locally: praised picks
                // one of the two isBelaud codes, and praiseCount replaces belaudCount before the
                // first matching row is notified.
                topic.isBelaud = event.praised ? "01" : "00";
                topic.belaudCount = event.praiseCount;
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe
    public void onTopicDeleteEvent(TopicDeleteEvent event) {
        // Deletion events of type 1 reload the list from page one, the same way topic creation
        // does.
        if (event.type == 1) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Subscribe
    public void onProjectEvent(ProjectEvent event) {
        // A ProjectEvent of type 2 reloads the list, and loadPage then reads the selected project
        // again before requesting topics.
        if (event.type == 2) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * Grid adapter for a topic with several image URLs. It hands the fragment to
     * ImageLoader.loadImage for each cell and marks the last visible cell when more images exist
     * than are shown.
     */
    public static class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        Fragment fragment;

        public ImageAdapter(List<String> data, Fragment fragment) {
            super(R.layout.item_image_upload, data);
            this.fragment = fragment;
        }

        @Override
        public int getItemCount() {
            // Caps the grid at three cells: null data gives 0, 2 images give 2, and 7 images give
            // 3.
            return mData == null ? 0 : mData.size() < 3 ? mData.size() : 3;
        }

        @Override
        protected void convert(BaseViewHolder holder, String imgUrl) {
            View itemView = holder.getConvertView();
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Each cell is square, a third of the screen width after subtracting 50dp; on a
            // 1080px-wide screen at 3x density, (1080 - 150) / 3 = 310px.
            params.width = (DeviceUtils.getScreenWidth() - DensityUtils.dpToPx(50.0F)) / 3;
            params.height = params.width;
            itemView.setLayoutParams(params);

            ImageView imageView = holder.getView(R.id.iv_image);
            ImageLoader.loadImage(fragment, imgUrl, imageView);
            // The delete button from the item_image_upload layout is hidden in every cell.
            holder.setGone(R.id.btn_delete, false);

            // Only the third cell (position 2) shows the overflow label, and only when there are
            // more than three images; 5 images show "+2" on that cell.
            if (holder.getLayoutPosition() == 2 && mData.size() > 3) {
                holder.setGone(R.id.tv_more, true);
                holder.setText(R.id.tv_more, "+" + (mData.size() - 3));
            } else {
                holder.setGone(R.id.tv_more, false);
            }
        }
    }
}
