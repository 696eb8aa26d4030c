/*
 * Shows the detail page for one lifestyle item chosen by id: an image banner, name, labels,
 * visitor and like counts, address, a top comment, merchant coupons and an embedded web page.
 * onCreate styles the title bar, wires the scroll listener and web view, then loadDetail fetches
 * the detail and, when a merchant code exists, the merchant's coupons before fillViews draws
 * everything from detailResp and couponResp. Likes and favorites are toggled on the server after a
 * login check, and the cached detail is updated locally from the reply text rather than refetched.
 * Scrolling fades the title bar in over the banner and swaps its icons between a white and a dark
 * set.
 */
package com.velriria.horoyoffice.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.dialog.QualifyLifeCouponDialog;
import com.velriria.horoyoffice.event.CreateQualityLifeCommentEvent;
import com.velriria.horoyoffice.event.CustomizationCollectEvent;
import com.velriria.horoyoffice.fragment.QualityLifeCommentListFragment;
import com.velriria.horoyoffice.fragment.QualityLifeCreateCommentFragment;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.model.CommentModel;
import com.velriria.horoyoffice.model.CommentResult;
import com.velriria.horoyoffice.model.QualityLifeCouponResp;
import com.velriria.horoyoffice.model.QualityLifeDetailResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.activity.LookBigImageMaxActivity;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Starter;
import com.velriria.horoysdk.framework.config.BaseConfig;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.manager.ActivityManager;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.util.MobClick;
import com.velriria.horoysdk.framework.view.BannerView;
import com.velriria.horoysdk.framework.view.CircleImageView;
import com.velriria.horoysdk.framework.view.YdjyScrollView;
import com.velriria.horoysdk.util.ContextUtils;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.ViewUtils;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Layout(R.layout.activity_quality_life_detail)
public class QualityLifeDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Id of the item shown; it goes into the analytics event name, each request, the web page URL
     * and the comment-event filter.
     */
    @Extra
    int id;
    /**
     * The id is appended at the end in fillViews, so this must keep ending with "id=".
     */
    private final String detailUrl = BaseConfig.baseUrl + "hryoffice/optimized/optDetail.do?shareType=horoy_share&id=";
    @BindView(R.id.view_title_bg)
    View view_title_bg;
    @BindView(R.id.view_status_bar_bg)
    View view_status_bar_bg;
    @BindView(R.id.webView)
    WebView webView;
    /**
     * Whether the title bar is fully opaque; the scroll listener compares against it so icons are
     * swapped only when the threshold is crossed.
     */
    private boolean titleBarShown = false;
    /**
     * Computed once when the class loads: 60% of the screen width, e.g. 1080 px wide gives a 648
     * px banner. It also sets the scroll distance over which the title bar fades in.
     */
    private static final int bannerHeight = (int) (DeviceUtils.getScreenWidth() * 0.6f);
    @BindView(R.id.scrollView)
    YdjyScrollView scrollView;
    @BindView(R.id.banner)
    BannerView bannerView;
    @BindView(R.id.layout_title)
    View layout_title;
    @BindView(R.id.tv_shop_name)
    TextView tv_shop_name;
    @BindView(R.id.tv_labels)
    TextView tv_labels;
    @BindView(R.id.tv_visitor_count)
    TextView tv_visitor_count;
    @BindView(R.id.tv_praise_count)
    TextView tv_praise_count;

    @BindView(R.id.tv_addr)
    TextView tv_addr;
    @BindView(R.id.btn_phone)
    ImageView btn_phone;
    @BindView(R.id.tv_comment_count)
    TextView tv_comment_count;
    @BindView(R.id.layout_comment_content)
    View layout_comment_content;
    @BindView(R.id.iv_comment_user_avatar)
    CircleImageView iv_comment_user_avatar;
    @BindView(R.id.tv_comment_user_name)
    TextView tv_comment_user_name;
    @BindView(R.id.tv_comment_content)
    TextView tv_comment_content;
    @BindView(R.id.tv_comment_date)
    TextView tv_comment_date;
    @BindView(R.id.tv_consumed)
    TextView tv_consumed;
    @BindView(R.id.layout_coupon_container)
    LinearLayout layout_coupon_container;
    @BindView(R.id.tv_coupon_title)
    TextView tv_coupon_title;
    @BindView(R.id.layout_coupon)
    LinearLayout layout_coupon;

    @BindView(R.id.layout_comment)
    View layout_comment;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.layout_comment_title)
    LinearLayout layout_comment_title;


    /**
     * Null until the first successful detail response; click handlers and toggles check it before
     * use.
     */
    private QualityLifeDetailResp detailResp;

    /**
     * Scroll offset saved in onPause and restored in onResume.
     */
    int scrollY;
    /**
     * Set only when a coupon reply carries a result, and never cleared, so a later failed coupon
     * request leaves the earlier value in place.
     */
    private QualityLifeCouponResp couponResp;

    // 跳转逻辑由 @Starter 切面织入
    @Starter
    public static void startMe(Context from, int id) {
    }

    /**
     * setupWebView runs before loadDetail because fillViews ends by loading the detail URL into
     * the web view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records one analytics event per item, e.g. id 12 gives "page_quality_life_12".
        MobClick.recordEvent("page_quality_life_" + id);
        // On KitKat and later initState lets content draw under the status bar, so this view is
        // sized to the status bar to act as its fading background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewUtils.setSize(view_status_bar_bg, null, DeviceUtils.getStatusBarHeight());
        }
        // Starts with white back and favorite icons and no button backgrounds, matching the
        // transparent title bar over an unscrolled banner.
        titleView.setDarkTitle(false);
        ViewUtils.setSize(bannerView, null, bannerHeight);
        titleView.backButton.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.ic_back_white));
        titleView.rightIcon.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.ic_quality_life_collect_false_white));
        ViewUtils.setBackground(titleView.backButton, null);
        ViewUtils.setBackground(titleView.rightIcon, null);
        titleView.rightIcon.setVisibility(View.VISIBLE);
        // 8 dp padding on all four sides enlarges the favorite icon's touch area without changing
        // the drawable.
        int padding = DensityUtils.dpToPx(8);
        titleView.rightIcon.setPadding(
                padding,
                padding,
                padding,
                padding
        );

        ViewUtils.setMargins(titleView.rightIcon, null, null, DensityUtils.dpToPx(10), null);
        titleView.bottomLine.setVisibility(View.GONE);
        titleView.attach(this);
        // The favorite icon is wired here rather than through @OnClick; it arrives in onClick as
        // iv_title_right.
        titleView.setRightClickListener(this);
        scrollView.setOnScrollChangedListener(new YdjyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY) {
                // Fade ratio is the first scroll argument over the banner height minus the title
                // height. Example: banner 648, title 168 gives 480, so an offset of 240 yields
                // alpha 0.5 and 480 or more yields at least 1, the opaque state.
                float alpha = (float) scrollX / (bannerHeight - layout_title.getHeight());
                view_title_bg.setAlpha(alpha);
                view_status_bar_bg.setAlpha(alpha);
                // Only a crossing of alpha 1 changes icons and backgrounds; partial fades just
                // change alpha, so drawables are not reloaded on every scroll event.
                boolean shown = alpha >= 1;
                if (shown != titleBarShown) {
                    updateCollectIcon(shown);
                    // Opaque bar gets dark icons with click backgrounds; the transparent state
                    // restores white icons with no backgrounds.
                    if (shown) {
                        titleView.backButton.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.ic_title_back));
                        ViewUtils.setBackground(titleView.backButton, ResourceUtils.getDrawable(R.drawable.selector_click_title));
                        ViewUtils.setBackground(titleView.rightIcon, ResourceUtils.getDrawable(R.drawable.selector_click_title));
                        titleView.setDarkTitle(true);
                    } else {
                        titleView.backButton.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.ic_back_white));
                        ViewUtils.setBackground(titleView.backButton, null);
                        ViewUtils.setBackground(titleView.rightIcon, null);
                        titleView.setDarkTitle(false);
                    }
                }
                titleBarShown = shown;
            }
        });

        // Web settings and the image-click bridge must be in place before fillViews first loads
        // the page.
        setupWebView();
        loadDetail();
    }


    /**
     * Below KitKat nothing changes. On Lollipop and later the translucent flag is swapped for a
     * fullscreen layout with a transparent status bar colour, so the banner shows through the
     * status bar.
     */
    @Override
    protected void initState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // 设置修改状态栏颜色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Two chained requests: fillViews runs only once the coupon request ends, or at once when
     * there is no merchant code. The outer onAfter hides the dialog as soon as the detail request
     * ends, even while the coupon request is still running.
     */
    private void loadDetail() {
        loadDialog.show();
        HttpApi.getOptDetail(this, id, new ToErrorCallback<QualityLifeDetailResp>() {
            @Override
            public void onSuccess(@NonNull QualityLifeDetailResp result) {
                // A reply without a result goes through the error path, so the network-break view
                // is shown and nothing is drawn.
                if (result.result == null) {
                    onError(null, null, 0);
                    return;
                }
                detailResp = result;

                // Coupons are fetched only for a non-blank merchant code; otherwise couponResp
                // keeps whatever it already held.
                if (!StringUtils.isBlank(detailResp.result.merchantsCode)) {
                    HttpApi.getMerchantCoupon(QualityLifeDetailActivity.this, detailResp.result.merchantsCode, new ToErrorCallback<QualityLifeCouponResp>() {
                        @Override
                        public void onSuccess(@NonNull QualityLifeCouponResp result) {
                            if (result.result != null) {
                                couponResp = result;
                            }
                        }

                        // Runs whether the coupon request succeeds or fails, so the page is always
                        // filled; a failed coupon fetch only hides the coupon area.
                        @Override
                        public void onAfter(int code) {
                            loadStatusView.hide();
                            fillViews();
                        }
                    });
                } else {
                    loadStatusView.hide();
                    fillViews();
                }

            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int what) {
                super.onError(call, e, what);
                // Passes this activity, whose onClick has a bt_reload case that reruns loadDetail.
                loadStatusView.showNetBreak(QualityLifeDetailActivity.this);
            }

            @Override
            public void onAfter(int code) {
                loadDialog.dismiss();
            }
        });
    }

    @Override
    @OnClick({R.id.btn_phone, R.id.layout_comment_title, R.id.layout_coupon_container, R.id.btn_comment, R.id.tv_praise_count})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right:
                AcM.getInstance().checkAuth(this, this, "", new AcM.CheckAuthCallback() {
                    @Override
                    public void onResult(boolean authorized) {
                        if (authorized) {
                            toggleCollect();
                        }
                    }
                });
                break;
            case R.id.btn_comment:
                AcM.getInstance().checkAuth(this, this, "", new AcM.CheckAuthCallback() {
                    @Override
                    public void onResult(boolean authorized) {
                        if (authorized) {
                            QualityLifeCreateCommentFragment.startCreateComment(QualityLifeDetailActivity.this, id, 0, "", "");
                        }
                    }
                });
                break;
            case R.id.btn_phone:
                if (detailResp != null) {
                    ContextUtils.dialPhone(detailResp.result.tel);
                }
                break;
            case R.id.tv_praise_count:
                AcM.getInstance().checkAuth(this, this, "", new AcM.CheckAuthCallback() {
                    @Override
                    public void onResult(boolean authorized) {
                        if (authorized) {
                            togglePraise();
                        }
                    }
                });
                break;
            case R.id.layout_comment_title:
                QualityLifeCommentListFragment.startAct(this, id);
                break;
            case R.id.layout_coupon_container:
                if (couponResp != null) {
                    AcM.getInstance().checkAuth(this, this, "", new AcM.CheckAuthCallback() {
                        @Override
                        public void onResult(boolean authorized) {
                            if (authorized) {
                                // Type 1 closes any open welfare screens before starting a new
                                // one, so only one stays on the stack; type 0 opens a dialog on
                                // the coupon list URL; any other type does nothing.
                                if (couponResp.result.type == 1) {
                                    ActivityManager.getInstance().finishAllOfClass(TuesdayWelfareActivity.class);
                                    TuesdayWelfareActivity.startMe(QualityLifeDetailActivity.this);
                                } else if (couponResp.result.type == 0) {
                                    new QualifyLifeCouponDialog(QualityLifeDetailActivity.this, couponResp.result.couponListUrl).show();
                                }

                            }
                        }
                    });

                }
                break;
            case R.id.bt_reload:
                loadDetail();
                break;
        }
    }

    /**
     * Draws everything from detailResp and couponResp, and can run again after a reload, so each
     * section sets both its shown and hidden state.
     */
    private void fillViews() {
        if (detailResp == null || detailResp.result == null) {
            return;
        }
        // Images come as one comma-separated string, e.g. "a.jpg,b.jpg" gives two pages. When the
        // string is blank a single empty path is added so the banner still shows one page.
        List<String> images = new ArrayList<>();
        if (!StringUtils.isBlank(detailResp.result.imgs)) {
            images.addAll(Arrays.asList(detailResp.result.imgs.split(",")));
        }
        if (images.size() == 0) {
            images.add("");
        }
        setupBanner(images);
        tv_shop_name.setText(detailResp.result.title);
        // A zero count shows no text; 25 shows "25人来过".
        tv_visitor_count.setText(detailResp.result.readCount == 0 ? "" : detailResp.result.readCount + "人来过");
        refreshPraise();
        // Uses the current scroll state so the favorite icon colour fits the title bar as it is
        // now.
        updateCollectIcon(titleBarShown);
        if (!StringUtils.isBlank(detailResp.result.label)) {
            // Every comma becomes a spaced hash, e.g. "a,b" gives "#a   #b".
            tv_labels.setText("#" + detailResp.result.label.replaceAll(",", "   #"));
        }
        tv_addr.setText(detailResp.result.address);
        tv_comment_count.setText("(" + detailResp.result.commentCount + ")");

        // Only the first comment in the list is shown, as the featured one; an empty or missing
        // list hides the whole block.
        if (detailResp.result.commentList != null && detailResp.result.commentList.size() > 0) {
            layout_comment_content.setVisibility(View.VISIBLE);
            CommentModel hotComment = detailResp.result.commentList.get(0);
            ImageLoader.loadImage(this, hotComment.headImgUrl, iv_comment_user_avatar);
            tv_comment_user_name.setText(hotComment.nickName);
            tv_comment_content.setText(hotComment.commentContent);
            tv_comment_date.setText(TimeUtils.formatRelative(hotComment.replyTime));
            tv_consumed.setVisibility(hotComment.isConsumed() ? View.VISIBLE : View.GONE);
        } else {
            layout_comment_content.setVisibility(View.GONE);
        }

        // The coupon area is hidden when there is no coupon reply or its list is empty.
        if (couponResp == null || couponResp.result.coupons == null || couponResp.result.coupons.size() <= 0) {
            layout_coupon_container.setVisibility(View.GONE);
        } else {
            layout_coupon_container.setVisibility(View.VISIBLE);

            // Cleared first so a reload does not stack a second set of coupon rows.
            layout_coupon.removeAllViews();
            // Type 1 shows a single welfare card built from the first coupon only, with the title
            // wrapped to its content.
            if (couponResp.result.type == 1) {
                ViewUtils.setCompoundDrawable(tv_coupon_title, R.mipmap.ic_welfare_coupon, ViewUtils.Direction.RIGHT);
                ViewUtils.setSize(tv_coupon_title, ViewGroup.LayoutParams.WRAP_CONTENT, null);
                // With attachToRoot true the returned view is layout_coupon itself, so the lookups
                // below search the card just added.
                View view = LayoutInflater.from(QualityLifeDetailActivity.this).inflate(R.layout.item_quality_life_welfare, layout_coupon, true);
                TextView oldPriceText = view.findViewById(R.id.tv_old_price);

                TextView priceText = view.findViewById(R.id.tv_price);
                TextView priceUnitText = view.findViewById(R.id.tv_unit);
                TextView nameText = view.findViewById(R.id.tv_title);
                QualityLifeCouponResp.Coupon coupon = couponResp.result.coupons.get(0);

                nameText.setText(coupon.couponName);
                priceUnitText.setText(coupon.couponType == 1 ? "元" : "折");
                // Type 1 amounts are shown as given; other types are divided by 10. Example: 50
                // with type 1 gives "50.0", while 85 gives "8.5".
                String price = String.format(Locale.CHINA, "%.1f", coupon.couponAmount / ((coupon.couponType == 1 ? 1 : 10) * 1.0));
                // A trailing ".0" is dropped, so "50.0" shows as "50" and "8.0" as "8", while
                // "8.5" stays.
                priceText.setText(!StringUtils.isBlank(price) && price.endsWith(".0") ? price.substring(0, price.length() - 2) : price);
                if (coupon.couponType == 1) {
                    // A zero old amount shows a plain label instead of a struck price.
                    if (coupon.couponOldAmount == 0) {
                        oldPriceText.setText("代金券");
                        oldPriceText.getPaint().setFlags(0);

                    } else {
                        String oldPrice = String.format(Locale.CHINA, "%.1f", coupon.couponOldAmount);
                        oldPriceText.setText("￥" + (!StringUtils.isBlank(oldPrice) && oldPrice.endsWith(".0") ? oldPrice.substring(0, oldPrice.length() - 2) : oldPrice));
                        // setFlags replaces the whole flag set, so the reset branches above clear
                        // all paint flags, not just the strike-through.
                        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                } else {
                    oldPriceText.setText("折扣券");
                    oldPriceText.getPaint().setFlags(0);
                }

            }

            // Type 0 lists every coupon as a row with a coloured type tag and a full-width title.
            if (couponResp.result.type == 0) {
                ViewUtils.setCompoundDrawable(tv_coupon_title, R.mipmap.arrow_right, ViewUtils.Direction.RIGHT);
                ViewUtils.setSize(tv_coupon_title, ViewGroup.LayoutParams.MATCH_PARENT, null);
                for (int i = 0; i < couponResp.result.coupons.size(); i++) {
                    QualityLifeCouponResp.Coupon coupon = couponResp.result.coupons.get(i);
                    // Inflated unattached so each row gets its layout params from the parent, then
                    // added explicitly.
                    View view = LayoutInflater.from(QualityLifeDetailActivity.this).inflate(R.layout.item_quality_life_coupon, layout_coupon, false);
                    TextView typeText = view.findViewById(R.id.tv_coupon_type);
                    TextView nameText = view.findViewById(R.id.tv_coupon_name);

                    typeText.setText(coupon.couponType == 1 ? "代金券" : "折扣券");
                    typeText.setBackgroundColor(Color.parseColor(coupon.couponType == 1 ? "#F5A623" : "#FF9A42"));
                    nameText.setText(coupon.couponName);

                    layout_coupon.addView(view);
                }
            }
        }

        // Loaded on every fill, so each reload also reloads the web page and reruns the
        // image-click injection.
        webView.loadUrl(detailUrl + id);
    }

    /**
     * Builds an auto-playing banner; a null or empty list leaves the banner untouched.
     */
    public void setupBanner(final List<String> images) {
        if (images == null || images.size() == 0) {
            return;
        }
        bannerView.setBannerStyle(1);
        bannerView.setBannerAnimation(Transformer.Default);
        bannerView.setImages(images);
        bannerView.setImageLoader(new com.youth.banner.loader.ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The list holds only strings, so the cast holds; the empty placeholder path also
                // goes to the image loader.
                ImageLoader.loadImage(QualityLifeDetailActivity.this, (String) path, imageView);
            }
        });
        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Opens a preview over the whole list starting at the tapped page.
                LookBigImageMaxActivity.startPreview(QualityLifeDetailActivity.this, images, position);
            }
        });
        bannerView.setDelayTime(3000);
        bannerView.start();

    }

    /**
     * The server toggles the like; the reply text alone decides the local direction. Any text
     * other than the exact success message, including blank, is taken as an unlike and lowers the
     * count by one.
     */
    private void togglePraise() {
        if (!AcM.getInstance().isLogin() || detailResp == null) {
            return;
        }
        loadDialog.show();
        HttpApi.optimizedBelaud(this, id, new ToErrorCallback<CommentResult>() {
            @Override
            public void onSuccess(@NonNull CommentResult result) {
                if (StringUtils.isBlank(result.desc) || !result.desc.equals("点赞成功")) {
                    detailResp.result.belaudUserId = 0;
                    detailResp.result.belaudCount--;
                } else {
                    // Stores the current user's id as the liker; parseInt throws if the stored
                    // user id is not numeric.
                    detailResp.result.belaudUserId = Integer.parseInt(AcM.getInstance().getUserId());
                    detailResp.result.belaudCount++;
                }
                // Redraws from the updated cache instead of refetching the detail.
                refreshPraise();
            }

            @Override
            public void onAfter(int code) {
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Same toggle pattern as likes; an event is posted with the new state so subscribers can match
     * it.
     */
    private void toggleCollect() {
        if (!AcM.getInstance().isLogin() || detailResp == null) {
            return;
        }
        loadDialog.show();
        HttpApi.optimizedCollect(this, id, new ToErrorCallback<CommentResult>() {
            @Override
            public void onSuccess(@NonNull CommentResult result) {
                if (StringUtils.isBlank(result.desc) || !result.desc.equals("收藏成功")) {
                    detailResp.result.favoriteUserId = 0;
                    EventBus.getDefault().post(new CustomizationCollectEvent(id, false));
                } else {
                    detailResp.result.favoriteUserId = Integer.parseInt(AcM.getInstance().getUserId());
                    EventBus.getDefault().post(new CustomizationCollectEvent(id, true));
                }
                // Redrawn with the current scroll state so a non-favorite icon keeps the right
                // colour.
                updateCollectIcon(titleBarShown);
            }

            @Override
            public void onAfter(int code) {
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Needs a loaded detailResp; both callers reach it only after one exists.
     */
    private void refreshPraise() {
        tv_praise_count.setText("" + detailResp.result.belaudCount);
        tv_praise_count.setTextColor(Color.parseColor(detailResp.result.isPraised() ? "#F5A623" : "#999999"));
        ViewUtils.setCompoundDrawable(tv_praise_count, detailResp.result.isPraised() ? R.mipmap.ic_praise_enable : R.mipmap.ic_praise_unable, ViewUtils.Direction.LEFT);
    }


    /**
     * A favorited item shows the same icon in both states; otherwise the icon is dark on the
     * opaque bar and white on the transparent one.
     */
    private void updateCollectIcon(boolean titleBarScrolled) {
        if (detailResp != null && detailResp.result.isFavorite()) {
            titleView.rightIcon.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.ic_quality_life_collect_true));
        } else {
            if (titleBarScrolled) {
                titleView.rightIcon.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.ic_quality_life_collect_false_black));
            } else {
                titleView.rightIcon.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.ic_quality_life_collect_false_white));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved so returning from a preview or another screen keeps the reading position.
        scrollY = scrollView.getScrollY();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Delayed by 100 ms so the restore runs after layout; applied straight away the position
        // can be lost.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.setScrollY(scrollY);
            }
        }, 100);
    }

    private void setupWebView() {

        WebSettings webSettings = webView.getSettings();
        // App cache and DOM storage let the detail page keep its data between loads.
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Keeps http content out of the https page on API 21 and later.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Below Android O JavaScript is on from the start; on O and later onPageFinished turns it
        // on after the first load.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            webSettings.setJavaScriptEnabled(true);
        }

        // The name must match window.LookBigImgJsInterface in the injected script, or image taps
        // do nothing.
        webView.addJavascriptInterface(new LookBigImgJsInterface(), "LookBigImgJsInterface");

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                L.i("web", "onPageStarted:" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Android O 及以上在首次加载完成后才开启 js，并重新加载页面
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !webView.getSettings().getJavaScriptEnabled()) {
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.reload();
                }
                // Injected on every finished page: collects each img src into an array, then makes
                // each image call openImage with that array and its own index.
                webView.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "var picArray = new Array(); " +
                        "for(var i=0;i<objs.length;i++) { " +
                        " picArray[i] = objs[i].src " +
                        "   } " +
                        " for(var i=0;i<objs.length;i++) " +
                        " { objs[i].index = i; " +
                        "    objs[i].onclick=function() " +
                        "     { " +
                        "         window.LookBigImgJsInterface.openImage(picArray,this.index);" +
                        "      } " +
                        " }" +
                        "})()");
            }
        });
    }

    @Keep
    public class LookBigImgJsInterface {
        @JavascriptInterface
        public void openImage(String[] urllist, int currentNum) {
            try {
                LookBigImageMaxActivity.startPreview(((Activity) webView.getContext()), Arrays.asList(urllist), currentNum);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reloads only for a comment on this same item, and only after the first detail has loaded.
     */
    @Subscribe
    public void onCreateQualityLifeCommentEvent(CreateQualityLifeCommentEvent event){
        if(event.id ==id && detailResp != null && detailResp.result != null){
            loadDetail();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is released before the base teardown runs.
        releaseWebView();
        super.onDestroy();
    }

    /**
     * Loads a blank page, detaches the view from its parent, then pauses and destroys it;
     * exceptions during teardown are ignored.
     */
    private void releaseWebView() {
        try {
            webView.loadUrl("about:blank");
            ViewGroup parentView = (ViewGroup) webView.getParent();
            if (parentView != null) {
                parentView.removeView(webView);
            }
            webView.removeAllViews();
            webView.onPause();
            webView.destroy();
        } catch (Exception e) {
        }
    }
}
