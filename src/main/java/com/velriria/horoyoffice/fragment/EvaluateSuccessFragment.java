/*
 * Declares a screen whose title comes from @Title and whose layout comes from @Layout, with no
 * behaviour of its own beyond startAct. Calling startAct builds a join point from the static part
 * prepared in the static initializer and hands it, inside a closure, to StarterAspect's around
 * advice. Whatever the aspect does, the only body it can go on to run, startActBody, is empty.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.aop.StarterAspect;
import com.velriria.horoysdk.framework.fragment.BaseFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Title("评价成功")
@Layout(R.layout.fragment_evaluate_success)
public class EvaluateSuccessFragment extends BaseFragment {
    /**
     * Static join-point part for startAct, set once by starter$preClinit during class
     * initialization, before startAct can run.
     */
    private static JoinPoint.StaticPart starter$tjp_0 = null;

    static {
        starter$preClinit();
    }

    private static void starter$preClinit() {
        Factory factory = new Factory("EvaluateSuccessFragment.java", EvaluateSuccessFragment.class);
        starter$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "startAct", "com.velriria.horoyoffice.fragment.EvaluateSuccessFragment",
                "android.content.Context", "from", "", "void"), 22);
    }

    static final void startActBody(Context from, JoinPoint point) {}

    // woven by AspectJ: the call runs through StarterAspect
    @Starter
    public static void startAct(Context from) {
        try {
            JoinPoint point = Factory.makeJP(starter$tjp_0, null, null, from);
            StarterAspect aspect = StarterAspect.aspectOf();
            Object[] state = {from, point};
            // Any Throwable raised by the advice is caught below and thrown again unchanged.
            aspect.aroundStarter(new EvaluateSuccessFragment$AjcClosure1(state).linkClosureAndJoinPoint(65536));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws any Throwable unchecked: the generic cast is erased, so checked exceptions from the
     * advice leave startAct without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
