/*
 * Lists item-release passes page by page and links to applying for, viewing and using them. The
 * title button and the header both open ApplyReleaseActivity. loadPage sends each fetched page to
 * showData and shows the header only when the load failed or returned nothing. Each row shows a
 * date, the house name, a status icon and a background chosen by status. Row buttons open the
 * details screen, or UseImmediatelyActivity when the status is "02". A ReleaseEvent reloads the
 * list from the start.
 */
package com.velriria.horoyoffice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.activity.ApplyReleaseActivity;
import com.velriria.horoyoffice.activity.ApplyReleaseDetailsActivity;
import com.velriria.horoyoffice.activity.UseImmediatelyActivity;
import com.velriria.horoyoffice.event.ReleaseEvent;
import com.velriria.horoyoffice.model.ArticleReleaseResult;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;
import com.velriria.horoysdk.util.ViewUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Title("物品放行")
@ItemLayout(R.layout.article_release_adapter)
public class ArticleReleaseListFragment extends BaseListFragment<ArticleReleaseResult.ArticleRelease> {


    public static void startAct(@NonNull Activity from) {
        // A null activity starts nothing instead of failing inside startFragment.
        if (from != null)
            OneFragmentActivity.startFragment(from, ArticleReleaseListFragment.class, null);
    }

    @Override
    protected void init() {
        super.init();
        titleView.setRightText("申请").setRightClickListener(this);
        recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        hideEmptyView();
        // The header is a copy of the row layout, attached straight into headerLayout; hiding its
        // two buttons turns it into a plain entry that this fragment handles on click.
        LayoutInflater.from(getActivity()).inflate(R.layout.article_release_adapter, headerLayout, true);
        headerLayout.findViewById(R.id.article_see_details).setVisibility(View.INVISIBLE);
        headerLayout.findViewById(R.id.article_use_immediately).setVisibility(View.INVISIBLE);
        headerLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; the switch below only adds the apply
        // actions.
        super.onClick(v);
        switch (v.getId()) {
            // Both ids fall through to the same action, so the title button and the header open
            // the same apply screen.
            case R.id.tv_title_right:
            case R.id.rl_header:
                startActivity(new Intent(getActivity(), ApplyReleaseActivity.class));
                break;
        }
    }

    @Override
    protected void onItemChildClicked(BaseQuickAdapter adapter, View view, @NonNull ArticleReleaseResult.ArticleRelease articleRelease) {
        switch (view.getId()) {
            case R.id.article_see_details:
                Intent intentDetail = new Intent(getActivity(), ApplyReleaseDetailsActivity.class);
                // Prepending "" turns passId into a String whatever its type, and that String is
                // sent under the key "PassId".
                intentDetail.putExtra("PassId", "" + articleRelease.passId);
                getActivity().startActivity(intentDetail);
                break;
            case R.id.article_use_immediately:
                // The blank check runs first, so a null status never reaches equals; any status
                // other than "02", such as "01" or "05", shows the not-available toast.
                if (!StringUtils.isBlank(articleRelease.status) && articleRelease.status.equals("02")) {
                    Intent intentUse = new Intent(getActivity(), UseImmediatelyActivity.class);
                    intentUse.putExtra("Article", articleRelease);
                    getActivity().startActivity(intentUse);
                } else {
                    To.showInfo("您的放行条暂时不可用！");
                }
                break;
        }
    }

    @Override
    protected void loadPage(final int pageNum) {
        HttpApi.getArticleReleaseList(this, pageNum, new GenCallback<ArticleReleaseResult>() {

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int requestId) {
                // When a load fails, the header is shown so the apply entry stays reachable.
                onLoadFailed();
                headerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(ArticleReleaseResult response, int requestId) throws Exception {
                showData(response.getResult());
                // The header shows only for a null or empty result; a page with three passes, for
                // example, hides it.
                headerLayout.setVisibility(response.getResult() == null || response.getResult().size() <= 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void convertItem(BaseViewHolder helper, ArticleReleaseResult.ArticleRelease articleRelease) {
        // passDate is read as year-to-second and redisplayed as a month-day string; a blank date
        // shows an empty text.
        helper.setText(R.id.handling_time, StringUtils.isBlank(articleRelease.passDate) ? "" : TimeUtils.formatTime(TimeUtils.parseTime(articleRelease.passDate, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM_SS), TimeUtils.TimeFormat.CN_MM_DD));
        helper.setText(R.id.article_use_immediately, "立即使用");
        helper.setText(R.id.house_address, articleRelease.houseName);
        helper.setText(R.id.house_feedback, "的物品放行条");
        // A null status becomes "" because a switch on a null String throws a
        // NullPointerException.
        setStatusIcon(articleRelease.status == null ? "" : articleRelease.status, helper.getView(R.id.article_type));
        // Putting "02" first means a null status simply gets the unavailable background.
        ViewUtils.setBackground(helper.getConvertView(), ResourceUtils.getDrawable("02".equals(articleRelease.status) ? R.mipmap.article_release_item_bg : R.mipmap.unavailable_image_bg));
        // Registering these child ids is what routes their taps to onItemChildClicked.
        helper.addOnClickListener(R.id.article_see_details);
        helper.addOnClickListener(R.id.article_use_immediately);
    }

    public void setStatusIcon(String status, ImageView statusImg) {
        // Codes not listed, including "", leave the image's background as it was.
        switch (status) {
            case "00": //已拒绝
                statusImg.setBackgroundResource(R.mipmap.refuse_image);
                break;
            case "01": //待审核
                statusImg.setBackgroundResource(R.mipmap.under_review_type);
                break;
            case "02": //可用
                statusImg.setBackgroundResource(R.mipmap.available_image);
                break;
            case "03": //已撤销
                statusImg.setBackgroundResource(R.mipmap.cancelled_type);
                break;
            case "04": //已拒绝
                statusImg.setBackgroundResource(R.mipmap.have_refused);
                break;
            case "05": //已过期
                statusImg.setBackgroundResource(R.mipmap.expired_image);
                break;
            case "06": //已使用
                statusImg.setBackgroundResource(R.mipmap.used_image);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseEvent(ReleaseEvent event) {
        // The spinner is set before onRefresh so the reload is visible; MAIN thread mode lets
        // these UI calls run even if the event was posted from another thread.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }
}
