/*
 * Shows one community post in full and lets the user comment on it, reply to a comment, praise,
 * collect, share or delete it. start puts a post id and a type into the arguments. The fragment
 * then fetches the post over HTTP and fills the header views. On the first success it attaches a
 * view pager holding a comment list page. The loaded post sits in one shared field that each
 * action edits in place after its request succeeds, redrawing the counters and posting an EventBus
 * event with the new state. Pull-to-refresh reloads both the post and the comment list.
 */
package com.velriria.horoyoffice.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.dialog.MenuWindow;
import com.velriria.horoyoffice.dialog.ShareTopicDialog;
import com.velriria.horoyoffice.event.TopicCollectEvent;
import com.velriria.horoyoffice.event.TopicCommentEvent;
import com.velriria.horoyoffice.event.TopicDeleteEvent;
import com.velriria.horoyoffice.event.TopicPraiseEvent;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.CircleInfo;
import com.velriria.horoyoffice.model.CircleTopicComment;
import com.velriria.horoyoffice.model.HomeProjectModel;
import com.velriria.horoyoffice.model.TopicDetailResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.LookBigImageMaxActivity;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.adapter.RetainFragmentAdapter;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.callback.ShareListener;
import com.velriria.horoysdk.framework.dialog.AlertDialog;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.CircleImageView;
import com.velriria.horoysdk.framework.view.DividerDecoration;
import com.velriria.horoysdk.framework.view.MImageView;
import com.velriria.horoysdk.framework.view.YdjyGridLayoutManager;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.SoftkeyUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;
import com.velriria.horoysdk.util.ViewUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 帖子详情页
 */
@Layout(R.layout.fragment_circle_topic_detail)
@Title("帖子详情")
public class TopicDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Pull-to-refresh container; whether its spinner is running also decides whether
     * loadTopicDetail shows the blocking load dialog.
     */
    @BindView(R.id.refresh_layout)
    public SwipeRefreshLayout refresh_layout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Pages for the view pager. loadTopicDetail adds exactly one TopicCommentListFragment the
     * first time data arrives, and onRefresh casts index 0 back to that type, so nothing else may
     * be added here.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Tapping the post body, like tapping the comment count, switches the input back to a plain
     * comment on the post and opens the keyboard.
     */
    @BindView(R.id.layout_topic_container)
    ViewGroup layout_topic_container;
    @BindView(R.id.iv_avatar)
    CircleImageView iv_avatar;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.rcv_images)
    RecyclerView rcv_images;
    /**
     * Shown only when the post carries exactly one image; rcv_images is used for two or more.
     */
    @BindView(R.id.iv_content)
    MImageView iv_content;
    @BindView(R.id.tv_see_count)
    TextView tv_see_count;
    @BindView(R.id.tv_comment_count)
    TextView tv_comment_count;
    @BindView(R.id.tv_praise_count)
    TextView tv_praise_count;
    @BindView(R.id.iv_circle_image)
    CircleImageView iv_circle_image;
    @BindView(R.id.tv_circle_name)
    TextView tv_circle_name;

    /**
     * Bottom input bar; setReplyTarget resets its vertical translation to zero whenever the reply
     * target changes.
     */
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.et_reply)
    EditText et_reply;/* 输入框 */
    @BindView(R.id.divider_top)
    View divider_top;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Post id from the arguments; it is 0 when absent, and start refuses to launch with 0.
     */
    private int topicId;
    /**
     * Post type passed to the detail, collect and delete calls; it defaults to 2, and the value 1
     * makes fillTopic hide the circle avatar and name.
     */
    @Type
    private int type = 2;
    /**
     * Loaded post, null until the first successful fetch; the praise, collect and comment
     * callbacks change its counters and flags in place after each server success.
     */
    private CircleInfo.Topic topic;

    /**
     * Comment being replied to, or null for a top-level comment; postComment sends its author id
     * and comment id, or 0 for both when it is null.
     */
    private CircleTopicComment replyComment;

    /**
     * The item click listener currently attached to the image grid, if any.
     */
    private OnItemClickListener imageClickListener;

    /**
     * Packs the id and type into the arguments that onActivityCreated reads back, then opens this
     * fragment in a host activity; a null activity or a zero id launches nothing.
     */
    public static void start(@NonNull Activity activity, int topicId, @Type int type) {
        if (activity == null || topicId == 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_DATA", topicId);
        bundle.putSerializable("EXTRA_TYPE", type);
        OneFragmentActivity.startFragment(activity, TopicDetailFragment.class, bundle);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both values fall back to defaults when there are no arguments: id 0 and type 2.
        topicId = getArguments() == null ? 0 : getArguments().getInt("EXTRA_DATA");
        type = getArguments() == null ? 2 : getArguments().getInt("EXTRA_TYPE", 2);

        // Adds 11 dp of horizontal padding around the title's right icon; clicks on it are routed
        // to this fragment's onClick.
        titleView.rightIcon.setPadding(DensityUtils.dpToPx(11F), 0, DensityUtils.dpToPx(11F), 0);
        titleView.setRightIcon(R.mipmap.more).setRightClickListener(this);

        refresh_layout.setColorSchemeColors(ResourceUtils.getColor(R.color.colorPrimary));
        refresh_layout.setOnRefreshListener(this);
        // Pull-to-refresh is allowed only once the comment page exists and while the app bar is
        // fully expanded (offset 0), so a drag while the bar is collapsed scrolls the content
        // instead of refreshing.
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                refresh_layout.setEnabled(fragments.size() > 0 && verticalOffset == 0);
            }
        });
        loadTopicDetail();
    }


    @Override
    public void onRefresh() {
        // Reloads the header and, once the comment page exists, refreshes that page too; the cast
        // relies on index 0 always holding a TopicCommentListFragment.
        loadTopicDetail();
        if (fragments.size() > 0) {
            TopicCommentListFragment fragment = (TopicCommentListFragment) fragments.get(0);
            fragment.onRefresh();
        }
    }

    private void loadTopicDetail() {
        // During a pull-to-refresh the swipe spinner is already visible, so the modal load dialog
        // appears only for other loads, such as the first one or a reload tap.
        if (!refresh_layout.isRefreshing()) {
            loadDialog.show();
        }
        HttpApi.getCircleTopicDetail(this, "" + topicId, type, new ToErrorCallback<TopicDetailResp>() {
            @Override
            public void onSuccess(@NonNull TopicDetailResp result) {
                // A success that carries no post is treated like an error and shows the break
                // view, with the server's description when one is given.
                if (result.result != null) {
                    loadStatusView.hide();
                    topic = result.result;
                    fillTopic(topic);
                    // The pager adapter is created only on the first success; later reloads just
                    // refill the header, so the comment page is never added twice.
                    if (viewpager.getAdapter() == null) {
                        fragments.add(TopicCommentListFragment.newInstance(topicId));
                        viewpager.setAdapter(new RetainFragmentAdapter(getChildFragmentManager(), fragments));
                    }
                } else {
                    if (!StringUtils.isBlank(result.desc)) {
                        loadStatusView.showNetBreak(result.desc, TopicDetailFragment.this);
                    } else {
                        loadStatusView.showNetBreak(TopicDetailFragment.this);
                    }
                }
            }

            @Override
            public void onBusinessError(@NonNull TopicDetailResp result) {
                super.onBusinessError(result);
                if (!StringUtils.isBlank(result.desc)) {
                    loadStatusView.showNetBreak(result.desc, TopicDetailFragment.this);
                } else {
                    loadStatusView.showNetBreak(TopicDetailFragment.this);
                }
            }

            @Override
            public void onNetworkError(@Nullable Call call, @Nullable Exception e, int id) {
                super.onNetworkError(call, e, id);
                // Network failures show the generic break view, with no server message.
                loadStatusView.showNetBreak(TopicDetailFragment.this);
            }

            @Override
            public void onAfter(int id) {
                // Runs after any outcome, so both progress indicators are cleared whether the
                // request succeeded, hit a business error or failed on the network.
                loadDialog.dismiss();
                refresh_layout.setRefreshing(false);
            }
        });
    }

    /**
     * Besides the bound views, this also receives clicks from the title's right icon, which gets
     * this fragment through setRightClickListener, and from bt_reload, for which this fragment is
     * passed to showNetBreak as the listener.
     */
    @Override
    @OnClick({R.id.btn_send, R.id.layout_topic_container, R.id.iv_content, R.id.tv_comment_count, R.id.tv_praise_count})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.iv_content: {
                /* 查看大图 */
                ArrayList<String> list = new ArrayList<>();
                // Opens the single post image full-screen as a one-item list starting at index 0.
                list.add(topic.imgUrl);
                LookBigImageMaxActivity.startPreview(getActivity(), list, 0);
                break;
            }
            case R.id.bt_reload: {
                /* 重新加载 */
                loadTopicDetail();
                break;
            }
            // Both the comment counter and the post body clear any reply target, so the next send
            // is a top-level comment.
            case R.id.tv_comment_count:
            case R.id.layout_topic_container: {
                /* 添加评论 */
                setReplyTarget(null);
                SoftkeyUtils.showSoftKeyboard(getActivity(), et_reply);
                break;
            }
            case R.id.tv_praise_count:
                /* 点赞 */
                AcM.getInstance().checkAuth(getActivity(), TopicDetailFragment.this, "", new AcM.CheckAuthCallback() {
                    @Override
                    public void onResult(boolean isAuthorized) {
                        if (isAuthorized) {
                            // The praise view stays unclickable until onAfter, so repeated taps
                            // cannot send overlapping toggle requests.
                            view.setClickable(false);
                            // Sends the opposite of the current praise flag, so a praised post is
                            // unpraised and an unpraised post is praised.
                            HttpApi.topicBelaud(TopicDetailFragment.this, topicId, !topic.getIsBelaud(), new ToErrorCallback<BaseResultModel>() {
                                @Override
                                public void onSuccess(@NonNull BaseResultModel result) {
                                    // The toast text and the count change are both taken from the
                                    // old flag before it flips. For example, a post with 5 praises
                                    // that the user has not praised shows the praise message, goes
                                    // to 6, and only then switches its flag; moving the flip above
                                    // these lines would invert both.
                                    To.showSuccess(topic.getIsBelaud() ? "取消点赞成功" : "点赞成功");
                                    topic.belaudCount += (topic.getIsBelaud() ? -1 : 1);
                                    topic.isBelaud = topic.getIsBelaud() ? "00" : "01";
                                    updateStats(topic);
                                    // Other screens receive the post id, the new flag and the new
                                    // count.
                                    EventBus.getDefault().post(new TopicPraiseEvent(topicId, topic.getIsBelaud(), topic.belaudCount));
                                }

                                @Override
                                public void onAfter(int id) {
                                    view.setClickable(true);
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.btn_send:
                /* 点击发送评论 */
                sendComment();
                break;
            case R.id.iv_title_right:
                /* 更多菜单 */
                if (topic != null) {
                    final List<MenuWindow.Item> items = new ArrayList<>();
                    // The owner check compares the logged-in user's id string with the post's user
                    // id as text. Owners get share and delete; everyone else gets collect and
                    // share.
                    if (AcM.getInstance().isLogin() && AcM.getInstance().getUserInfo().userId.equals("" + topic.userId)) {
                        /* 自己发布的，显示删除、分享菜单 */
                        if (!StringUtils.isBlank(topic.shareUrl)) {
                            items.add(new MenuWindow.Item("分 享", R.mipmap.menu_share, "share"));
                        }
                        items.add(new MenuWindow.Item("删 除", R.mipmap.menu_delete, "delete"));
                    } else {
                        /* 其他人发布的帖子 */
                        if (topic.getIsFavorite()) {
                            items.add(new MenuWindow.Item("已收藏", R.mipmap.menu_collected, "collect"));
                        } else {
                            items.add(new MenuWindow.Item("收 藏", R.mipmap.menu_collect, "collect"));
                        }
                        if (!StringUtils.isBlank(topic.shareUrl)) {
                            items.add(new MenuWindow.Item("分 享", R.mipmap.menu_share, "share"));
                        }
                    }
                    if (items.size() == 0) {
                        return;
                    }
                    // Menu entries are dispatched by their tag, not their position, so the list
                    // built above can vary with the share URL without breaking dispatch; the menu
                    // drops from the right icon raised by 12 dp.
                    new MenuWindow(getActivity(), items, new OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, int position) {
                            if (topic != null) {
                                switch (items.get(position).tag) {
                                    case "share":
                                        share();
                                        break;
                                    case "delete":
                                        confirmDelete();
                                        break;
                                    case "collect":
                                        toggleCollect();
                                        break;
                                }
                            }
                        }
                    }).showAsDropDown(titleView.rightIcon, 0, -DensityUtils.dpToPx(12f));
                }
                break;
        }
    }

    /**
     * Collects or un-collects the post after an auth check, with the blocking dialog shown for the
     * duration of the request.
     */
    private void toggleCollect() {
        AcM.getInstance().checkAuth(getActivity(), TopicDetailFragment.this, "", new AcM.CheckAuthCallback() {
            @Override
            public void onResult(boolean isAuthorized) {
                if (isAuthorized) {
                    loadDialog.show();
                    HttpApi.topicCollect(TopicDetailFragment.this, topicId, !topic.getIsFavorite(), type, new ToErrorCallback<BaseResultModel>() {
                        @Override
                        public void onSuccess(@NonNull BaseResultModel result) {
                            // The toast gets the new state, which is the negation of the old flag,
                            // before the flag flips; the event then carries the flipped flag
                            // together with the post type.
                            showCollectToast(!topic.getIsFavorite());
                            topic.isFavorite = topic.getIsFavorite() ? "00" : "01";
                            EventBus.getDefault().post(new TopicCollectEvent(topicId, topic.getIsFavorite(), type));
                        }

                        @Override
                        public void onAfter(int id) {
                            loadDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Blank input is rejected with a prompt before any auth check; otherwise the text captured at
     * this moment is posted once authorization succeeds.
     */
    private void sendComment() {
        final String text = et_reply.getText().toString();
        if (StringUtils.isBlank(text)) {
            To.showInfo("请输入评论内容");
        } else {
            AcM.getInstance().checkAuth(getActivity(), TopicDetailFragment.this, "", new AcM.CheckAuthCallback() {
                @Override
                public void onResult(boolean isAuthorized) {
                    if (isAuthorized) {
                        postComment(text);
                    }
                }
            });
        }
    }

    /**
     * Comments need a selected project, whose code and name go with the request; without one, only
     * an info toast is shown and nothing is sent.
     */
    private void postComment(String content) {
        HomeProjectModel homeProject = ProjectManager.getInstance().getSelectedProject();
        if (homeProject != null) {
            loadDialog.show();
            // With no reply target, the target user id and the parent comment id are both 0, which
            // marks a top-level comment.
            HttpApi.topicComment(TopicDetailFragment.this, topicId, replyComment == null ? 0 : replyComment.fromUserId, content, homeProject.getProjectCode(),
                    homeProject.getName(), replyComment == null ? 0 : replyComment.commentId, new ToErrorCallback<BaseResultModel>() {
                        @Override
                        public void onSuccess(@NonNull BaseResultModel result) {
                            To.showSuccess("评论成功");
                            // On success the input is cleared, listeners are notified, the local
                            // comment count rises by one, and the reply target resets so the next
                            // comment is top-level again.
                            et_reply.setText("");
                            EventBus.getDefault().post(new TopicCommentEvent(topicId));
                            topic.commentCount++;
                            updateStats(topic);
                            setReplyTarget(null);
                            SoftkeyUtils.hideSoftKeyboard(getActivity());
                        }

                        @Override
                        public void onAfter(int id) {
                            loadDialog.dismiss();
                        }
                    });
        } else {
            To.showInfo("没有获取到项目信息");
        }
    }

    /**
     * Deletion happens only after the user confirms in the alert; cancel just closes it.
     */
    private void confirmDelete() {
        new AlertDialog(getActivity()).setTitle("提示").setContent("确认删除？").setCancelButton("取消", null).setDefineButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTopic();
            }
        }).show();
    }


    private void deleteTopic() {
        loadDialog.show();
        HttpApi.deleteTopic(TopicDetailFragment.this, topicId, new ToErrorCallback<BaseResultModel>() {
            @Override
            public void onSuccess(@NonNull BaseResultModel result) {
                To.showSuccess("帖子删除成功");
                // The screen closes first, and then the delete event carrying the id and type is
                // posted.
                getActivity().finish();
                EventBus.getDefault().post(new TopicDeleteEvent(topicId, type));
            }

            @Override
            public void onAfter(int id) {
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Builds a custom centered toast for the collect result; isCollect picks both the text and the
     * top icon.
     */
    private void showCollectToast(boolean isCollect) {
        Toast toast = new Toast(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.toast_collect_success, null);
        ButtonBgUi btn = view.findViewById(R.id.btn);
        btn.setText(isCollect ? "收藏成功" : "取消收藏");
        ViewUtils.setCompoundDrawable(btn, isCollect ? R.mipmap.collect_success : R.mipmap.cancel_collect, ViewUtils.Direction.TOP);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    private void share() {
        if (topic == null) {
            return;
        }
        // Only the first of the comma-separated image URLs is used as the share thumbnail; an
        // empty string means no thumbnail.
        final String imageUrl = StringUtils.isBlank(topic.imgUrl) ? "" : topic.imgUrl.split(",")[0];
        // Opens a share board limited to three targets. Picking one shows a preview dialog, and
        // the share to that target happens only when the user confirms it.
        new ShareAction(getActivity()).withText("分享到")
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, final SHARE_MEDIA share_media) {
                        // The board callback can arrive after the fragment has detached, so no
                        // dialog is built without an activity.
                        if (getActivity() != null) {
                            new ShareTopicDialog(getActivity(), imageUrl, topic.content,
                                    topic.circleName, new ShareTopicDialog.OnClickCallback() {
                                @Override
                                public void onConfirm() {
                                    try {
                                        UMWeb web = new UMWeb(topic.shareUrl);
                                        // The share title is the post text cut to 40 characters,
                                        // and the description names the post's circle, or a fixed
                                        // default name when the circle name is blank.
                                        web.setTitle(StringUtils.truncate(topic.content, 40));
                                        web.setDescription("来自" + (StringUtils.isBlank(topic.circleName) ? "示例社区" : topic.circleName));
                                        if (!StringUtils.isBlank(imageUrl)) {
                                            web.setThumb(new UMImage(getActivity(), imageUrl));
                                        }
                                        new ShareAction(getActivity())
                                                .withMedia(web)
                                                .setPlatform(share_media)
                                                .setCallback(new ShareListener())
                                                .share();

                                    } catch (Exception e) {
                                        // Any failure while building or sending the share shows an
                                        // error, worded by whether the share URL starts with http.
                                        if (!StringUtils.isBlank(topic.shareUrl) && topic.shareUrl.startsWith("http"))
                                            To.showError("分享错误");
                                        else
                                            To.showError("分享地址错误");
                                    }
                                }
                            }).show();
                        }
                    }
                }).open();
    }

    /**
     * Redraws every header view from the post. It runs on each load, so the steps that add
     * listeners or decorations guard against stacking them.
     */
    private void fillTopic(CircleInfo.Topic topic) {
        // Lets the post text show in full, with no line limit.
        tv_content.setMaxLines(Integer.MAX_VALUE);
        divider_top.setVisibility(View.GONE);
        ImageLoader.loadImage(TopicDetailFragment.this, topic.headImgUrl, iv_avatar);
        tv_name.setText(topic.userName);
        tv_date.setText(TimeUtils.formatRelative(topic.createDate));
        tv_content.setText(topic.content);
        if (!StringUtils.isBlank(topic.imgUrl)) {
            final String[] urls = topic.imgUrl.split(",");
            // A single URL shows one large image, two or more use a three-column grid, and no
            // image hides both.
            if (urls.length == 1) {
                rcv_images.setVisibility(View.GONE);
                iv_content.setVisibility(View.VISIBLE);
                // Reserves 200 dp of height while the bitmap loads; the placeholder is set in
                // onLoadStarted.
                ViewUtils.setSize(iv_content, null, DensityUtils.dpToPx(200f));
                Glide.with(getActivity()).load(urls[0]).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(Drawable e) {
                        iv_content.setImageDrawable(ResourceUtils.getDrawable(R.drawable.default_image));
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            iv_content.setImageBitmap(resource);
                            // Portrait images keep 200 dp; any other image gets a height scaled
                            // from a 200 dp base by its aspect ratio. If 200 dp is 600 px, an 800
                            // by 400 bitmap gets 600 * 400 / 800 = 300 px, while a square image
                            // falls to the else branch and stays at 600 px.
                            if (resource.getHeight() > resource.getWidth())
                                ViewUtils.setSize(iv_content, null, DensityUtils.dpToPx(200f));
                            else {
                                ViewUtils.setSize(iv_content, null, DensityUtils.dpToPx(200f) * resource.getHeight() / resource.getWidth());
                            }
                        }
                    }
                });
            } else {
                final List<String> images = Arrays.asList(urls);
                rcv_images.setVisibility(View.VISIBLE);
                iv_content.setVisibility(View.GONE);
                rcv_images.setLayoutManager(new YdjyGridLayoutManager(getActivity(), 3));
                // fillTopic runs on every reload, so the 8 dp spacing decoration is added only
                // when none exists yet.
                if (rcv_images.getItemDecorationCount() == 0) {
                    rcv_images.addItemDecoration(new DividerDecoration(DensityUtils.dpToPx(8F), 0, 0, R.color.transparent));
                }
                rcv_images.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image_upload, images) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        View root = helper.getConvertView();
                        ViewGroup.LayoutParams lp = root.getLayoutParams();
                        // Each cell is a square one third of the screen width less 50 dp; on a
                        // 1080 px screen at 3 px per dp that is (1080 - 150) / 3 = 310 px.
                        lp.width = (DeviceUtils.getScreenWidth() - DensityUtils.dpToPx(50f)) / 3;
                        lp.height = lp.width;
                        root.setLayoutParams(lp);
                        ImageView iv_image = helper.getView(R.id.iv_image);
                        ImageLoader.loadImage(TopicDetailFragment.this, item, iv_image);
                        // Hides the delete button, because the item layout is shared with image
                        // upload.
                        helper.setGone(R.id.btn_delete, false);
                    }
                });
                // Removes the listener from any earlier load before adding a new one, so a tap
                // opens one preview rather than one per reload.
                if (imageClickListener != null) {
                    rcv_images.removeOnItemTouchListener(imageClickListener);
                }
                imageClickListener = new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        try {
                            // Copies the adapter's current URLs into the preview list and starts
                            // at the tapped position. Removing resetReplyTask stops the pending
                            // tap-up task from also opening the comment keyboard.
                            ArrayList<String> images = new ArrayList<>(((BaseQuickAdapter<String, BaseViewHolder>) rcv_images.getAdapter()).getData());
                            LookBigImageMaxActivity.startPreview(getActivity(), images, position);
                            rcv_images.removeCallbacks(resetReplyTask);
                        } catch (Exception e) {
                        }
                    }
                };
                rcv_images.addOnItemTouchListener(imageClickListener);
                // Each finger lift on the grid schedules resetReplyTask 200 ms later, and an item
                // click within that window cancels it, so only taps that hit no image switch to
                // commenting. Returning false lets the RecyclerView still handle the event.
                rcv_images.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                            rcv_images.postDelayed(resetReplyTask, 200);
                        }
                        return false;
                    }
                });
            }
        } else {
            rcv_images.setVisibility(View.GONE);
            iv_content.setVisibility(View.GONE);
        }
        // Type 1 hides the circle avatar and name with INVISIBLE, which keeps their layout space.
        if (type == 1) {
            iv_circle_image.setVisibility(View.INVISIBLE);
            tv_circle_name.setVisibility(View.INVISIBLE);
        } else {
            iv_circle_image.setVisibility(View.VISIBLE);
            tv_circle_name.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(TopicDetailFragment.this, topic.circleImg, iv_circle_image);
            tv_circle_name.setText(topic.circleName);
        }
        updateStats(topic);
    }

    /**
     * Writes the view, praise and comment counts, and shows the praise counter in red with the
     * praised icon when praised, gray otherwise; it is called again after each local change.
     */
    private void updateStats(CircleInfo.Topic topic) {
        tv_see_count.setText("" + topic.pageViews);
        tv_praise_count.setText("" + topic.belaudCount);
        tv_comment_count.setText("" + topic.commentCount);
        ViewUtils.setCompoundDrawable(tv_praise_count, topic.getIsBelaud() ? R.mipmap.circle_parised : R.mipmap.circle_praise, ViewUtils.Direction.LEFT);
        tv_praise_count.setTextColor(ResourceUtils.getColor(topic.getIsBelaud() ? R.color.text_red : R.color.text_gray));
    }


    /**
     * Public so another component can set a comment to reply to. Null switches back to commenting
     * on the post itself, and the hint changes to match.
     */
    public void setReplyTarget(@Nullable CircleTopicComment comment) {
        this.replyComment = comment;
        if (comment != null) {
            et_reply.setHint("回复 " + comment.fromUserName + ":");
        } else {
            et_reply.setHint("评论一下吧");
        }
        rl_bottom.setTranslationY(0f);// 复位底部输入栏的位移
    }

    /**
     * Posted by the grid's touch listener and cancelled by its item click; when it runs, it acts
     * like a tap on the post body.
     */
    Runnable resetReplyTask = new Runnable() {
        @Override
        public void run() {
            setReplyTarget(null);
            SoftkeyUtils.showSoftKeyboard(getActivity(), et_reply);
        }
    };
}
