/*
 * Lists the user's collected topics (collection type 3) page by page, binding each topic's avatar,
 * relative date, text, counters and images. Each successful page load fills imageUrlsByTopic
 * through CircleTopicListFragment.fillTopicImages before the data is shown, and bindTopic reads
 * that map for every topic with a non-blank imgUrl. Loading page 1 resets the image maps and the
 * per-position adapters, while onRefresh resets the date cache. Event-bus subscribers keep the
 * list current: comment and praise events patch the one matching row in place, and type-1 delete
 * or collect events trigger a full refresh.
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
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.TopicCollectEvent;
import com.velriria.horoyoffice.event.TopicCommentEvent;
import com.velriria.horoyoffice.event.TopicDeleteEvent;
import com.velriria.horoyoffice.event.TopicPraiseEvent;
import com.velriria.horoyoffice.model.CircleInfo;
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
public class SaySayCollectionListFragment extends BaseListFragment {
    /**
     * Holds formatted relative dates keyed by creation timestamp, with at most 50 entries. It is
     * recreated on refresh so the relative text is computed again.
     */
    private LruCache<Long, String> dateCache = new LruCache<>(50);
    // 每张话题对应的图片列表
    private Map<CircleInfo.Topic, List<String>> imageUrlsByTopic = new HashMap<>();
    // 每张话题图片对应的图片尺寸
    private Map<CircleInfo.Topic, Rect> imageSizeByTopic = new HashMap<>();
    // viewholder对应的ImageAdapter
    private SparseArray<SaySayFragment.ImageAdapter> imageAdaptersByPosition = new SparseArray<>();

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull Object item) {
        openTopicDetail(adapter, view, (CircleInfo.Topic) item);
    }

    @Override
    protected void onItemChildClicked(BaseQuickAdapter adapter, View view, @NonNull Object item) {
        onTopicItemLongClick(adapter, view, (CircleInfo.Topic) item);
    }

    @Override
    protected void convertItem(BaseViewHolder holder, Object item) {
        bindTopic(holder, (CircleInfo.Topic) item);
    }

    @Override
    protected void init() {
        super.init();

        titleView.setVisibility(View.GONE);
        recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.bg_default));
    }

    @Override
    protected void loadPage(final int page) {
        // The value 3 is passed as the collection category. The callback captures page so it can
        // decide whether to reset the maps.
        HttpApi.getCollectionList(this, 3, page, pageSize, new GenCallback<TopicListResp>() {
            @Override
            public void onResponse(TopicListResp response, int id) throws Exception {
                handleResponse(response, id);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                onLoadFailed();
            }

            public void handleResponse(TopicListResp response, int id) throws Exception {
                // A first page replaces the list, so cached sizes, URL lists and position-keyed
                // adapters from the old data are dropped; later pages keep them and only add
                // entries.
                if (page == 1) {
                    imageAdaptersByPosition.clear();
                    imageSizeByTopic.clear();
                    imageUrlsByTopic.clear();
                }

                // This must run before showData, since binding reads each topic's URL list from
                // this map.
                CircleTopicListFragment.fillTopicImages(imageUrlsByTopic, response.result);

                showData(response.result);
            }
        });
    }

    protected void openTopicDetail(BaseQuickAdapter adapter, View view, @NonNull CircleInfo.Topic topic) {
        TopicDetailFragment.start(getActivity(), topic.topicId, 1);
    }

    protected void onTopicItemLongClick(BaseQuickAdapter adapter, View view, @NonNull CircleInfo.Topic topic) {
        view.getId();
    }

    @Override
    public void onRefresh() {
        dateCache = new LruCache<>(50);
        super.onRefresh();
    }

    protected void bindTopic(final BaseViewHolder holder, final CircleInfo.Topic topic) {
        String date = dateCache.get(topic.createDate);
        // A blank value counts as a cache miss, so the date is formatted and stored for the next
        // bind.
        if (StringUtils.isBlank(date)) {
            date = TimeUtils.formatRelative(topic.createDate);
            dateCache.put(topic.createDate, date);
        }

        ImageLoader.loadImage(this, topic.headImgUrl, holder.getView(R.id.iv_avatar));
        holder.setText(R.id.tv_name, topic.userName)
                .setText(R.id.tv_date, date)
                .setText(R.id.tv_content, topic.content);

        // The topic is tagged on the image view so an asynchronous load can later check that the
        // holder still shows the same topic.
        holder.getView(R.id.iv_content).setTag(R.id.iv_content, topic);
        // In this adapter setGone(id, true) makes the view visible and false hides it, so a topic
        // without images hides both the single image and the grid.
        if (StringUtils.isBlank(topic.imgUrl)) {
            holder.setGone(R.id.iv_content, false);
            holder.setGone(R.id.rcv_images, false);

        } else {
            List<String> imageUrls = imageUrlsByTopic.get(topic);

            holder.setGone(R.id.iv_content, true);
            // Exactly one URL uses the single large image; two or more use the three-column grid.
            if (imageUrls.size() == 1) {
                holder.setGone(R.id.iv_content, true);
                holder.setGone(R.id.rcv_images, false);

                final Rect size = imageSizeByTopic.get(topic);
                // Before the first load the size is unknown, and portrait images (bottom greater
                // than right) also get a fixed 200dp height.
                if (size == null) {
                    ViewUtils.setSize(holder.getView(R.id.iv_content), null, DensityUtils.dpToPx(200));
                } else if (size.bottom > size.right) {
                    ViewUtils.setSize(holder.getView(R.id.iv_content), null, DensityUtils.dpToPx(200));
                } else {
                    // Landscape images scale the 200dp height by height over width. For a stored
                    // 400x300 size with 200dp equal to 600px, the view gets 600 * 300 / 400 =
                    // 450px. Multiplying before dividing keeps the integer result precise.
                    ViewUtils.setSize(holder.getView(R.id.iv_content), null, DensityUtils.dpToPx(200) * size.bottom / size.right);
                }

                Glide.with(getActivity())
                        .load(imageUrls.get(0))
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadStarted(Drawable drawable) {
                                ((ImageView) holder.getView(R.id.iv_content)).setImageDrawable(ResourceUtils.getDrawable(R.drawable.default_image));
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Holders are recycled, so a bitmap that arrives after the holder
                                // was rebound to another topic fails the tag check and is ignored.
                                if (resource != null && holder.getView(R.id.iv_content).getTag(R.id.iv_content) == topic) {
                                    ((ImageView) holder.getView(R.id.iv_content)).setImageBitmap(resource);

                                    if (resource.getHeight() > resource.getWidth()) {
                                        ViewUtils.setSize(holder.getView(R.id.iv_content), null, DensityUtils.dpToPx(200));
                                    } else {
                                        ViewUtils.setSize(holder.getView(R.id.iv_content), null, DensityUtils.dpToPx(200) * resource.getHeight() / resource.getWidth());
                                    }

                                    // The measured size is stored only once, so later binds of
                                    // this topic can size the view before its bitmap loads.
                                    if (size == null) {
                                        imageSizeByTopic.put(topic, new Rect(0, 0, resource.getWidth(), resource.getHeight()));
                                    }
                                }
                            }
                        });

            } else {
                holder.setGone(R.id.iv_content, false);
                holder.setGone(R.id.rcv_images, true);

                RecyclerView recyclerView = holder.getView(R.id.rcv_images);
                // Recycled holders keep their layout manager and decoration, so these are added
                // only the first time, which avoids stacking dividers.
                if (recyclerView.getLayoutManager() == null) {
                    recyclerView.setLayoutManager(new YdjyGridLayoutManager(getActivity(), 3));
                }
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new DividerDecoration(DensityUtils.dpToPx(10), 0, 0, R.color.transparent));
                }

                // Adapters are reused per layout position and are dropped only when page 1
                // reloads.
                SaySayFragment.ImageAdapter adapter = imageAdaptersByPosition.get(holder.getLayoutPosition());
                if (adapter == null) {
                    adapter = new SaySayFragment.ImageAdapter(imageUrls, this);
                    imageAdaptersByPosition.put(holder.getLayoutPosition(), adapter);
                }
                recyclerView.setAdapter(adapter);
            }
        }

        holder.setText(R.id.tv_see_count, "" + topic.pageViews);
        holder.setText(R.id.tv_praise_count, "" + topic.belaudCount);
        holder.setText(R.id.tv_comment_count, "" + topic.commentCount);
    }

    @Subscribe
    public void onTopicDeleteEvent(TopicDeleteEvent event) {
        // Only delete events of type 1 (say-say) reload the whole list.
        if (event.type == 1) {
            // The spinner is shown explicitly because onRefresh is called directly here rather
            // than by a swipe.
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Subscribe
    public void onTopicCommentEvent(TopicCommentEvent event) {
        // data excludes header rows while the adapter counts them, so the changed index is offset
        // by getHeaderLayoutCount. Only the first matching topic is updated.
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
        for (int i = 0; i < data.size(); i++) {
            CircleInfo.Topic topic = (CircleInfo.Topic) data.get(i);

            if (topic != null && topic.topicId == event.topicId) {
                // The praise flag is kept as the string codes "01" and "00". The count is copied
                // from the event rather than incremented.
                topic.isBelaud = event.praised? "01" : "00";
                topic.belaudCount = event.praiseCount;
                adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                break;
            }
        }
    }

    @Subscribe
    public void onTopicCollectEvent(TopicCollectEvent event) {
        // As with deletes, only type-1 collect events refresh the whole list.
        if (event.type == 1) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }
}
