/*
 * Shows a paged list of message-center entries on top of the shared list base class, which calls
 * back here for page loads, item binding and item clicks. Each page is fetched from the server and
 * handed to showData, or reported through onLoadFailed on error. Unread entries are drawn in black
 * with a red dot and read ones in gray. Tapping an entry reports it as read, redraws that row at
 * once and then opens a screen chosen by the entry's cmd value.
 */
package com.velriria.horoyoffice.fragment;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.MessageCenterModel;
import com.velriria.horoyoffice.model.MessageCenterResult;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoyoffice.util.SelectFunctionUtil;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.config.BaseConfig;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.fragment.BaseWebFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;

import okhttp3.Call;

//消息中心
@ItemLayout(R.layout.item_message_center)
@Title("消息中心")
public class MessageListFragment extends BaseListFragment {
    @Override
    protected void onItemClicked(BaseQuickAdapter baseQuickAdapter, View view, @NonNull Object item) {
        // The base class passes plain objects, so both callbacks cast to MessageCenter; any other
        // item type in the list would throw ClassCastException here.
        onMessageItemClick(baseQuickAdapter, view, (MessageCenterModel.MessageCenter) item);
    }

    @Override
    protected void convertItem(BaseViewHolder baseViewHolder, Object item) {
        bindMessageItem(baseViewHolder, (MessageCenterModel.MessageCenter) item);
    }

    public static void startAct(@NonNull Activity activity) {
        if (activity != null) {
            OneFragmentActivity.startFragment(activity, MessageListFragment.class, null);
        }
    }

    @Override
    protected void loadPage(final int page) {
        HttpApi.getMessageList(this, page, pageSize, new GenCallback<MessageCenterResult>() {
            @Override
            public void onResponse(MessageCenterResult response, int id) throws Exception {
                // A response without a result passes null instead of throwing, leaving showData to
                // deal with the missing list.
                showData(response.getResult() == null ? null : response.getResult().list);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                onLoadFailed();
            }
        });
    }

    protected void onMessageItemClick(BaseQuickAdapter baseQuickAdapter, View view, @NonNull MessageCenterModel.MessageCenter center) {
        // The read report is sent with a null callback, so its outcome is ignored. The entry is
        // marked read locally right away and its row, found by indexOf in data, is redrawn without
        // waiting for the server.
        HttpApi.postMessageReadStatus(this, "" + center.id, center.cmd, "", "", null);
        center.isRead = 1;
        adapter.notifyItemChanged(data.indexOf(center));
        openMessage(center);
    }

    protected void bindMessageItem(BaseViewHolder baseViewHolder, MessageCenterModel.MessageCenter center) {
        baseViewHolder.setText(R.id.message_center_centext, center.getContent());
        // A blank command name falls back to the generic push-message title.
        baseViewHolder.setText(R.id.message_center_title, StringUtils.isBlank(center.getCmdName()) ? "推送消息" : center.getCmdName());
        baseViewHolder.setText(R.id.message_center_time, TimeUtils.formatTime(center.createDate, TimeUtils.TimeFormat.MM_DD));
        // isRead 0 means unread: black text and a visible dot. Any other value grays the text and
        // hides the dot with INVISIBLE, which keeps its space so rows stay aligned.
        if (center.getIsRead() == 0) {
            baseViewHolder.setTextColor(R.id.message_center_centext, ResourceUtils.getColor(R.color.black));
            baseViewHolder.setTextColor(R.id.message_center_title, ResourceUtils.getColor(R.color.black));
            baseViewHolder.setTextColor(R.id.message_center_time, ResourceUtils.getColor(R.color.black));
            baseViewHolder.setGone(R.id.message_center_red_dot, true);
        } else {
            baseViewHolder.setTextColor(R.id.message_center_centext, ResourceUtils.getColor(R.color.text_gray));
            baseViewHolder.setTextColor(R.id.message_center_title, ResourceUtils.getColor(R.color.text_gray));
            baseViewHolder.setTextColor(R.id.message_center_time, ResourceUtils.getColor(R.color.text_gray));
            baseViewHolder.getView(R.id.message_center_red_dot).setVisibility(View.INVISIBLE);
        }
    }

    public void openMessage(@NonNull MessageCenterModel.MessageCenter center) {
        if (center != null) {
            // A string switch dereferences its value, so getCmd must be non-null here;
            // unrecognized commands fall to default and open nothing.
            switch (center.getCmd()) {
                case "reviewHouse"://房源审核
                    MyCompanyListFragment.startAct(getActivity());
                    break;
                case "announcement"://公告
                    // The announcement id from the message is appended as annoId to the configured
                    // base URL and shown in a web screen titled as announcement detail.
                    BaseWebFragment.launch(getActivity(), BaseConfig.baseUrl + "hryoffice/anno/annoInfo.do?shareType=horoy_share&annoId=" + center.getCmdIdentifer(), "公告详情");
                    break;
                case "meetingbook"://会议室
                    MeetingRoomOrderDetailFragment.startAct(getActivity(), center.getCmdIdentifer());
                    break;
                case "func":
                    // For func messages, the entry's url is passed unchanged to the shared jump
                    // helper.
                    SelectFunctionUtil.urlJump(getActivity(), center.url);
                    break;
                default:
                    break;
            }
        }
    }

}
