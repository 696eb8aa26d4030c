/*
 * Shows a paged list of topics for the selected project by calling HttpApi.getSaySayTopicList with
 * its boolean flag set to true, using the item_my_collection_saysay row layout. Loading, caching
 * and row binding follow the same path as SaySayFragment: loadPage resolves the project, a first
 * page clears the per-fragment caches, and fillTopicImages fills image lists before showData.
 * bindTopicItem then renders either one sized image or a SaySayFragment.ImageAdapter grid. Event
 * bus subscribers patch a loaded topic's comment or praise counts in place, with the row index
 * offset by the adapter's header count, and reload from page one after any topic creation or a
 * type 1 deletion.
 */
package com.velriria.horoyoffice.fragment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

@ItemLayout(R.layout.item_my_collection_saysay)
public class SaySayMyPublishListFragment extends BaseListFragment {

    /** 日期缓存 */
    private LruCache<Long, String> dateTextCache = new LruCache<>(50);
    /** 图片缓存 */
    private Map<CircleInfo.Topic, List<String>> topicImages = new HashMap<>();
    /** 图片尺寸缓存 */
    private Map<CircleInfo.Topic, Rect> imageSizes = new HashMap<>();
    /** 图片组适配器缓存 */
    private SparseArray<SaySayFragment.ImageAdapter> imageAdapters = new SparseArray<>();

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull Object item) {
        // The cast requires each list entry to be a CircleInfo.Topic; any other type throws
        // ClassCastException.
        openTopicDetail(adapter, view, (CircleInfo.Topic) item);
    }

    @Override
    protected void onItemChildClicked(BaseQuickAdapter adapter, View view, @NonNull Object item) {
        // Child view clicks are routed to handleTopicChildClick along with the typed topic.
        handleTopicChildClick(adapter, view, (CircleInfo.Topic) item);
    }

    @Override
    protected void convertItem(BaseViewHolder holder, Object item) {
        bindTopicItem(holder, (CircleInfo.Topic) item);
    }

    @Override
    protected void init() {
        super.init();
        titleView.setVisibility(View.GONE);
        // No extra divider decoration is added here; each row gets a 5dp top divider in
        // bindTopicItem, shown against the bg_default list background.
        recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.bg_default));
    }

    @Override
    protected void loadPage(final int page) {
        // Same flow as SaySayFragment.loadPage, except that the boolean argument to
        // getSaySayTopicList is true.
        ProjectManager.getInstance().requestSelectedProject(new ProjectManager.OnRequestSelectedProjectCallback(this) {
            @Override
            public void onResult(@Nullable HomeProjectModel selectedProject) {
                // Without a selected project there is no project code to send, so the page is
                // marked as failed.
                if (selectedProject != null) {
                    HttpApi.getSaySayTopicList(SaySayMyPublishListFragment.this, selectedProject.getProjectCode(), true, page, SaySayMyPublishListFragment.this.pageSize, new GenCallback<TopicListResp>() {
                        @Override
                        public void onResponse(TopicListResp response, int id) throws Exception {
                            handleResponse(response, id);
                        }

                        public void handleResponse(TopicListResp obj, int id) throws Exception {
                            // A first page replaces the list, so adapters keyed by old row
                            // positions, recorded sizes and image lists are dropped; later pages
                            // append to them.
                            if (page == 1) {
                                imageAdapters.clear();
                                imageSizes.clear();
                                topicImages.clear();
                            }
                            // Runs before showData so that new rows find their URL lists in
                            // topicImages when they are bound.
                            CircleTopicListFragment.fillTopicImages(topicImages, obj.result);
                            SaySayMyPublishListFragment.this.showData(obj.result);
                        }

                        @Override
                        public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                            // Request failures go through the base class's failure handling, just
                            // like a missing project.
                            SaySayMyPublishListFragment.this.onLoadFailed();
                        }
                    });
                } else {
                    SaySayMyPublishListFragment.this.onLoadFailed();
                }
            }
        });
    }

    protected void openTopicDetail(BaseQuickAdapter adapter, View view, @NonNull CircleInfo.Topic item) {
        // Opens TopicDetailFragment with the topic's id and a fixed second argument of 1.
        TopicDetailFragment.start(getActivity(), item.topicId, 1);
    }

    protected void handleTopicChildClick(BaseQuickAdapter adapter, View view, @NonNull CircleInfo.Topic item) {
        // Dispatches on the clicked child view's id. No id has a case, so every click reaches
        // default and nothing happens.
        switch (view.getId()) {
        default:
            break;
        }
    }

    @Override
    public void onRefresh() {
        // Replacing the date cache makes every relative date text be formatted again after a
        // refresh.
        dateTextCache = new LruCache<>(50);
        super.onRefresh();
    }

    /**
     * Binds one row. The holder may have shown another topic before, so every varying view is
     * reset and the previous image request is cancelled first. Unlike SaySayFragment, the top
     * divider is set to full width and 5dp height on each bind, and the circle image and name
     * views are not touched.
     */
    protected void bindTopicItem(BaseViewHolder holder, CircleInfo.Topic topic) {
        ViewUtils.setSize(holder.getView(R.id.divider_top), ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(5.0F));

        // A blank or missing cached text counts as a miss, and the newly formatted text is stored
        // under createDate.
        String date = dateTextCache.get(topic.createDate);
        if (StringUtils.isBlank(date)) {
            date = TimeUtils.formatRelative(topic.createDate);
            dateTextCache.put(topic.createDate, date);
        }
        ImageLoader.loadImage(this, topic.headImgUrl, holder.getView(R.id.iv_avatar));
        holder.setText(R.id.tv_name, topic.userName);
        holder.setText(R.id.tv_date, date);
        holder.setText(R.id.tv_content, topic.content);
        // The earlier Glide target is kept as a tag on iv_content; clearing it stops a stale load
        // from setting another topic's bitmap on this recycled view.
        Object lastTarget = holder.getView(R.id.iv_content).getTag(R.id.iv_content);
        if (lastTarget instanceof SimpleTarget) {
            Glide.clear((SimpleTarget<?>) lastTarget);
        }

        if (!StringUtils.isBlank(topic.imgUrl)) { // 配图
            List<String> images = topicImages.get(topic);
            holder.setGone(R.id.iv_content, true);
            // A single URL is shown in iv_content; two or more use the grid.
            if (images.size() == 1) { // 单图
                holder.setGone(R.id.iv_content, true);
                holder.setGone(R.id.rcv_images, false);
                final String image = images.get(0);

                // Height before loading is 200dp if the size is unknown or the image is taller
                // than wide, and otherwise 200dp * height / width. For example, a recorded
                // 1000x500 image with 200dp = 600px gives 300px.
                Rect imageSize = imageSizes.get(topic);
                if (imageSize == null) {
                    ViewUtils.setSize(holder.getView(R.id.iv_content), null, DensityUtils.dpToPx(200.0F));
                } else if (imageSize.bottom > imageSize.right) {
                    ViewUtils.setSize(holder.getView(R.id.iv_content), null, DensityUtils.dpToPx(200.0F));
                } else {
                    ViewUtils.setSize(holder.getView(R.id.iv_content), null, DensityUtils.dpToPx(200.0F) * imageSize.bottom / imageSize.right);
                }
                // Loaded into a SimpleTarget so the bitmap's own size can resize the view when it
                // arrives.
                SimpleTarget<Bitmap> target = Glide.with(getActivity())
                        .load(image)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadStarted(Drawable drawable) {
                                ImageView imageView = holder.getView(R.id.iv_content);
                                imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.default_image));
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                if (resource != null) {
                                    ImageView imageView = holder.getView(R.id.iv_content);
                                    imageView.setImageBitmap(resource);
                                    // Recomputes the height from the decoded bitmap with the same
                                    // portrait and landscape rule.
                                    if (resource.getHeight() > resource.getWidth()) {
                                        ViewUtils.setSize(holder.getView(R.id.iv_content), null, DensityUtils.dpToPx(200.0F));
                                    } else {
                                        ViewUtils.setSize(holder.getView(R.id.iv_content), null, DensityUtils.dpToPx(200.0F) * resource.getHeight() / resource.getWidth());
                                    }
                                    // Recorded once per topic, so the next bind can size the view
                                    // before the bitmap is ready.
                                    if (imageSize == null) {
                                        imageSizes.put(topic, new Rect(0, 0, resource.getWidth(), resource.getHeight()));
                                    }
                                }
                            }
                        });
                // Stored so that the next bind on this holder can clear it.
                holder.getView(R.id.iv_content).setTag(R.id.iv_content, target);
            } else {
                holder.setGone(R.id.iv_content, false);
                holder.setGone(R.id.rcv_images, true);
                RecyclerView rcv = holder.getView(R.id.rcv_images);
                // The layout manager and spacing decoration stay with the recycled RecyclerView,
                // so each is added only once; otherwise a decoration would pile up on every bind.
                if (rcv.getLayoutManager() == null) {
                    rcv.setLayoutManager(new YdjyGridLayoutManager(getActivity(), 3));
                }
                if (rcv.getItemDecorationCount() == 0) {
                    rcv.addItemDecoration(new DividerDecoration(DensityUtils.dpToPx(10.0F), 0, 0, R.color.transparent));
                }
                // Reuses the adapter cached for this layout position, or creates one over this
                // topic's image list on the first bind at that position.
                SaySayFragment.ImageAdapter adapter = imageAdapters.get(holder.getLayoutPosition());
                if (adapter == null) {
                    adapter = new SaySayFragment.ImageAdapter(images, this);
                    imageAdapters.put(holder.getLayoutPosition(), adapter);
                }
                rcv.setAdapter(adapter);
            }
        } else {
            // With no image URL, both the single image and the grid are hidden.
            holder.setGone(R.id.iv_content, false);
            holder.setGone(R.id.rcv_images, false);
        }

        // String concatenation makes setText take the CharSequence overload rather than the int
        // resource-id one.
        holder.setText(R.id.tv_see_count, topic.pageViews + "");
        holder.setText(R.id.tv_praise_count, topic.belaudCount + "");
        holder.setText(R.id.tv_comment_count, topic.commentCount + "");

    }

    @Subscribe
    public void onTopicCommentEvent(TopicCommentEvent event) {
        for (int i = 0; i < data.size(); i++) {
            CircleInfo.Topic topic = (CircleInfo.Topic) data.get(i);
            // Null entries are skipped. The match index is offset by adapter.getHeaderLayoutCount() before being
            // passed to adapter.notifyItemChanged.
            if (topic != null && topic.topicId == event.topicId) {
                ++topic.commentCount;
                adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                break;
            }
        }
    }

    @Subscribe
    public void onTopicPraiseEvent(TopicPraiseEvent event) {
        for (int i = 0; i < data.size(); i++) {
            CircleInfo.Topic topic = (CircleInfo.Topic) data.get(i);
            if (topic != null && topic.topicId == event.topicId) {
                // Praise state comes from the event as given: praised picks one of the two
                // isBelaud codes, and praiseCount replaces belaudCount.
                topic.isBelaud = event.praised ? "01" : "00";
                topic.belaudCount = event.praiseCount;
                // Header rows come before data rows in the adapter, so with one header, data index
                // 0 is notified as adapter position 1.
                adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                break;
            }
        }
    }

    @Subscribe
    public void onTopicCreateEvent(TopicCreateEvent event) {
        // Any creation event reloads from page one, with no publishType check.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Subscribe
    public void onTopicDeleteEvent(TopicDeleteEvent event) {
        // Only deletions of type 1 reload the list.
        if (event.type == 1) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }
}
