/*
 * Paged list of praise messages for the selected project. loadPage fetches a page and hands the
 * result to showData, and convertItem renders each Message through bindPraiseItem. The praisers'
 * names are built into clickable text once per row position and cached in nameCache, which is
 * emptied whenever page 1 is loaded again. The row's button opens the praised topic unless it was
 * deleted.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;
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
import com.velriria.horoysdk.framework.view.NoUnderLineClickSpan;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.view.ClickLinkMovementMethod;

import okhttp3.Call;

/**
 * desc:点赞列表界面
 */
@ItemLayout(R.layout.item_praise_list)
public class PraiseListFragment extends BaseListFragment {

    /**
     * Keyed by adapter layout position, not by message, so an entry belongs to whatever item sits
     * at that position; that is why it is cleared on page 1 reloads.
     */
    private SparseArray<SpannableStringBuilder> nameCache = new SparseArray<>(50);

    @Override
    protected void onItemChildClicked(BaseQuickAdapter adapter, View view, @NonNull Object model) {
        handleItemChild(adapter, view, (Message) model);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, Object model) {
        bindPraiseItem(helper, (Message) model);
    }

    @Override
    protected void init() {
        super.init();
        titleView.setVisibility(View.GONE); // 隐藏标题
        recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.bg_default));
    }

    // 处理item子控件点击
    protected void handleItemChild(BaseQuickAdapter adapter, View view, @NonNull Message model) {
        // Only btn_check_topic is handled, and a deleted topic's button does nothing.
        switch (view.getId()) {
            case R.id.btn_check_topic: // 查看帖子
                if(!model.isTopicDeleted()) {
                    // The topic type argument is 1 for say-say topics and 2 for all others.
                    TopicDetailFragment.start(getActivity(), model.topicId, model.isSaySayTopic() ? 1 : 2);
                }
                break;
        }
    }

    @Override
    protected void loadPage(int page) {
        // page and pageSize come from BaseListFragment, and the request is scoped to the project
        // code currently selected in ProjectManager.
        HttpApi.getCircleMessageList(this, 2, page, pageSize, ProjectManager.getInstance().getSelectedProjectCode(),
                new GenCallback<MessageListResp>() {
                    @Override
                    public void onResponse(MessageListResp response, int id) throws Exception {
                        // A refresh starts again from page 1, so cached texts from the old data
                        // are dropped before the new rows bind.
                        if (page == 1) {
                            nameCache.clear();
                        }
                        showData(response.result);
                    }

                    @Override
                    public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                        onLoadFailed();
                    }
                });
    }

    // 绑定点赞Item信息
    protected void bindPraiseItem(BaseViewHolder helper, Message item) {
        TextView tv_title = helper.getView(R.id.tv_title);

        if (item.belauds != null) {
            // A cached text is reused on rebind, so building it again is skipped while scrolling.
            SpannableStringBuilder str = nameCache.get(helper.getLayoutPosition());
            if (str == null) {
                str = buildPraiseText(item);
                nameCache.put(helper.getLayoutPosition(), str);
            }
            tv_title.setText(str);
        } else {
            // Rows without a belauds list get empty text and add no cache entry.
            tv_title.setText("");
        }
        // A link movement method is needed for the click spans in the text to receive touches.
        tv_title.setMovementMethod(ClickLinkMovementMethod.getInstance());

        helper.setText(R.id.tv_bereply_content, item.topicContent);
        helper.addOnClickListener(R.id.btn_check_topic);
        helper.setText(R.id.btn_check_topic, item.isTopicDeleted()? "帖子已删除" : "查看帖子");
    }

    private SpannableStringBuilder buildPraiseText(@NonNull Message item) {
        SpannableStringBuilder spannableText = new SpannableStringBuilder();

        Message.PraiseUser tmp;
        SpannableString stringSpan;
        // Example: users "A", a blank name and "B" give "A、B 3人赞了你"; blank names are skipped in
        // the list but still counted in the size.
        for (int i = 0; i < item.belauds.size(); i++) {
            tmp = item.belauds.get(i);
            if (!StringUtils.isBlank(tmp.userName)) {
                stringSpan = new SpannableString(tmp.userName);
                stringSpan.setSpan(new NoUnderLineClickSpan() {
                    @Override
                    public void onClick(View widget) {
                    }
                }, 0, tmp.userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The "、" separator goes only between names, never before the first one.
                if (spannableText.length() > 0) {
                    spannableText.append("、");
                }
                spannableText.append(stringSpan);
            }
        }
        spannableText.append(" " + item.belauds.size() + "人赞了你");

        return spannableText;
    }
}
