/*
 * Shows the outcome of a flash-sale payment. The injected result code picks the title, message and
 * icon, and the amount is read from the static PayUtil.payAmount. On success it also embeds a
 * goods list below the result. Whatever the outcome, each activity creation closes the earlier
 * screens of the purchase flow and posts an order-change event. The two buttons either return to
 * the main screen or open the order detail for PayUtil.payProduct.
 */
package com.velriria.horoyoffice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.SecKillOrderChangeEvent;
import com.velriria.horoyoffice.util.PayUtil;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.manager.ActivityManager;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

@Layout(R.layout.fragment_sk_pay_result)
public class SKPayResultFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.iv_result)
    ImageView iv_result;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.bt_check_order)
    ButtonBgUi bt_check_order;
    @BindView(R.id.bt_back_home)
    ButtonBgUi bt_back_home;

    /**
     * Injected from the fragment arguments: 1 means success, 2 means cancellation, and any other
     * value falls to the failure branch.
     */
    @Extra
    @PayUtil.PayResult
    int payResult;

    // The instance is created by StarterAspect around this method.
    @Starter
    public static SKPayResultFragment getInstance(@PayUtil.PayResult int payResult) {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The amount comes from shared static state rather than from arguments, so it is whatever
        // value PayUtil holds when the view is created.
        tv_amount.setText(StringUtils.formatNumber(PayUtil.payAmount));
        switch (payResult) {
            case 1:
                titleView.setTitle("支付成功");
                tv_msg.setText("支付成功");
                // Only the success branch tints the icon; the cancel and failure branches show
                // their drawable untinted.
                iv_result.setColorFilter(ResourceUtils.getColor(R.color.colorPrimary));
                iv_result.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.ic_flash_sale_pay_success));

                // Skipped on recreation because the child fragment manager restores the earlier
                // goods list itself; adding it again would stack a second copy.
                if (savedInstanceState == null) getChildFragmentManager().beginTransaction()
                        .add(R.id.layout_fragment, SKGoodsListFragment$Starter.getInstance(""))
                        .commit();
                break;

            case 2:
                titleView.setTitle("支付取消");
                tv_msg.setText("订单支付取消，请重新支付");
                iv_result.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.ic_flash_sale_pay_failed));
                break;

            default:
                titleView.setTitle("支付失败");
                tv_msg.setText("订单支付失败，请重新支付");
                iv_result.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.ic_flash_sale_pay_failed));
                break;
        }

        // Runs for every result, including cancel and failure, so the user cannot navigate back
        // into the flow's earlier screens.
        ActivityManager.getInstance().finishFragmentsOfClass(SKGoodsInfoFragment.class);
        ActivityManager.getInstance().finishFragmentsOfClass(SKOrderConfirmFragment.class);
        ActivityManager.getInstance().finishFragmentsOfClass(SKMyOrderInfoFragment.class);
        EventBus.getDefault().post(new SecKillOrderChangeEvent().markShipped());
    }

    @Override
    @OnClick({
            R.id.bt_back_home,
            R.id.bt_check_order
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_back_home:
                ActivityManager.getInstance().finishAllExceptMain();
                break;
            case R.id.bt_check_order:
                // Any open order detail is closed first so the one started next is the only
                // instance, and the host activity is then finished so back does not return here.
                ActivityManager.getInstance().finishFragmentsOfClass(SKMyOrderInfoFragment.class);

                SKMyOrderInfoFragment.startAct(getActivity(), PayUtil.payProduct);
                getActivity().finish();
                break;
        }
    }
}
