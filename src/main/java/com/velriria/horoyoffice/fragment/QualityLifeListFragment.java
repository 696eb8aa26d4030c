/*
 * Shows a paged list of member-benefit items for the selected project, with a title bar only when
 * isCollection is false. startAct passes its arguments to StarterAspect through a closure and uses
 * the join point that the static block prepares. Each page load first asks ProjectManager for the
 * selected project and then requests that page from HttpApi for the current user. The result goes
 * to showData or onLoadFailed. convertItem binds each row, a row click opens the detail page, and
 * a CustomizationCollectEvent reloads the whole list.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.activity.QualityLifeDetailActivity;
import com.velriria.horoyoffice.event.CustomizationCollectEvent;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.HomeProjectModel;
import com.velriria.horoyoffice.model.PreferredCustomizationResult;
import com.velriria.horoyoffice.model.QualityLifeModel;
import com.velriria.horoyoffice.model.UserInfoModel;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.aop.StarterAspect;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.util.MobClick;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;

@Title(value = "会员福利")
@ItemLayout(R.layout.item_quality_life)
public class QualityLifeListFragment extends BaseListFragment<QualityLifeModel> {

    /**
     * Describes startAct for the join point; starter$preClinit sets it during class
     * initialization.
     */
    private static JoinPoint.StaticPart starter$tjp_0;
    /**
     * Pixel width of the large left image in each row, computed once from the screen width and
     * shared by all rows.
     */
    private static final int imageWidth;
    private static final int imageHeight;

    static {
        // Fills starter$tjp_0, which every startAct call needs for its join point.
        starter$preClinit();
        // Takes 40dp of margins off the screen width, then 230/340 of what remains, multiplying
        // before dividing so truncation happens once; e.g. a 1080px screen at 3x density gives
        // (1080 - 120) * 230 / 340 = 649.
        imageWidth = (DeviceUtils.getScreenWidth() - DensityUtils.dpToPx(40)) * 230 / 340;
        // Keeps a 216:229 height-to-width ratio; 649 * 216 / 229 = 612 after integer truncation.
        imageHeight = imageWidth * 216 / 229;
    }

    /**
     * Sent with every list request to choose which list the server returns, and hides the title
     * bar when true; defaults to true.
     */
    @Extra
    boolean isCollection = true;

    private static void starter$preClinit() {
        Factory factory = new Factory("QualityLifeListFragment.java", QualityLifeListFragment.class);
        starter$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "startAct", "com.velriria.horoyoffice.fragment.QualityLifeListFragment",
                        "android.content.Context:boolean", "from:isCollection", "", "void"), 63);
    }

    // Original body of startAct; the page is opened by StarterAspect.
    static final void startActBody(Context from, boolean isCollection, JoinPoint joinPoint) {
    }

    /**
     * Builds a join point from both arguments and hands StarterAspect.aroundStarter a closure over
     * them, so the aspect decides how the page opens; any Throwable is rethrown unchecked.
     */
    @Starter
    public static void startAct(@NonNull final Context from, boolean isCollection) {
        try {
            JoinPoint joinPoint = Factory.makeJP(starter$tjp_0, null, null, from, Conversions.booleanObject(isCollection));
            StarterAspect aspect = StarterAspect.aspectOf();
            Object[] state = {from, Conversions.booleanObject(isCollection), joinPoint};
            aspect.aroundStarter(new QualityLifeListFragment$AjcClosure1(state).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    protected void init() {
        super.init();
        // The page event is recorded only for the standalone list, not for the collection list.
        if (!isCollection) {
            MobClick.recordEvent("page_quality_lifes");
        }
        titleView.setLineVisible(false).setVisibility(isCollection ? View.GONE : View.VISIBLE);
        recyclerView.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull QualityLifeModel item) {
        // After opening the detail page, the read count is raised locally and only that row is
        // redrawn, so the new count shows without a reload.
        QualityLifeDetailActivity.startMe(getActivity(), item.id);
        item.readCount++;
        adapter.notifyItemChanged(data.indexOf(item));
    }

    @Override
    protected void loadPage(final int page) {
        // The selected project is fetched first because its projectCode is part of the list
        // request; the callback captures the page number.
        ProjectManager.getInstance().requestSelectedProject(new ProjectManager.OnRequestSelectedProjectCallback(this) {
            @Override
            public void onResult(@Nullable HomeProjectModel selectedProject) {
                final UserInfoModel user = AcM.getInstance().getUserInfo();
                // Without a project or a signed-in user no request can be built, so the page is
                // reported as failed.
                if (selectedProject == null || user == null) {
                    onLoadFailed();
                    return;
                }

                // The user id is passed for two separate parameters of the request.
                HttpApi.getCustomizationList(QualityLifeListFragment.this, page, pageSize, selectedProject.projectCode, isCollection,
                        user.userId, user.userId,
                        new ToErrorCallback<PreferredCustomizationResult>() {
                            @Override
                            public void onSuccess(@NonNull PreferredCustomizationResult resp) {
                                showData(resp.getResult());
                            }

                            @Override
                            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                                super.onError(call, e, id);
                                onLoadFailed();
                            }
                        });
            }
        });
    }

    @Override
    protected void convertItem(BaseViewHolder helper, QualityLifeModel item) {
        // Only the first row gets 12dp of top padding; every other row is set back to 0 because
        // row views are reused.
        helper.getConvertView().setPadding(0, helper.getLayoutPosition() == 0 ?
                DensityUtils.dpToPx(12) : 0, 0, 0);
        // logo
        ImageLoader.loadImage(this, item.merchantsLogo, helper.getView(R.id.iv_logo));
        // 3 imgs
        if (item.imgList == null) {
            // The split list is cached on the item, so the comma-separated imgs string is parsed
            // only the first time the row is bound.
            item.imgList = new ArrayList<>();
            if (!StringUtils.isBlank(item.imgs)) {
                item.imgList.addAll(Arrays.asList(item.imgs.split(",")));
            }
        }
        // Pads with empty strings up to three entries so the three get calls below stay in range;
        // e.g. imgs "a,b" becomes ["a", "b", ""], and blank imgs becomes three empty strings.
        if (item.imgList.size() < 3) {
            for (int size = item.imgList.size(); size < 3; size++) {
                item.imgList.add("");
            }
        }
        ImageLoader.loadImage(this, item.imgList.get(0), helper.getView(R.id.iv_left));
        ImageLoader.loadImage(this, item.imgList.get(1), helper.getView(R.id.iv_right_top));
        ImageLoader.loadImage(this, item.imgList.get(2), helper.getView(R.id.iv_right_bottom));
        // title
        helper.setText(R.id.tv_title, item.title);
        // address
        helper.setText(R.id.tv_addr, item.address);
        // labels
        helper.setText(R.id.tv_labels, StringUtils.isBlank(item.getLabel()) ? "" :
                ("#" + item.getLabel().replace(",", "  #")));
        // Only the left image takes the precomputed size; the two right images keep their layout
        // size.
        ViewUtils.setSize(helper.getView(R.id.iv_left), imageWidth, imageHeight);
    }

    /**
     * Shows the refresh spinner and reloads through onRefresh on every collect change.
     */
    @Subscribe
    public void onCustomizationCollectEvent(CustomizationCollectEvent event) {
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Rethrows any Throwable, checked ones included, without wrapping: T is inferred as
     * RuntimeException and the cast is erased, and the return type lets callers write throw
     * rethrow(...) to end the path.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
