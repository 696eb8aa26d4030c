/*
 * Shows a paged list of welfare coupons for either the current round or a past round, chosen by a
 * flag that newInstance puts in the arguments. loadPage calls the endpoint that matches the flag.
 * On success it stores the response in welfareResp, merges the tips, passes the coupons to the
 * base list, and then lets updateHeaderVisibility choose between a countdown header, a rotating
 * tip banner or neither; it also pushes title data into the hosting TuesdayWelfareActivity.
 * convertCoupon draws each row from takeStatus and from whether the round has started
 * (distanceTime > 0). Child clicks go to take, use, rule or image preview, and handler message 1
 * drives the banner.
 */
package com.velriria.horoyoffice.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.activity.QualityLifeDetailActivity;
import com.velriria.horoyoffice.activity.TuesdayWelfareActivity;
import com.velriria.horoyoffice.event.CouponOrderEvent;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.model.UserInfoModel;
import com.velriria.horoyoffice.model.WelfareResp;
import com.velriria.horoyoffice.model.WelfareTakeCouponResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.LookBigImageMaxActivity;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.dialog.AlertDialog;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.manager.ActivityManager;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.DividerDecoration;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;
import com.velriria.horoysdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 福利券列表（本期/往期）
 */
@ItemLayout(R.layout.item_welfare_coupon)
public class WelfareListFragment extends BaseListFragment {
    // 是否为往期（活动已结束）
    boolean isPass = false;

    /**
     * Banner switcher in the list header. Only the current round gives it a view factory and
     * animations, so only then can handleMessage fill it.
     */
    ViewSwitcher viewFlipper;
    /**
     * Wraps the countdown digits and the remind button. updateHeaderVisibility shows it only while
     * the current round has not started.
     */
    View countdownContainer;

    TextView tvHour;
    TextView tvMin;
    TextView tvSec;
    TextView tvStartRemind;
    TextView tvHeaderNoData;
    View layoutCountdown;

    /**
     * Replaced on every header update after the previous timer is cancelled. onDestroyView also
     * cancels it.
     */
    CountDownTimer countDownTimer;
    /**
     * Last successful response, stored even when it holds no coupons. Row binding, both click
     * paths and the header all read distanceTime and isRemind from it. While it is null,
     * current-round rows show the not-started button.
     */
    WelfareResp welfareResp;
    /**
     * Index of the next tip the banner shows. handleMessage resets it to 0 once it reaches
     * tips.size().
     */
    int tipIndex = 0;
    /**
     * Banner entries. A server response replaces them only when it carries a non-empty list.
     * Otherwise earlier entries stay, and both a successful take and updateHeaderVisibility append
     * to them.
     */
    List<WelfareResp.Tip> tips = new ArrayList<>();

    /**
     * Stores the round flag under the key init reads back. init calls getArguments() with no null
     * check, so instances have to be built here.
     */
    public static WelfareListFragment newInstance(boolean isPass) {
        WelfareListFragment fragment = new WelfareListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_IS_PASS", isPass);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The header views are inflated once, and both are always added to headerLayout. headerLayout
     * itself is made visible only for the current round. The banner and the countdown start hidden
     * until the first load decides.
     */
    @Override
    protected void init() {
        super.init();
        isPass = getArguments().getBoolean("EXTRA_IS_PASS");

        showHalfScreenEmpty();
        // The empty-state view is sized to two thirds of the screen height, so on a 1920 px screen
        // it is 1280 px tall.
        ViewUtils.setSize(loadStatusView, null, DeviceUtils.getScreenHeight() * 2 / 3);
        loadStatusView.setNoDataTitle(isPass ? "活动已结束" : "大波福利即将来袭...");
        loadStatusView.setNoDataImage(isPass ? R.mipmap.ic_welfare_pass_no_data : R.mipmap.ic_welfare_no_data);
        loadStatusView.setContainerColor(R.color.white);

        titleView.setVisibility(View.GONE);

        recyclerView.addItemDecoration(new DividerDecoration(DensityUtils.dpToPx(0)
                , 0, 0, R.color.transparent));
        recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.white));

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_welfare_list, headerLayout, false);

        View rootCountdownView = LayoutInflater.from(getActivity()).inflate(R.layout.header_welfare_countdown, headerLayout, false);
        tvHour = rootCountdownView.findViewById(R.id.tv_hour);
        tvMin = rootCountdownView.findViewById(R.id.tv_min);
        tvSec = rootCountdownView.findViewById(R.id.tv_sec);
        tvStartRemind = rootCountdownView.findViewById(R.id.tv_start_remind);
        tvHeaderNoData = rootCountdownView.findViewById(R.id.tv_header_no_data);
        layoutCountdown = rootCountdownView.findViewById(R.id.layout_countdown);

        tvStartRemind.setOnClickListener(this);

        headerLayout.addView(headerView);
        headerLayout.addView(rootCountdownView);

        // 只有本期才显示header
        if (!isPass) {
            headerLayout.setVisibility(View.VISIBLE);
        }


        // Past rounds give the list 13dp of top padding and pull the status view up by the same
        // 13dp with a negative margin, which cancels out that padding for the empty state.
        if (isPass) {
            recyclerView.setPadding(0, DensityUtils.dpToPx(13), 0, 0);
            ViewUtils.setMargins(loadStatusView, null, -DensityUtils.dpToPx(13), null, null);
        }

        viewFlipper = headerView.findViewById(R.id.view_flipper);
        countdownContainer = rootCountdownView.findViewById(R.id.layout_container);

        viewFlipper.setVisibility(View.GONE);
        countdownContainer.setVisibility(View.GONE);

        // Each new tip slides in from 50dp below while the old one slides 50dp up, both over 800
        // ms. The factory inflates the tip layout for the switcher's children, and handleMessage
        // writes into them.
        if (!isPass) {
            //设置viewFlipper进入动画
            TranslateAnimation rInAnim = new TranslateAnimation(0f, 0f,
                    DensityUtils.dpToPx(50), 0f);
            rInAnim.setDuration(800);
            //设置viewFlipper退出动画
            TranslateAnimation rOutAnim = new TranslateAnimation(0f, 0f,
                    0f, DensityUtils.dpToPx(-50));
            rOutAnim.setDuration(800);
            //设置动画效果
            viewFlipper.setInAnimation(rInAnim);
            viewFlipper.setOutAnimation(rOutAnim);
            //定义View滚动的内容
            viewFlipper.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    return LayoutInflater.from(getActivity()).inflate(R.layout.item_welfare_tip, null);
                }
            });
        }
    }

    /**
     * The remind button sends the opposite of the current state (true when isRemind is 0). Only on
     * success does it flip the local isRemind between 0 and 1 and redraw the button. Clicks before
     * any response has loaded do nothing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start_remind: {
                if (welfareResp != null && welfareResp.result != null) {
                    HttpApi.setWelfareRemind(this, welfareResp.result.isRemind == 0, welfareResp.result.welfareActivityId, new ToErrorCallback<BaseResultModel>() {
                        @Override
                        public void onSuccess(@NonNull BaseResultModel result) {
                            welfareResp.result.isRemind = welfareResp.result.isRemind == 1 ? 0 : 1;
                            To.showSuccess(welfareResp.result.isRemind == 1 ? "设置成功！将在开抢前5分钟提醒您，可在“我的-消息中心”中查看" : "已取消！取消提醒可能会抢不到哦~");
                            updateRemindButton();
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * The list only ever holds WelfareResp.Coupon objects supplied by loadPage, so the cast here
     * and in the two overrides below relies on that.
     */
    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull Object item) {
        WelfareResp.Coupon coupon = (WelfareResp.Coupon) item;
        openCouponItem(adapter, view, coupon);
    }

    @Override
    protected void onItemChildClicked(BaseQuickAdapter adapter, View view, @NonNull Object item) {
        WelfareResp.Coupon coupon = (WelfareResp.Coupon) item;
        handleChildClick(adapter, view, coupon);
    }

    @Override
    protected void convertItem(BaseViewHolder holder, Object item) {
        WelfareResp.Coupon coupon = (WelfareResp.Coupon) item;
        convertCoupon(holder, coupon);
    }

    /**
     * Opens the detail page only when optimizedId is non-zero. Any open instances of that activity
     * are finished first, so a single one remains.
     */
    protected void openCouponItem(BaseQuickAdapter adapter, View view, @NonNull WelfareResp.Coupon coupon) {
        if (coupon.optimizedId != 0) {
            ActivityManager.getInstance().finishAllOfClass(QualityLifeDetailActivity.class);
            QualityLifeDetailActivity.startMe(getActivity(), coupon.optimizedId);
        }
    }

    /**
     * Preview indexes 0 to 2 match the three image slots. convertCoupon pads images to three
     * entries, so these indexes exist once a row has been bound. The rule dialog appears only when
     * instruction is not blank.
     */
    protected void handleChildClick(BaseQuickAdapter adapter, View view, @NonNull final WelfareResp.Coupon coupon) {
        switch (view.getId()) {
            case R.id.iv_image_1: {
                LookBigImageMaxActivity.startPreview(getActivity(), coupon.images, 0);
                break;
            }
            case R.id.iv_image_2: {
                LookBigImageMaxActivity.startPreview(getActivity(), coupon.images, 1);
                break;
            }
            case R.id.iv_image_3: {
                LookBigImageMaxActivity.startPreview(getActivity(), coupon.images, 2);
                break;
            }
            case R.id.btn_use: {
                useCoupon(coupon);
                break;
            }
            case R.id.btn_take: {
                takeCoupon(coupon);
                break;
            }
            case R.id.btn_rule: {
                if (!StringUtils.isBlank(coupon.instruction)) {
                    new AlertDialog(getActivity())
                            .setTitle("使用规则")
                            .setContent(coupon.instruction)
                            .setDefineButton("我知道了", null)
                            .show();
                }
                break;
            }
        }
    }

    @Override
    protected void loadPage(int page) {
        ToErrorCallback<WelfareResp> callback = new ToErrorCallback<WelfareResp>() {
            @Override
            public void onSuccess(@NonNull WelfareResp result) {
                // True when any level of the nested response is null or the coupon list is empty.
                boolean isEmpty = result.result == null
                        || result.result.coupons == null
                        || result.result.coupons.results == null
                        || result.result.coupons.results.size() == 0;

                // Kept even for an empty page, so the header can still apply titles and the remind
                // state from it.
                welfareResp = result;

                // An empty or missing tip list leaves the current tips in place, including ones
                // added locally.
                if (result.result != null && result.result.tips != null && result.result.tips.size() > 0) {
                    tips.clear();
                    tips.addAll(result.result.tips);
                }

                showData(isEmpty ? null : result.result.coupons.results);
                // 数据为空且列表无数据时，隐藏header
                updateHeaderVisibility(isEmpty && data.size() == 0);
                // The header content may have changed size, so the root is laid out again once the
                // list has processed the new data.
                refreshListLayout();
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                super.onError(call, e, id);
                // Hides both header parts as well, so a stale countdown or banner does not stay on
                // screen after a failed load.
                onLoadFailed();
            }
        };

        if (isPass) {
            HttpApi.getWelfarePass(this, page, pageSize, callback);
        } else {
            HttpApi.getWelfareCurrent(this, page, pageSize, callback);
        }
    }

    @Override
    protected void onLoadFailed() {
        super.onLoadFailed();
        countdownContainer.setVisibility(View.GONE);
        viewFlipper.setVisibility(View.GONE);
    }

    /**
     * 倒计时轮灯的显示隐藏
     */
    private void updateHeaderVisibility(boolean showNoData) {
        // 只有本期显示header
        if (isPass) return;

        // The no-data hint is reset first. Only the branch for more than 24 hours turns it back
        // on.
        tvHeaderNoData.setVisibility(View.GONE);

        // Cancelling before a new timer is created keeps repeated loads from leaving two timers
        // writing to the same views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (!isPass) {
            if (welfareResp != null && welfareResp.result != null) {
                // The host is cast to TuesdayWelfareActivity, so this fragment must be shown
                // inside that activity. The title bar's right text appears only when
                // couponCenterUrl is not blank, and that URL is stored in the activity's static
                // rightUrl. The title is written to both the title bar and tv_sub_title. Blank
                // values leave the earlier text unchanged.
                TuesdayWelfareActivity activity = (TuesdayWelfareActivity) getActivity();
                TextView tv = activity.titleView.rightText;
                if (!StringUtils.isBlank(welfareResp.result.couponCenterUrl)) {
                    tv.setVisibility(View.VISIBLE);
                    TuesdayWelfareActivity.rightUrl = welfareResp.result.couponCenterUrl;
                } else {
                    tv.setVisibility(View.GONE);
                }

                if (!StringUtils.isBlank(welfareResp.result.title)) {
                    activity.titleView.setTitle(welfareResp.result.title);
                }

                if (!StringUtils.isBlank(welfareResp.result.title)) {
                    activity.tv_sub_title.setText(welfareResp.result.title);
                }

                if (!StringUtils.isBlank(welfareResp.result.subTitle)) {
                    activity.setSubTitle(welfareResp.result.subTitle);
                }
            }
        }

        // Nothing is loaded and the list is empty, so both header parts are hidden and the timer
        // stays cancelled.
        if (showNoData) {
            countdownContainer.setVisibility(View.GONE);
            viewFlipper.setVisibility(View.GONE);
        } else if (welfareResp != null && welfareResp.result != null) {
            // A distanceTime of zero or less means the round has started: the banner is shown and
            // the countdown is not.
            if (welfareResp.result.distanceTime <= 0L) {
                // 已开始：显示中奖轮灯，不显示倒计时
                // 生成模拟轮灯数据
                if (tips == null) {
                    tips = new ArrayList<>();
                }
                // When six or fewer tips are present, three fixed entries are appended. They are
                // built from the first listed coupon, or the response's first coupon when the list
                // is empty. Each call adds three more while the size is still six or less, so
                // loads that bring no server tips go 0, 3, 6, 9 and then stop. Price example: a
                // voucher with couponAmount 20.0 formats as "20.0" and is trimmed to "20". A
                // discount with couponDiscount 85 becomes 8.5.
                if (tips.size() <= 6) {
                    try {
                        WelfareResp.Coupon c = data.size() > 0 ? (WelfareResp.Coupon) data.get(0) : welfareResp.result.coupons.results.get(0);
                        // 折扣券的折扣值需除以10
                        String price = String.format(Locale.CHINA, "%.1f", c.couponType == 1 ? c.couponAmount : c.couponDiscount / 10d);
                        if (!StringUtils.isBlank(price) && price.endsWith(".0")) {
                            price = price.substring(0, price.length() - 2);
                        }
                        String couponInfo = "抢到1张" + c.merchantName + price
                                + (c.couponType == 1 ? "元代金券" : "折折扣券");
                        WelfareResp.Tip t = new WelfareResp.Tip(
                                "http://files.example/doc/group1/M00/00/BF/CgAAOlwS_hOAVPyMAADpDEbQabE116.jpg",
                                "安*念" + couponInfo);
                        tips.add(t);
                        t = new WelfareResp.Tip(
                                "http://files.example/doc/group1/M00/00/DD/CgAAP1wS_NyAWe9gAAJb6Ehf2HM900.jpg",
                                "虎*生" + couponInfo);
                        tips.add(t);
                        t = new WelfareResp.Tip(
                                "http://files.example/doc/group1/M00/00/DD/CgAAP1wS_NSACU3LAABdJDqDV1c832.jpg",
                                "C*年" + couponInfo);
                        tips.add(t);
                    } catch (Exception e) {
                    }
                }
                // Any pending message 1 is removed before posting a new one with no delay. Without
                // that, repeated header updates would each start a separate three-second chain,
                // and the banner would switch faster.
                if (tips != null && tips.size() > 0) {
                    viewFlipper.setVisibility(View.VISIBLE);
                    // 开启轮播
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 0);
                } else {
                    viewFlipper.setVisibility(View.GONE);
                }
                countdownContainer.setVisibility(View.GONE);
            } else {
                // The round has not started, so the countdown area and the remind button are shown
                // instead of the banner.
                viewFlipper.setVisibility(View.GONE);
                countdownContainer.setVisibility(View.VISIBLE);
                tvHeaderNoData.setVisibility(View.GONE);
                updateRemindButton();
                // 距开始不超过24小时，展示倒计时
                if (welfareResp.result.distanceTime <= 24 * TimeUtils.TimeType.HOUR.getTime()) {
                    layoutCountdown.setVisibility(View.VISIBLE);
                    countDownTimer = new CountDownTimer(welfareResp.result.distanceTime, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Ticks and the finish callback can arrive after the view is gone, so
                            // each one checks rootView before touching views.
                            if (rootView != null) {
                                // In the last five minutes the remind button is hidden, matching
                                // the rule in updateRemindButton.
                                if (millisUntilFinished < 5 * TimeUtils.TimeType.MIN.getTime()) {
                                    tvStartRemind.setVisibility(View.GONE);
                                }
                                try {
                                    // The clock text is split on ":" into hour, minute and second
                                    // fields. distanceTime is updated on every tick, so row
                                    // binding and the remind button read the remaining time and
                                    // not the loaded value.
                                    String[] hms = TimeUtils.formatClock(millisUntilFinished).split(":");
                                    tvHour.setText(hms[0]);
                                    tvMin.setText(hms[1]);
                                    tvSec.setText(hms[2]);
                                    welfareResp.result.distanceTime = millisUntilFinished;
                                } catch (Exception e) {
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            // At zero the list is reloaded with the refresh spinner showing. The
                            // new response should carry a non-positive distanceTime, which
                            // switches the header to the banner and the rows to take buttons.
                            if (rootView != null) {
                                swipeRefreshLayout.setRefreshing(true);
                                onRefresh();
                            }
                        }
                    };
                    countDownTimer.start();
                } else {
                    // 如果大于24小时，不展示倒计时，其它的全部正常展示
                    layoutCountdown.setVisibility(View.GONE);
                    tvHeaderNoData.setVisibility(View.VISIBLE);
                }
            }
            // The list gets 13dp of top padding only when both header parts are hidden. Otherwise
            // the visible header provides the spacing.
            recyclerView.setPadding(0, viewFlipper.getVisibility() == View.GONE
                    && countdownContainer.getVisibility() == View.GONE ? DensityUtils.dpToPx(13) : 0, 0, 0);
        }
    }

    /**
     * The button is hidden only while 0 < distanceTime < five minutes. Four minutes left hides it,
     * while 0 or ten minutes shows it. When shown, its text, colour and left icon follow isRemind.
     */
    private void updateRemindButton() {
        if (isPass) {
            tvStartRemind.setVisibility(View.GONE);
        }

        if (welfareResp == null || welfareResp.result == null) return;

        if (welfareResp.result.distanceTime > 0
                && welfareResp.result.distanceTime < 5 * TimeUtils.TimeType.MIN.getTime()) {
            tvStartRemind.setVisibility(View.GONE);
        } else {
            tvStartRemind.setVisibility(View.VISIBLE);
            // isRemind 0未设置，1已提醒
            if (welfareResp.result.isRemind == 0) {
                tvStartRemind.setText("开启提醒");
                tvStartRemind.setTextColor(ResourceUtils.getColor(R.color.yellow));
                ViewUtils.setCompoundDrawable(tvStartRemind, R.mipmap.ic_start_remine_enable, ViewUtils.Direction.LEFT);
            } else {
                tvStartRemind.setText("取消提醒");
                tvStartRemind.setTextColor(Color.parseColor("#999999"));
                ViewUtils.setCompoundDrawable(tvStartRemind, R.mipmap.ic_start_remine_unable, ViewUtils.Direction.LEFT);
            }
        }
    }

    /**
     * Binds one coupon row. Voucher rows (couponType 1) show couponAmount, and other rows show
     * couponDiscount divided by 10. A trailing ".0" is trimmed, so 50.0 shows as "￥50" and a
     * discount of 75 shows as "7.5折".
     */
    protected void convertCoupon(BaseViewHolder setter, WelfareResp.Coupon item) {
        ImageLoader.loadImage(this, item.merchantLogo, setter.getView(R.id.iv_logo));
        setter.setText(R.id.tv_title, item.couponName);
        setter.setText(R.id.tv_shop_name, item.merchantName);
        String price = String.format(Locale.CHINA, "%.1f", item.couponType == 1 ? item.couponAmount : item.couponDiscount / 10d);
        if (!StringUtils.isBlank(price) && price.endsWith(".0")) {
            price = price.substring(0, price.length() - 2);
        }
        setter.setText(R.id.tv_price, item.couponType == 1 ? "￥" + price : price + "折");

        TextView tvOld = setter.getView(R.id.tv_old_price);
        // Holders are recycled, so the else branch clears the paint flags. Otherwise a row with no
        // old price could keep the strike-through from an earlier row.
        if (item.couponOldAmount > 0) {
            String oldPrice = String.format(Locale.CHINA, "%.1f", item.couponOldAmount);
            tvOld.setText("￥" + (!StringUtils.isBlank(oldPrice) && oldPrice
                    .endsWith(".0") ? oldPrice.substring(0, oldPrice.length() - 2) : oldPrice));
            tvOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置删除线
        } else {
            tvOld.setText(item.couponType == 1 ? "代金券" : "折扣券");
            tvOld.getPaint().setFlags(0);
        }

        ButtonBgUi btnTake = setter.getView(R.id.btn_take);
        TextView tvStatus = setter.getView(R.id.tv_take_status);

        setter.addOnClickListener(R.id.btn_use);
        setter.addOnClickListener(R.id.btn_take);
        setter.addOnClickListener(R.id.btn_rule);

        // The coupon's own image list is padded in place with empty strings up to three, so the
        // three get calls below and the preview indexes stay in range.
        if (item.images == null) {
            item.images = new ArrayList<>();
        }
        // 补全三张图
        if (item.images.size() < 3) {
            for (int i = item.images.size(); i < 3; i++) {
                item.images.add("");
            }
        }

        ImageLoader.loadImage(this, item.images.get(0), setter.getView(R.id.iv_image_1));
        ImageLoader.loadImage(this, item.images.get(1), setter.getView(R.id.iv_image_2));
        ImageLoader.loadImage(this, item.images.get(2), setter.getView(R.id.iv_image_3));

        setter.addOnClickListener(R.id.iv_image_1);
        setter.addOnClickListener(R.id.iv_image_2);
        setter.addOnClickListener(R.id.iv_image_3);

        // The price colour is set on every bind because the sold-out case greys it and recycled
        // holders would keep that grey.
        setter.setTextColor(R.id.tv_price, Color.parseColor("#F5A623"));

        // 本期尚未开始
        boolean notStarted = !isPass && welfareResp != null
                && welfareResp.result != null
                && welfareResp.result.distanceTime > 0;

        // A current round that has not started overrides takeStatus, so every row shows the grey
        // not-started button and hides the success mark and the use button.
        if (notStarted) {
            btnTake.setText("即将开始");
            btnTake.defaultColor = ResourceUtils.getColor(R.color.text_sub_gray);
            btnTake.refreshBackground();
            btnTake.setVisibility(View.VISIBLE);
            setter.setGone(R.id.iv_take_success, false);
            setter.setGone(R.id.btn_use, false);
        } else {
            // takeStatus 0 shows a take button, 1 shows the taken state with a use button, and 2
            // shows the greyed sold-out state.
            switch (item.takeStatus) {
                // 未抢，根据是否抢完显示
                case 0: {
                    // 往期或本期已开始时可领取，否则显示即将开始
                    if (isPass || (welfareResp != null && welfareResp.result != null
                            && welfareResp.result.distanceTime <= 0)) {
                        btnTake.setText("立即领取");
                        btnTake.defaultColor = ResourceUtils.getColor(R.color.yellow);
                        btnTake.refreshBackground();
                        btnTake.setVisibility(View.VISIBLE);
                        // The status line switches when more than half is taken. At takedPercent
                        // 60 it shows the remaining count from currentSurplus in red, and at 30 it
                        // shows "已抢30%" in grey.
                        if (item.takedPercent > 50) {
                            tvStatus.setTextColor(ResourceUtils.getColor(R.color.text_red));
                            tvStatus.setText("仅剩" + item.currentSurplus + "张");
                        } else {
                            tvStatus.setTextColor(ResourceUtils.getColor(R.color.text_gray));
                            tvStatus.setText("已抢" + item.takedPercent + "%");
                        }
                        tvStatus.setVisibility(View.VISIBLE);
                        setter.setGone(R.id.iv_take_success, false);
                        setter.setGone(R.id.btn_use, false);
                    } else {
                        btnTake.setText("即将开始");
                        btnTake.defaultColor = ResourceUtils.getColor(R.color.text_sub_gray);
                        btnTake.refreshBackground();
                        btnTake.setVisibility(View.VISIBLE);
                        setter.setGone(R.id.iv_take_success, false);
                        setter.setGone(R.id.btn_use, false);
                    }
                    break;
                }
                case 1: {
                    btnTake.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.GONE);
                    setter.setGone(R.id.iv_take_success, true);
                    setter.setGone(R.id.btn_use, true);
                    // Coupons settled by delivery (settlementType 1) with no deliverAddress are
                    // labelled for booking delivery. All others are labelled for use, which
                    // matches the branches in useCoupon.
                    setter.setText(R.id.btn_use,
                            item.settlementType == 1 && StringUtils.isBlank(item.deliverAddress) ? "预约配送" : "去使用");
                    break;
                }
                case 2: {
                    btnTake.setText("下次再来");
                    btnTake.defaultColor = ResourceUtils.getColor(R.color.text_sub_gray);
                    btnTake.refreshBackground();
                    btnTake.setVisibility(View.VISIBLE);
                    tvStatus.setTextColor(ResourceUtils.getColor(R.color.text_gray));
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText("抢光了");
                    setter.setGone(R.id.iv_take_success, false);
                    setter.setGone(R.id.btn_use, false);
                    setter.setTextColor(R.id.tv_price, ResourceUtils.getColor(R.color.text_gray));
                    break;
                }
            }
        }
    }

    /**
     * Acts only on taken coupons. settlementType 0 goes straight to the coupon detail. Delivery
     * coupons with no address open delivery booking, unless the current time is still before
     * couponStartTimeStamp; then a toast shows the formatted start time.
     */
    private void useCoupon(@NonNull final WelfareResp.Coupon coupon) {
        if (coupon.takeStatus != 1) return;
        if (coupon.settlementType == 0) {
            MyCouponDetailFragment.startAct(getActivity(), coupon.couponRecordId);
        } else {
            // 未填写配送地址时，先预约配送
            if (StringUtils.isBlank(coupon.deliverAddress)) {
                if (System.currentTimeMillis() < coupon.couponStartTimeStamp) {
                    To.showInfo("优惠券活动开始时间为（" + TimeUtils.formatTime(coupon.couponStartTimeStamp,
                            TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM2) + "，请开始后再预约配送");
                } else {
                    OrderDistributionFragment.startAct(getActivity(), coupon.couponRecordId, coupon.couponCode);
                }
            } else {
                // 否则跳转至详情页
                MyCouponDetailFragment.startAct(getActivity(), coupon.couponRecordId);
            }
        }
    }

    /**
     * Taking is allowed only in a past round or a started current round, and only for takeStatus
     * 0. That is the same condition under which convertCoupon shows the take button, so taps in
     * any other state return here. The loading dialog is dismissed in onAfter.
     */
    private void takeCoupon(@NonNull final WelfareResp.Coupon coupon) {
        if (!(isPass || (welfareResp != null && welfareResp.result != null
                && welfareResp.result.distanceTime <= 0)) || coupon.takeStatus != 0) return;

        loadDialog.show();
        HttpApi.welfareTakeCoupon(this, coupon.couponCode, coupon.welfareActivityCode, coupon.welfareActivityName,
                coupon.optimizedId, new ToErrorCallback<WelfareTakeCouponResp>() {
                    @Override
                    public void onSuccess(@NonNull WelfareTakeCouponResp result) {
                        // The row is updated locally with the returned record id, so the use
                        // button works without a reload.
                        coupon.takeStatus = 1;
                        coupon.couponRecordId = result.result;
                        adapter.notifyDataSetChanged();
                        // 添加本地轮灯
                        UserInfoModel userInfo = AcM.getInstance().getUserInfo();
                        try {
                            // 折扣券的折扣值需除以10
                            String price = String.format(Locale.CHINA, "%.1f", coupon.couponType == 1 ? coupon.couponAmount : coupon.couponDiscount / 10d);
                            if (!StringUtils.isBlank(price) && price.endsWith(".0")) {
                                price = price.substring(0, price.length() - 2);
                            }
                            String couponInfo = "抢到1张" + coupon.merchantName + price
                                    + (coupon.couponType == 1 ? "元代金券" : "折折扣券");
                            // The nickname is masked before it goes into the banner text. "A"
                            // becomes "A*", "Ab" becomes "A*", "Abc" becomes "A*c", and a blank
                            // name becomes "*".
                            String name = "";
                            if (StringUtils.isBlank(userInfo.nickName)) {
                                name = "*";
                            }
                            if (userInfo.nickName.length() == 1) {
                                name = userInfo.nickName + "*";
                            }
                            if (userInfo.nickName.length() == 2) {
                                name = userInfo.nickName.charAt(0) + "*";
                            }
                            if (userInfo.nickName.length() > 2) {
                                name = userInfo.nickName.charAt(0) + "*" + userInfo.nickName.charAt(userInfo.nickName.length() - 1);
                            }
                            WelfareResp.Tip tip = new WelfareResp.Tip(userInfo.getHeadImgUrl(), name + couponInfo);
                            // The new entry joins the rotation on the next scheduled message and
                            // gets no special priority.
                            tips.add(tip);
                        } catch (Exception e) {
                        }
                        refreshListLayout();
                    }

                    @Override
                    public void onAfter(int id) {
                        loadDialog.dismiss();
                    }
                }
        );
    }

    /**
     * Message 1 fills the switcher's hidden child with the tip at tipIndex, shows it, advances the
     * index and posts itself again after 3000 ms. The chain stops when tips is empty or the
     * switcher has no next view.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                if (tips == null || tips.size() == 0) return;
                // 如果当前游标越界了，则从0开始
                if (tipIndex >= tips.size()) {
                    tipIndex = 0;
                }
                View view = viewFlipper.getNextView();
                if (view != null) {
                    WelfareResp.Tip tip = tips.get(tipIndex);
                    ImageLoader.loadImage(this, tip.iconUrl, view.findViewById(R.id.iv_avatar));
                    ((TextView) view.findViewById(R.id.tv_content)).setText(tip.text);
                    view.findViewById(R.id.iv_avatar).setVisibility(View.VISIBLE);
                    viewFlipper.showNext();
                    tipIndex++;
                    handler.sendEmptyMessageDelayed(1, 3000);
                }
                break;
            }

        }
    }

    /**
     * requestLayout is posted to the list's queue, so the root is laid out again after the pending
     * adapter changes have been applied.
     */
    private void refreshListLayout() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                rootView.requestLayout();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The timer is cancelled before the view is destroyed, so it makes no more tick or finish
        // calls for a torn-down view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    @Subscribe
    public void onCouponOrderEvent(CouponOrderEvent event) {
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }
}
