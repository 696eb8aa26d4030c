/*
 * A fragment that shows staff turnover figures for one houseCode and date. When the activity is
 * created it shows a load dialog and calls HttpApi.getStaffTurnover. A non-null result fills the
 * seven bound text views, while an error or a null result shows the net-break state. The reload
 * button repeats the request. The static startAct does not run its body directly: it builds a join
 * point and a StaffTurnoverDetailFragment$StartActClosure and hands both to StarterAspect's around
 * advice.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.StaffTurnoverResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.aop.StarterAspect;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@Layout(R.layout.fragment_company_staff_alteration)
@Title("消息详情")
public class StaffTurnoverDetailFragment extends BaseFragment implements View.OnClickListener {
  /**
   * Built once by the static initializer, so it is set before any startAct call reads it.
   */
  private static JoinPoint.StaticPart startActJoinPointPart;

  /**
   * houseCode and date are the two parameters sent with every getStaffTurnover request.
   */
  @Extra String houseCode;
  @Extra long date;

  @BindView(R.id.tv_company) TextView tv_company;
  @BindView(R.id.tv_to_verify) TextView tv_to_verify;//待验证
  @BindView(R.id.tv_valid_staff) TextView tv_valid_staff;//有效员工
  @BindView(R.id.tv_title_alteration) TextView tv_title_alteration;//近期变动（日期）
  @BindView(R.id.tv_new_verify) TextView tv_new_verify;//新认证
  @BindView(R.id.tv_pass_verify) TextView tv_pass_verify;
  @BindView(R.id.tv_unbind) TextView tv_unbind;//已业务解绑

  static {
    initJoinPointParts();
  }

  public StaffTurnoverDetailFragment() {
  }

  private static void initJoinPointParts() {
    Factory factory = new Factory("StaffTurnoverDetailFragment.java", StaffTurnoverDetailFragment.class);
    // Describes startAct for the join point; "9" is the java.lang.reflect.Modifier bit set for
    // public static, and the parameter types and names listed must match startAct's real
    // signature.
    startActJoinPointPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("9", "startAct",
            "com.velriria.horoyoffice.fragment.StaffTurnoverDetailFragment",
            "android.content.Context:java.lang.String:long", "from:houseCode:date", "", "void"), 57);
  }

  /*
    startAct 的原始方法体，由切面调用
   */
  static final void startActBody(Context from, String houseCode, long date, JoinPoint joinPoint) {
  }

  @Starter
  public static void startAct(Context from, String houseCode, long date) {
    // aroundStarterMethod can throw Throwable, so the call is wrapped and rethrown unchecked,
    // which lets startAct declare no throws clause.
    try {
      // Both the this and target arguments are null because startAct is static; the primitive date
      // is boxed with Conversions.longObject.
      JoinPoint joinPoint = Factory.makeJP(startActJoinPointPart, null, null,
          new Object[]{from, houseCode, Conversions.longObject(date)});
      StarterAspect aspect = StarterAspect.aspectOf();
      // This order must match the casts in StaffTurnoverDetailFragment$StartActClosure.run, or run
      // fails with a ClassCastException.
      Object[] closureState = {from, houseCode, Conversions.longObject(date), joinPoint};
      aspect.aroundStarterMethod(new StaffTurnoverDetailFragment$StartActClosure(closureState).linkClosureAndJoinPoint(65536));
    } catch (Throwable throwable) {
      // sneakyThrow always throws itself; the outer throw only satisfies the compiler's flow
      // check.
      throw sneakyThrow(throwable);
    }
  }

  @SuppressWarnings("Convert2MethodRef")
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    titleView.setBackVisible(false);

    // The fragment registers itself as the reload listener, and onClick answers bt_reload by
    // requesting the data again.
    loadStatusView.setReloadListener(this);
    loadStaffTurnover();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.bt_reload:
        loadStaffTurnover();
        break;
    }
  }

  /*
    获取员工变动信息
   */
  private void loadStaffTurnover() {
    // The dialog shown here is dismissed in onAfter of the same callback.
    loadDialog.show();
    HttpApi.getStaffTurnover(this, houseCode, date, new ToErrorCallback<StaffTurnoverResp>() {
      @Override
      public void onSuccess(@NonNull StaffTurnoverResp response) {
        // A successful response without a result is routed through onError(null, null, 0), so it
        // ends in the same net-break view as a failed request.
        if (response.result == null) {
          onError(null, null, 0);
        } else {
          loadStatusView.hide();
          showResult(response.result);
        }
      }

      @Override
      public void onError(@Nullable Call call, @Nullable Exception e, int id) {
        super.onError(call, e, id);
        loadStatusView.showNetBreak();
      }

      @Override
      public void onAfter(int id) {
        loadDialog.dismiss();
      }
    });
  }

  private void showResult(StaffTurnoverResp.Result result) {
    // Returns without touching any view if rootView is null or the result is null.
    if (rootView == null || result == null) return;
    tv_company.setText(result.houseName);
    // Each count is shown with "人" appended, so a toAudit of 3 is shown as "3人".
    tv_to_verify.setText(result.toAudit + "人");
    tv_valid_staff.setText(result.audited + "人");
    tv_new_verify.setText(result.allAudit + "人");
    tv_pass_verify.setText(result.lastAudited + "人");
    tv_unbind.setText(result.delAudit + "人");
    // The title reads "近期变动(" + changeDate + ")", with changeDate inserted exactly as received.
    tv_title_alteration.setText("近期变动(" + result.changeDate + ")");
  }

  // 以未受检方式重新抛出切面抛出的异常
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so any Throwable, checked or not, propagates unchanged
    // and is not wrapped.
    throw (T) thrown;
  }
}
