/*
 * Shows a service-application form and submits it for the selected project. onActivityCreated pans
 * the window for the keyboard and keeps a live character count under the detail field. A tap on
 * bt_post checks the five inputs in form order and, only when all are filled, sends them with
 * funcName and the project's code and name through HttpApi.applyAppService. A successful reply
 * shows a toast and closes the host activity. startAct does not open the screen itself: it wraps
 * its arguments in a closure and hands them to StarterAspect.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.HomeProjectModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.aop.StarterAspect;
import com.velriria.horoysdk.framework.callback.TextWatcher;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Layout(R.layout.fragment_apply_service)
@Title("服务申请")
public class ApplyServiceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set once by the static initializer; startAct builds every join point from this shared static
     * part.
     */
    private static JoinPoint.StaticPart starter$tjp_0 = null;

    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_company)
    EditText et_company;
    @BindView(R.id.et_position)
    EditText et_position;
    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.et_detail)
    EditText et_detail;
    @BindView(R.id.bt_post)
    ButtonBgUi bt_post;

    @BindView(R.id.tv_count)
    TextView tv_count;

    /**
     * Starts as an empty string, so submitApply sends "" rather than null when no value is
     * supplied.
     */
    @Extra
    String funcName = "";

    static {
        starter$preClinit();
    }

    /**
     * Must run before any startAct call, because starter$tjp_0 stays null until this assigns it.
     */
    private static void starter$preClinit() {
        Factory factory = new Factory("ApplyServiceFragment.java", ApplyServiceFragment.class);
        // The signature records startAct's parameter types (Context, String) and names (from,
        // funcName), matching the two values startAct passes to Factory.makeJP.
        starter$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "startAct", "com.velriria.horoyoffice.fragment.ApplyServiceFragment",
                        "android.content.Context:java.lang.String", "from:funcName", "", "void"), 64);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Panning keeps the focused field in view without resizing the layout, which matters for
        // the lower fields such as et_detail.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Runs after every edit, so typing 37 characters shows "37/200"; the listener only reports
        // the length and does not cap it.
        et_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                tv_count.setText(s.length() + "/200");
            }
        });
    }

    @OnClick({R.id.bt_post})
    @Override
    public void onClick(View v) {
        // Only bt_post is handled; any other id falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.bt_post:
                if (isInputValid())
                    submitApply();
                break;
        }

    }

    /**
     * Checks run top-down and stop at the first empty field, so only one warning shows per tap;
     * true is returned only when all five fields are non-empty.
     */
    private boolean isInputValid() {
        if (StringUtils.isEmpty(et_name.getText())) {
            To.showWarning("请输入您的姓名");
        } else if (StringUtils.isEmpty(et_company.getText())) {
            To.showWarning("请输入您的公司名称");
        } else if (StringUtils.isEmpty(et_position.getText())) {
            To.showWarning("请输入您的职位名称");
        } else if (StringUtils.isEmpty(et_mobile.getText())) {
            To.showWarning("请输入您的联系方式");
        } else if (StringUtils.isEmpty(et_detail.getText())) {
            To.showWarning("请输入您的详细需求");
        } else
            return true;
        return false;
    }

    private void submitApply() {
        // With no selected project, a fresh HomeProjectModel is used, so the request carries that
        // model's default code and name instead of throwing a NullPointerException.
        HomeProjectModel projectModel = ProjectManager.getInstance().getSelectedProject();
        if (projectModel == null)
            projectModel = new HomeProjectModel();
        // Argument order is funcName, project code, project name, then the five inputs in form
        // order: name, company, position, mobile, detail.
        HttpApi.applyAppService(this, funcName
                , projectModel.projectCode, projectModel.name
                , et_name.getText().toString(), et_company.getText().toString(),
                et_position.getText().toString(), et_mobile.getText().toString(),
                et_detail.getText().toString(),
                new ToErrorCallback<BaseResultModel>() {
                    @Override
                    public void onSuccess(@NonNull BaseResultModel model) {
                        To.showInfo("提交成功");
                        getActivity().finish();
                    }
                });
    }

    // Body of startAct run by the closure; the start itself is handled by StarterAspect
    static final void startActBody(Context from, String funcName, JoinPoint joinPoint) {
    }

    @Starter
    public static void startAct(Context from, String funcName) {
        try {
            // Both the this and target slots are null because startAct is static; the join point
            // carries from and funcName as its arguments.
            JoinPoint joinPoint = Factory.makeJP(starter$tjp_0, null, null, from, funcName);
            StarterAspect aspect = StarterAspect.aspectOf();
            Object[] args = {from, funcName, joinPoint};
            // The args order {from, funcName, joinPoint} must match the casts in
            // ApplyServiceFragment$AjcClosure1.run, which reads state[0] to state[2] when the
            // aspect proceeds.
            aspect.aroundStarterMethod(new ApplyServiceFragment$AjcClosure1(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable undeclared$) {
            // Rethrows whatever the aspect threw, checked exceptions included, without wrapping
            // it.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked Throwable can pass through
     * startAct without being declared; the return type only lets callers write "throw
     * rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
