package com.velriria.horoyoffice.wxapi;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.event.JsPayResultEvent;
import com.velriria.horoyoffice.fragment.CarPayResultFragment;
import com.velriria.horoyoffice.fragment.SKPayResultFragment;
import com.velriria.horoyoffice.util.JsInterface;
import com.velriria.horoyoffice.util.PayUtil;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat returns here after a payment started by PayUtil. The result goes to the web page that
 * asked for it (JsPayResultEvent), and for a parking recharge (order type "1") or a sec-kill order
 * ("3") the native result screen is shown here.
 */
@Layout(R.layout.activity_one_fragment)
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onInitData() {
        api = WXAPIFactory.createWXAPI(this, null);
        // Anything but a WeChat answer has nothing to show.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            finish();
            return;
        }
        // 1 paid, 2 cancelled, 0 failed, as JsInterface reports to the page.
        @PayUtil.PayResult int payResult = resp.errCode == BaseResp.ErrCode.ERR_OK ? 1
                : (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 2 : 0);
        // Read before posting: the page's handler clears the request.
        boolean fromPage = JsInterface.jsPayReqeustObj != null;
        EventBus.getDefault().post(new JsPayResultEvent(payResult));

        Fragment fragment = null;
        // A page may ask to show its own result instead.
        if (!fromPage || !JsInterface.isHidePayResult) {
            if ("1".equals(PayUtil.orderType)) {
                fragment = CarPayResultFragment.getInstance(payResult == 1);
            } else if ("3".equals(PayUtil.orderType)) {
                fragment = SKPayResultFragment.getInstance(payResult);
            }
        }
        if (fragment == null) {
            finish();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.rl_fragment_container, fragment).commitAllowingStateLoss();
        }
    }
}
