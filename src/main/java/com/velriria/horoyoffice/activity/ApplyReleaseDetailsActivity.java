/*
 * Shows one release request, identified by the "PassId" intent extra, and lets its applicant
 * cancel it or another user approve or reject it while it is pending. onInitData binds the views,
 * captures the logged-in user and calls loadDetails, which sends two independent requests. The
 * details response fills the address, date, image grid and goods list. The audit response decides
 * whether the audit buttons and the cancel button are shown and fills the remark. The adapters
 * read the imagePaths and goods field lists, so responses change those lists in place and then
 * notify. Cancel, approve and reject each finish the activity only on a successful response.
 */
package com.velriria.horoyoffice.activity;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.adapter.CommunityDetailsImageAdapter;
import com.velriria.horoyoffice.adapter.ReleaseDetailsAdapter;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.model.AuditStatusResult;
import com.velriria.horoyoffice.model.ReleaseDetailsParamter;
import com.velriria.horoyoffice.model.ReleaseDetailsResult;
import com.velriria.horoyoffice.model.UserInfoModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoyoffice.view.CommunityGridView;
import com.velriria.horoyoffice.view.SelfAdaptionListView;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.activity.LookBigImageMaxActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.http.HandleHttpErrorUtil;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Layout(R.layout.activity_apply_release_detail)
@Title("查看详情")
public class ApplyReleaseDetailsActivity extends BaseActivity implements View.OnClickListener {
    private CommunityDetailsImageAdapter imageAdapter;
    private CommunityGridView imageGrid;
    private String passId;
    private TextView addressView;
    private TextView passDateView;
    private TextView addButton;
    private SelfAdaptionListView goodsList;
    private ReleaseDetailsAdapter goodsAdapter;
    private TextView remarksView;
    private TextView remarkTimeView;
    private LinearLayout auditLayout;
    private Button cancelButton;
    /**
     * Null when nobody is logged in, which sends showAuditStatus into its "not the applicant"
     * branch.
     */
    private UserInfoModel currentUser;

    /**
     * This list and goods below back the two adapters, so they must be changed in place; assigning
     * a new list would leave the adapters showing the old one.
     */
    private ArrayList<String> imagePaths = new ArrayList<> ();
    private List<ReleaseDetailsResult.ReleaseDetails> goods = new ArrayList<>();


    @Override
    public void onInitData() {
        imageGrid = findViewById(R.id.apply_release_image_gv);
        goodsList = findViewById(R.id.apply_release_list);
        addButton = findViewById(R.id.apply_release_add);
        passDateView = findViewById(R.id.apply_release_time);
        remarksView = findViewById(R.id.release_details_remarks);
        remarkTimeView = findViewById(R.id.release_details_time);
        auditLayout = findViewById(R.id.adopt_lyout);
        findViewById(R.id.apply_not_through).setOnClickListener(this);
        findViewById(R.id.apply_adopt).setOnClickListener(this);

        findViewById(R.id.apply_release_rl).setVisibility(View.VISIBLE);
        addressView = findViewById(R.id.apply_address);

        ((TextView)findViewById(R.id.operating)).setTextColor(getResources().getColor(R.color.white));
        passDateView.setCompoundDrawables(null,null,null,null);
        addButton.setVisibility(View.GONE);
        cancelButton = findViewById(R.id.apply_button);
        cancelButton.setOnClickListener(this);
        cancelButton.setText("取消申请");

        // Used as the key for every request on this screen.
        passId = getIntent().getStringExtra("PassId");

        currentUser = AcM.getInstance().isLogin() ? AcM.getInstance().getUserInfo() : null;

        loadDetails();
    }

    @Override
    public void onInitListener() {
        // showReleaseDetails notifies imageAdapter and goodsAdapter, so it relies on this method
        // having created them before the details response arrives.
        imageAdapter = new CommunityDetailsImageAdapter(this,imagePaths);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes straight into imagePaths, which holds the same entries the grid
                // shows.
                LookBigImageMaxActivity.startPreview(ApplyReleaseDetailsActivity.this,imagePaths,position);
            }
        });
        goodsAdapter = new ReleaseDetailsAdapter(this,goods);
        goodsList.setAdapter(goodsAdapter);
    }


    /**
    * 取消放行申请
    **/
    public void cancelRelease() {
        // On failure ToErrorCallback handles the error and the screen stays open.
        HttpApi.cancelArticleRelease(this, passId, new ToErrorCallback<BaseResultModel>() {
            @Override
            public void onSuccess(@NonNull BaseResultModel resp) {
                To.showSuccess("取消成功!");
                ApplyReleaseDetailsActivity.this.finish();
            }
        });
    }

    /**
    * 获取详情和审核情况
    **/
    public void loadDetails() {
        ReleaseDetailsParamter paramter = new ReleaseDetailsParamter();
        // Integer.valueOf throws NumberFormatException if passId is null or not a decimal integer,
        // before either request is sent.
        paramter.setPassId(Integer.valueOf(passId));

        // The two requests run independently and their responses may arrive in either order; each
        // one updates its own views.
        HttpApi.getArticleReleaseInfo(this, passId, new ToErrorCallback<ReleaseDetailsResult>() {
            @Override
            public void onSuccess(@NonNull ReleaseDetailsResult resp) {
                showReleaseDetails(resp);
            }
        });
        HttpApi.getArticleReleaseDealInfo(this, passId, new ToErrorCallback<AuditStatusResult>() {
            @Override
            public void onSuccess(@NonNull AuditStatusResult resp) {
                showAuditStatus(resp);
            }
        });
    }

    public void showReleaseDetails(ReleaseDetailsResult response) {
        if (response != null){
            // A code of 10000 takes the display branch; any other code goes to HandleHttpErrorUtil
            // with the response's code and desc.
            if (response.getCode() == 10000){
                if (response.getResult().getGoods()!=null){
                    // Goods are appended, not replaced, so a second successful response would list
                    // them twice.
                    goods.addAll(response.getResult().getGoods());
                }
                addressView.setText(response.getResult().getHouseName());
                try {
                    // A pass date with a time part is reformatted to show only the date; if
                    // parsing or formatting throws, the raw string is shown as received.
                    passDateView.setText(TimeUtils.formatTime(TimeUtils.parseTime(response.getResult().getPassDate(), TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM_SS), TimeUtils.TimeFormat.YYYY_MM_DD));
                }catch (Exception e){
                    passDateView.setText(response.getResult().getPassDate());
                }
                if (!TextUtils.isEmpty(response.getResult().getPassImage())){
                    // The image field is a comma-separated list, for example "a,b" becomes the two
                    // paths "a" and "b"; an empty or null field adds nothing.
                    imagePaths.addAll(Arrays.asList(response.getResult().getPassImage().split(",")));
                    imageAdapter.notifyDataSetChanged();
                }
                goodsAdapter.notifyDataSetChanged();
            }else {
                HandleHttpErrorUtil.handleError(response.code,response.desc);
            }
        }
    }

    public void showAuditStatus(AuditStatusResult response){
        if (response != null){
            if (response.getCode() == 10000){
                // With no audit entries the method returns before touching any view, so the
                // layout's default visibility stays.
                if (response.getResult() == null|| response.getResult().size() == 0){
                    return;
                }
                // Only the first entry of the result list is used, both here and for the remark
                // below.
                if (currentUser != null && currentUser.getUserId().equals(response.getResult().get(0).getUserId())) {
                    //当前用户申请的单子，隐藏审核
                    auditLayout.setVisibility(View.GONE);
                    // The applicant's cancel button is shown only for status "01" or "02"; any
                    // other status hides it.
                    cancelButton.setVisibility(response.getResult().get(0).getStatus().equals("01") || response.getResult().get(0).getStatus().equals("02") ? View.VISIBLE : View.GONE);
                } else {
                    //不是当前用户申请的单子
                    //根据状态判断是否显示审核
                    if (response.getResult().get(0).getStatus().equals("01")) {
                        //待审核状态
                        auditLayout.setVisibility(View.VISIBLE);
                    }else {
                        auditLayout.setVisibility(View.GONE);
                    }
                }
                remarksView.setText(response.getResult().get(0).getDescription());
                try {
                    // createDate is read as epoch milliseconds in a string; a value that fails to
                    // parse blanks the remark time.
                    remarkTimeView.setText(TimeUtils.formatTime(Long.parseLong(response.getResult().get(0).getCreateDate()),TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM_SS));
                }catch (Exception e){
                    remarkTimeView.setText("");
                }
            }else {
                HandleHttpErrorUtil.handleError(response.code,response.desc);
            }
        }
    }




    @Override
    public void onClick(View v) {
        // The approve button sends status "2" and the not-through button sends "1".
        switch (v.getId()){
            case R.id.apply_button:
                //取消审核
                cancelRelease();
                break;
            case R.id.apply_adopt:
                //提交审核结果
                confirmRelease("2");
                break;
            case R.id.apply_not_through:
                confirmRelease("1");
                break;
            default:
                break;
        }
    }

    /** 放行申请通过或者没有通过操作**/
    public void confirmRelease(String status){
        // status is passed on as given; on success a toast is shown and the screen closes.
        HttpApi.articleReleaseConfirm(this, passId, status, new ToErrorCallback<BaseResultModel>() {
            @Override
            public void onSuccess(@NonNull BaseResultModel resp) {
                To.showSuccess("处理成功!");
                finish();
            }
        });
    }
}
