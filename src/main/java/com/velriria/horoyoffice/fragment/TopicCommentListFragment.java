/*
 * Shows the comments of one topic as a paged list, with each comment's replies in a nested list,
 * and hands reply targets to the enclosing topic detail screen. The base list fragment drives
 * loading through loadPage and binding through convertItem; this class pages by the last loaded
 * commentId and renders each row in convertComment. A tap on a comment, on a reply, or on a name
 * inside a reply builds a CircleTopicComment whose commentId is the top-level comment's id, then
 * passes it to replyTo. Delete and like requests update the shared data list in place and notify
 * the adapter, while a TopicCommentEvent for the same topic reloads from page 1.
 */
package com.velriria.horoyoffice.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.TopicCommentEvent;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.model.CircleTopicComment;
import com.velriria.horoyoffice.model.TopicCommentListResp;
import com.velriria.horoyoffice.model.UserInfoModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.dialog.AlertDialog;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.view.DividerDecoration;
import com.velriria.horoysdk.framework.view.NoUnderLineClickSpan;
import com.velriria.horoysdk.framework.view.YdjyLinearLayoutManager;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.SoftkeyUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;
import com.velriria.horoysdk.util.ViewUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

@ItemLayout(R.layout.item_topic_comment_list)
public class TopicCommentListFragment extends BaseListFragment<CircleTopicComment> {
    /**
     * Read from the "EXTRA_TYPE" argument in init; it stays 0 when no arguments were set.
     */
    private int topicId;
    /**
     * Time of the last reply target that was handed over, in epoch milliseconds, used by replyTo
     * to drop taps that come within 100 ms of it.
     */
    private long lastReplyTime;
    /**
     * Child reply adapters keyed by the row's layout position, so rebinding the same row at the
     * same position reuses its adapter. Cleared whenever page 1 is loaded.
     */
    SparseArray<ChildCommentListAdapter> childAdapters = new SparseArray<>();

    /**
     * 时间缓存
     * key 创建时间
     * value 时间字符串
     */
    private LruCache<Long, String> dateCache = new LruCache<>(50);

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull CircleTopicComment child) {
        onCommentClick(adapter, view, child);
    }

    @Override
    protected void onItemChildClicked(BaseQuickAdapter adapter, View view, @NonNull CircleTopicComment child) {
        onCommentChildClick(adapter, view, child);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, CircleTopicComment data) {
        convertComment(helper, data);
    }

    /**
     * The topic id goes into the arguments bundle, not a field, so init can read it back on every
     * call.
     */
    public static TopicCommentListFragment newInstance(int topicId) {
        TopicCommentListFragment fragment = new TopicCommentListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_TYPE", topicId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        super.init();
        topicId = getArguments() == null ? 0 : getArguments().getInt("EXTRA_TYPE");
        // Pull-to-refresh is disabled here; reloads come only from onTopicCommentEvent, which
        // shows the spinner itself.
        titleView.setVisibility(View.GONE);
        recyclerView.addItemDecoration(new DividerDecoration(LinearLayoutManager.VERTICAL, DensityUtils.dpToPx(45), DensityUtils.dpToPx(15), R.color.divider));
        swipeRefreshLayout.setEnabled(false);
        // Built in code as the adapter's empty view, with 100dp of top padding so the text sits
        // below the top of the list.
        TextView tv = new TextView(getActivity());
        tv.setText("暂无评论");
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextColor(ResourceUtils.getColor(R.color.text_gray));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setPadding(0, DensityUtils.dpToPx(100), 0, 0);
        adapter.setEmptyView(tv);
    }

    protected void onCommentClick(BaseQuickAdapter adapter, View view, @NonNull CircleTopicComment selected) {
        replyTo(selected);
    }

    /**
     * Passes the target to the parent TopicDetailFragment and opens the keyboard on its reply box.
     * The 100 ms guard stops a second tap from replacing the target straight away. Without a
     * parent fragment, or if the cast or a call throws, the exception is swallowed and
     * lastReplyTime stays the same, so the next tap is not blocked.
     */
    private void replyTo(@NonNull CircleTopicComment target) {
        if (System.currentTimeMillis() - lastReplyTime < 100) return;
        try {
            Fragment fragment = getParentFragment();
            if (fragment != null) {
                TopicDetailFragment topicDetailFragment = (TopicDetailFragment) fragment;
                topicDetailFragment.setReplyTarget(target);
                SoftkeyUtils.showSoftKeyboard(getActivity(), topicDetailFragment.et_reply);
                lastReplyTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
        }
    }

    protected void onCommentChildClick(BaseQuickAdapter adapter, final View view, @NonNull final CircleTopicComment selected) {
        switch (view.getId()) {
            case R.id.btn_delete://删除评论
                new AlertDialog(getActivity()).setContent("确认删除？").setCancelButton("取消", null).setDefineButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteComment(selected);
                    }
                }).show();
                break;
            case R.id.tv_praise_count://评论点赞
                // The like request only goes out after checkAuth reports a logged-in user.
                AcM.getInstance().checkAuth(getActivity(), this, "", new AcM.CheckAuthCallback() {
                    @Override
                    public void onResult(boolean isLogin) {
                        if (isLogin) {
                            // Taps on the like button are ignored until onAfter runs, so only one
                            // toggle request is in flight at a time.
                            view.setClickable(false);
                            // The new state sent to the server is the opposite of the current one:
                            // a comment not yet liked sends true.
                            HttpApi.topicCommentBelaud(TopicCommentListFragment.this, selected.commentId, !selected.isBelaud(), new ToErrorCallback<BaseResultModel>() {
                                @Override
                                public void onSuccess(@NonNull BaseResultModel result) {
                                    To.showSuccess(selected.isBelaud() ? "取消点赞成功" : "点赞成功");
                                    // The count is adjusted before likeStatus flips, because both
                                    // steps read isBelaud() for the state before the toggle.
                                    // Example: liked with 5 likes becomes 4 likes, then "0".
                                    selected.likesCount += selected.isBelaud() ? -1 : 1;
                                    selected.likeStatus = selected.isBelaud() ? "0" : "1";
                                    TopicCommentListFragment.this.adapter.notifyItemChanged(data.indexOf(selected));
                                }

                                @Override
                                public void onAfter(int httpCode) {
                                    view.setClickable(true);
                                }
                            });
                        }
                    }
                });
                break;
        }

    }

    @Override
    protected void loadPage(int page) {
        int maxId = 0;
        if (page != 1 && data.size() != 0) {
            maxId = data.get(data.size() - 1).commentId;
        }
        if (page == 1) {
            // Child adapters are keyed by row position, and a fresh page 1 can put different
            // comments at the same positions, so the old adapters are dropped.
            childAdapters.clear();
        }
        HttpApi.getTopicCommentList(this, topicId, maxId + "", false, pageSize, new ToErrorCallback<TopicCommentListResp>() {
            @Override
            public void onSuccess(@NonNull TopicCommentListResp result) {
                showData(result.result);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int httpCode) {
                super.onError(call, e, httpCode);
                onLoadFailed();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The cache is replaced, so relative times such as minutes ago are formatted again and
        // don't stay stale after a reload.
        dateCache = new LruCache<>(50);
        super.onRefresh();
    }

    protected void convertComment(BaseViewHolder helper, CircleTopicComment item) {
        //评论时间
        String date = dateCache.get(item.createDate);
        if (StringUtils.isBlank(date)) {
            date = TimeUtils.formatRelative(item.createDate);
            dateCache.put(item.createDate, date);
        }

        ImageLoader.loadImage(this, item.fromUserImg, helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_name, item.fromUserName);
        helper.setText(R.id.tv_floor, item.floor + "楼");
        helper.setText(R.id.tv_content, item.content);
        helper.setText(R.id.tv_date, date);

        // The liked icon and red text show only when likeStatus is exactly "1"; null, blank or any
        // other value shows the unliked look.
        ViewUtils.setCompoundDrawable(helper.getView(R.id.tv_praise_count), StringUtils.isBlank(item.likeStatus) || !item.likeStatus.equals("1") ? R.mipmap.circle_praise : R.mipmap.circle_parised, ViewUtils.Direction.RIGHT);
        helper.setTextColor(R.id.tv_praise_count, ResourceUtils.getColor(StringUtils.isBlank(item.likeStatus) || !item.likeStatus.equals("1") ? R.color.text_gray : R.color.text_red));
        helper.setText(R.id.tv_praise_count, item.likesCount + "");

        // The delete button shows only when a user is logged in and that user's id equals the
        // comment's fromUserId as a string. The click listener is added only in that branch.
        UserInfoModel userInfo = AcM.getInstance().getUserInfo();
        if (userInfo != null) {
            helper.setGone(R.id.btn_delete, userInfo.userId.equals(item.fromUserId + ""));
            helper.addOnClickListener(R.id.btn_delete);
        } else {
            helper.setGone(R.id.btn_delete, false);
        }

        helper.addOnClickListener(R.id.tv_praise_count);

        RecyclerView rcv_child = helper.getView(R.id.rcv_child_comment);
        if (item.hryofficeTopicComments != null && item.hryofficeTopicComments.size() > 0) {
            rcv_child.setVisibility(View.VISIBLE);
            // Recycled row views keep their layout manager, so one is created only the first time
            // the view is bound.
            if (rcv_child.getLayoutManager() == null) {
                YdjyLinearLayoutManager layoutManager = new YdjyLinearLayoutManager(getActivity());
                layoutManager.setOrientation(YdjyLinearLayoutManager.VERTICAL);
                rcv_child.setLayoutManager(layoutManager);
            }
            int position = helper.getLayoutPosition();
            ChildCommentListAdapter childAdapter = childAdapters.get(position);
            // An adapter is reused only if it sits at this position and wraps the very same reply
            // list instance. A different list, for example after a reload, gets a new adapter.
            if (childAdapter == null || childAdapter.getData() != item.hryofficeTopicComments) {
                childAdapter = new ChildCommentListAdapter(item.hryofficeTopicComments, position);
                childAdapters.put(position, childAdapter);
            }
            rcv_child.setAdapter(childAdapter);
            helper.addOnClickListener(R.id.rcv_child_comment);
        } else {
            rcv_child.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter for the replies under one comment. pos is the parent row's position in data, which
     * the click handlers use to find the parent's commentId.
     */
    private class ChildCommentListAdapter extends BaseQuickAdapter<CircleTopicComment, BaseViewHolder> {
        public int pos;

        public ChildCommentListAdapter(List<CircleTopicComment> data, int pos) {
            super(R.layout.item_topic_comment_child_comment, data);
            this.pos = pos;
        }

        @Override
        protected void convert(BaseViewHolder helper, CircleTopicComment item) {
            bindChildComment(helper, item);
        }

        protected void bindChildComment(BaseViewHolder helper, final CircleTopicComment target) {
            // Example: fromUserName "Ann", toUserName "Bo", content "hi" gives "Ann 回复 Bo: hi".
            String finalText = target.fromUserName + " 回复 " + target.toUserName + ": " + target.content;
            TextView tv_content = helper.getView(R.id.tv_content);
            tv_content.setText(finalText);

            // The parent position and this reply's position are stored as tags, so the one shared
            // childCommentClickListener can find the reply again.
            tv_content.setTag(R.id.tag_pos, pos);
            tv_content.setTag(R.id.tag_sub_pos, helper.getLayoutPosition());
            tv_content.setOnClickListener(childCommentClickListener);

            // A tap on the sender's name replies to the sender under the parent comment. The clone
            // keeps the reply's other fields, and commentId is replaced with the parent's id.
            NoUnderLineClickSpan fromClickSpan = new NoUnderLineClickSpan() {
                @Override
                public void onClick(View v) {
                    try {
                        CircleTopicComment clone = target.clone();
                        clone.commentId = TopicCommentListFragment.this.data.get(pos).commentId;
                        clone.fromUserName = target.fromUserName;
                        replyTo(clone);
                    } catch (Exception e) {
                    }
                }
            };
            // A tap on the recipient's name puts toUserName into fromUserName, so the reply is
            // addressed to the recipient.
            NoUnderLineClickSpan toClickSpan = new NoUnderLineClickSpan() {
                @Override
                public void onClick(View v) {
                    try {
                        CircleTopicComment clone = target.clone();
                        clone.commentId = TopicCommentListFragment.this.data.get(pos).commentId;
                        clone.fromUserName = target.toUserName;
                        replyTo(clone);
                    } catch (Exception e) {
                    }
                }
            };
            SpannableString clickSpanableString = new SpannableString(finalText);
            // The sender span covers characters 0 up to the length of fromUserName: 0 to 3 for
            // "Ann".
            clickSpanableString.setSpan(fromClickSpan, 0, target.fromUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The recipient span starts after the sender name and the " 回复 " separator. For "Ann"
            // that is 3 + 4 = 7, so "Bo" covers 7 to 9.
            int fromStart = (target.fromUserName + " 回复 ").length();
            clickSpanableString.setSpan(toClickSpan, fromStart, fromStart + target.toUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(clickSpanableString);
            tv_content.setLinkTextColor(ResourceUtils.getColor(R.color.blue_color));
            // LinkMovementMethod lets the two click spans receive taps. A tap elsewhere in the
            // text reaches the view's own click listener.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Shared by every reply row. It reads the parent and reply positions from the view tags,
     * clones that reply, and swaps in the parent's commentId. Exceptions are swallowed, so a tap
     * whose tags point past the current lists does nothing.
     */
    private View.OnClickListener childCommentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                int pos = (int) v.getTag(R.id.tag_pos);
                int subPos = (int) v.getTag(R.id.tag_sub_pos);
                CircleTopicComment clone = data.get(pos).hryofficeTopicComments.get(subPos).clone();
                clone.commentId = data.get(pos).commentId;
                replyTo(clone);
            } catch (Exception ex) {

            }
        }
    };

    /**
     * The loading dialog is dismissed in onAfter, so it closes on both success and failure.
     */
    private void deleteComment(@NonNull final CircleTopicComment target) {
        loadDialog.show();
        HttpApi.deleteTopicComment(this, target.commentId, new ToErrorCallback<BaseResultModel>() {
            @Override
            public void onSuccess(@NonNull BaseResultModel result) {
                To.showSuccess("删除成功");
                // The comment is found by indexOf on the shared data list. After the removal, the
                // rows from that index to the end are marked as changed, so they bind again with
                // their new layout positions, which the position-keyed child adapters and view
                // tags depend on.
                int index = data.indexOf(target);
                data.remove(index);
                adapter.notifyItemRemoved(index);
                adapter.notifyItemRangeChanged(index, data.size() - index);
            }

            @Override
            public void onAfter(int httpCode) {
                loadDialog.dismiss();
            }
        });
    }

    /**
     * A comment event on this topic reloads from page 1 and shows the spinner manually, since
     * pull-to-refresh is disabled.
     */
    @Subscribe
    public void onTopicCommentEvent(TopicCommentEvent event) {
        if (event.topicId == topicId) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }
}
