/*
 * Collects a name, a company picked from a list, an optional email and recommender, and one
 * work-card photo, then submits an identity check for the project passed in. onInitData checks the
 * project and binds the grid adapter to workCardPaths, a list that the grid click handler, the
 * adapter and commit all share. The company is chosen through OneFragmentActivity and comes back
 * in onActivityResult, which sets company. commit checks the input, uploads the photo and only
 * then calls requestIdentification with the returned URL, and loadDialog stays up until one of
 * those two calls ends.
 */
package com.velriria.horoyoffice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.adapter.AuthenticationCompanyAdapter;
import com.velriria.horoyoffice.fragment.CompanyListFragment;
import com.velriria.horoyoffice.fragment.ProjectListFragment;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.model.AuthenticationProjectModel;
import com.velriria.horoyoffice.model.CompanyResult;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.activity.LookBigImageMaxActivity;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.http.UploadFileCallback;
import com.velriria.horoysdk.framework.manager.ActivityManager;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.util.RequestPhoto;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 企业认证: the user names himself and his company in the chosen project, adds a photo of his work
 * card and submits it for review. Started by ProjectListFragment with the project as extra "model".
 */
@Layout(R.layout.activity_authentication_company)
@Title("身份认证")
public class AuthenticationCompanyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the company picker; onActivityResult uses it to recognise that picker's
     * answer.
     */
    private static final int REQUEST_COMPANY = 1001;

    EditText et_name;
    EditText et_company;
    EditText et_email;
    EditText et_recommender;
    TextView tv_project_name;
    GridView gv_work_card;

    /**
     * Filled from the extra "model"; when it is null, onInitData ends the screen before anything
     * else uses it.
     */
    @Extra
    AuthenticationProjectModel model;

    /**
     * Local path of the work-card photo; the adapter shows it and may remove it.
     */
    private ArrayList<String> workCardPaths = new ArrayList<>();
    private AuthenticationCompanyAdapter workCardAdapter;
    /**
     * Set only from the picker's result; commit stops while it is null, and requestIdentification
     * reads its name.
     */
    private CompanyResult.Company company;

    @Override
    public void onInitData() {
        // The project is needed for the company list and for the request.
        if (model == null) {
            To.showInfo("必要参数为空");
            finish();
            return;
        }
        tv_project_name.setText(model.getName());
        // The adapter holds workCardPaths itself, so the grid is updated by changing that list and
        // calling notifyDataSetChanged.
        workCardAdapter = new AuthenticationCompanyAdapter(this, workCardPaths);
        gv_work_card.setAdapter(workCardAdapter);
        // The company comes from the list of the project's companies only.
        et_company.setFocusable(false);
    }

    @Override
    public void onInitListener() {
        et_company.setOnClickListener(this);
        gv_work_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell after the photos is the add cell.
                if (position >= workCardPaths.size()) {
                    // Up to the adapter's maximum may be picked, but only files[0] is kept and it
                    // replaces any earlier photo, so the list never holds more than one path;
                    // picking three files keeps only the first.
                    requestPhoto(workCardAdapter.getMaxImages(), new RequestPhoto.RequestPhotoCallback() {
                        @Override
                        public void onPhotosSelected(@NonNull File[] files) {
                            if (files.length > 0) {
                                workCardPaths.clear();
                                workCardPaths.add(files[0].getAbsolutePath());
                                workCardAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    // Tapping an existing photo opens a full-size preview of the list at that
                    // index.
                    LookBigImageMaxActivity.startPreview(AuthenticationCompanyActivity.this, workCardPaths, position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_company:
                // The project goes under "EXTRA_DATA" so the list can show that project's
                // companies; the chosen company comes back under the same key.
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_DATA", model);
                OneFragmentActivity.startFragmentForResult(this, CompanyListFragment.class, bundle, REQUEST_COMPANY);
                break;
            case R.id.bt_commit:
                commit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing intent leaves the earlier company and its text as they
        // were.
        if (requestCode == REQUEST_COMPANY && resultCode == Activity.RESULT_OK && data != null) {
            company = (CompanyResult.Company) data.getSerializableExtra("EXTRA_DATA");
            if (company != null) {
                et_company.setText(company.getName());
            }
        }
    }

    /**
     * Checks run in the order name, company, photo, and the first failure shows its message and
     * stops; email and recommender are not checked.
     */
    private void commit() {
        final String name = et_name.getText().toString().trim();
        if (StringUtils.isBlank(name)) {
            To.showInfo("请输入您的姓名");
            return;
        }
        if (company == null) {
            To.showInfo("请选择您的公司");
            return;
        }
        if (workCardPaths.size() == 0) {
            To.showInfo("请添加工牌照片");
            return;
        }
        // The dialog stays up across the upload and the request; each end path dismisses it.
        loadDialog.show();
        HttpApi.uploadFiles(this, new UploadFileCallback() {
            @Override
            public void onFilesReady(@NonNull List<String> urls) {
                // Only one file is uploaded, so urls.get(0) is its URL; the dialog stays shown
                // until requestIdentification reaches onAfter.
                requestIdentification(name, urls.get(0));
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                super.onError(call, e, id);
                // The upload failed, so requestIdentification never runs, and without this the
                // dialog opened in commit would stay up.
                loadDialog.dismiss();
            }
        }, new File(workCardPaths.get(0)));
    }

    /**
     * Sends projectCode, projectName, companyName, userName, email, recommender, workCard (the
     * uploaded photo's URL) and mobile.
     */
    private void requestIdentification(String name, String workCardUrl) {
        // Email and recommender are read only now, after the upload, so edits made while it ran
        // are sent; the mobile number comes from the account in AcM.
        HttpApi.requestIdentification(this, model.getProjectCode(), model.getName(), company.getName(), name,
                et_email.getText().toString().trim(), et_recommender.getText().toString().trim(), workCardUrl,
                AcM.getInstance().getUserPhone(), new ToErrorCallback<BaseResultModel>() {
                    @Override
                    public void onSuccess(@NonNull BaseResultModel result) {
                        To.showSuccess("提交成功，请耐心等待审核");
                        // The project list that led here is closed as well.
                        ActivityManager.getInstance().finishFragmentsOfClass(ProjectListFragment.class);
                        finish();
                    }

                    @Override
                    public void onAfter(int id) {
                        // Closes the dialog opened in commit once the request has ended.
                        loadDialog.dismiss();
                    }
                });
    }
}
