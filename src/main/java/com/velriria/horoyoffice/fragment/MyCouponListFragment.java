/*
 * Shows a paged list of coupons from HttpApi.getMyCouponList, built on BaseListFragment, which
 * calls loadPage for each page, convertItem for each row and the click hooks for taps. bindCoupon
 * styles each row and its action button from status, commentStatus, settlementType and
 * deliverAddress. onCouponClick uses the same fields to choose between the detail page, the
 * delivery booking page or a notice. Button taps reach onCouponChildClick only when bindCoupon has
 * registered the button for that row, and either subscribed event reloads the list through
 * onRefresh.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.CouponOrderEvent;
import com.velriria.horoyoffice.event.CreateQualityLifeCommentEvent;
import com.velriria.horoyoffice.model.MyCouponListResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.dialog.AlertDialog;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.util.MobClick;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.util.CharSequenceUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;

import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的优惠券
 */
@Title(value = "我的优惠券")
@ItemLayout(R.layout.item_my_coupon)
public class MyCouponListFragment extends BaseListFragment {
    /**
     * Rows arrive as Object; the cast holds because loadPage only hands Coupon lists to showData.
     */
    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull Object coupon) {
        onCouponClick(adapter, view, (MyCouponListResp.Coupon) coupon);
    }

    @Override
    protected void onItemChildClicked(BaseQuickAdapter adapter, View view, @NonNull Object coupon) {
        onCouponChildClick(adapter, view, (MyCouponListResp.Coupon) coupon);
    }

    @Override
    protected void convertItem(BaseViewHolder holder, Object data) {
        bindCoupon(holder, (MyCouponListResp.Coupon) data);
    }

    /**
     * Opens this fragment inside OneFragmentActivity with no arguments; a null context does
     * nothing.
     */
    public static void startAct(Context context) {
        if (null == context) {
            return;
        }
        OneFragmentActivity.startFragment(context, MyCouponListFragment.class, null);
    }

    @Override
    protected void init() {
        super.init();
        // Logs the page-view analytics key after the base setup has run.
        MobClick.recordEvent("page_coupon_list");
    }

    @Override
    protected void loadPage(final int pageIndex) {
        // pageIndex and the inherited pageSize go straight to the request; the callback either
        // passes the rows to showData or reports the failure through onLoadFailed.
        HttpApi.getMyCouponList(this, pageIndex, pageSize, new GenCallback<MyCouponListResp>() {
            @Override
            public void onResponse(MyCouponListResp resp, int id) throws Exception {
                handleResponse(resp, id);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                onLoadFailed();
            }

            public void handleResponse(MyCouponListResp listResp, int id) throws Exception {
                // A response without result reaches showData as null instead of throwing on
                // result.results.
                showData(listResp.result == null ? null : listResp.result.results);
            }
        });
    }

    /**
     * Routes a row tap by status: 2 does nothing, 1 opens the detail page, and every other status
     * goes on to settlementType. Type 0, or any coupon whose deliverAddress is filled, opens the
     * detail page; the rest still need a delivery booked.
     */
    protected void onCouponClick(BaseQuickAdapter adapter, View view, @NonNull MyCouponListResp.Coupon coupon) {
        if (coupon.status == 2) //已过期
        {
            return;
        }
        if (coupon.status == 1) //已使用
        {
            MyCouponDetailFragment.startAct(getActivity(), coupon.id);
            return;
        }
        //三种情况，0线上券跳转详情，1线下券已配送跳转详情，2线下券未配送跳转派送
        if (coupon.settlementType == 0) {
            MyCouponDetailFragment.startAct(getActivity(), coupon.id);
        } else if (!StringUtils.isBlank(coupon.deliverAddress)) { //已经配送
            MyCouponDetailFragment.startAct(getActivity(), coupon.id);
        } else {
            // Booking opens only once the start time has passed: with couponStartTimeStamp one
            // hour ahead of System.currentTimeMillis(), the user sees a notice with the formatted
            // start time and no page opens.
            if (System.currentTimeMillis() < coupon.couponStartTimeStamp) {
                To.showInfo("优惠券活动开始时间为" + TimeUtils.formatTime(coupon.couponStartTimeStamp,
                        TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM2) + "，请开始后再预约配送");
            } else {
                // The booking page needs both the coupon id and its code.
                OrderDistributionFragment.startAct(getActivity(), coupon.id, coupon.couponCode);
            }
        }
    }

    /**
     * Handles taps on the child views that bindCoupon registered for this row.
     */
    protected void onCouponChildClick(BaseQuickAdapter adapter, View view, @NonNull MyCouponListResp.Coupon coupon) {
        switch (view.getId()) {
            case R.id.btn_use:
                // Repeats the condition under which bindCoupon registered btn_use, so a tap in any
                // other state does nothing.
                if (coupon.status == 1) {
                    if (coupon.commentStatus == 0) {
                        QualityLifeCreateCommentFragment.startCreateComment(getActivity(),
                                0,
                                coupon.id, coupon.couponCode, coupon.projectCode);
                    }
                }
                break;
            case R.id.tv_use_rule:
                // tv_use_rule is registered on every row, but a blank instruction shows no dialog.
                if (!StringUtils.isBlank(coupon.instruction)) {
                    new AlertDialog(getActivity())
                            .setTitle("使用规则")
                            .setContent(coupon.instruction)
                            .setDefineButton("我知道了", null)
                            .show();
                }
                break;
            default:
                break;
        }
    }

    protected void bindCoupon(BaseViewHolder holder, MyCouponListResp.Coupon coupon) {

        // Only the first image is loaded; a null or empty arrayImages leaves the image view as it
        // is.
        if (null != coupon.arrayImages && coupon.arrayImages.size() > 0) {
            ImageLoader.loadImage(this, coupon.arrayImages.get(0), holder.getView(R.id.iv_coupon_image));
        }

        holder.setText(R.id.tv_coupon_name, coupon.couponName);

        // Both ends of the validity range use the same date format and are joined into one line.
        holder.setText(R.id.tv_date, "有效期" + TimeUtils.formatTime(coupon.couponStartTimeStamp, TimeUtils.TimeFormat.YYYYpMMpDD)
                + "至" + TimeUtils.formatTime(coupon.couponEndTimeStamp, TimeUtils.TimeFormat.YYYYpMMpDD));

        // couponType 1 shows an amount and 2 shows a discount; any other type leaves
        // tv_coupon_price unset by this method.
        if (coupon.couponType == 1) { // 现金券
            // Locale.CHINA gives a dot as the decimal separator, so the ".0" check below works. An
            // amount of 20 formats as "20.0" and is trimmed to "20", while 12.5 stays "12.5"; the
            // 元 unit is drawn at size 12.
            String price = String.format(Locale.CHINA, "%.1f", coupon.couponAmount);
            if (!StringUtils.isBlank(price) && price.endsWith(".0")) {
                price = price.substring(0, price.length() - 2);
            }
            holder.setText(R.id.tv_coupon_price, CharSequenceUtils.createAbsoluteSizeSpannable(price + "元", "元", 12));
        } else if (coupon.couponType == 2) {
            // couponDiscount is divided by 10 for display: 85 gives "8.5", and 80 gives "8.0",
            // which is trimmed to "8" before the 折 unit is added.
            String discountText = String.format(Locale.CHINA, "%.1f", coupon.couponDiscount / 10.0);
            if (!StringUtils.isBlank(discountText) && discountText.endsWith(".0")) {
                discountText = discountText.substring(0, discountText.length() - 2);
            }
            //折扣券
            holder.setText(R.id.tv_coupon_price, CharSequenceUtils.createAbsoluteSizeSpannable(discountText + "折", "折", 12));
        }

        // Holders are recycled, so the button first loses any direct listener and any child-click
        // registration left by an earlier coupon; only the uncommented used case below adds the
        // registration back.
        holder.getView(R.id.btn_use).setOnClickListener(null);
        holder.getChildClickViewIds().remove(R.id.btn_use);
        holder.addOnClickListener(R.id.tv_use_rule);
        // Only status 0 gets the active name and price colours; every other status shows them in
        // grey.
        holder.setTextColor(R.id.tv_coupon_name, ResourceUtils.getColor(
                coupon.status == 0 ? R.color.text_black : R.color.text_gray
        ));
        holder.setTextColor(R.id.tv_coupon_price, ResourceUtils.getColor(
                coupon.status == 0 ? R.color.coupon_red : R.color.text_gray
        ));
        // Each branch below assigns the button's colour and stroke fields and then calls
        // refreshBackground.
        ButtonBgUi ui = holder.getView(R.id.btn_use);
        // Statuses other than 0, 1 and 2 match no case and leave the button unchanged.
        switch (coupon.status) {
            case 2: // 已过期
                ui.setText("已过期");
                ui.setTextColor(ResourceUtils.getColor(R.color.text_gray));
                ui.defaultColor = ResourceUtils.getColor(R.color.white);
                ui.pressedColor = ResourceUtils.getColor(R.color.white);
                ui.strokeColor = ResourceUtils.getColor(R.color.text_gray);
                ui.strokeWidth = 2;
                ui.refreshBackground();
                break;
            case 0: // 可使用

                // Follows the same split as onCouponClick: settlementType 0 or a filled
                // deliverAddress gets the use-now label, and anything else gets the book-delivery
                // label.
                if (coupon.settlementType == 0) {
                    ui.setText("立即使用");
                } else {
                    if (StringUtils.isBlank(coupon.deliverAddress)) {
                        ui.setText("预约配送");
                    } else {
                        ui.setText("立即使用");
                    }
                }

                ui.setTextColor(ResourceUtils.getColor(R.color.white));
                ui.defaultColor = ResourceUtils.getColor(R.color.coupon_red);
                ui.pressedColor = ResourceUtils.getColor(R.color.coupon_red);
                ui.strokeColor = ResourceUtils.getColor(R.color.coupon_red);
                ui.refreshBackground();
                // The button passes its tap to the row, which uses or books the coupon.
                ui.setClickable(false);
                holder.setAlpha(R.id.rl_container, 1.0F);
                break;
            case 1: // 已使用
                // For used coupons the button reflects commentStatus; only 0 makes it tappable,
                // and that tap leads to the comment page in onCouponChildClick.
                switch (coupon.commentStatus) {
                    case 0: // 未评价
                        ui.setText("评价");
                        ui.setTextColor(ResourceUtils.getColor(R.color.white));
                        ui.defaultColor = ResourceUtils.getColor(R.color.yellow);
                        ui.pressedColor = ResourceUtils.getColor(R.color.yellow);
                        ui.strokeColor = ResourceUtils.getColor(R.color.yellow);
                        ui.refreshBackground();
                        holder.addOnClickListener(R.id.btn_use);
                        break;
                    case 1: // 已评价
                        ui.setText("感谢点评");
                        ui.setTextColor(ResourceUtils.getColor(R.color.text_gray));
                        ui.defaultColor = ResourceUtils.getColor(R.color.white);
                        ui.pressedColor = ResourceUtils.getColor(R.color.white);
                        ui.strokeColor = ResourceUtils.getColor(R.color.text_gray);
                        ui.strokeWidth = 2;
                        ui.refreshBackground();
                        break;
                    default:
                        ui.setText("已消费");
                        ui.setTextColor(ResourceUtils.getColor(R.color.text_gray));
                        ui.defaultColor = ResourceUtils.getColor(R.color.white);
                        ui.pressedColor = ResourceUtils.getColor(R.color.white);
                        ui.strokeColor = ResourceUtils.getColor(R.color.text_gray);
                        ui.strokeWidth = 2;
                        ui.refreshBackground();
                        break;
                }
                break;
        }
    }

    /**
     * A CouponOrderEvent reloads the list through onRefresh with the refresh spinner shown.
     */
    @Subscribe
    public void onCouponOrderEvent(CouponOrderEvent event) {
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * A CreateQualityLifeCommentEvent reloads the list the same way, so rows show fresh
     * commentStatus values.
     */
    @Subscribe
    public void onCreateQualityLifeCommentEvent(CreateQualityLifeCommentEvent event) {
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }
}
