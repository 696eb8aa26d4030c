/*
 * Shows one circle's detail: a header with the circle's image, name, counts and description, a
 * paged list of its topics below it, and a floating publish button. start() passes the circle id
 * in the arguments, and init() reads it back. Each loadPage() call fetches one page of topics and
 * also refreshes the header through loadCircleDetail(), which reuses circleInfo once it has
 * loaded. bindTopicItem() draws each row from per-topic caches for image lists, image sizes and
 * date text; the first page clears those caches. EventBus subscribers keep the header and row
 * counts in step with topics that are created, deleted, commented on or praised elsewhere.
 */
package com.velriria.horoyoffice.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.dialog.MenuWindow;
import com.velriria.horoyoffice.dialog.ShareTopicDialog;
import com.velriria.horoyoffice.event.CircleDeleteEvent;
import com.velriria.horoyoffice.event.TopicCommentEvent;
import com.velriria.horoyoffice.event.TopicCreateEvent;
import com.velriria.horoyoffice.event.TopicDeleteEvent;
import com.velriria.horoyoffice.event.TopicPraiseEvent;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.model.CircleDetailResp;
import com.velriria.horoyoffice.model.CircleInfo;
import com.velriria.horoyoffice.model.TopicListResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.callback.ShareListener;
import com.velriria.horoysdk.framework.dialog.AlertDialog;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.DividerDecoration;
import com.velriria.horoysdk.framework.view.YdjyGridLayoutManager;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.ResourceUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 圈子详情
 */
@ItemLayout(R.layout.item_circle_topic)
@Title("圈子详情")
public class CircleDetailFragment extends BaseListFragment
{
    /**
     * Read from the arguments in init(); when it is 0 the activity is finished, so later code can
     * rely on it being non-zero.
     */
    private int circleId;
    /**
     * Null until getCircleDetail succeeds. The publish, menu, share and topic-create paths all
     * check it for null before using it.
     */
    private CircleInfo.Circle circleInfo;

    /**
     * Built in code in init() and kept invisible until the circle detail has loaded.
     */
    ButtonBgUi publishButton;
    /**
     * Grid adapters for multi-image rows, keyed by the holder's layout position (the header takes
     * position 0). They are cleared when page 1 loads, so they never outlive the list they were
     * built for.
     */
    private SparseArray<SaySayFragment.ImageAdapter> imageAdapters = new SparseArray<>();
    /**
     * Maps a topic's createDate to its formatted text, holding at most 50 entries; onRefresh()
     * swaps in a new empty cache.
     */
    private LruCache<Long, String> dateCache = new LruCache<>(50);
    /**
     * Image URL lists per topic, filled by CircleTopicListFragment.fillTopicImages for each page
     * and cleared on page 1.
     */
    private Map<CircleInfo.Topic, List<String>> topicImages = new HashMap<>();
    /**
     * Pixel size of a topic's single image as a Rect with left and top at 0, so right is the width
     * and bottom is the height. It is recorded the first time the bitmap loads and lets later
     * binds size the view before the image arrives.
     */
    private Map<CircleInfo.Topic, Rect> imageSizes = new HashMap<>();

    View headerView;

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull Object item)
    {
        openTopic(adapter, view, (CircleInfo.Topic) item);
    }

    @Override
    protected void convertItem(BaseViewHolder holder, Object item)
    {
        bindTopicItem(holder, (CircleInfo.Topic) item);
    }

    /**
     * Opens this fragment in a OneFragmentActivity. A null activity or a circle id of 0 opens
     * nothing; "EXTRA_CIRCLE_ID" must match the key init() reads.
     */
    public static void start(@NonNull Activity context, int circleId)
    {
        if (context == null || circleId == 0)
        {
            return;
        }
        Bundle args = new Bundle();
        args.putInt("EXTRA_CIRCLE_ID", circleId);
        OneFragmentActivity.startFragment(context, CircleDetailFragment.class, args);
    }

    @Override
    protected void init()
    {
        super.init();
        // Missing arguments and a missing key both give 0, and 0 ends the screen at once, before
        // any view setup.
        circleId = getArguments() == null ? 0 : getArguments().getInt("EXTRA_CIRCLE_ID", 0);
        if (circleId == 0)
        {
            getActivity().finish();
            return;
        }

        // Adds 11dp of horizontal padding to the title's right icon; the icon and the publish
        // button both send clicks to onClick().
        this.titleView.rightIcon.setPadding(DensityUtils.dpToPx(11), 0, DensityUtils.dpToPx(11), 0);
        titleView.setRightIcon(R.mipmap.more)
                 .setRightClickListener(this);

        // The header is inflated with no parent and added to the adapter as a header row. It is
        // therefore layout position 0, and every data index is shifted by the header count.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_circle_detail, null);
        adapter.addHeaderView(headerView);

        showHalfScreenEmpty();
        loadStatusView.setContainerColor(R.color.white);
        loadStatusView.setNoDataTitle("暂无帖子");

        // Draws a divider between rows, using the 1 and 15dp arguments given here and the divider
        // colour.
        recyclerView.addItemDecoration(new DividerDecoration(1,
                DensityUtils.dpToPx(15), DensityUtils.dpToPx(15),
                R.color.divider));


        publishButton = new ButtonBgUi(getActivity());
        publishButton.setId(R.id.btn_publish);
        publishButton.setOnClickListener(this);
        publishButton.setText("发帖");
        publishButton.setTextColor(ResourceUtils.getColor(R.color.white));
        publishButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        publishButton.cornerRadius = DensityUtils.dpToPx(25);
        publishButton.defaultColor = ResourceUtils.getColor(R.color.colorPrimary);
        publishButton.pressedColor = ResourceUtils.getColor(R.color.colorPrimaryDark);
        publishButton.refreshBackground();

        // Places a 50x50dp button at the bottom-right of rl_container, 15dp from the right edge
        // and 60dp from the bottom. The 25dp corner radius set above is half its size, which gives
        // a circle.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(50), DensityUtils.dpToPx(50));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.rightMargin = DensityUtils.dpToPx(15);
        lp.bottomMargin = DensityUtils.dpToPx(60);
        publishButton.setLayoutParams(lp);
        // It stays INVISIBLE rather than GONE until the detail request succeeds, so nobody can
        // publish before circleInfo exists.
        publishButton.setVisibility(View.INVISIBLE);
        ViewGroup vg = rootView.findViewById(R.id.rl_container);
        vg.addView(publishButton);
    }

    /**
     * Fills the header from the given circle and decides whether the title's menu icon shows. It
     * returns early if init() has not yet inflated the header.
     */
    private void showCircle(@NonNull CircleInfo.Circle circleInfo)
    {
        if (headerView == null || circleInfo == null)
        {
            return;
        }
        ImageLoader.loadImage(this, circleInfo.circleImg, headerView.findViewById(R.id.iv_circle));
        ((TextView) headerView.findViewById(R.id.tv_circle_name)).setText(circleInfo.circleName);
        ((TextView) headerView.findViewById(R.id.tv_count)).setText("关注：" + circleInfo.circleAttention + "   |   帖子：" + circleInfo.topicAccount);
        ((TextView) headerView.findViewById(R.id.tv_desc)).setText(circleInfo.circleDetail);

        // The icon shows when a share URL exists, or when the logged-in user created the circle.
        // These are the same two tests that later add the share and delete menu items, so a
        // visible icon always opens a non-empty menu.
        boolean show = false;
        if (!StringUtils.isBlank(this.circleInfo.shareUrl)) //可分享
        {
            show = true;
        }
        else
        {
            //自己创建
            show = AcM.getInstance().isLogin() && AcM.getInstance().getUserInfo().userId.equals(this.circleInfo.createUserId + "");
        }

        titleView.rightIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Called at the end of every loadPage(). After the first success it only redraws the header
     * from the cached circleInfo, so paging does not send the detail request again.
     */
    private void loadCircleDetail()
    {
        if (circleInfo != null)
        {
            showCircle(circleInfo);
            return;
        }

        HttpApi.getCircleDetail(this, circleId, new ToErrorCallback<CircleDetailResp>()
        {
            @Override
            public void onSuccess(@NonNull CircleDetailResp model)
            {
                if (model.result != null)
                {
                    // Stores the result before calling showCircle, because showCircle reads
                    // this.circleInfo for the share URL and the creator id.
                    CircleDetailFragment.this.circleInfo = model.result;
                    showCircle(CircleDetailFragment.this.circleInfo);
                    publishButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    To.showError("请求圈子详情失败");
                }
            }
        });
    }

    @Override
    protected void loadPage(final int page)
    {
        // Uses circleId unless it is 0, and otherwise falls back to the id of the loaded circle.
        // The page number and pageSize come from the base list fragment.
        HttpApi.getCircleTopics(this, circleId == 0 ? circleInfo.circleId : circleId, page, pageSize, new GenCallback<TopicListResp>()
        {
            @Override
            public void onResponse(TopicListResp response, int id) throws Exception
            {
                handleResponse(response, id);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id)
            {
                onLoadFailed();
            }

            public void handleResponse(TopicListResp response, int id) throws Exception
            {
                // Page 1 means a fresh list. Row positions and topic objects from the old list no
                // longer apply, so the three per-topic caches are emptied before the new page is
                // indexed.
                if (page == 1)
                {
                    imageAdapters.clear();
                    imageSizes.clear();
                    topicImages.clear();
                }
                // Image lists must be filled before showData, because binding a row looks up
                // topicImages for any topic that has an imgUrl.
                CircleTopicListFragment.fillTopicImages(topicImages, response.result);
                showData(response.result);
            }
        });

        // Starts the detail request, or the cached header redraw, next to the topic request; the
        // two run independently.
        loadCircleDetail();
    }

    @Override
    public void onRefresh()
    {
        // Replacing the cache makes every row format its date again after a pull-to-refresh,
        // instead of reusing text formatted earlier.
        dateCache = new LruCache<>(50);
        super.onRefresh();
    }

    /**
     * Binds one topic row. Holders are recycled, so every view whose state depends on the topic is
     * set on every call, in each branch, and nothing from the previous topic is left behind.
     */
    protected void bindTopicItem(final BaseViewHolder holder, final CircleInfo.Topic item)
    {
        // The circle image and name are hidden in this list. tv_circle_name is still filled at the
        // end of the method but stays invisible.
        holder.getView(R.id.iv_circle_image).setVisibility(View.INVISIBLE);
        holder.getView(R.id.tv_circle_name).setVisibility(View.INVISIBLE);

        // A blank or missing entry is treated as not cached. The date is then formatted with
        // TimeUtils.formatRelative and stored under the topic's createDate.
        String date = dateCache.get(item.createDate);
        if (StringUtils.isBlank(date))
        {
            date = TimeUtils.formatRelative(item.createDate);
            dateCache.put(item.createDate, date);
        }

        // Only the first topic row shows the top divider; it sits at layout position 1 because the
        // header is at 0.
        holder.setVisible(R.id.divider_top, holder.getLayoutPosition() == 1);
        ImageLoader.loadImage(this, item.headImgUrl, holder.getView(R.id.iv_avatar));
        holder.setText(R.id.tv_name, item.userName);
        holder.setText(R.id.tv_date, date);
        holder.setText(R.id.tv_content, item.content);

        // The Glide target from this view's previous binding is kept as a tag keyed by the view's
        // own id. Clearing it cancels that load, so a recycled view cannot later receive an older
        // topic's bitmap.
        Object previousTarget = holder.getView(R.id.iv_content).getTag(R.id.iv_content);
        if (previousTarget instanceof Target)
        {
            Glide.clear((Target<?>) previousTarget);
        }

        if (!StringUtils.isBlank(item.imgUrl))
        {
            List<String> images = topicImages.get(item);
            holder.setVisible(R.id.iv_content, true);
            // A single image is shown in iv_content, sized to the image. Two or more images are
            // shown in the rcv_images grid.
            if (images.size() == 1)
            {
                holder.setVisible(R.id.iv_content, true);
                holder.setVisible(R.id.rcv_images, false);
                final Rect size = imageSizes.get(item);
                if (size == null)
                {
                    ViewUtils.setSize(holder.getView(R.id.iv_content), null, DensityUtils.dpToPx(200));
                }
                else
                {
                    // Portrait images get a fixed height of 200dp. Landscape or square images get
                    // a height of 200dp scaled by height/width; for example, an 800x400 image
                    // gives 200dp * 400 / 800 = 100dp. The multiplication comes before the integer
                    // division so little precision is lost.
                    if (size.bottom > size.right) //height > width
                    {
                        ViewUtils.setSize(holder.getView(R.id.iv_content), null, DensityUtils.dpToPx(200));
                    }
                    else // keep aspect ratio
                    {
                        ViewUtils.setSize(holder.getView(R.id.iv_content), null, DensityUtils.dpToPx(200) * size.bottom / size.right);
                    }
                }
                // into() returns the target, which is saved as the tag so the next binding of this
                // view can clear it. Disk caching ALL keeps both the source and the decoded
                // bitmap.
                holder.getView(R.id.iv_content).setTag(R.id.iv_content, Glide.with(getActivity())
                     .load(images.get(0))
                     .asBitmap()
                     .diskCacheStrategy(DiskCacheStrategy.ALL)
                     .into(new SimpleTarget<Bitmap>()
                     {
                         // Shows default_image while loading, because the recycled view may still
                         // hold another topic's picture.
                         @Override
                         public void onLoadStarted(Drawable placeholder)
                         {
                             ((ImageView) holder.getView(R.id.iv_content))
                                     .setImageDrawable(ResourceUtils.getDrawable(R.drawable.default_image));
                         }

                         // Resizes again using the real bitmap dimensions, with the same portrait
                         // or aspect rule as above. The size is stored only when none was cached,
                         // so later binds of this topic get the right height before the load
                         // finishes.
                         @Override public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)
                         {
                             if (resource != null)
                             {
                                 ((ImageView) holder.getView(R.id.iv_content)).setImageBitmap(resource);
                                 if (resource.getHeight() > resource.getWidth()) //height > width
                                 {
                                     ViewUtils.setSize(holder.getView(R.id.iv_content), null, DensityUtils.dpToPx(200));
                                 }
                                 else // keep aspect ratio
                                 {
                                     ViewUtils.setSize(holder.getView(R.id.iv_content), null, DensityUtils.dpToPx(200) * resource.getHeight() / resource.getWidth());
                                 }
                                 if (size == null)
                                 {
                                     imageSizes.put(item, new Rect(0, 0, resource.getWidth(), resource.getHeight()));
                                 }

                             }
                         }
                     }));
            }
            else
            {
                holder.setVisible(R.id.iv_content, false);
                holder.setVisible(R.id.rcv_images, true);

                RecyclerView rcvImages = holder.getView(R.id.rcv_images);
                // The layout manager and the decoration are added only once per RecyclerView.
                // Recycled holders already have them, and adding the decoration again would stack
                // the spacing.
                if (rcvImages.getLayoutManager() == null)
                {
                    rcvImages.setLayoutManager(new YdjyGridLayoutManager(getActivity(), 3));
                }
                if (rcvImages.getItemDecorationCount() == 0)
                {
                    rcvImages.addItemDecoration(new DividerDecoration(DensityUtils.dpToPx(10), 0, 0, R.color.transparent));
                }

                // Reuses the adapter built for this position so a rebind does not create a new
                // one. If a different topic ends up at the same position before page 1 clears the
                // map, it gets that stored adapter.
                SaySayFragment.ImageAdapter imageAdapter = imageAdapters.get(holder.getLayoutPosition());
                if (imageAdapter == null)
                {
                    imageAdapter = new SaySayFragment.ImageAdapter(images, this);
                    imageAdapters.put(holder.getLayoutPosition(), imageAdapter);
                }
                rcvImages.setAdapter(imageAdapter);
            }
        }
        else
        {
            holder.setVisible(R.id.iv_content, false);
            holder.setVisible(R.id.rcv_images, false);
        }

        holder.setText(R.id.tv_circle_name, item.circleName);
        holder.setText(R.id.tv_see_count, "" + item.pageViews);
        holder.setText(R.id.tv_praise_count, "" + item.belaudCount);
        holder.setText(R.id.tv_comment_count, "" + item.commentCount);
    }

    protected void openTopic(BaseQuickAdapter adapter, View view, @NonNull CircleInfo.Topic item)
    {
        // Passes 2 as the last argument; the same value is what onTopicDeleteEvent checks in
        // event.type.
        TopicDetailFragment.start(getActivity(), item.topicId, 2);
    }

    @Override
    public void onClick(View v)
    {
        // The base class handles its own clicks first; this switch then handles only the publish
        // button and the right title icon.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.btn_publish:
                // The publish screen opens only when checkAuth reports true and the circle detail
                // has loaded. The 2 passed to startAct is the publishType value that
                // onTopicCreateEvent reacts to.
                AcM.getInstance().checkAuth(getActivity(), this, "", new AcM.CheckAuthCallback()
                {
                    @Override
                    public void onResult(boolean result)
                    {
                        if (result && circleInfo != null) //有权限,跳转到发帖页
                        {
                            CreateTopicFragment.startAct(getActivity(), circleInfo, 2);
                        }
                    }
                });
                break;
            case R.id.iv_title_right:
                if (circleInfo != null)
                {
                    final List<MenuWindow.Item> items = new ArrayList<>();
                    // Menu items are built each time the icon is clicked, so they reflect the
                    // current login state. Each item's tag string is matched in the item click
                    // switch below.
                    if (!StringUtils.isBlank(circleInfo.shareUrl)) //可分享
                    {
                        items.add(new MenuWindow.Item("分 享", R.mipmap.menu_share, "share"));
                    }
                    if (AcM.getInstance().isLogin() && AcM.getInstance().getUserInfo().userId.equals(this.circleInfo.createUserId + "")) //删除
                    {
                        items.add(new MenuWindow.Item("删 除", R.mipmap.menu_delete, "delete"));
                    }
                    // With no share URL and a user who is not the creator, nothing opens.
                    if (items.size() == 0)
                    {
                        return;
                    }
                    MenuWindow menuWindow = new MenuWindow(getActivity(), items, new OnItemClickListener()
                    {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position)
                        {
                            switch (items.get(position).tag)
                            {
                                case "share":
                                    share();
                                    break;
                                case "delete":
                                    confirmDelete();
                                    break;
                            }
                        }
                    });
                    menuWindow.showAsDropDown(titleView.rightIcon);
                }
                break;
        }
    }

    /**
     * Opens a share board limited to QQ, WeChat and WeChat Moments. Picking a platform shows a
     * ShareTopicDialog preview of the circle, and only confirming it sends the share.
     */
    private void share()
    {
        if (circleInfo == null)
        {
            To.showInfo("未获取到圈子详情");
            return;
        }
        ShareAction shareAction = new ShareAction(getActivity()).withText("分享到")
                                                                 .setDisplayList(SHARE_MEDIA.QQ,
                                                                         SHARE_MEDIA.WEIXIN,
                                                                         SHARE_MEDIA.WEIXIN_CIRCLE);

        shareAction.setShareboardclickCallback(new ShareBoardlistener()
        {
            @Override public void onclick(SnsPlatform snsPlatform, final SHARE_MEDIA share_media)
            {
                // The board callback can run after the fragment has left its activity, so it exits
                // when there is no activity to build the dialog on.
                if (getActivity() == null)
                {
                    return;
                }
                final ShareTopicDialog dialog = new ShareTopicDialog(getActivity(), circleInfo.circleImg, circleInfo.circleName, circleInfo.circleDetail,
                        new ShareTopicDialog.OnClickCallback()
                        {
                            @Override public void onConfirm()
                            {
                                try {
                                    UMWeb web = new UMWeb(circleInfo.shareUrl);
                                    // The title is cut to 40 characters by StringUtils.truncate;
                                    // the description and thumbnail are passed as they are.
                                    web.setTitle(StringUtils.truncate(circleInfo.circleName, 40));//标题
                                    web.setDescription(circleInfo.circleDetail);//描述
                                    web.setThumb(new UMImage(getActivity(), circleInfo.circleImg));  //缩略图

                                    new ShareAction(getActivity()).withMedia(web)
                                            .setPlatform(share_media)
                                            .setCallback(new ShareListener())
                                            .share();
                                } catch (Exception e) {
                                    // Any exception while building or sending the share ends here.
                                    // The message depends on whether shareUrl is blank or does not
                                    // start with "http", and otherwise a general share error is
                                    // shown.
                                    if (StringUtils.isBlank(circleInfo.shareUrl) || !circleInfo.shareUrl.startsWith("http")) {
                                        To.showError("分享地址错误");
                                    } else {
                                        To.showError("分享错误");
                                    }
                                }
                            }
                        });

                dialog.show();
            }
        });
        shareAction.open();
    }

    /**
     * Asks for confirmation first. The cancel button has no listener, so only the confirm button
     * goes on to deleteCircle().
     */
    private void confirmDelete()
    {
        new AlertDialog(getActivity()).setTitle("提示")
                                      .setContent("确认删除？")
                                      .setCancelButton("取消", null)
                                      .setDefineButton("确定", new View.OnClickListener()
                                      {
                                          @Override public void onClick(View v)
                                          {
                                              deleteCircle();
                                          }
                                      }).show();
    }

    private void deleteCircle()
    {
        // The loading dialog opened here is closed in onAfter, not onSuccess.
        loadDialog.show();
        HttpApi.deleteCircle(this, circleId, new ToErrorCallback<BaseResultModel>()
        {
            @Override
            public void onSuccess(@NonNull BaseResultModel model)
            {
                To.showSuccess("圈子删除成功");
                // After the activity is finished, a CircleDeleteEvent carrying this circle's id is
                // posted for other subscribers.
                getActivity().finish();
                //通知主页面圈子已删除
                EventBus.getDefault().post(new CircleDeleteEvent(circleId));
            }

            @Override
            public void onAfter(int id)
            {
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Handles topics created elsewhere. Events arriving before the circle detail has loaded are
     * ignored, because the header count cannot yet be updated.
     */
    @Subscribe
    public void onTopicCreateEvent(TopicCreateEvent event)
    {
        if (circleInfo == null)
        {
            return;
        }
        //圈子内发帖事件刷新列表
        if (event.publishType == 2)
        {
            // The header count is raised locally instead of refetching the detail, since
            // loadCircleDetail would reuse the cached circleInfo anyway.
            circleInfo.topicAccount ++;
            showCircle(circleInfo);
            // Turns the refresh spinner on by hand, because calling onRefresh() directly does not
            // show it.
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }
    @Subscribe
    public void onTopicDeleteEvent(TopicDeleteEvent event)
    {

        //圈子帖子删除事件刷新列表
        if (event.type == 2)
        {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
            // The count is only lowered while above 0, so the header never shows a negative topic
            // count.
            if (circleInfo != null && circleInfo.topicAccount > 0)
            {
                circleInfo.topicAccount --;
                showCircle(circleInfo);
            }
        }
    }

    @Subscribe
    public void onTopicCommentEvent(TopicCommentEvent event)
    {
        // Finds the commented topic by topicId in the loaded data and raises its comment count by
        // one. A topic not yet loaded is ignored.
        for (int i = 0; i < data.size(); i++)
        {
            CircleInfo.Topic item = (CircleInfo.Topic) data.get(i);
            if (item.topicId == event.topicId)
            {
                item.commentCount += 1;
                // data indexes leave out header rows, so the header count is added to get the
                // adapter position.
                adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                break;
            }
        }
    }

    @Subscribe
    public void onTopicPraiseEvent(TopicPraiseEvent event)
    {
        for (int i = 0; i < data.size(); i++)
        {
            CircleInfo.Topic item = (CircleInfo.Topic) data.get(i);
            if (item.topicId == event.topicId)
            {
                // The praise flag is stored as the string "01" when praised and "00" when not, and
                // the count is replaced with the value carried by the event.
                item.isBelaud = event.praised ? "01" : "00";
                item.belaudCount = event.praiseCount;
                adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                break;
            }
        }
    }
}
