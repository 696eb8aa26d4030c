/*
 * Shows the selected project's name and, for each certified company, a row with the company name
 * and its contacts' names, so a user who is not a contact can see whom to ask. The companies come
 * from the response passed in by the starter, or from a fresh request when none was passed.
 */
package com.velriria.horoyoffice.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.CompanyInfoResp;
import com.velriria.horoyoffice.model.HomeProjectModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.util.StringUtils;

/**
 * @描述 当前用户不是联系人时，展示各认证公司及其联系人
 */
@Layout(R.layout.fragment_ac_apply_no_contactor)
@Title("空调加时申请")
public class ACApplyNoContactorFragment extends BaseFragment {
    @BindView(R.id.tv_project) TextView tv_project;
    @BindView(R.id.layout_container) LinearLayout layout_container;

    /**
     * Filled from the argument Bundle. It is null when the fragment was opened without that
     * argument, and the fragment then loads the data from the network instead.
     */
    @Extra CompanyInfoResp companyInfoResp;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        HomeProjectModel project = ProjectManager.getInstance().getSelectedProject();
        // With no selected project, the project label keeps its layout text.
        if (project != null)
            tv_project.setText(project.name);

        if (companyInfoResp != null) {
            addCompanyViews(companyInfoResp);
        } else {
            loadCompanyInfo();
        }
    }

    private void loadCompanyInfo() {
        HttpApi.getCompanyInfo(this, AcM.getInstance().getUserId(),
                ProjectManager.getInstance().getSelectedProjectCode(),
                new ToErrorCallback<CompanyInfoResp>() {
                    @Override
                    public void onSuccess(@NonNull CompanyInfoResp data) {
                        addCompanyViews(data);
                    }
                });
    }

    private void addCompanyViews(@NonNull CompanyInfoResp data) {
        for (CompanyInfoResp.Company cpy : data.result) {
            // Inflated with a null parent, so the root layout params from the item XML are not
            // applied; the container's defaults are used when the row is added.
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_ac_apply_company, null);
            ((TextView) itemView.findViewById(R.id.tv_company)).setText(cpy.companyName);
            StringBuilder contactorName = new StringBuilder();
            // A company with a null contact list keeps the contact field's layout text.
            if (cpy.contacts != null) {
                for (CompanyInfoResp.Contactor cct : cpy.contacts) {
                    // Names are joined with a full-width comma, and the single trailing comma is
                    // removed below. For example, contacts A and B give 'A，B'.
                    contactorName.append(cct.userName).append("，");
                }
                // 去掉末尾多余的分隔符
                if (!StringUtils.isBlank(contactorName.toString()))
                    ((TextView) itemView.findViewById(R.id.tv_contactor)).setText(
                            contactorName.deleteCharAt(contactorName.length() - 1).toString()
                    );
            }
            layout_container.addView(itemView);
        }
    }
}
