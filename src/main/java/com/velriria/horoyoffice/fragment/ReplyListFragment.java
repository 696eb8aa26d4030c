/*
 * Shows a paged list of circle reply messages for the selected project and lets the user answer
 * one of them from a footer input. loadPage fetches each page and hands the result to showData,
 * and bindMessageItem fills each row. In a row, the reply button stores the message in
 * selectedMessage, shows the footer and keyboard, and later attaches a scroll listener that hides
 * the footer again. The send button checks the text and selectedMessage, waits for the auth check,
 * then submitReply posts the comment and broadcasts a TopicCommentEvent. footerLayout visibility,
 * selectedMessage and whether replyScrollListener is attached are shared by these steps.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.TopicCommentEvent;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.HomeProjectModel;
import com.velriria.horoyoffice.model.Message;
import com.velriria.horoyoffice.model.MessageListResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.SoftkeyUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

@ItemLayout(R.layout.item_reply_msg_list)
public class ReplyListFragment extends BaseListFragment {
    /**
     * Both views are assigned in init from the inflated footer, so they are null until init has
     * run.
     */
    TextView sendButton;
    EditText et_reply;

    /**
     * Set only by the reply button and read by the send path; the send path ignores the click
     * while this is null.
     */
    private Message selectedMessage;//当前回复的消息

    /**
     * Maps a message createDate to its formatted relative-time label, holding up to 50 entries;
     * onRefresh swaps in a fresh cache so labels are recomputed on reload.
     */
    private LruCache<Long, String> dateCache = new LruCache<Long, String>(50);//缓存大小, 相对时间格式

    private RecyclerView.OnScrollListener replyScrollListener = new RecyclerView.OnScrollListener() {
        // Accumulates signed dy since the listener was attached, so small scrolls up and down can
        // cancel out.
        private int scrollDistance = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scrollDistance += dy;
            // Example: three scrolls of dy 8 give 24, above 20, so the keyboard and footer are
            // hidden. The listener then removes itself, so it hides the footer once per attach,
            // and the distance is reset for the next attach.
            if (footerLayout.getVisibility() == View.VISIBLE && Math.abs(scrollDistance) > 20) {
                //隐藏底部布局
                SoftkeyUtils.hideSoftKeyboard(getActivity());
                footerLayout.setVisibility(View.GONE);
                scrollDistance = 0;
                recyclerView.removeOnScrollListener(replyScrollListener);
            }
        }
    };

    @Override
    protected void onItemChildClicked(BaseQuickAdapter adapter, View view, @NonNull Object item) {
        handleChildClick(adapter, view, (Message) item);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, Object body) {
        bindMessageItem(helper, (Message) body);
    }

    @Override
    protected void init() {
        super.init();
        titleView.setVisibility(View.GONE);
        recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.bg_default));
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_reply, null);
        sendButton = footerView.findViewById(R.id.btn_send);
        et_reply = footerView.findViewById(R.id.et_reply);
        sendButton.setOnClickListener(this);

        footerLayout.addView(footerView);
    }

    protected void handleChildClick(BaseQuickAdapter adapter, View view, @NonNull Message message) {
        switch (view.getId()) {
            case R.id.btn_check_topic:
                if (!message.isTopicDeleted()) {
                    // The last argument is 1 for a topic where isSaySayTopic is true and 2
                    // otherwise; a deleted topic opens nothing.
                    TopicDetailFragment.start(getActivity(), message.topicId, message.isSaySayTopic() ? 1 : 2);
                }
                break;
            case R.id.btn_reply:
                footerLayout.setVisibility(View.VISIBLE);
                SoftkeyUtils.showSoftKeyboard(getActivity(), et_reply);
                selectedMessage = message;

                //延迟添加滚动监听，避免软键盘弹起过程中底部布局就被隐藏
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.removeOnScrollListener(replyScrollListener);
                        if (footerLayout.getVisibility() == View.VISIBLE) {
                            recyclerView.addOnScrollListener(replyScrollListener);
                        }
                    }
                }, 1500);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_send:
                // An empty input or no chosen message makes the click do nothing, with no message
                // shown.
                if (StringUtils.isEmpty(et_reply.getText()) || selectedMessage == null) {
                    return;
                }

                // submitReply runs only when the callback reports true; a false result leaves the
                // input and footer as they are.
                AcM.getInstance().checkAuth(getActivity(), this, "", new AcM.CheckAuthCallback() {
                    @Override
                    public void onResult(boolean hasAuth) {
                        if (hasAuth) {
                            submitReply();
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void loadPage(int page) {
        // The page number and pageSize come from the base list, and the project code comes from
        // the currently selected project. A success passes response.result to showData, and an
        // error reports onLoadFailed.
        HttpApi.getCircleMessageList(this, 1, page, pageSize, ProjectManager.getInstance().getSelectedProjectCode(), new GenCallback<MessageListResp>() {
            @Override
            public void onResponse(MessageListResp response, int id) throws Exception {
                handleMessageList(response, id);
            }

            private void handleMessageList(MessageListResp response, int id) throws Exception {
                showData(response.result);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                onLoadFailed();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The cache is replaced before super.onRefresh so that rows bound during the reload do not
        // reuse old relative labels.
        dateCache = new LruCache<Long, String>(50);//缓存大小, 相对时间格式
        super.onRefresh();
    }

    protected void bindMessageItem(BaseViewHolder helper, Message message) {
        //计算相对时间（耗时优化）
        String date = dateCache.get(message.createDate);
        if (StringUtils.isBlank(date)) {
            date = TimeUtils.formatRelative(message.createDate);
            dateCache.put(message.createDate, date);
        }

        //头像
        ImageLoader.loadImage(this, message.userHeadImg, helper.getView(R.id.iv_avatar));
        //昵称
        helper.setText(R.id.tv_name, message.userName);
        //圈子名
        helper.setText(R.id.tv_circle_name, (StringUtils.isBlank(message.circleName) ? "" : message.circleName + "  ") + date);
        //回复内容
        helper.setText(R.id.tv_content, message.content);
        //被回复的内容
        helper.setText(R.id.tv_bereply_content, message.topicContent);
        //回复和查看话题
        helper.addOnClickListener(R.id.btn_reply);
        helper.addOnClickListener(R.id.btn_check_topic);
        //话题已删除时只显示删除提示
        if (message.isTopicDeleted()) {
            helper.setGone(R.id.btn_topic_delete, true);
            helper.setGone(R.id.btn_check_topic, false);
            helper.setGone(R.id.divider_btn, false);
            helper.setGone(R.id.btn_reply, false);
        } else {
            helper.setGone(R.id.btn_topic_delete, false);
            helper.setGone(R.id.btn_check_topic, true);
            helper.setGone(R.id.divider_btn, true);
            helper.setGone(R.id.btn_reply, true);
        }
    }

    /**
     * Reads selectedMessage without a null check, relying on onClick having checked it. A missing
     * project shows an info message and sends nothing.
     */
    private void submitReply() {
        HomeProjectModel project = ProjectManager.getInstance().getSelectedProject();
        if (project != null) {
            loadDialog.show();
            // The request carries the topic id, the replied user's id, the typed text, the project
            // code and name, and the message's toCommentId.
            HttpApi.topicComment(ReplyListFragment.this, selectedMessage.topicId, selectedMessage.userId, et_reply.getText().toString(), project.getProjectCode(), project.getName(), selectedMessage.toCommentId, new ToErrorCallback<BaseResultModel>() {
                @Override
                public void onSuccess(@NonNull BaseResultModel model) {
                    To.showSuccess("评论成功");

                    // After success the input is cleared, the footer hidden and the scroll
                    // listener detached, so the next reply starts from a closed footer.
                    et_reply.setText("");
                    footerLayout.setVisibility(View.GONE);
                    recyclerView.removeOnScrollListener(replyScrollListener);

                    EventBus.getDefault().post(new TopicCommentEvent(selectedMessage.topicId));
                }

                @Override
                public void onAfter(int id) {
                    // Runs after success or failure, so the loading dialog opened before the
                    // request is always closed.
                    loadDialog.dismiss();
                }
            });
        } else {
            To.showInfo("没有获取到项目信息");
        }
    }

}
