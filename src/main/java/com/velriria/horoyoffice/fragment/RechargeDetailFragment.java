/*
 * Shows the details of one car recharge order, looked up by the orderNo extra. startAct passes its
 * arguments to StarterAspect through a closure and uses the join point that the static block
 * prepares. Once the activity is created, the order is requested from HttpApi. A result fills the
 * bound text views through showRecord. A failed or empty reply shows the network-break view
 * instead, and its reload button sends the request again.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.model.RechargeInfoResp;
import com.velriria.horoyoffice.model.RechargeRecordResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.aop.StarterAspect;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Title(value = "充值详情")
@Layout(R.layout.fragment_recharge_detail)
public class RechargeDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Filled by starter$preClinit and read by every startAct call.
     */
    private static JoinPoint.StaticPart starter$tjp_0;
    /**
     * The order to show; every loadRechargeInfo request sends it together with the user id.
     */
    @Extra
    String orderNo;
    /**
     * Date-only format for the new validity end date; the pay date uses the full timestamp format.
     */
    private final TimeUtils.TimeFormat timeFormat = TimeUtils.TimeFormat.YYYY_MM_DD;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_car_number)
    TextView tv_car_number;
    @BindView(R.id.tv_recharge_term)
    TextView tv_recharge_term;
    @BindView(R.id.tv_recharge_money)
    TextView tv_recharge_money;
    @BindView(R.id.tv_pay_money)
    TextView tv_pay_money;
    @BindView(R.id.tv_pay_type)
    TextView tv_pay_type;
    @BindView(R.id.tv_pay_date)
    TextView tv_pay_date;
    @BindView(R.id.tv_term_of_validity_new)
    TextView tv_term_of_validity_new;

    static {
        starter$preClinit();
    }

    private static void starter$preClinit() {
        Factory factory = new Factory("RechargeDetailFragment.java", RechargeDetailFragment.class);
        starter$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "startAct", "com.velriria.horoyoffice.fragment.RechargeDetailFragment",
                        "android.content.Context:java.lang.String", "from:orderNo", "", "void"), 60);
    }

    // Original body of startAct; the page is opened by StarterAspect.
    static final void startActBody(Context from, String orderNo, JoinPoint joinPoint) {
    }

    /**
     * Builds a join point from both arguments and hands StarterAspect.aroundStarter a closure over
     * them; any Throwable is rethrown unchecked.
     */
    @Starter
    public static void startAct(Context from, String orderNo) {
        try {
            JoinPoint joinPoint = Factory.makeJP(starter$tjp_0, null, null, from, orderNo);
            StarterAspect aspect = StarterAspect.aspectOf();
            Object[] state = {from, orderNo, joinPoint};
            aspect.aroundStarter(new RechargeDetailFragment$AjcClosure1(state).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleView.setLineVisible(false);
        // Sends the status view's reload button to onClick, which calls loadRechargeInfo again.
        loadStatusView.setReloadListener(this);
        loadRechargeInfo();
    }

    @Override
    @OnClick({})
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the reload button is handled; any other id is ignored.
            case R.id.bt_reload:
                loadRechargeInfo();
                break;
        }
    }

    private void loadRechargeInfo() {
        // The callback's onAfter dismisses the dialog that is shown here.
        loadDialog.show();
        HttpApi.getCarRechargeOrderInfo(this, orderNo, AcM.getInstance().getUserId(),
                new ToErrorCallback<RechargeInfoResp>() {
                    @Override
                    public void onSuccess(@NonNull RechargeInfoResp response) {
                        // A reply without a result is treated as a failed request, so the user
                        // sees the same network-break view.
                        if (response.result == null) {
                            onError(null, null, 0);
                            return;
                        }
                        loadStatusView.hide();
                        showRecord(response.result);
                    }

                    @Override
                    public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                        super.onError(call, e, id);
                        // The base error handling runs first, and then the status view switches to
                        // its network-break state.
                        loadStatusView.showNetBreak();
                    }

                    @Override
                    public void onAfter(int id) {
                        loadDialog.dismiss();
                    }
                });
    }

    private void showRecord(RechargeRecordResp.Record record) {
        // The reply can arrive after the view is gone, when the bound views can no longer be used,
        // so nothing is drawn then.
        if (rootView == null || record == null) return;
        tv_desc.setText(record.goodName);
        tv_car_number.setText(record.carNo);
        // A blank service time leaves the field empty; otherwise a month suffix is appended, e.g.
        // "12" becomes "12个月".
        tv_recharge_term.setText(StringUtils.isBlank(record.serviceTime) ? "" : (record.serviceTime + "个月"));
        // Amounts are shown exactly as received, with a yuan sign in front.
        tv_recharge_money.setText("￥" + record.serviceFee);
        tv_pay_money.setText("￥" + record.payAmount);
        tv_pay_type.setText(record.getPayTypeStr());
        tv_pay_date.setText(TimeUtils.formatTime(record.payEndTime, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM_SS));
        tv_term_of_validity_new.setText(TimeUtils.formatTime(record.newEndTime, timeFormat));
    }

    /**
     * Rethrows any Throwable unchanged, checked or not, because the erased cast lets it pass as an
     * unchecked exception.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
