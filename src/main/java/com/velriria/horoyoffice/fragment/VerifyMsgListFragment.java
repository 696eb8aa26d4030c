/*
 * Lists circle verification messages for the selected project page by page, and lets the user
 * approve or reject the pending ones. loadPage fetches a page and passes the result to showData.
 * convertItem binds each row through bindItem, which makes the circle name clickable inside the
 * topic text and picks the buttons from the status. Button clicks reach onVerifyClick through
 * onItemChildClicked. Approving submits at once, while rejecting a "01" message first asks for a
 * reason in a dialog. submitVerify posts the decision and, on success, rewrites the message status
 * and refreshes only that row.
 */
package com.velriria.horoyoffice.fragment;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.Message;
import com.velriria.horoyoffice.model.MessageListResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.view.NoUnderLineClickSpan;
import com.velriria.horoysdk.util.CharSequenceUtils;
import com.velriria.horoysdk.util.ResourceUtils;

import okhttp3.Call;

/**
 * 圈验证消息列表
 *
 */

@ItemLayout(R.layout.item_verify_msg)
public class VerifyMsgListFragment extends BaseListFragment {

    /**
     * Capacity 50 at the start; it is emptied whenever page 1 is loaded, so a refresh does not
     * keep entries from the previous list.
     */
    private SparseArray<SpannableStringBuilder> spanCache = new SparseArray<>(50);

    @Override
    protected void onItemChildClicked(BaseQuickAdapter adapter, View view, @NonNull Object item) {
        // Every list item is expected to be a Message, and the cast throws ClassCastException for
        // anything else.
        Message message = (Message) item;
        onVerifyClick(adapter, view, message);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, Object item) {
        Message message = (Message) item;
        bindItem(helper, message);
    }

    @Override
    protected void init() {
        super.init();
        // The base list's title bar is hidden here.
        titleView.setVisibility(View.GONE);
        recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.bg_default));
    }

    /**
     * btn_red always approves, with an empty reason. btn_gray only does something for pending
     * ("01") messages, so the gray label shown for "00" and "02" rows ignores taps.
     */
    protected void onVerifyClick(BaseQuickAdapter adapter, View view, @NonNull Message message) {
        switch (view.getId()) {
            case R.id.btn_red:
                // 通过
                submitVerify(message, true, "");
                break;
            case R.id.btn_gray:
                String status = message.status;
                // A switch on a String throws NullPointerException for null, so status has to be
                // set on every message that reaches this point.
                switch (status) {
                    case "01":
                        // The inflated view has no parent. The AlertDialog takes it through
                        // setView, and reasonInput is read later when the positive button is
                        // pressed.
                        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_circle_verify_refuse, null);
                        final EditText reasonInput = dialogView.findViewById(R.id.et_reason);
                        // 不通过，需要显示一个dialog
                        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                .setView(dialogView)
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The reason is sent as typed, including an empty string
                                        // if the field was left blank.
                                        submitVerify(message, false, reasonInput.getText().toString());
                                    }
                                })
                                .create();
                        dialog.show();
                        // getButton only returns the buttons after show() has created them, so
                        // recoloring must come after dialog.show().
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ResourceUtils.getColor(R.color.colorPrimary));
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ResourceUtils.getColor(R.color.text_gray));
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    protected void loadPage(final int page) {
        // page counts from 1, and pageSize comes from the base list fragment.
        HttpApi.getCircleMessageList(this, 4, page, pageSize, ProjectManager.getInstance().getSelectedProjectCode(), new GenCallback<MessageListResp>() {
            @Override
            public void onResponse(MessageListResp response, int id) throws Exception {
                handleResponse(response, id);
            }

            public void handleResponse(final MessageListResp resp, int id) throws Exception {
                // Clearing only on the first page keeps cached entries while later pages are
                // appended.
                if (page == 1) spanCache.clear();
                showData(resp.result);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                // onLoadFailed lets the base list fragment handle the failed page.
                onLoadFailed();
            }
        });
    }

    /**
     * The circle name is found as a keyword inside topicContent and turned into a clickable span
     * colored text_clickable. Tapping it opens that circle's detail page.
     */
    protected void bindItem(BaseViewHolder helper, Message message) {
        TextView nameView = helper.getView(R.id.tv_title);
        CharSequenceUtils.setClickableSpanForKeyword(message.topicContent, new NoUnderLineClickSpan() {
            @Override
            public void onClick(View widget) {
                CircleDetailFragment.start(getActivity(), message.circleId);
            }
        }, nameView, message.circleName, R.color.text_clickable);
        helper.setText(R.id.tv_content, message.reason);

        // 业务处理
        switch (message.status) {
            // With setGone the boolean means visible. For "01" both buttons show as approve and
            // reject. For "00" and "02" only the gray button shows, labeled with the final result.
            case "01":
                // 待审核
                helper.setGone(R.id.btn_red, true);
                helper.setGone(R.id.btn_gray, true);
                helper.setText(R.id.btn_red, "通过");
                helper.setText(R.id.btn_gray, "不通过");
                break;
            case "00":
                // 不通过
                helper.setGone(R.id.btn_red, false);
                helper.setGone(R.id.btn_gray, true);
                helper.setText(R.id.btn_gray, "不通过");
                break;
            case "02":
                // 已通过
                helper.setGone(R.id.btn_red, false);
                helper.setGone(R.id.btn_gray, true);
                helper.setText(R.id.btn_gray, "已通过");
                break;
        }
        // The listeners are registered on every bind, so taps on either button reach
        // onItemChildClicked.
        helper.addOnClickListener(R.id.btn_red);
        helper.addOnClickListener(R.id.btn_gray);
    }

    /**
     * Shows the loading dialog, sends the decision with the circle and user ids, and changes local
     * state only after the server reports success.
     */
    private void submitVerify(@NonNull final Message message, final boolean approved, String reason) {
        loadDialog.show();
        HttpApi.verifyCircle(this, message.circleId, approved, reason, message.userId, new ToErrorCallback<BaseResultModel>() {

            @Override
            public void onSuccess(@NonNull BaseResultModel resultModel) {
                // 审核成功，改变状态
                if (approved) {
                    // The new status matches what bindItem expects: "02" renders as approved and
                    // "00" as rejected.
                    message.status = "02";
                } else {
                    message.status = "00";
                }
                // Notifying just this row makes bindItem run again for it, which hides the approve
                // button and relabels the gray one.
                adapter.notifyItemChanged(data.indexOf(message));
            }

            @Override
            public void onAfter(int id) {
                // onAfter closes the loading dialog after both success and failure.
                loadDialog.dismiss();
            }
        });
    }
}
