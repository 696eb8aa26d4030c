/*
 * Shows the product detail screen for one seckill activity. onActivityCreated sets up the title
 * bar and views, then loadData fetches the activity by id, and bindData fills in the banner,
 * rating, labels, prices, delivery types, HTML description and buy button. Loaded data lives in
 * seckillInfo and the last dialog choice lives in selectedSkuIndex and selectedQuantity; each
 * successful reload replaces the first and clears the other two. A CountDownTimer shows the time
 * until the start or the end and calls loadData again when it finishes, so the new status re-runs
 * bindData. onClick handles dialing, the comment list, the purchase dialog and reloads.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.dialog.SecKillConfirmDialog;
import com.velriria.horoyoffice.model.SKCouponInfoResp;
import com.velriria.horoyoffice.model.SecKillInfoResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.LookBigImageMaxActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.aop.StarterAspect;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.util.MobClick;
import com.velriria.horoysdk.framework.view.BannerView;
import com.velriria.horoysdk.framework.view.BaseNativeWebView;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.DividerDecoration;
import com.velriria.horoysdk.framework.view.HoroyRatingBar;
import com.velriria.horoysdk.util.CharSequenceUtils;
import com.velriria.horoysdk.util.ContextUtils;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;
import com.velriria.horoysdk.util.ViewUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Layout(R.layout.fragment_sk_goods_info)
public class SKGoodsInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static part of the join point for startAct. It is assigned once by starter$preClinit from
     * the static initializer and reused by every startAct call.
     */
    private static JoinPoint.StaticPart starter$tjp_0;

    @Extra
    String id;

    @BindView(R.id.banner)
    BannerView banner;
    @BindView(R.id.tv_on_going)
    TextView tv_on_going;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_original_price)
    TextView tv_original_price;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_deliver_type)
    TextView tv_deliver_type;
    @BindView(R.id.bt_buy)
    ButtonBgUi bt_buy;
    @BindView(R.id.webView)
    BaseNativeWebView webView;

    @BindView(R.id.rb_evaluate)
    HoroyRatingBar rb_evaluate;
    @BindView(R.id.tv_evaluate)
    TextView tv_evaluate;
    @BindView(R.id.tv_evaluate_count)
    TextView tv_evaluate_count;
    @BindView(R.id.rcv_evaluate_labels)
    RecyclerView rcv_evaluate_labels;
    @BindView(R.id.layout_evaluate)
    LinearLayout layout_evaluate;

    @BindView(R.id.tv_company_title)
    TextView tv_company_title;
    @BindView(R.id.divider_company)
    View divider_company;
    @BindView(R.id.tv_company_name)
    TextView tv_company_name;
    @BindView(R.id.tv_company_addr)
    TextView tv_company_addr;
    @BindView(R.id.bt_call)
    ImageView bt_call;
    @BindView(R.id.layout_company)
    RelativeLayout layout_company;

    /**
     * Null until the first successful load, and a reload can set it to null again. Every click
     * path checks it before use.
     */
    SecKillInfoResp.Result seckillInfo;

    /**
     * Holds the running timer so bindData and onDestroy can cancel it; a timer left running would
     * keep writing tv_time and would call loadData when it finished.
     */
    CountDownTimer countDownTimer;

    /**
     * SKU position and quantity last returned by the confirm dialog, passed back into the next
     * dialog. Null means no choice yet, and indexOf stores -1 if the returned sku is not in
     * salSecondKillDetail.
     */
    Integer selectedSkuIndex;
    Integer selectedQuantity;

    static {
        starter$preClinit();
    }

    /**
     * Must run before startAct is called, since startAct reads starter$tjp_0; the static block
     * guarantees that order.
     */
    private static void starter$preClinit() {
        Factory factory = new Factory("SKGoodsInfoFragment.java", SKGoodsInfoFragment.class);
        starter$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "startAct", "com.velriria.horoyoffice.fragment.SKGoodsInfoFragment",
                "android.content.Context:java.lang.String", "from:id", "", "void"), 127);
    }

    // Original body of startAct, run by StarterAspect through the closure
    static final void startActBody(Context from, String id, JoinPoint joinPoint) {
    }

    /**
     * This body only hands the call to StarterAspect.aroundStarter; the advice decides whether
     * startActBody runs.
     */
    @Starter
    public static void startAct(Context from, String id) {
        try {
            // Builds the runtime join point from the static part, with no this or target because
            // startAct is static, plus the two arguments.
            JoinPoint joinPoint = Factory.makeJP(starter$tjp_0, null, null, from, id);
            StarterAspect aspect = StarterAspect.aspectOf();
            Object[] args = {from, id, joinPoint};
            // The closure state holds from, id and the join point in that order, which matches the
            // casts in SKGoodsInfoFragment$AjcClosure1.run.
            aspect.aroundStarter(new SKGoodsInfoFragment$AjcClosure1(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable undeclared$) {
            // rethrow$ lets any Throwable from the advice, checked or not, propagate unwrapped and
            // undeclared.
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The event name embeds the id; for example, id 42 gives page_seckill_good_info_42.
        MobClick.recordEvent("page_seckill_good_info_" + id);
        // Views are configured before the request starts, so bindData only has to fill in content.
        initViews();
        loadData();
    }

    @Override
    @OnClick({R.id.bt_buy, R.id.layout_evaluate, R.id.bt_call})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_call:
                // The phone number comes from the first SKU, which is the same one bindData treats
                // as the main SKU.
                if (seckillInfo != null && seckillInfo.salSecondKillDetail != null && seckillInfo.salSecondKillDetail.size() > 0) {
                    ContextUtils.dialPhone(seckillInfo.salSecondKillDetail.get(0).companyTel);
                }
                break;
            case R.id.layout_evaluate:
                if (seckillInfo != null && seckillInfo.salSecondKillDetail != null && seckillInfo.salSecondKillDetail.size() > 0) {
                    SKCommentListFragment.startAct(getActivity(), seckillInfo.salSecondKillDetail.get(0).companyId);
                }
                break;
            case R.id.bt_buy:
                if (seckillInfo != null) {
                    // The dialog receives the previous choice. The callback stores the new choice
                    // whether or not the user confirmed, so reopening the dialog passes it back.
                    new SecKillConfirmDialog(getActivity(), seckillInfo, selectedSkuIndex, selectedQuantity, new SecKillConfirmDialog.Callback() {
                        @Override
                        public void onResult(boolean confirmed, SecKillInfoResp.Sku sku, int quantity) {
                            // Re-checked because a reload, for example one triggered by the timer,
                            // can replace seckillInfo while the dialog is open.
                            if (seckillInfo != null && seckillInfo.salSecondKillDetail != null) {
                                selectedQuantity = quantity;
                                selectedSkuIndex = seckillInfo.salSecondKillDetail.indexOf(sku);

                                if (confirmed) {
                                    // Only a confirmed result opens the order screen, and it
                                    // passes the activity id together with the chosen sku and
                                    // quantity.
                                    SKOrderConfirmFragment.startAct(getActivity(), seckillInfo.id, sku, quantity);
                                }
                            }
                        }
                    }).show();
                }
                break;
            // bt_reload is not among the @OnClick ids. When a load fails, the fragment passes
            // itself as the listener to loadStatusView.showNetBreak.
            case R.id.bt_reload:
                loadData();
                break;
        }
    }

    private void initViews() {
        // Restyles the shared title bar to sit over the image banner: no divider line, a white
        // back arrow without its own background, and a separate title background drawable.
        titleView.setLineVisible(false);
        ViewUtils.setBackground(titleView.backButton, null);
        titleView.backButton.setColorFilter(ResourceUtils.getColor(R.color.white));
        ViewUtils.setBackground(titleView.titleLayout, ResourceUtils.getDrawable(R.drawable.shape_look_image_title_bg));
        // The rating bar only displays the score and does not accept input.
        rb_evaluate.setClickable(false);
        rcv_evaluate_labels.addItemDecoration(new DividerDecoration(DensityUtils.dpToPx(10.0f), 0, 0, R.color.transparent));
        layout_evaluate.setVisibility(View.VISIBLE);
        layout_company.setVisibility(View.VISIBLE);
        bt_call.setColorFilter(ResourceUtils.getColor(R.color.colorPrimary));
        // Banner height is 84% of the screen width, truncated to an int; a screen 1080 px wide
        // gives 907 px.
        ViewUtils.setSize(banner, ViewGroup.LayoutParams.MATCH_PARENT, ((int) (DeviceUtils.getScreenWidth() * 0.84f)));
        // setFlags replaces the paint's whole flag set with strike-through rather than adding to
        // the existing flags.
        tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from calling loadData after the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Null-checked because the view binding's unbind clears this field.
        if (webView != null) {
            webView.release();
        }
    }

    private void loadData() {
        // The dialog is dismissed in onAfter rather than in onSuccess or onError.
        loadDialog.show();
        HttpApi.getSecKillDetail(this, id, new ToErrorCallback<SecKillInfoResp>() {
            @Override
            public void onSuccess(@NonNull SecKillInfoResp response) {
                seckillInfo = response.result;
                // Clearing the previous choice ensures an index from the old SKU list is never
                // applied to the newly loaded SKUs.
                selectedSkuIndex = null;
                selectedQuantity = null;
                bindData();
                loadStatusView.hide();
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                // super keeps the callback's shared error handling; the fragment then shows the
                // network-failure view with itself as the click listener for reload.
                super.onError(call, e, id);
                loadStatusView.showNetBreak(SKGoodsInfoFragment.this);
            }

            @Override
            public void onAfter(int id) {
                loadDialog.dismiss();
            }
        });
    }

    private void bindData() {
        // An empty or missing detail list only shows a toast. It leaves the previous content and
        // any running timer untouched.
        if (seckillInfo == null || seckillInfo.salSecondKillDetail == null || seckillInfo.salSecondKillDetail.size() == 0) {
            To.showInfo("数据错误，没有商品详情");
            return;
        }
        // A reload from onFinish or bt_reload must stop the old timer before startCountDown
        // creates a new one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        initBanner();
        // Company details, rating, labels, prices, delivery types and description all come from
        // the first SKU only.
        SecKillInfoResp.Sku mainSku = seckillInfo.salSecondKillDetail.get(0);
        tv_company_name.setText(mainSku.companyName);
        tv_company_addr.setText(mainSku.addr);

        // Half steps let a score such as 4.5 show as four and a half stars.
        rb_evaluate.setStepSize(HoroyRatingBar.StepSize.Half);
        rb_evaluate.setStar(mainSku.serviceScore);

        tv_evaluate.setText(StringUtils.formatFloat(mainSku.serviceScore) + "分");
        tv_evaluate_count.setText(mainSku.appraiseNum + "人评价");
        if (mainSku.appraisalLabel != null && mainSku.appraisalLabel.size() > 0) {
            rcv_evaluate_labels.setVisibility(View.VISIBLE);

            List<String> labels = new ArrayList<>();
            if (mainSku.appraisalLabel != null) {
                for (SKCouponInfoResp.AppraisalLabel label : mainSku.appraisalLabel) {
                    // Each chip shows the label followed by its count; for example, label Fast
                    // with num 12 gives "Fast 12".
                    labels.add(label.label + " " + label.num);
                }
            }
            // A row-direction wrapping flex layout lets the label chips flow onto new lines.
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getActivity(), FlexDirection.ROW, FlexWrap.WRAP) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
            rcv_evaluate_labels.setLayoutManager(layoutManager);
            rcv_evaluate_labels.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_sk_coupon_info_evaluate_label, labels) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    helper.setText(R.id.bt, item);
                }
            });
        } else {
            rcv_evaluate_labels.setVisibility(View.GONE);
        }

        tv_name.setText(seckillInfo.actName);
        tv_desc.setText(seckillInfo.actLabel);

        tv_original_price.setText("市场价 ¥ " + StringUtils.formatNumber(mainSku.originalPrice));
        tv_price.setText(CharSequenceUtils.createAbsoluteSizeSpannable("秒杀价 ¥ " + StringUtils.formatNumber(mainSku.secKillPrice), "秒杀价 ¥ ", 14));
        // 配送类型
        String delivery_types = "";
        if (mainSku.serviceType != null) {
            for (SecKillInfoResp.ServiceType type : mainSku.serviceType) {
                // Names are joined with a trailing space, so two types A and B give "A B ". The
                // same string is passed as the keyword to colour.
                delivery_types += type.serviceName + " ";
            }
        }
        tv_deliver_type.setText(CharSequenceUtils.colorKeyword("配送方式：" + delivery_types, delivery_types, R.color.text_black));

        StringBuffer buffer = new StringBuffer();
        if (mainSku.productInfo != null) {
            // Product info fragments are concatenated with no separator and loaded as HTML with a
            // null base URL.
            for (SecKillInfoResp.ProductInfo info : mainSku.productInfo) {
                buffer.append(info.info);
            }
        }
        webView.loadDataWithBaseURL(null, buffer.toString(), "text/html", "UTF-8", null);

        // 是否有库存的商品
        boolean hasStockSku = false;
        // Any SKU with maxCanBuyCount above zero counts as in stock, and the loop stops at the
        // first one.
        for (SecKillInfoResp.Sku sku : seckillInfo.salSecondKillDetail) {
            if (sku.maxCanBuyCount > 0) {
                hasStockSku = true;
                break;
            }
        }
        // An actStatus other than 1, 2 or 3 leaves tv_on_going, bt_buy and tv_time as the previous
        // bind left them.
        switch (seckillInfo.actStatus) {
            case 1:
                // 未开始
                ViewUtils.setSize(tv_on_going, 0, null);
                bt_buy.setVisibility(View.GONE);
                startCountDown("距离秒杀开始还有：", seckillInfo.distanceOpenTime);
                break;
            case 2:
                // 进行中
                ViewUtils.setSize(tv_on_going, ViewGroup.LayoutParams.WRAP_CONTENT, null);
                bt_buy.setVisibility(View.VISIBLE);
                bt_buy.setEnabled(true);
                bt_buy.setText("立即抢购");
                startCountDown("距离秒杀结束还剩：", seckillInfo.distanceEndTime);
                break;
            case 3:
                // 已结束
                ViewUtils.setSize(tv_on_going, 0, null);
                bt_buy.setVisibility(View.GONE);
                // The whole message is passed as its own keyword, so all of it is coloured dark
                // red.
                tv_time.setText(CharSequenceUtils.colorKeyword("秒杀活动已结束，请下次再来", "秒杀活动已结束，请下次再来", R.color.text_red_dark));
                break;
        }
        // Runs after the switch, so it overrides status 2's enabled state and text. For statuses 1
        // and 3 the button is already hidden.
        if (!hasStockSku) {
            bt_buy.setEnabled(false);
            bt_buy.setText("该商品不可购买");
        }
    }

    private void startCountDown(final String prefix, long millisNum) {
        // Zero or negative time starts no timer and leaves tv_time showing whatever it had.
        // Otherwise the plain text is set first, and each onTick then rewrites it with the time
        // part coloured.
        if (millisNum > 0) {
            tv_time.setText(prefix + TimeUtils.formatDuration(millisNum));
            // Ticks once per second; for example, 90000 ms counts down for 90 seconds and then
            // calls onFinish.
            countDownTimer = new CountDownTimer(millisNum, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    String time = TimeUtils.formatDuration(millisUntilFinished);
                    tv_time.setText(CharSequenceUtils.colorKeyword(prefix + time, time, R.color.text_red));
                }

                @Override
                public void onFinish() {
                    // Reloading fetches the server's current actStatus, so the screen can move on
                    // to the next state once the countdown ends.
                    loadData();
                }
            };
            countDownTimer.start();
        }
    }

    private void initBanner() {
        try {
            final List<String> imageUrls = new ArrayList<>();
            // A null productImageList throws here. The catch logs it and leaves the banner
            // unconfigured.
            for (SecKillInfoResp.Image image : seckillInfo.salSecondKillDetail.get(0).productImageList) {
                imageUrls.add(image.natrualPath);
            }
            banner.setBannerStyle(1);
            banner.setBannerAnimation(Transformer.Default);
            banner.setImages(imageUrls);
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    // Each path is one of the natrualPath strings collected above, which is why
                    // the cast to String holds.
                    com.velriria.horoysdk.framework.util.ImageLoader.loadImage(getActivity(), ((String) path), imageView);
                }
            });
            banner.setIndicatorGravity(6);
            // With auto-play off, the banner does not advance through the images on its own.
            banner.isAutoPlay(false);
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The click listener captures imageUrls, so the full-size preview opens over
                    // the same list at the tapped position.
                    LookBigImageMaxActivity.startPreview(getActivity(), imageUrls, position);
                }
            });
            banner.start();
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * The generic cast lets any Throwable leave without being declared. The RuntimeException
     * return type exists only so callers can write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
