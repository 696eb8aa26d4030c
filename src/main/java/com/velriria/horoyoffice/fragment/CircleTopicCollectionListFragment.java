/*
 * Shows a paged list of collected circle topics. Each row has the author, a relative date, the
 * text, either one large image or a three-column image grid, circle info and counters. loadPage
 * fetches a page, resets the per-row caches on page 1, prepares the image URL map and hands the
 * topics to showData. bindTopicItem then draws each row from those caches. EventBus handlers
 * either patch a single row in place (comments, praise) or trigger a full refresh (deletions and
 * collections of type 2).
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

@ItemLayout(R.layout.item_circle_topic)
public class CircleTopicCollectionListFragment extends BaseListFragment {

	/**
	 * Holds the formatted relative date for each createDate timestamp, at most 50 entries;
	 * onRefresh replaces it so the relative texts are recomputed.
	 */
	private LruCache<Long, String> dateCache = new LruCache<>(50);
	private Map<CircleInfo.Topic, List<String>> topicImageUrls = new HashMap<>();
	/**
	 * Holds the measured size of a topic's single image as Rect(0, 0, width, height), so right is
	 * the width and bottom is the height.
	 */
	private Map<CircleInfo.Topic, Rect> topicImageSizes = new HashMap<>();

	/**
	 * Holds grid adapters keyed by the row's layout position, reused when the same position binds
	 * again.
	 */
	private SparseArray<SaySayFragment.ImageAdapter> imageAdapters = new SparseArray<>();

	@Override
	protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull Object item) {
		openTopicDetail(adapter, view, (CircleInfo.Topic) item);
	}

	@Override
	protected void onItemChildClicked(BaseQuickAdapter adapter, View view, @NonNull Object item) {
		onTopicLongClick(adapter, view, (CircleInfo.Topic) item);
	}

	@Override
	protected void convertItem(BaseViewHolder helper, Object item) {
		bindTopicItem(helper, (CircleInfo.Topic) item);
	}

	@Override
	protected void init() {
		super.init();
		titleView.setVisibility(View.GONE);
		recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.bg_default));
	}

	@Override
	protected void loadPage(final int page) {
		HttpApi.getCollectionList(this, 4, page, pageSize, new GenCallback<TopicListResp>() {

			@Override
			public void onResponse(TopicListResp response, int id) throws Exception {
				handleResult(response, id);
			}

			public void handleResult(TopicListResp resp, int id) throws Exception {
				// The first page replaces the whole list, so entries keyed by earlier topics or
				// positions are dropped.
				if (page == 1) {
					imageAdapters.clear();
					topicImageSizes.clear();
					topicImageUrls.clear();
				}
				// Runs before showData, so any URL lists it puts into topicImageUrls exist by the
				// time rows bind.
				CircleTopicListFragment.fillTopicImages(topicImageUrls, resp.result);
				showData(resp.result);
			}

			@Override
			public void onError(@Nullable Call call, @Nullable Exception e, int id) {
				onLoadFailed();
			}
		});
	}

	protected void onTopicLongClick(BaseQuickAdapter adapter, View view, @NonNull CircleInfo.Topic topic) {
		switch (view.getId()) {

		}
	}

	protected void openTopicDetail(BaseQuickAdapter adapter, View view, @NonNull CircleInfo.Topic topic) {
		TopicDetailFragment.start(getActivity(), topic.topicId, 2);
	}

	@Override
	public void onRefresh() {
		// A fresh cache before reloading means the rebuilt rows format their dates against the
		// current time.
		dateCache = new LruCache<>(50);
		super.onRefresh();
	}

	protected void bindTopicItem(BaseViewHolder helper, CircleInfo.Topic topic) {
		// A missing entry comes back null, which isBlank treats as a miss, so each timestamp is
		// formatted once and then cached.
		String date = dateCache.get(topic.createDate);
		if (StringUtils.isBlank(date)) {
			date = TimeUtils.formatRelative(topic.createDate);
			dateCache.put(topic.createDate, date);
		}

		ViewUtils.setSize(helper.getView(R.id.divider_top), ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(10));
		helper.setGone(R.id.divider_top, true);
		ImageLoader.loadImage(this, topic.headImgUrl, helper.getView(R.id.iv_avatar));
		helper.setText(R.id.tv_name, topic.userName);
		helper.setText(R.id.tv_date, date);
		helper.setText(R.id.tv_content, topic.content);
		ImageView ivContent = helper.getView(R.id.iv_content);
		// The Glide target from an earlier bind of this recycled view is stored as a tag; clearing
		// it stops that older load from drawing another topic's image into this row.
		Object pendingTarget = ivContent.getTag(R.id.iv_content);
		if (pendingTarget instanceof SimpleTarget) {
			Glide.clear((SimpleTarget<?>) pendingTarget);
			ivContent.setTag(R.id.iv_content, null);
		}
		if (!StringUtils.isBlank(topic.imgUrl)) {
			List<String> uris = topicImageUrls.get(topic);
			helper.setGone(R.id.iv_content, true);
			// Exactly one URL draws a single sized image; any other count fills the grid instead.
			if (uris.size() == 1) {
				helper.setGone(R.id.iv_content, true);
				helper.setGone(R.id.rcv_images, false);
				Rect rect = topicImageSizes.get(topic);
				// Until the image size is known, and for portrait images, the height is fixed at
				// 200dp; landscape images scale to keep their aspect ratio. For a 400x300 image
				// the height is dpToPx(200) * 300 / 400, three quarters of 200dp, and multiplying
				// before dividing keeps integer precision.
				if (rect == null) {
					ViewUtils.setSize(helper.getView(R.id.iv_content), null, DensityUtils.dpToPx(200));
				} else if (rect.bottom > rect.right) {
					ViewUtils.setSize(helper.getView(R.id.iv_content), null, DensityUtils.dpToPx(200));
				} else {
					ViewUtils.setSize(helper.getView(R.id.iv_content), null, DensityUtils.dpToPx(200) * rect.bottom / rect.right);
				}
				// Once the bitmap arrives it is drawn and the view is resized from its real
				// dimensions; the returned handle is tagged on the view so the next rebind can
				// cancel it.
				SimpleTarget<Bitmap> target = Glide.with(getActivity()).load(uris.get(0))
						.asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
					@Override
					public void onLoadStarted(Drawable errorDrawable) {
						((ImageView) helper.getView(R.id.iv_content)).setImageDrawable(ResourceUtils.getDrawable(R.drawable.default_image));
					}

					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
						if (bitmap != null) {
							((ImageView) helper.getView(R.id.iv_content)).setImageBitmap(bitmap);
							if (bitmap.getHeight() > bitmap.getWidth()) {
								ViewUtils.setSize(helper.getView(R.id.iv_content), null, DensityUtils.dpToPx(200));
							} else {
								ViewUtils.setSize(helper.getView(R.id.iv_content), null,
										DensityUtils.dpToPx(200) * bitmap.getHeight() / bitmap.getWidth());
							}
							// Only the first measured size is recorded, so later binds of this
							// topic size the view before the image loads.
							if (rect == null) {
								topicImageSizes.put(topic, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
							}
						}
					}
				});
				ivContent.setTag(R.id.iv_content, target);
			} else {
				helper.setGone(R.id.iv_content, false);
				helper.setGone(R.id.rcv_images, true);
				RecyclerView rcv = helper.getView(R.id.rcv_images);
				// The layout manager and the divider are added only once per recycled
				// RecyclerView, so rebinding does not stack decorations.
				if (rcv.getLayoutManager() == null) {
					rcv.setLayoutManager(new YdjyGridLayoutManager(getActivity(), 3));
				}
				if (rcv.getItemDecorationCount() == 0) {
					rcv.addItemDecoration(new DividerDecoration(
							DensityUtils.dpToPx(10), 0, 0, R.color.transparent));
				}
				// Because lookup is by layout position, a position keeps the adapter built from
				// the URL list of the topic first bound there until page 1 reloads.
				SaySayFragment.ImageAdapter adapter = imageAdapters.get(helper.getLayoutPosition());
				if (adapter == null) {
					adapter = new SaySayFragment.ImageAdapter(uris, this);
					imageAdapters.put(helper.getLayoutPosition(), adapter);
				}
				rcv.setAdapter(adapter);
			}
		} else {
			helper.setGone(R.id.iv_content, false);
			helper.setGone(R.id.rcv_images, false);
		}

		//圈子信息
		helper.setGone(R.id.iv_circle_image, true);
		ImageLoader.loadImage(this, topic.circleImg, helper.getView(R.id.iv_circle_image));
		helper.setText(R.id.tv_circle_name, topic.circleName);
		helper.setText(R.id.tv_see_count, topic.pageViews + "");
		helper.setText(R.id.tv_praise_count, topic.belaudCount + "");
		helper.setText(R.id.tv_comment_count, topic.commentCount + "");
		helper.addOnClickListener(R.id.tv_circle_name);
		helper.addOnClickListener(R.id.iv_circle_image);
	}

	@Subscribe
	public void onTopicDeleteEvent(TopicDeleteEvent event) {
		// Only events of type 2 concern this list; the refresh spinner is shown before the list is
		// refreshed.
		if (event.type != 2) return;
		swipeRefreshLayout.setRefreshing(true);
		onRefresh();
	}

	@Subscribe
	public void onTopicCommentEvent(TopicCommentEvent event) {
		// Updates the first topic with a matching id in place and redraws only that row. The row
		// index is the data index plus adapter.getHeaderLayoutCount().
		for (int i = 0; i < data.size(); i++) {
			CircleInfo.Topic t = (CircleInfo.Topic) data.get(i);
			if (t != null && t.topicId == event.topicId) {
				t.commentCount++;
				adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
				break;
			}
		}
	}

	@Subscribe
	public void onTopicPraiseEvent(TopicPraiseEvent event) {
		for (int i = 0; i < data.size(); i++) {
			CircleInfo.Topic t = (CircleInfo.Topic) data.get(i);
			if (t != null && t.topicId == event.topicId) {
				// Praise state is stored as the string "01" for praised and "00" otherwise, and
				// the count is taken from the event rather than incremented.
				t.isBelaud = event.praised ? "01" : "00";
				t.belaudCount = event.praiseCount;
				// The row index adds the header count to the data index, as in
				// onTopicCommentEvent.
				adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
				break;
			}
		}
	}

	@Subscribe
	public void onTopicCollectEvent(TopicCollectEvent event) {
		// Collection changes of type 2 can add or remove rows, so the whole list is reloaded
		// instead of patched.
		if (event.type != 2) return;
		swipeRefreshLayout.setRefreshing(true);
		onRefresh();
	}
}
