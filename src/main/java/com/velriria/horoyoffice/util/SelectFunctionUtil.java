package com.velriria.horoyoffice.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velriria.horoyoffice.activity.LoginActivity;
import com.velriria.horoyoffice.activity.MainActivity;
import com.velriria.horoyoffice.activity.QualityLifeDetailActivity;
import com.velriria.horoyoffice.activity.ReportRepairActivity;
import com.velriria.horoyoffice.activity.TuesdayWelfareActivity;
import com.velriria.horoyoffice.event.TabSwitchEvent;
import com.velriria.horoyoffice.fragment.ACApplyListFragment;
import com.velriria.horoyoffice.fragment.AccessControlFragment;
import com.velriria.horoyoffice.fragment.ActivityDetailFragment;
import com.velriria.horoyoffice.fragment.ActivityListFragment;
import com.velriria.horoyoffice.fragment.ApplyServiceFragment;
import com.velriria.horoyoffice.fragment.ArticleReleaseListFragment;
import com.velriria.horoyoffice.fragment.CarDetailFragment;
import com.velriria.horoyoffice.fragment.CarListFragment;
import com.velriria.horoyoffice.fragment.MeetingRoomListFragment;
import com.velriria.horoyoffice.fragment.MyCompanyListFragment;
import com.velriria.horoyoffice.fragment.MyCouponDetailFragment;
import com.velriria.horoyoffice.fragment.MyCouponListFragment;
import com.velriria.horoyoffice.fragment.MyVisitorListFragment;
import com.velriria.horoyoffice.fragment.OrderDistributionFragment;
import com.velriria.horoyoffice.fragment.PrintingListFragment$Starter;
import com.velriria.horoyoffice.fragment.QualityLifeCommentListFragment;
import com.velriria.horoyoffice.fragment.QualityLifeListFragment;
import com.velriria.horoyoffice.fragment.SKCommentListFragment;
import com.velriria.horoyoffice.fragment.SKGoodIndexFragment$Starter;
import com.velriria.horoyoffice.fragment.SKGoodsInfoFragment;
import com.velriria.horoyoffice.fragment.SKMyOrderInfoFragment;
import com.velriria.horoyoffice.fragment.SKMyOrderListIndexFragment;
import com.velriria.horoyoffice.fragment.StaffTurnoverDetailFragment;
import com.velriria.horoyoffice.fragment.VisitorVerifyFragment;
import com.velriria.horoyoffice.fragment.WorkOrderBillDetailFragment;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoysdk.framework.activity.BaseActivity;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.framework.fragment.BaseWebFragment;
import com.velriria.horoysdk.framework.http.HttpFrom;
import com.velriria.horoysdk.framework.manager.ActivityManager;
import com.velriria.horoysdk.framework.util.MobClick;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.StringUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelectFunctionUtil {
    /**
     * Maps function codes to analytics event ids. A code's presence here decides whether it goes
     * through auth or straight to the apply-service page. A new function needs both an entry here
     * and a case in the switch inside `jumpToFunction`, otherwise it lands on that switch's
     * default after auth.
     */
    public static Map<String, String> functionMap = new HashMap<>();

    static {
        //友盟统计事件编号
        functionMap.put("officeAccess", "fun_access");  //访客
        functionMap.put("officeMeetingRoom", "fun_meeting_room"); //会议室
        functionMap.put("officeReport", "fun_repair"); //故障报修
        functionMap.put("officePropertyRelease", "fun_property_release"); //物业公示
        functionMap.put("welfareDay", "fun_welfare_day"); //周二福利日
        functionMap.put("officeMyAccess", "fun_door_lock");  //我的门禁设备
        functionMap.put("officeStopPayment", "fun_parking_payment");  //停车缴费
        functionMap.put("officeSeckillGoods", "fun_seckill_goods");  //时刻畅购
        functionMap.put("officeACApply", "fun_ac_apply");  //装空调申请
        functionMap.put("officePrintingRecords", "fun_printing_records");  //打印纸张管理
    }

    /**
     * 功能跳转
     * @param code 功能编码或链接
     */
    public static void jumpToFunction(@NonNull final BaseActivity activity,
                                @Nullable BaseFragment fragment,
                                final String code){
        // Null activity or blank code does nothing, despite the `@NonNull` annotation.
        if (activity == null || StringUtils.isBlank(code)) {
            return;
        }

        if (code.startsWith("http")) {
            BaseWebFragment.launch(activity, code, "");
            return;
        }

        // `urlJump` repeats the login check and may start the main activity before routing.
        if (code.startsWith("app://")) {
            urlJump(activity, code);
            return;
        }

        // Unmapped codes skip both the analytics event and the auth check.
        if (!functionMap.containsKey(code)) {
            // 未配置的功能，跳转至申请服务页
            ApplyServiceFragment.startAct(activity, code);
            return;
        }
        //记录用户点击
        String eventID = functionMap.get(code);
        // An entry with a blank event id still goes through auth but records nothing.
        if (!StringUtils.isBlank(eventID)) {
            MobClick.recordEvent(eventID);
        }
        // Uses the fragment as request owner when given, otherwise the activity. Whichever is
        // passed must implement `HttpFrom`, or the cast throws before auth starts.
        AcM.getInstance().checkAuth(activity, (HttpFrom) (fragment != null ? fragment : activity), code, new AcM.CheckAuthCallback() {
            @Override
            public void onResult(boolean auth) {
                // When auth is refused, nothing opens from here.
                if (!auth) {
                    return;
                }

                // Cases mirror the keys of `functionMap`; default is reached only for a mapped
                // code with no case of its own.
                switch (code) {
                    case "officeAccess": //访客
                        MyVisitorListFragment.startAct(activity);
                        break;
                    case "officeMeetingRoom": //会议室
                        MeetingRoomListFragment.startAct(activity);
                        break;
                    case "officeReport": //故障报修
                        // The one function opened by a plain `Intent` rather than a starter
                        // method.
                        activity.startActivity(new Intent(activity, ReportRepairActivity.class));
                        break;
                    case "officePropertyRelease": //物业公示
                        ArticleReleaseListFragment.startAct(activity);
                        break;
                    case "welfareDay": //周二福利日
                        TuesdayWelfareActivity.startMe(activity);
                        break;
                    case "officeMyAccess": //我的门禁设备
                        AccessControlFragment.start(activity);
                        break;
                    case "officeStopPayment": //停车缴费
                        CarListFragment.startAct(activity);
                        break;
                    case "officeSeckillGoods": //时刻畅购
                        // An empty classify code is passed here, whereas the
                        // `seckillGoodsClassify` link in `urlJump` passes one taken from the
                        // query.
                        SKGoodIndexFragment$Starter.startAct(activity, "");
                        break;
                    case "officeACApply": //装空调申请
                        ACApplyListFragment.startIfCompanyVerified(activity);
                        break;
                    case "officePrintingRecords": //打印纸张管理
                        PrintingListFragment$Starter.startAct(activity);
                        break;
                    default:
                        ApplyServiceFragment.startAct(activity, code);
                        break;
                }
            }
        });
    }

    /**
     * `context` may be a non-Activity context; this is why the main activity launch below may need
     * a new-task flag.
     */
    public static void urlJump(Context context, String url) {
        // app://office/{tab}/{page}?key=val&key=val
        try {
            // The login check comes first; a logged-out user is sent to login and the link itself
            // is dropped.
            if (AcM.getInstance().isLogin()) {
                //如果app被杀则需要启动mainActivity
                if (!ActivityManager.getInstance().hasMainActivity()) {
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    if (!(context instanceof Activity)) {
                        // Starting an activity from a non-Activity context requires
                        // `FLAG_ACTIVITY_NEW_TASK`.
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(mainIntent);
                }
                // Trimmed before the prefix checks so surrounding spaces do not send a link down
                // the wrong branch.
                url = url.trim();
                if (url.startsWith("http")) {
                    //web页面
                    BaseWebFragment.launch(context, url, "");
                    return;
                }
                // Any string starting with "app" passes this check. A URI without a host makes
                // `getHost()` return null, and the resulting exception is caught and logged at the
                // end.
                if (url.startsWith("app")) {
                    //本地页面
                    URI uri = new URI(url);
                    if (uri.getHost().equals("office")) {
                        //items[0]为首页标签，items[1]为页面关键字
                        String path = uri.getPath();
                        if (path.startsWith("/")) {
                            path = path.replaceFirst("/", "");
                        }
                        String[] items = path.split("/");
                        if (items.length > 0) {
                            // Tabs map to indices 0 to 3; an unknown tab name posts no event but
                            // the page keyword is still handled.
                            switch (items[0]) {
                                case "home":
                                    EventBus.getDefault().postSticky(new TabSwitchEvent(0));
                                    break;
                                case "service":
                                    EventBus.getDefault().postSticky(new TabSwitchEvent(1));
                                    break;
                                case "world":
                                    EventBus.getDefault().postSticky(new TabSwitchEvent(2));
                                    break;
                                case "mine":
                                    EventBus.getDefault().postSticky(new TabSwitchEvent(3));
                                    break;
                            }
                        }
                        if (items.length > 1) {
                            // Stays -1 for an unknown keyword, which selects the fallback in the
                            // second switch. Keyword-to-number pairs here must match the cases
                            // below.
                            int type = -1;
                            switch (items[1]) {
                                case "couponList":
                                    //优惠券列表页
                                    type = 0;
                                    break;
                                case "couponQrCode":
                                    //优惠券二维码页
                                    type = 1;
                                    break;
                                case "couponDelivery":
                                    //优惠券配送页
                                    type = 2;
                                    break;
                                case "reviewHouse":
                                    //我的公司列表
                                    type = 3;
                                    break;
                                case "optimizeChannelCommentList":
                                    //品质优选评论页
                                    type = 4;
                                    break;
                                case "optimizeChannelList":
                                    //品质优选列表页
                                    type = 5;
                                    break;
                                case "optimizeChannelDetail":
                                    //品质优选详情页
                                    type = 6;
                                    break;
                                case "activityList":
                                    //活动列表页
                                    type = 7;
                                    break;
                                case "activityInfo":
                                    //活动详情页
                                    type = 8;
                                    break;
                                case "billInfo":
                                    //账单详情
                                    type = 9;
                                    break;
                                case "carInfo":
                                    //停车缴费详情
                                    type = 10;
                                    break;
                                case "employeeChange":
                                    //员工异动
                                    type = 11;
                                    break;
                                case "seckillInfo":
                                    //秒杀详情
                                    type = 12;
                                    break;
                                case "seckillOrderList":
                                    //秒杀订单列表
                                    type = 13;
                                    break;
                                case "seckillOrderInfo":
                                    //秒杀订单详情
                                    type = 14;
                                    break;
                                case "visitorVerify":
                                    //企业访客审核
                                    type = 15;
                                    break;
                                case "companyComments":
                                    //公司评论
                                    type = 16;
                                    break;
                                case "mySeckillComments":
                                    //我的秒杀评论
                                    type = 17;
                                    break;
                                case "seckillGoodsClassify":
                                    // 秒杀列表
                                    type = 18;
                                    break;
                                case "webPage":
                                    // H5页面
                                    type = 19;
                                    break;
                            }
                            switch (type){
                                case 0:
                                    MyCouponListFragment.startAct(context);
                                    break;
                                case 1:
                                    // Query values are parsed with `Integer.parseInt`. A missing
                                    // or non-numeric value throws, the outer catch logs it, and no
                                    // screen opens.
                                    MyCouponDetailFragment.startAct(context, Integer.parseInt(StringUtils.parseQueryParams(url).get("recordId")));
                                    break;
                                case 2:
                                    // Parses the query twice to read `recordId` and `couponCode`
                                    // separately.
                                    OrderDistributionFragment.startAct(context, Integer.parseInt(StringUtils.parseQueryParams(url).get("recordId")), StringUtils.parseQueryParams(url).get("couponCode"));
                                    break;
                                case 3:
                                    MyCompanyListFragment.startAct(context);
                                    break;
                                case 4:
                                    QualityLifeCommentListFragment.startAct(context, Integer.parseInt(StringUtils.parseQueryParams(url).get("optId")));
                                    break;
                                case 5:
                                    QualityLifeListFragment.startAct(context, false);
                                    break;
                                case 6:
                                    QualityLifeDetailActivity.startMe(context, Integer.parseInt(StringUtils.parseQueryParams(url).get("optId")));
                                    break;
                                case 7:
                                    ActivityListFragment.startAct(context, false);
                                    break;
                                case 8:
                                    ActivityDetailFragment.startAct(context, StringUtils.parseQueryParams(url).get("id"));
                                    break;
                                case 9:
                                    WorkOrderBillDetailFragment.startAct(context , Integer.parseInt(StringUtils.parseQueryParams(url).get("billId")));
                                    break;
                                case 10:
                                    CarDetailFragment.startAct(context , Integer.parseInt(StringUtils.parseQueryParams(url).get("carId")));
                                    break;
                                case 11:
                                    // `date` is parsed as a long, so a value outside the long
                                    // range or non-numeric throws like the integer cases.
                                    StaffTurnoverDetailFragment.startAct(context , StringUtils.parseQueryParams(url).get("houseCode") , Long.parseLong(StringUtils.parseQueryParams(url).get("date")));
                                    break;
                                case 12:
                                    SKGoodsInfoFragment.startAct(context , StringUtils.parseQueryParams(url).get("id"));
                                    break;
                                case 13:
                                    SKMyOrderListIndexFragment.startAct(context);
                                    break;
                                case 14:
                                    SKMyOrderInfoFragment.startAct(context , StringUtils.parseQueryParams(url).get("id"));
                                    break;
                                case 15:
                                    VisitorVerifyFragment.startAct(context , StringUtils.parseQueryParams(url).get("id"));
                                    break;
                                case 16:
                                    SKCommentListFragment.startAct(context , StringUtils.parseQueryParams(url).get("companyId"));
                                    break;
                                case 17:
                                    // Same comment list as case 16 but with an empty company id.
                                    SKCommentListFragment.startAct(context , "");
                                    break;
                                case 18:
                                    SKGoodIndexFragment$Starter.startAct(context , StringUtils.parseQueryParams(url).get("classifyCode"));
                                    break;
                                case 19:
                                    // The target address arrives percent-encoded inside this
                                    // link's query and is decoded before launching.
                                    BaseWebFragment.launch(context , StringUtils.urlDecode(StringUtils.parseQueryParams(url).get("url")) , "");
                                    break;
                                default:
                                    // Treats the keyword as a function code for `jumpToFunction`.
                                    // Because the fragment is null, the top activity must itself
                                    // implement `HttpFrom` for the cast there to work. If the top
                                    // activity is absent or not a `BaseActivity`, nothing opens.
                                    Activity activity = ActivityManager.getInstance().getTopActivity();
                                    if (activity != null && activity instanceof BaseActivity) {
                                        //按功能编码跳转
                                        jumpToFunction((BaseActivity) activity, null, items[1]);
                                    }
                                    break;
                            }
                        }
                        if (items.length == 1) {
                            ActivityManager.getInstance().finishAllExceptMain();
                        }
                    }
                }
            } else {
                LoginActivity.startMe(context);
                // Closes every screen except the login activity just started.
                ActivityManager.getInstance().finishAllExceptClass(LoginActivity.class);
            }
        } catch (Exception e) {
            // Every exception, including parse and null errors from malformed links, is logged and
            // swallowed, so callers never see a failure.
            L.e(e);
        }
    }
}
