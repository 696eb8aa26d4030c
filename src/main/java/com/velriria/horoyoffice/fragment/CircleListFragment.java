/*
 * Shows one page of circles of the kind set by the listType argument, with a follow button on each
 * row; for listType 1 it also shows a horizontal strip of recommended circles as the list's empty
 * view. Clicks and paging come from BaseListFragment through the overridden hooks, which cast
 * items to CircleInfo.Circle. Follow and unfollow go through an auth check, then a request, then a
 * CircleConcernEvent on EventBus, which the subscribers use to patch rows or reload. The
 * recommendation list, its page number and its adapter are state shared by init, loadPage, the
 * strip buttons and the event handlers.
 */
package com.velriria.horoyoffice.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.dialog.CircleVerifyDialog;
import com.velriria.horoyoffice.event.CircleConcernEvent;
import com.velriria.horoyoffice.event.CircleCreateEvent;
import com.velriria.horoyoffice.event.CircleDeleteEvent;
import com.velriria.horoyoffice.event.TopicCreateEvent;
import com.velriria.horoyoffice.event.TopicDeleteEvent;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.model.CircleInfo;
import com.velriria.horoyoffice.model.CircleListResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.dialog.AlertDialog;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.DividerDecoration;
import com.velriria.horoysdk.framework.view.LoadStatusView;
import com.velriria.horoysdk.framework.view.YdjyLinearLayoutManager;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 内容 - 圈子列表
 */
@ItemLayout(R.layout.item_circle)
public class CircleListFragment extends BaseListFragment {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ListType {
    }

    /**
     * Read from the "EXTRA_TYPE" argument in init, with 1 as the fallback when no arguments are
     * set; only type 1 loads recommendations.
     */
    private int listType = 1; // 列表类型
    private String searchKeyword = "";
    /**
     * Stays null until the first recommendation request returns a non-empty result; loadPage uses
     * this null check to decide whether the recommendation empty view can be shown.
     */
    private List<CircleInfo.Circle> hotCircleList = null; //首次加载，第一页的热门列表
    /**
     * Page of recommendations last requested; switchRecommendCircles advances it and sets it to 0
     * after a short or empty page, so the next switch asks for page 1 again.
     */
    private int hotPage = 1;
    private HotCircleListAdapter hotCircleAdapter;

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull Object data) {
        onCircleItemClick(adapter, view, (CircleInfo.Circle) data);
    }

    @Override
    protected void onItemChildClicked(BaseQuickAdapter adapter, View view, @NonNull Object data) {
        onCircleChildClick(adapter, view, (CircleInfo.Circle) data);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, Object item) {
        convertCircle(helper, (CircleInfo.Circle) item);
    }

    /**
     * listType travels in the arguments Bundle under "EXTRA_TYPE", so it is still there when the
     * system re-creates the fragment.
     */
    public static CircleListFragment newInstance(int listType) {
        CircleListFragment fragment = new CircleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_TYPE", listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        super.init();

        listType = getArguments() == null ? 1 : getArguments().getInt("EXTRA_TYPE", 1);
        titleView.setVisibility(View.GONE);
        recyclerView.addItemDecoration(new DividerDecoration(LinearLayoutManager.VERTICAL, DensityUtils.dpToPx(18.0F), DensityUtils.dpToPx(18.0F), R.color.divider));
        // Half the screen minus 20dp; for example, a 1920 px screen with 20dp at 60 px gives 960 -
        // 60 = 900 px.
        setEmptyViewHeight(DeviceUtils.getScreenHeight() / 2 - DensityUtils.dpToPx(20.0F));

        if (listType == 1) {
            // Errors are ignored, so after a failure hotCircleList stays null and the default
            // empty view remains. The count 4 is the same one switchRecommendCircles compares
            // against.
            HttpApi.getPublishCircle(this, hotPage, 4, true, new GenCallback<CircleListResp>() {
                @Override
                public void onError(@Nullable Call call, @Nullable Exception e, int id) {

                }

                @Override
                public void onResponse(CircleListResp resp, int id) throws Exception {
                    if (resp.result != null && resp.result.size() > 0) {
                        hotCircleList = resp.result;
                        showHotCircles();
                    }
                }
            });
        }
    }

    /**
     * Installs the recommendation layout as the adapter's empty view, so it appears only while the
     * main list has no rows. Does nothing while hotCircleList is null or empty. The current empty
     * view is stretched to full height first, unlike the half-screen height loadPage gives the
     * loading view.
     */
    private void showHotCircles() {
        if (hotCircleList != null && hotCircleList.size() != 0) {
            setEmptyViewHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_circle_empty, null);
            RecyclerView hotRecyclerView = emptyView.findViewById(R.id.rcv_circle_recomment);
            RecyclerView.LayoutManager linearLayoutManager = new YdjyLinearLayoutManager(getActivity());
            ((LinearLayoutManager) linearLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
            hotRecyclerView.setLayoutManager(linearLayoutManager);
            // The adapter gets hotCircleList itself. switchRecommendCircles refills that same
            // object in place, so the adapter and the click handlers below keep indexing the same
            // data.
            hotCircleAdapter = new HotCircleListAdapter(hotCircleList, LinearLayoutManager.HORIZONTAL);
            hotRecyclerView.setAdapter(hotCircleAdapter);
            adapter.setEmptyView(emptyView);
            hotRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes hotCircleList because that list is the adapter's data.
                    CircleInfo.Circle circle = hotCircleList.get(position);
                    onCircleItemClick(adapter, view, circle);
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only unfollowed circles react; tapping the button of a followed tile does
                    // nothing, whereas in the main list it offers to unfollow. A private circle
                    // first asks for an application reason. The auth check and the pending-review
                    // message come from checkAuthAndConcern.
                    final CircleInfo.Circle circle = hotCircleList.get(position);
                    if (!circle.getIsAttention()) {
                        if (circle.getIsPrivate()) {
                            CircleVerifyDialog dialog = new CircleVerifyDialog(getActivity(), circle.circleImg, circle.circleName, new CircleVerifyDialog.OnOkClickCallback() {
                                @Override
                                public void onOkClick(String reason) {
                                    checkAuthAndConcern(reason, circle, true);
                                }
                            });
                            dialog.show();
                        } else {
                            checkAuthAndConcern("", circle, true);
                        }
                    }
                }
            });

            // Both strip buttons are handled in this fragment's onClick.
            emptyView.findViewById(R.id.btn_all_concern).setOnClickListener(this);
            emptyView.findViewById(R.id.btn_switch_recomment).setOnClickListener(this);
        }
    }

    /**
     * Renders one recommended circle as a tile in the horizontal strip.
     */
    private class HotCircleListAdapter extends BaseQuickAdapter<CircleInfo.Circle, BaseViewHolder> {
        public int pos;

        public HotCircleListAdapter(List<CircleInfo.Circle> data, int pos) {
            super(R.layout.item_circle_hot_item, data);
            this.pos = pos;
        }

        @Override
        protected void convert(BaseViewHolder helper, CircleInfo.Circle item) {
            convertHotCircle(helper, item);
        }

        protected void convertHotCircle(BaseViewHolder helper, CircleInfo.Circle item) {
            ViewGroup.LayoutParams params = helper.getConvertView().getLayoutParams();
            // Four tiles share the width left after 30dp; for example, a 1080 px screen with 30dp
            // at 90 px gives (1080 - 90) / 4 = 247 px after integer division.
            params.width = (DeviceUtils.getScreenWidth() - DensityUtils.dpToPx(30.0F)) / 4;
            helper.getConvertView().setLayoutParams(params);
            helper.setText(R.id.tv_circle_name, item.circleName);
            // Pending review is checked before followed, so a circle with a pending application
            // shows the pending label whatever its followed flag says.
            helper.setText(R.id.btn_concern, item.getIsVerifying() ? "审核中" : item.getIsAttention() ? "已关注" : "+ 关注");
            ImageLoader.loadImage(CircleListFragment.this, item.circleImg, helper.getView(R.id.iv_circle_image));
            helper.setGone(R.id.iv_private, item.getIsPrivate());
            // Registers btn_concern so its taps reach the touch listener's onItemChildClick.
            helper.addOnClickListener(R.id.btn_concern);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Following all requires AcM's auth check to pass; switching recommendations does not
        // check auth.
        switch (v.getId()) {
            case R.id.btn_all_concern:
                AcM.getInstance().checkAuth(getActivity(), this, "", new AcM.CheckAuthCallback() {
                    @Override
                    public void onResult(boolean isAuthed) {
                        if (isAuthed) {
                            concernAllCircles();
                        }
                    }
                });
                break;
            case R.id.btn_switch_recomment:
                switchRecommendCircles();
                break;
            default:
                break;
        }
    }

    /**
     * A private circle the user does not follow is blocked with a message; any other circle opens
     * CircleDetailFragment by its id.
     */
    protected void onCircleItemClick(BaseQuickAdapter adapter, View view, @NonNull final CircleInfo.Circle item) {
        if (item.getIsPrivate() && !item.getIsAttention()) {
            To.showInfo("请先关注圈子");
            return;
        }
        CircleDetailFragment.start(getActivity(), item.circleId);
    }

    /**
     * Handles the row's follow button. A pending application ignores the tap, a followed circle
     * asks for confirmation before unfollowing, an unfollowed private circle asks for a reason,
     * and a public one is followed at once. Every path that acts ends in checkAuthAndConcern.
     */
    protected void onCircleChildClick(BaseQuickAdapter adapter, View view, @NonNull final CircleInfo.Circle item) {
        switch (view.getId()) {
            case R.id.btn_concern:
                if (item.getIsVerifying()) {
                    return;
                }

                if (item.getIsAttention()) {
                    // 已关注，确认后取消关注
                    new AlertDialog(getActivity())
                            .setContent("取消关注？")
                            .setCancelButton("取消", null)
                            .setDefineButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkAuthAndConcern("", item, false);
                                }
                            })
                            .show();
                } else {
                    // 未关注
                    if (item.getIsPrivate()) {
                        // 私有圈子，需填写申请理由
                        CircleVerifyDialog dialog = new CircleVerifyDialog(getActivity(), item.circleImg, item.circleName, new CircleVerifyDialog.OnOkClickCallback() {
                            @Override
                            public void onOkClick(String reason) {
                                checkAuthAndConcern(reason, item, true);
                            }
                        });
                        dialog.show();
                    } else {
                        // 公开圈子，直接关注
                        checkAuthAndConcern("", item, true);
                    }
                }
            default:
                break;
        }
    }

    @Override
    protected void loadPage(final int page) {
        // For listType 1 the empty view is chosen before fetching. With no search term and
        // recommendations loaded it is the strip; otherwise it is a new LoadStatusView at half
        // screen height whose reload listener is this fragment. Other types keep their current
        // empty view. Results go to showData and failures to onLoadFailed.
        if (listType == 1) {
            // 无搜索词且已加载推荐圈子时，空布局显示推荐圈子；否则显示加载状态
            if (StringUtils.isBlank(searchKeyword) && hotCircleList != null) {
                showHotCircles();
            } else {
                setEmptyViewHeight(DeviceUtils.getScreenHeight() / 2 - DensityUtils.dpToPx(20.0F));
                loadStatusView = new LoadStatusView(getActivity());
                loadStatusView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                adapter.setEmptyView(loadStatusView);
                loadStatusView.setReloadListener(this);
            }
        }

        // Requests the page with the base class's pageSize and the current keyword, which is empty
        // until setSearchKeyword sets it.
        HttpApi.getCircleList(CircleListFragment.this, listType, page, pageSize, searchKeyword, new GenCallback<CircleListResp>() {

            @Override
            public void onResponse(CircleListResp resp, int id) throws Exception {
                showData(resp.result);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                onLoadFailed();
            }
        });
    }

    /**
     * Binds a main-list row. The top divider appears only at position 0 and the lock icon only for
     * private circles. The private hint appears only when the user neither follows the circle nor
     * is awaiting approval.
     */
    protected void convertCircle(BaseViewHolder helper, CircleInfo.Circle item) {
        helper.setGone(R.id.divider_top, helper.getLayoutPosition() == 0);
        ImageLoader.loadImage(this, item.circleImg, helper.getView(R.id.iv_circle));
        helper.setText(R.id.tv_circle_name, item.circleName);
        helper.setGone(R.id.iv_circle_private, item.getIsPrivate());
        helper.setText(R.id.tv_concern_count, "关注：" + item.circleAttention);
        helper.setText(R.id.tv_topic_count, "帖子：" + item.topicAccount);
        helper.setGone(R.id.tv_private_tips, item.getIsPrivate() && !item.getIsAttention() && !item.getIsVerifying());

        // Three button states, checked in this order: pending review (gray), not followed (red)
        // and followed (gray). refreshBackground runs after strokeColor, a plain field, is
        // assigned, so the border is redrawn in the new color.
        if (item.getIsVerifying()) { // 正在审核
            ButtonBgUi ui = helper.getView(R.id.btn_concern);
            ui.setText("审核中");
            ui.strokeColor = ResourceUtils.getColor(R.color.text_gray); // 颜色：审核中
            ui.setTextColor(ResourceUtils.getColor(R.color.text_gray));
            ui.refreshBackground();
        } else if (!item.getIsAttention()) { // 未关注
            ButtonBgUi ui = helper.getView(R.id.btn_concern);
            ui.setText("+ 关注");
            ui.strokeColor = ResourceUtils.getColor(R.color.text_red); // 颜色：未关注
            ui.setTextColor(ResourceUtils.getColor(R.color.text_red));
            ui.refreshBackground();
        } else { // 已关注
            ButtonBgUi ui = helper.getView(R.id.btn_concern);
            ui.setText("已关注");
            ui.strokeColor = ResourceUtils.getColor(R.color.text_gray); // 颜色：已关注
            ui.setTextColor(ResourceUtils.getColor(R.color.text_gray));
            ui.refreshBackground();

        }
        // Without this registration, button taps would not reach onItemChildClicked and
        // onCircleChildClick.
        helper.addOnClickListener(R.id.btn_concern);
    }

    /**
     * Following a circle whose application is pending only shows a message; unfollowing skips that
     * check. Otherwise doConcernCircle runs only if AcM's auth check passes, and a failed check
     * does nothing.
     */
    private void checkAuthAndConcern(final String reason, @NonNull final CircleInfo.Circle item, final boolean concern) {
        if (concern && item.getIsVerifying()) {
            // 点击关注按钮，如果正在审核，提示用户等待；点击取消关注按钮，不需要提示
            To.showInfo("您的申请正在审核中，请耐心等待");
        } else {
            AcM.getInstance().checkAuth(getActivity(), this, "", new AcM.CheckAuthCallback() {
                @Override
                public void onResult(boolean isAuthed) {
                    if (isAuthed) doConcernCircle(reason, item, concern);
                }
            });
        }
    }

    /**
     * 关注圈子或取消关注圈子
     *
     * @param item    代表 圈子的类
     * @param concern <code>true</code> 关注 <code>false</code>  取消关注
     */
    private void doConcernCircle(String reason, @NonNull final CircleInfo.Circle item, final boolean concern) {
        // The loading dialog is closed in onAfter rather than in onSuccess.
        loadDialog.show();

        HttpApi.concernCircle(this, item.circleId, concern, reason, new ToErrorCallback<BaseResultModel>() {
            @Override
            public void onSuccess(@NonNull BaseResultModel data) {
                // For a private circle, following is an application awaiting review, and it shows
                // a different message and posts a different event than a public follow.
                // Unfollowing posts the third form. Subscribers such as onCircleConcernEvent apply
                // the new state.
                if (concern) {
                    if (item.getIsPrivate()) {
                        To.showSuccess("申请成功，请耐心等待审核");
                        EventBus.getDefault().post(new CircleConcernEvent(item.circleId, false, true));
                    } else {
                        To.showSuccess("关注成功");
                        EventBus.getDefault().post(new CircleConcernEvent(item.circleId, true));
                    }
                } else {
                    To.showSuccess("取消关注成功");
                    EventBus.getDefault().post(new CircleConcernEvent(item.circleId, false));
                }
            }

            @Override
            public void onAfter(int id) {
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Number of follow-all requests still in flight. The one that brings it back to 0 redraws the
     * strip, closes the dialog and posts the refresh event.
     */
    private int pendingConcernCount = 0;

    /**
     * Sends one follow request for each recommended circle that is public, not followed and not
     * pending; private circles would need a reason. Failures are ignored, and only circles whose
     * request succeeds get isAttention "02" locally. If no circle qualifies, only a message is
     * shown. Example: four tiles with one followed and one private leave two requests, so the
     * count rises to 2 and returns to 0 after both finish.
     */
    private void concernAllCircles() {
        List<CircleInfo.Circle> publishCircles = new ArrayList<>();
        for (CircleInfo.Circle circle : hotCircleList) {
            if (!circle.getIsAttention() && !circle.getIsPrivate() && !circle.getIsVerifying()) {
                publishCircles.add(circle);
            }
        }

        if (publishCircles.size() == 0) {
            To.showInfo("没有可关注的圈子");
        } else {
            loadDialog.show();
            for (final CircleInfo.Circle circle : publishCircles) {
                pendingConcernCount++;
                HttpApi.concernCircle(this, circle.circleId, true, "", new GenCallback<BaseResultModel>() {
                    @Override
                    public void onError(@Nullable Call call, @Nullable Exception e, int id) {

                    }

                    @Override
                    public void onResponse(BaseResultModel response, int id) throws Exception {
                        circle.isAttention = "02";
                    }

                    @Override
                    public void onAfter(int id) {
                        pendingConcernCount--;
                        if (pendingConcernCount == 0) {
                            if (hotCircleAdapter != null) hotCircleAdapter.notifyDataSetChanged();
                            loadDialog.dismiss();
                            // circleId 0 with hidden set makes onCircleConcernEvent just reload
                            // the whole list instead of updating one row.
                            CircleConcernEvent event = new CircleConcernEvent(0, true);
                            event.hidden = true;
                            EventBus.getDefault().post(event);
                        }
                    }
                });
            }
        }
    }

    /**
     * Advances to the next recommendation page and replaces the strip's tiles with it. A page with
     * fewer than 4 circles is still shown but sets hotPage to 0. An empty page keeps the old tiles
     * and also sets it to 0. Either way the next tap requests page 1. Example: page 3 returns 2
     * circles, they are shown, and the next tap loads page 1.
     */
    private void switchRecommendCircles() {
        hotPage++;
        loadDialog.show();

        HttpApi.getPublishCircle(this, hotPage, 4, true, new ToErrorCallback<CircleListResp>() {
            @Override
            public void onSuccess(@NonNull CircleListResp resp) {
                if (resp.result != null && resp.result.size() != 0) {
                    // If the first load never produced a list, the new page is dropped; the strip
                    // with this button only exists once hotCircleList is non-null.
                    if (hotCircleList != null) {
                        hotCircleList.clear();
                        hotCircleList.addAll(resp.result);
                        if (hotCircleAdapter != null) hotCircleAdapter.notifyDataSetChanged();
                        if (hotCircleList.size() < 4) {
                            hotPage = 0;
                        }
                    }
                } else {
                    hotPage = 0;
                }
            }

            @Override
            public void onAfter(int id) {
                loadDialog.dismiss();
            }
        });
    }

    @Subscribe
    public void onCircleConcernEvent(CircleConcernEvent e) {
        // A hidden event only triggers a reload.
        if (e.hidden) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        } else {
            // 遍历已经加载的数据，找到相应的item，更新即可
            CircleInfo.Circle concernItem = null;
            // Finds the loaded row by circleId; concernItem stays null when the circle is not on
            // the loaded pages.
            for (CircleInfo.Circle item : (List<CircleInfo.Circle>) data) {
                if (item.circleId == e.circleId) {
                    concernItem = item;
                    break;
                }
            }
            // 列表类型为 1 时直接重新加载
            if (listType == 1) {
                // For type 1 the recommendation copy gets the new state ("01" when notify is set,
                // "02" when concerned, else "00"), and then the whole list reloads.
                if (hotCircleList != null) {
                    for (CircleInfo.Circle hot : hotCircleList) {
                        if (hot.circleId == e.circleId) {
                            hot.isAttention = e.notify ? "01" : e.concerned ? "02" : "00";
                        }
                    }
                    if (hotCircleAdapter != null) hotCircleAdapter.notifyDataSetChanged();
                }
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            } else {
                // Other types patch only the matching row and redraw that single position; a
                // circle that is not loaded is skipped.
                if (concernItem != null) {
                    if (e.notify) {
                        // 申请审核中
                        concernItem.isAttention = "01";
                    } else {
                        // 已关注或已取消关注
                        if (e.concerned) concernItem.isAttention = "02";
                        else concernItem.isAttention = "00";
                    }
                    // 更新圈子列表关注按钮状态
                    adapter.notifyItemChanged(data.indexOf(concernItem));
                }
            }
        }
    }

    @Subscribe
    public void onTopicCreateEvent(TopicCreateEvent e) {
        // Only events with publishType 2 are handled; the matching loaded circle's topic count
        // goes up by one and only its row is redrawn.
        if (e.publishType == 2) {
            CircleInfo.Circle concernItem = null;
            for (CircleInfo.Circle item : (List<CircleInfo.Circle>) data) {
                if (item.circleId == e.circleId) {
                    concernItem = item;
                    break;
                }
            }
            if (concernItem != null) {
                concernItem.topicAccount = concernItem.topicAccount + 1;
                adapter.notifyItemChanged(data.indexOf(concernItem));
            }
        }
    }

    @Subscribe
    public void onTopicDeleteEvent(TopicDeleteEvent e) {
    }

    @Subscribe
    public void onCircleCreateEvent(CircleCreateEvent e) {
        // 如果新创建了圈子，则重新刷新
        swipeRefreshLayout.setRefreshing(true);
        // Reloads the whole list because the set of circles has changed.
        onRefresh();
    }

    @Subscribe
    public void onCircleDeleteEvent(CircleDeleteEvent e) {
        // 如果删除了圈子，则重新刷新
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * 设置搜索关键词，并重新加载数据
     *
     * @param searchKeyword 搜索关键词
     */
    public void setSearchKeyword(String searchKeyword) {
        // Before the view exists (rootView null) the keyword is only stored, and the first load
        // uses it; after that the list reloads at once. A blank keyword lets loadPage show
        // recommendations again for listType 1.
        this.searchKeyword = searchKeyword;
        if (rootView != null) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    private void setEmptyViewHeight(int height) {
        // Expects the adapter to already have an empty view; its layout params are changed in
        // place and set back so the new height takes effect.
        ViewGroup.LayoutParams params = adapter.getEmptyView().getLayoutParams();
        params.height = height;
        adapter.getEmptyView().setLayoutParams(params);
    }
}
