/*
 * Shows a paged list of coupon-product reviews, either for one company or, when no companyId extra
 * is given, for the current user. init fixes the mode once, loadPage sends the matching request
 * and hands the result list to showData, and convertItem passes each row to bindComment. Rows with
 * photos get a nested three-column grid whose adapter is cached per layout position in
 * imageAdapters. Tapping a photo opens a full-screen preview of that comment's photos, starting at
 * the tapped one. startAct launches the screen through the StarterAspect around advice.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.MySKCouponCommentListResp;
import com.velriria.horoyoffice.model.SKCouponCommentListResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.LookBigImageMaxActivity;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.aop.StarterAspect;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.util.MobClick;
import com.velriria.horoysdk.framework.view.DividerDecoration;
import com.velriria.horoysdk.framework.view.YdjyGridLayoutManager;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@ItemLayout(R.layout.item_sk_comment)
@Title("评价")
public class SKCommentListFragment extends BaseListFragment {

    /**
     * Static join point for startAct, built once in the static initializer and passed to
     * Factory.makeJP on every call.
     */
    private static JoinPoint.StaticPart starter$tjp_0;

    /**
     * Filled from the launch extras; a blank or null value switches the screen to the user's own
     * reviews.
     */
    @Extra
    String companyId;

    /**
     * Set once in init and read by loadPage and bindComment; when true, names and avatars are
     * always shown.
     */
    boolean isMyComments;

    static {
        starter$preClinit();
    }

    /**
     * Describes startAct as a method-execution join point: modifiers 9 (public static), declaring
     * class, parameter types and names, and a void return type.
     */
    private static void starter$preClinit() {
        Factory factory = new Factory("SKCommentListFragment.java", SKCommentListFragment.class);
        starter$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "startAct", "com.velriria.horoyoffice.fragment.SKCommentListFragment",
                        "android.content.Context:java.lang.String", "from:companyId", "", "void"), 63);
    }

    @Override
    protected void convertItem(BaseViewHolder holder, Object model) {
        // Rows arrive as Object from the base list, so both request paths must hand showData items
        // of this type or the cast throws.
        bindComment(holder, (SKCouponCommentListResp.Model) model);
    }

    // Own body of startAct; it is empty, the @Starter advice does the work.
    static final void startActBody(Context activity, String companyId, JoinPoint joinPoint) {}

    @Starter
    public static void startAct(Context activity, String companyId) {
        // Woven by AspectJ: runs the StarterAspect advice around the empty body.
        try {
            JoinPoint joinPoint = Factory.makeJP(starter$tjp_0, null, null, activity, companyId);
            StarterAspect aspect = StarterAspect.aspectOf();
            // The order here (context, companyId, join point) is the order SKCommentListFragment$StartActClosure.run
            // reads back.
            Object[] state = {activity, companyId, joinPoint};
            // The around advice gets a closure carrying the arguments, so it can read the context
            // and companyId while startActBody itself does nothing.
            aspect.aroundStarter(new SKCommentListFragment$StartActClosure(state).linkClosureAndJoinPoint(65536));
        } catch (Throwable thrown) {
            // Any Throwable from the advice, checked or not, is rethrown unchanged without being
            // declared.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void init() {
        super.init();
        // The mode is fixed here, so a companyId that changes after init does not switch it.
        isMyComments = StringUtils.isBlank(companyId);
        if (isMyComments) {
            titleView.setTitle("我的评价");
            MobClick.recordEvent("page_my_comments");
        }else {
            // The company id is part of the event name, so each company is counted under its own
            // event.
            MobClick.recordEvent("page_company_comments_" + companyId);
        }
        recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        // One divider decoration is added for the whole list in the divider colour, with 18dp
        // converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new DividerDecoration(1,
                DensityUtils.dpToPx(18), 0, R.color.divider));
    }

    @Override
    protected void loadPage(int page) {
        // Declared raw so that either typed callback can be assigned; each branch builds its own
        // callback and passes it to its request.
        ToErrorCallback callback;
        if (!isMyComments) {
            callback = new ToErrorCallback<SKCouponCommentListResp>() {
                @Override
                public void onSuccess(@NonNull SKCouponCommentListResp resp) {
                    // Company reviews sit under result.appraisal, while the user's own reviews
                    // come directly as result.
                    showData(resp.result.appraisal);
                }

                @Override
                public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                    super.onError(call, e, id);
                    // The base error handling runs first, then onLoadFailed tells the list that
                    // this page failed.
                    onLoadFailed();
                }
            };
            // The page number and page size are sent as strings.
            HttpApi.getSKCouponCompanyCommentList(this, companyId, page + "", pageSize + "", callback);
        }else {
            callback = new ToErrorCallback<MySKCouponCommentListResp>() {
                @Override
                public void onSuccess(@NonNull MySKCouponCommentListResp resp) {
                    showData(resp.result);
                }

                @Override
                public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                    super.onError(call, e, id);
                    onLoadFailed();
                }
            };
            HttpApi.getMySKCouponComment(this, page + "", pageSize + "", callback);
        }

    }

    protected void bindComment(BaseViewHolder holder, SKCouponCommentListResp.Model model) {
        holder.setText(R.id.tv_content, model.evaluationContent);
        holder.setText(R.id.tv_date, TimeUtils.formatTime(model.createTime, TimeUtils.TimeFormat.YYYY_MM_DD));
        // The sku name is appended only when it differs from the product name: product A with sku
        // A gives "A ", while sku B gives "A B".
        holder.setText(R.id.tv_sku, model.productName + " " + (model.productName.equals(model.skuName) ? "" : model.skuName));
        // Identity is hidden only on other users' reviews whose isIncognito is "1"; any other
        // value, including null, shows the name and avatar.
        if (isMyComments || !"1".equals(model.isIncognito)) {
            ImageLoader.loadImage(this, model.userImage, holder.getView(R.id.iv_avatar));
            holder.setText(R.id.tv_name, model.userName);
        }else {
            // Anonymous rows still load the avatar view and set a fixed label, so a recycled row
            // never keeps the previous reviewer's name.
            ImageLoader.loadImage(this, "", holder.getView(R.id.iv_avatar));
            holder.setText(R.id.tv_name, "匿名用户");
        }

        //处理图片
        RecyclerView rcv = holder.getView(R.id.rcv_images);
        // A null image list and an empty one both hide the grid.
        if (model.img == null || model.img.size() == 0) {
            rcv.setVisibility(View.GONE);
        } else {
            holder.addOnClickListener(R.id.rcv_images);
            rcv.setVisibility(View.VISIBLE);
            // The comment is stored on the grid so imageClickListener can reach it from a tapped
            // cell through that cell's parent.
            rcv.setTag(R.id.tag_model, model);
            // Recycled rows keep their grid's layout manager and decoration, so each is added only
            // once per grid view; without the count check, spacing would stack up on every rebind.
            if (rcv.getLayoutManager() == null) {
                rcv.setLayoutManager(new YdjyGridLayoutManager(getActivity(), 3));
            }
            if (rcv.getItemDecorationCount() == 0) {
                rcv.addItemDecoration(new DividerDecoration(DensityUtils.dpToPx(6), 0, 0, R.color.transparent));
            }

            // Adapters are cached by layout position. A position reuses the adapter made on its
            // first bind, given the current comment's image list.
            BaseQuickAdapter adapter = imageAdapters.get(holder.getLayoutPosition());
            if (adapter != null) {
                adapter.setNewData(model.img);
                rcv.setAdapter(adapter);
            } else {
                adapter = new BaseQuickAdapter<SKCouponCommentListResp.Image, BaseViewHolder>
                        (R.layout.item_image_upload, model.img) {
                    @Override
                    protected void convert(BaseViewHolder helper, SKCouponCommentListResp.Image item) {
                        View v = helper.getConvertView();
                        ViewGroup.LayoutParams lp = v.getLayoutParams();
                        // Cell size is the screen width minus 104dp, split three ways; on a 1080px
                        // screen at 3x density that is (1080 - 312) / 3 = 256px, square.
                        lp.width = (DeviceUtils.getScreenWidth() - DensityUtils.dpToPx(32 + 72)) / 3;
                        lp.height = lp.width;
                        v.setLayoutParams(lp);
                        ImageView iv = helper.getView(R.id.iv_image);
                        ImageLoader.loadImage(SKCommentListFragment.this, item.natrualPath, iv);

                        // The delete button of the shared upload cell layout is hidden here.
                        helper.setGone(R.id.btn_delete, false);

                        // The cell's position is stored for the click listener, which uses it as
                        // the preview's start index.
                        v.setTag(R.id.tag_pos, helper.getLayoutPosition());
                        v.setOnClickListener(imageClickListener);
                    }
                };
                rcv.setAdapter(adapter);
                imageAdapters.put(holder.getLayoutPosition(), adapter);
            }
        }
    }

    /**
     * Image-grid adapters, keyed by the outer row's layout position.
     */
    private SparseArray<BaseQuickAdapter> imageAdapters = new SparseArray<>();
    /**
     * A single listener shared by every image cell.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Drops every pending message and callback on the fragment's handler before the
            // preview opens.
            handler.removeCallbacksAndMessages(null);
            try {
                // The cell's parent is the grid RecyclerView, whose tag_model holds the comment
                // stored in bindComment.
                SKCouponCommentListResp.Model model = (SKCouponCommentListResp.Model) ((View) v.getParent()).getTag(R.id.tag_model);
                int pos = (int) v.getTag(R.id.tag_pos);
                List<String> images = new ArrayList<>();
                for (SKCouponCommentListResp.Image image : model.img) {
                    images.add(image.natrualPath);
                }
                // The preview gets all photo paths of the comment in order and opens at the tapped
                // index.
                LookBigImageMaxActivity.startPreview(getActivity(), images, pos);
            } catch (Exception e) {
            }
        }
    };

    /**
     * The generic cast is erased, so checked exceptions can be thrown without a throws clause; it
     * never returns, and the RuntimeException return type only lets callers write "throw
     * sneakyThrow(...)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
