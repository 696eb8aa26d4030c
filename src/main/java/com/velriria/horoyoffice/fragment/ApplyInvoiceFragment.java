/*
 * Lets the user request an invoice for a pay order by entering a company name, tax number and
 * email. The form is prefilled from invoice info saved for the current user. If none is saved, it
 * uses the house name of the user's first project with status "02". Typing a company name searches
 * for matching companies and shows a dropdown; picking one fills the name and tax number. The
 * title's right-hand action validates and submits the form. On success it saves the values under
 * the same per-user key, posts ApplyInvoiceEvent and finishes the activity.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.dialog.MenuWindow;
import com.velriria.horoyoffice.event.ApplyInvoiceEvent;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.model.InvoiceCompanyListResp;
import com.velriria.horoyoffice.model.InvoiceInfo;
import com.velriria.horoyoffice.model.PersonalInformation;
import com.velriria.horoyoffice.model.UserInfoModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.callback.TextWatcher;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.util.UpperCaseTransformationMethod;
import com.velriria.horoysdk.util.GsonUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.SoftkeyUtils;
import com.velriria.horoysdk.util.SpUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

@Title("申请开票")
@Layout(R.layout.fragment_apply_invoice)
public class ApplyInvoiceFragment extends BaseFragment implements View.OnClickListener {
    @Extra
    String payOrderNo;

    @BindView(R.id.et_company)
    EditText et_company;

    @BindView(R.id.et_tax_num)
    EditText et_tax_num;

    @BindView(R.id.et_email)
    EditText et_email;

    @BindView(R.id.layout_status)
    ViewGroup layout_status;

    /**
     * Holds the dropdown from the latest search, so a newer result can dismiss it before showing
     * its own.
     */
    MenuWindow   companyMenu = null;
    /**
     * Set just before a picked company is written into et_company, so that one text change does
     * not start another search and reopen the menu.
     */
    boolean      skipNextCompanyWatch = false;

    // The body is supplied by the Starter aspect, which starts this fragment with the parameters as extras.
    @Starter
    public static void startAct(Context from, String payOrderNo) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The right-hand title text reaches onClick with the id tv_title_right.
        titleView.setRightText("提交").setRightClickListener(this).setLineVisible(false);

        // The layout is shared with the detail screen, and the status row is hidden here.
        layout_status.setVisibility(View.GONE);

        // A TransformationMethod changes only how the text is displayed, so the tax number is
        // submitted with the case the user typed.
        et_tax_num.setTransformationMethod(new UpperCaseTransformationMethod());

        TextWatcher inputWatcher = new TextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                // The submit text turns black when all three fields are non-empty and gray
                // otherwise; this is only a color, and submitInvoice still does its own checks.
                titleView.rightText.setTextColor(ResourceUtils.getColor(isFormFilled() ? R.color.text_black : R.color.text_gray));
            }
        };

        et_company.addTextChangedListener(inputWatcher);
        et_tax_num.addTextChangedListener(inputWatcher);
        et_email.addTextChangedListener(inputWatcher);

        // The key is the same per-user key that submitInvoice writes after a successful submit.
        InvoiceInfo invoiceInfo = SpUtils.getObject("", "SPKEY_INVOICE_INFO" + AcM.getInstance().getUserId(), InvoiceInfo.class);
        if (invoiceInfo == null) {
            fillDefaultCompany();
        } else {
            et_company.setText(invoiceInfo.companyName);
            et_tax_num.setText(invoiceInfo.taxNum);
            et_email.setText(invoiceInfo.email);
        }

        // This watcher is added after the prefill, so setting the saved or default company does
        // not start a search.
        et_company.addTextChangedListener(new com.velriria.horoysdk.framework.callback.TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The flag is cleared by the first change after it is set, so later typing
                // searches again.
                if (skipNextCompanyWatch) {
                    skipNextCompanyWatch = false;
                } else {
                    searchCompany(s.toString());
                }
            }
        });
    }

    @OnClick({})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                submitInvoice();
                break;
        }
    }

    private void searchCompany(String name) {
        // A blank name sends no request and leaves any open menu as it is.
        if (StringUtils.isBlank(name)) {
            return;
        }

        // Every non-blank change sends its own request, and whichever response arrives replaces
        // the menu shown at that time.
        HttpApi.getInvoiceCompany(this, name, new GenCallback<InvoiceCompanyListResp>() {
            @Override
            public void onResponse(InvoiceCompanyListResp response, int id) throws Exception {
                onCompanyResponse(response, id);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                // A failed search is treated as no results: any open menu is closed and none is
                // shown.
                showCompanyMenu(null);
            }

            public void onCompanyResponse(InvoiceCompanyListResp response, int id) throws Exception {
                showCompanyMenu(response.result);
            }
        });
    }

    private void showCompanyMenu(final List<InvoiceCompanyListResp.Company> companies) {
        // The old menu is dismissed even when the new list is empty, so results for earlier text
        // do not stay on screen.
        if (companyMenu != null && companyMenu.isShowing()) {
            companyMenu.dismiss();
        }

        if (companies == null || companies.size() == 0) {
            return;
        }

        List<MenuWindow.Item> items = new ArrayList<>();
        for (InvoiceCompanyListResp.Company i : companies) {
            items.add(new MenuWindow.Item(i.title, 0));
        }

        companyMenu = new MenuWindow(getActivity(), items, new OnItemClickListener(){
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Menu items are built in the same order as companies, so the clicked position
                // indexes the company directly.
                InvoiceCompanyListResp.Company company = companies.get(position);
                skipNextCompanyWatch = true;
                et_company.setText(company.title);
                et_tax_num.setText(company.taxpayerId);
                if (StringUtils.isBlank(company.title) == false) {
                    // Puts the cursor at the end of the filled name.
                    et_company.setSelection(company.title.length());
                }
                SoftkeyUtils.hideSoftKeyboard(getActivity());
            }
        });
        companyMenu.showAsDropDown(et_company);
    }

    private boolean isFormFilled() {
        // Uses the untrimmed text, so whitespace alone counts as filled for the button color,
        // while submitInvoice trims it and rejects it.
        return !(StringUtils.isEmpty(et_company.getText())  ||
                 StringUtils.isEmpty(et_tax_num.getText())  ||
                 StringUtils.isEmpty(et_email.getText()));
    }

    private void fillDefaultCompany() {
        UserInfoModel userInfo = AcM.getInstance().getUserInfo();
        String company = "";
        if (userInfo != null && userInfo.project != null) {
            for (PersonalInformation project : userInfo.project) {
                // The loop stops at the first project whose status is "02". If there is none, or
                // no user info, the field is set to an empty string.
                if (StringUtils.isBlank(project.getStatus()) == false && project.getStatus().equals("02")) {
                    company = project.getHouseName();
                    break;
                }
            }
        }
        et_company.setText(company);
    }

    private void submitInvoice() {
        final String company = et_company.getText().toString().trim();
        final String taxnum = et_tax_num.getText().toString().trim();
        final String email = et_email.getText().toString().trim();

        // The checks run in field order and stop at the first blank one, so only one warning shows
        // at a time.
        if (StringUtils.isBlank(company)) {
            To.showWarning("请填写公司名称");
            return;
        }
        if (StringUtils.isBlank(taxnum)) {
            To.showWarning("请填写税号");
            return;
        }
        if (StringUtils.isBlank(email)) {
            To.showWarning("请填写邮箱");
            return;
        }

        loadDialog.show();
        // There is no onError override, so failures get only the base callback's handling, and
        // onAfter closes the dialog either way.
        HttpApi.applyInvoice(this, payOrderNo, company, taxnum, email, new ToErrorCallback<BaseResultModel>() {
            @Override
            public void onSuccess(@NonNull BaseResultModel model) {
                To.showSuccess("提交成功！开票后会将发票发送至您的邮箱~");

                InvoiceInfo invoiceInfo = new InvoiceInfo(company, taxnum, email);
                // The values are stored only after a successful submit, so the next request starts
                // with them prefilled.
                SpUtils.putString("SPKEY_INVOICE_INFO" + AcM.getInstance().getUserId(), GsonUtils.toJson(invoiceInfo));

                // Posted before the activity finishes, so subscribers learn about the new
                // application.
                EventBus.getDefault().post(new ApplyInvoiceEvent());

                getActivity().finish();
            }

            @Override
            public void onAfter(int id) {
                loadDialog.dismiss();
            }
        });
    }
}
