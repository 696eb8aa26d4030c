/*
 * Shows one coupon's detail. On activity creation it logs a page event keyed by couponId and
 * requests the detail; on success it stores the result in coupon and binds it into the views.
 * Binding renders the QR code from the coupon's URI, fades it and shows a success mark for status
 * 1, raises screen brightness for status 0, and hides or fills the delivery rows by settlement
 * type. The phone icon dials the coupon's contact number, a failed request shows a network-error
 * view, and onClick's bt_reload case repeats the load.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.CouponDetailResp;
import com.velriria.horoyoffice.model.MyCouponListResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.util.MobClick;
import com.velriria.horoysdk.framework.view.MImageView;
import com.velriria.horoysdk.framework.view.RoundImageView;
import com.velriria.horoysdk.util.ContextUtils;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.ZXingUtils;

import okhttp3.Call;

@Layout(R.layout.fragment_my_coupon_detail)
@Title("我的券码")
public class MyCouponDetailFragment extends BaseFragment implements View.OnClickListener {
    // View
    @BindView(R.id.tv_coupon_title)
    TextView tv_coupon_title;
    @BindView(R.id.iv_coupon_image)
    RoundImageView iv_coupon_image;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_shop_name)
    TextView tv_shop_name;
    @BindView(R.id.tv_shop_addr)
    TextView tv_shop_addr;
    @BindView(R.id.iv_phone)
    ImageView iv_phone;
    @BindView(R.id.rl_qr_code)
    RelativeLayout rl_qr_code;
    @BindView(R.id.iv_qr_code)
    MImageView iv_qr_code;
    @BindView(R.id.iv_trade_success)
    ImageView iv_trade_success;
    @BindView(R.id.tv_receive_addr)
    TextView tv_receive_addr;
    @BindView(R.id.tv_receive_addr_title)
    TextView tv_receive_addr_title;
    @BindView(R.id.tv_order_time)
    TextView tv_order_time;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.tv_order_time_title)
    TextView tv_order_time_title;
    @BindView(R.id.tv_rule)
    TextView tv_rule;
    // Extra
    @Extra
    int couponId;
    // Data
    MyCouponListResp.Coupon coupon;
    @BindView(R.id.divider_1)
    View divider_1;
    @BindView(R.id.divider_2)
    View divider_2;
    @BindView(R.id.divider_3)
    View divider_3;

    @Starter
    public static void startAct(Context context, int couponId) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Example: couponId 42 records page_my_coupon_info_42.
        MobClick.recordEvent("page_my_coupon_info_" + couponId);
        loadCoupon();
    }

    @Override
    @OnClick(R.id.iv_phone)
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_reload:
                loadCoupon();
                break;
            case R.id.iv_phone:
                // Dials only after the detail has loaded and its contact number is non-blank;
                // before the first success, coupon is null.
                if (coupon!=null && !StringUtils.isBlank(coupon.contactMobile)){
                    ContextUtils.dialPhone(coupon.contactMobile);
                }
                break;
        }
    }

    private void loadCoupon(){
        // The dialog is dismissed again in the callback's onAfter.
        loadDialog.show();
        // couponId + "" turns the int into the string id that the request takes.
        HttpApi.getCouponDetail(this, couponId + "", new ToErrorCallback<CouponDetailResp>() {
            @Override
            public void onSuccess(@NonNull CouponDetailResp couponDetailResp) {
                // A response without a result shows the empty state and leaves any earlier coupon
                // and the views as they were.
                if (couponDetailResp.result == null) {
                    loadStatusView.showNoData();
                } else {
                    loadStatusView.hide();
                    coupon = couponDetailResp.result;
                    bindCoupon();
                }
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int curPage) {
                super.onError(call, e, curPage);
                // super keeps the base callback's error handling; this fragment, itself a click
                // listener, is passed to the error view.
                loadStatusView.showNetBreak(MyCouponDetailFragment.this);
            }

            @Override
            public void onAfter(int curPage) {
                loadDialog.dismiss();
            }
        });
    }

    private void bindCoupon() {
        // The response can arrive after the view is gone; a null rootView then stops binding into
        // views that no longer exist.
        if (coupon == null || rootView == null) {
            return;
        }
        tv_coupon_title.setText(coupon.couponName);
        // The start and end timestamps both use the YYYYpMMpDD format, joined by the Chinese words
        // for validity period and "to".
        tv_date.setText("有效期" + TimeUtils.formatTime(coupon.couponStartTimeStamp, TimeUtils.TimeFormat.YYYYpMMpDD) + "至" +
                TimeUtils.formatTime(coupon.couponEndTimeStamp, TimeUtils.TimeFormat.YYYYpMMpDD));

        if (coupon.arrayImages != null && coupon.arrayImages.size() > 0) {
            ImageLoader.loadImage(this, coupon.arrayImages.get(0), iv_coupon_image);
        }

        // The QR bitmap is built at 800 px from qrCodeUri on every bind, on the calling thread.
        Bitmap bitmap = ZXingUtils.createQrCode(coupon.qrCodeUri, 800);
        iv_qr_code.setImageBitmap(bitmap);

        // Status 1 shows the success mark and drops the QR to 10% opacity; any other status keeps
        // the QR at full opacity with the mark gone.
        iv_trade_success.setVisibility(coupon.status == 1 ? View.VISIBLE : View.GONE);
        iv_qr_code.setAlpha(coupon.status==1?0.1f:1.0f);

        // Only status 0 raises the window to maximum brightness.
        if (coupon.status == 0) {
            DeviceUtils.setMaxBrightness(getActivity().getWindow());
        }

        tv_shop_name.setText(coupon.semtMerchantName);
        tv_shop_addr.setText(coupon.semtMerchantAddress);

        tv_rule.setText(coupon.instruction);
        // Type 0 hides the delivery address and order time rows along with divider_2 and
        // divider_3; type 1 fills them from deliverAddress and deliverTimeStamp; any other value
        // leaves them as inflated, and divider_1 is never touched.
        switch (coupon.settlementType) {
            case 0:
                divider_2.setVisibility(View.GONE);
                divider_3.setVisibility(View.GONE);
                tv_receive_addr_title.setVisibility(View.GONE);
                tv_receive_addr.setVisibility(View.GONE);
                tv_order_time_title.setVisibility(View.GONE);
                tv_order_time.setVisibility(View.GONE);
                break;
            case 1:
                tv_receive_addr.setText(coupon.deliverAddress);
                tv_order_time.setText(TimeUtils.formatTime(coupon.deliverTimeStamp, TimeUtils.TimeFormat.CN_YYYY_MM_DD_HH_MM));
                break;
            default:
                break;
        }
    }

}
