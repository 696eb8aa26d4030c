/*
 * Shows one remote image for this screen, or a no-data or network-error state when there is
 * nothing to show. onActivityCreated styles and sizes the shared loadStatusView and then calls
 * loadData. On success, loadData keeps the response, loads the image URL as a bitmap and resizes
 * the image view to the bitmap's aspect ratio. onClick either reloads or opens the response's link
 * URL in BaseWebFragment. The link URL comes from the response stored by the last load that had an
 * image.
 */
package com.velriria.horoyoffice.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.WelfareNextResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.fragment.BaseWebFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.view.MImageView;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.ViewUtils;

import okhttp3.Call;

/**
 * 敬请期待
 *
 */
@Layout(R.layout.fragment_welfare_next)
public class WelfareNextFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Computed once when the class loads: the screen width minus 36dp converted to pixels. Every
     * image is drawn at this width.
     */
    private static final int imageWidth = DeviceUtils.getScreenWidth() - DensityUtils.dpToPx(36.0F);
    @BindView(R.id.iv_image)
    MImageView iv_image;

    WelfareNextResp welfareResp;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadStatusView.setNoDataTitle("敬请期待");
        loadStatusView.setNoDataImage(R.mipmap.ic_welfare_next_no_data);
        loadStatusView.setBackgroundColor(Color.WHITE);
        // Only the height is set; the null leaves the width unchanged. For example, a 1920px-tall
        // screen gives 1920 * 2 / 3 = 1280px.
        ViewUtils.setSize(loadStatusView, null, DeviceUtils.getScreenHeight() * 2 / 3);

        loadData();
    }

    private void loadData() {
        HttpApi.getWelfareNext(this, new ToErrorCallback<WelfareNextResp>() {
            @Override
            public void onSuccess(@NonNull WelfareNextResp resp) {
                // A missing result or a blank image URL counts as no data, so the image is hidden
                // and welfareResp keeps its previous value.
                if(resp.result == null || StringUtils.isBlank(resp.result.imgUrl)){
                    loadStatusView.showNoData();
                    iv_image.setVisibility(View.GONE);
                }else{
                    // The response is stored only when there is an image, so a click can later
                    // read its linkUrl.
                    welfareResp = resp;
                    loadStatusView.hide();
                    iv_image.setVisibility(View.VISIBLE);

                    // The image is loaded into a SimpleTarget as a Bitmap rather than straight
                    // into the view, so the bitmap's real dimensions are known before it is shown.
                    Glide.with(getActivity()).load(resp.result.imgUrl).asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadStarted(Drawable errorDrawable) {
                                    // Shows the default drawable until the bitmap arrives.
                                    iv_image.setImageDrawable(ResourceUtils.getDrawable(R.drawable.default_image));
                                }

                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    if(resource!=null){
                                        // The height keeps the bitmap's aspect ratio at the fixed
                                        // width. The multiplication runs before the integer
                                        // division. For example, with imageWidth 1000 and a
                                        // 500x250 bitmap: 1000*250/500 = 500px.
                                        ViewUtils.setSize(iv_image, imageWidth, imageWidth*resource.getHeight()/resource.getWidth());
                                        iv_image.setImageBitmap(resource);
                                    }
                                }
                            });
                }
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                super.onError(call, e, id);
                // Passes this fragment, whose onClick reloads when it receives the reload button's
                // id.
                loadStatusView.showNetBreak(WelfareNextFragment.this);
                iv_image.setVisibility(View.GONE);
            }
        });
    }

    @Override
    @OnClick(R.id.iv_image)
    public void onClick(View v) {
        switch (v.getId()) {
            // Reached from the network-break view's reload button. @OnClick binds only iv_image.
            case R.id.bt_reload:
                loadData();
                break;
            case R.id.iv_image:
                // A click does nothing unless a load succeeded and returned a non-blank link URL.
                if (welfareResp != null && welfareResp.result != null && !StringUtils.isBlank(welfareResp.result.linkUrl)) {
                    BaseWebFragment.launch(getActivity(), welfareResp.result.linkUrl, "下周预告");
                }
                break;
        }
    }
}
