/*
 * A test fragment that logs its five extras when the activity is created. After three seconds it
 * sets RESULT_OK on the host activity and finishes it. Each of its two static starters, startAct
 * and startActForResult, builds a join point from its own static part and passes a matching
 * closure to StarterAspect's around advice. Unlike StaffTurnoverDetailFragment, both starters
 * declare throws Throwable and do not rethrow unchecked.
 */
package com.velriria.horoyoffice.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.BannersModel;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.aop.StarterAspect;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.util.L;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@Layout(R.layout.fragment_test)
public class TestFragment extends BaseFragment implements View.OnClickListener {
  /**
   * Both static parts are set by the static initializer before any starter can use them.
   */
  private static JoinPoint.StaticPart startActJoinPointPart;
  private static JoinPoint.StaticPart startActForResultJoinPointPart;

  @Extra int id;
  @Extra String name;
  @Extra float height;
  @Extra BannersModel bannersModel;
  @Extra List<String> friendsList;

  static {
    initJoinPointParts();
  }

  public TestFragment() {
  }

  private static void initJoinPointParts() {
    Factory factory = new Factory("TestFragment.java", TestFragment.class);
    // "9" is the public static modifier bit set, and the type list must match startAct's
    // parameters in order.
    startActJoinPointPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("9", "startAct", "com.velriria.horoyoffice.fragment.TestFragment",
            "android.app.Activity:int:java.lang.String:float:com.velriria.horoyoffice.model.BannersModel:java.util.List",
            "from:id:name:height:bannersModel:friendsList", "", "void"), 37);
    startActForResultJoinPointPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("9", "startActForResult", "com.velriria.horoyoffice.fragment.TestFragment",
            "java.lang.Object:int", "from:requestCode", "", "void"), 40);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // A null name is logged as the text "null"; id and height are logged even if they are zero.
    L.i("id：" + id + " name：" + name + " height：" + height);
    L.i(bannersModel == null ? "bannerModel is null" : "banner url：" + bannersModel.getUrl());
    // The list may be absent, so a null check comes before iterating it.
    if (friendsList != null) {
      for (String friend : friendsList) {
        L.i("friend：" + friend);
      }
    } else {
      L.i("friendsList is null");
    }
    // Runs 3000 ms later on the handler's thread.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // The fragment may be detached by then, so getActivity() can return null and the task then
        // does nothing.
        Activity activity = getActivity();
        if (activity == null) {
          return;
        }
        // The result is set before finish so that it is delivered to the caller that started the
        // activity for a result.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
      }
    }, 3000);
  }

  @SuppressWarnings("Convert2MethodRef")
  @OnClick({})
  @Override
  public void onClick(View v) {
  }

  // startAct 的原始方法体，由切面调用
  static final void startActBody(Activity from, int id, String name, float height,
                                 BannersModel bannersModel, List friendsList, JoinPoint joinPoint) {
  }

  @Starter
  public static void startAct(@NonNull Activity from, int id, String name, float height,
                              BannersModel bannersModel, List<String> friendsList) throws Throwable {
    // id and height are boxed because the join point's argument array holds only objects.
    JoinPoint joinPoint = Factory.makeJP(startActJoinPointPart, null, null,
        new Object[]{from, Conversions.intObject(id), name, Conversions.floatObject(height), bannersModel, friendsList});
    StarterAspect aspect = StarterAspect.aspectOf();
    Object[] closureState = {from, Conversions.intObject(id), name, Conversions.floatObject(height), bannersModel,
        friendsList, joinPoint};
    aspect.aroundStarterMethod(new TestFragment$StartActClosure(closureState).linkClosureAndJoinPoint(65536));
  }

  // startActForResult 的原始方法体，由切面调用
  static final void startActForResultBody(Object from, int requestCode, JoinPoint joinPoint) {
  }

  @Starter
  public static void startActForResult(Object from, int requestCode) throws Throwable {
    // This two-argument overload of makeJP takes the arguments directly instead of as an array.
    JoinPoint joinPoint = Factory.makeJP(startActForResultJoinPointPart, null, null, from,
        Conversions.intObject(requestCode));
    StarterAspect aspect = StarterAspect.aspectOf();
    // This order must match the casts in TestFragment$StartActForResultClosure.run.
    Object[] closureState = {from, Conversions.intObject(requestCode), joinPoint};
    aspect.aroundStarterMethod(new TestFragment$StartActForResultClosure(closureState).linkClosureAndJoinPoint(65536));
  }
}
