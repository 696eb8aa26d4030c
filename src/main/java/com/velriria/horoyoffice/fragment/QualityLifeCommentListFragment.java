/*
 * Shows a paged list of quality-life comments in one of two modes chosen by the id extra: 0 lists
 * the user's own comments, and any other value lists all comments for that item and offers a
 * write-comment button. loadPage picks the matching HttpApi call, and convertItem hands each
 * CommentModel to bindCommentItem, which fills the row and builds a nested three-column image
 * grid. Grid adapters are kept per row position in adapterCache, which is cleared when page 1
 * loads again. A matching CreateQualityLifeCommentEvent triggers a refresh, and taps lead either
 * to the detail page or to a full-screen image preview.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.activity.QualityLifeDetailActivity;
import com.velriria.horoyoffice.event.CreateQualityLifeCommentEvent;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.model.CommentModel;
import com.velriria.horoyoffice.model.CommentResult;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.LookBigImageMaxActivity;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.util.MobClick;
import com.velriria.horoysdk.framework.view.DividerDecoration;
import com.velriria.horoysdk.framework.view.YdjyGridLayoutManager;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 品质生活评价列表
 */
@ItemLayout(R.layout.item_quality_life_comment)
public class QualityLifeCommentListFragment extends BaseListFragment {
    /**
     * 0 selects "my comments" mode. Any other value is the item whose comments are listed, and it
     * is passed on when writing a new comment.
     */
    @Extra
    int id;

    /**
     * Image-grid adapters keyed by the outer row's layout position, so rebinding a row reuses its
     * adapter instead of splitting imgUrl again.
     */
    private SparseArray<BaseQuickAdapter> adapterCache = new SparseArray<>();

    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Drops pending messages on the shared handler, including the 50 ms detail launch that
            // onImagesClick may post for the same tap, so an image tap opens the preview rather
            // than the detail page.
            handler.removeCallbacksAndMessages(null);
            try {
                // The clicked view is an image cell, and its parent is the grid RecyclerView,
                // which bindCommentItem tagged with the row's model. Any failure, such as a
                // missing tag, is swallowed and the tap does nothing.
                CommentModel item = (CommentModel) ((View) view.getParent()).getTag(R.id.tag_model);
                int pos = (int) view.getTag(R.id.tag_pos);
                // The tagged position indexes the comma-split imgUrl, so for "a,b,c" a tap on the
                // second cell starts the preview at "b".
                LookBigImageMaxActivity.startPreview(getActivity(), Arrays.asList(item.imgUrl.split(",")), pos);
            } catch (Exception ignore) {
            }
        }
    };

    @Starter
    public static void startAct(Context from, int id) {
    }

    @Override
    protected void init() {
        super.init();
        // The right text button is shown, and so can be clicked, only when viewing all comments
        // for an item.
        titleView.setTitle(id == 0 ? "我的评价" : "全部评价").setRightText("写评价").setRightClickListener(this);
        if (id == 0) {
            MobClick.recordEvent("page_my_comments_ql");
        }
        titleView.rightText.setVisibility(id == 0 ? View.GONE : View.VISIBLE);
        recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        recyclerView.addItemDecoration(new DividerDecoration(1, DensityUtils.dpToPx(18), 0, R.color.divider));
    }

    @Override
    protected void convertItem(BaseViewHolder helper, Object item) {
        bindCommentItem(helper, (CommentModel) item);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_title_right:
                // Writing a comment requires the auth check to pass. The create page gets this
                // list's id with no coupon data, so it posts through the item-comment API.
                AcM.getInstance().checkAuth(getActivity(), this, "", new AcM.CheckAuthCallback() {
                    @Override
                    public void onResult(boolean isAuthorized) {
                        if (isAuthorized) {
                            QualityLifeCreateCommentFragment.startCreateComment(getActivity(), id, 0, "", "");
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull Object data) {
        openCommentDetail(adapter, view, (CommentModel) data);
    }

    protected void openCommentDetail(BaseQuickAdapter adapter, View view, @NonNull final CommentModel item) {
        // Only the user's own comments lead to a detail page, and only when the comment carries a
        // nonzero optId.
        if (id == 0) {
            if (item.optId != 0) {
                QualityLifeDetailActivity.startMe(getActivity(), item.optId);
            }
        }
    }

    @Override
    protected void onItemChildClicked(BaseQuickAdapter adapter, View view, @NonNull Object data) {
        onImagesClick(adapter, view, (CommentModel) data);
    }

    protected void onImagesClick(BaseQuickAdapter adapter, View view, @NonNull final CommentModel item) {
        switch (view.getId()) {
            case R.id.rcv_images:
                // Registered as a child click on the image grid in bindCommentItem. The 50 ms
                // delay leaves room for imageClickListener, which clears the handler, to cancel
                // this launch when the tap landed on an image cell.
                if (id == 0) {
                    if (item.optId != 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                QualityLifeDetailActivity.startMe(getActivity(), item.optId);
                            }
                        }, 50);
                    }
                }
                break;
        }
    }

    @Override
    protected void loadPage(final int page) {
        ToErrorCallback callback = new ToErrorCallback<CommentResult>() {
            @Override
            public void onSuccess(@NonNull CommentResult data) {
                // A first-page load is a refresh, so cached grid adapters tied to old positions
                // are discarded before the new rows bind.
                if (page == 1) {
                    adapterCache.clear();
                }
                showData(data.getResult());
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int errorType) {
                super.onError(call, e, errorType);
                onLoadFailed();
            }
        };
        // id 0 fetches the user's own comments; otherwise the comments for item id are fetched.
        if (id == 0) {
            HttpApi.getMyQualityLifeComment(this, page, pageSize, callback);
        } else {
            HttpApi.getCustomizationCommentList(this, id, page, pageSize, callback);
        }
    }

    protected void bindCommentItem(BaseViewHolder helper, CommentModel item) {
        ImageLoader.loadImage(this, item.headImgUrl, helper.getView(R.id.iv_avatar));
        ImageLoader.loadImage(this, item.merchantsLogo, helper.getView(R.id.iv_shop));
        // setGone shows the view when the flag is true: own comments show the shop logo, and item
        // comments show the commenter's avatar.
        helper.setGone(R.id.iv_shop, id == 0);
        helper.setGone(R.id.iv_avatar, id != 0);
        // Own comments put an absolute date on the left and clear the right text. Item comments
        // put the nickname on the left and a relative time on the right.
        if (id == 0) {
            helper.setText(R.id.tv_date, TimeUtils.formatTime(item.replyTime, TimeUtils.TimeFormat.CN_YYYY_MM_DD));
            helper.setText(R.id.tv_date_right, "");
        } else {
            helper.setText(R.id.tv_date, item.nickName);
            helper.setText(R.id.tv_date_right, TimeUtils.formatRelative(item.replyTime));
        }
        helper.setText(R.id.tv_content, item.commentContent);

        // The quality badge appears only when boutique is 1, and the consumed label follows
        // isConsumed().
        helper.setGone(R.id.iv_quality, item.boutique == 1);

        helper.setGone(R.id.tv_consumed, item.isConsumed());

        RecyclerView recyclerView = helper.getView(R.id.rcv_images);
        // Rows are recycled, so a row without images must hide the grid explicitly or it would
        // keep a previous row's grid.
        if (StringUtils.isBlank(item.imgUrl)) {
            recyclerView.setVisibility(View.GONE);
        } else {
            helper.addOnClickListener(R.id.rcv_images);
            recyclerView.setVisibility(View.VISIBLE);
            // Read back by imageClickListener through the cell's parent to find which comment's
            // images to preview.
            recyclerView.setTag(R.id.tag_model, item);

            // The grid view is reused across rows, so the layout manager and spacing decoration
            // are added only once. Adding the decoration on every bind would stack the spacing.
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new YdjyGridLayoutManager(getActivity(), 3));
            }

            if (recyclerView.getItemDecorationCount() == 0) {
                DividerDecoration decoration = new DividerDecoration(DensityUtils.dpToPx(6), 0, 0, R.color.transparent);
                recyclerView.addItemDecoration(decoration);
            }

            // 按列表位置缓存图片适配器
            BaseQuickAdapter adapter = adapterCache.get(helper.getLayoutPosition());
            if (adapter != null) {
                recyclerView.setAdapter(adapter);
            } else {
                // Each comma-separated part of imgUrl becomes one cell, so "a,b" gives two cells.
                List data = Arrays.asList(item.imgUrl.split(","));
                adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image_upload, data) {
                    @Override
                    protected void convert(BaseViewHolder imageHelper, String item) {
                        View itemView = imageHelper.getConvertView();
                        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                        // Cells are square, each a third of the screen width minus 104 dp. On a
                        // 1080 px screen at density 3, (1080 - 312) / 3 = 256 px per side.
                        layoutParams.width = (DeviceUtils.getScreenWidth() - DensityUtils.dpToPx(104)) / 3;
                        layoutParams.height = layoutParams.width;
                        itemView.setLayoutParams(layoutParams);

                        ImageView imageView = imageHelper.getView(R.id.iv_image);
                        ImageLoader.loadImage(QualityLifeCommentListFragment.this, item, imageView);
                        // The upload cell layout is reused here only for display, so its delete
                        // button is hidden.
                        imageHelper.setGone(R.id.btn_delete, false);

                        // The cell's position in the grid, which imageClickListener reads as the
                        // preview's starting index.
                        itemView.setTag(R.id.tag_pos, imageHelper.getLayoutPosition());
                        itemView.setOnClickListener(imageClickListener);
                    }
                };
                recyclerView.setAdapter(adapter);
                adapterCache.put(helper.getLayoutPosition(), adapter);
            }
        }
    }

    @Subscribe
    public void onCreateQualityLifeCommentEvent(CreateQualityLifeCommentEvent event) {
        // Refreshes only when the new comment belongs to this list's id. The create page sends its
        // commentTargetId, which is 0 for coupon comments and so matches "my comments" mode.
        if (event.id == id) {
            // The spinner is shown explicitly because onRefresh is called directly rather than by
            // a pull gesture.
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }
}
