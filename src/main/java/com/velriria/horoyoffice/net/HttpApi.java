/*
 * Declares the app's server calls as static methods that take an HttpFrom first and a typed
 * GenCallback last, with the request fields between them. For the empty annotated methods the path
 * comes from @Post and the JSON keys from the parameter names, so renaming a parameter changes
 * what the server receives, while reordering parameters only affects callers. The lower group
 * makes the same kind of call explicitly: each method packs its arguments, plus a join point built
 * from a static part made once by sjp, into a closure, and advise then hands that closure to
 * PostAspect and lets any failure escape unchanged. uploadFiles alone goes straight to
 * CommonHttpApi.
 */
package com.velriria.horoyoffice.net;

import com.velriria.horoyoffice.model.*;
import com.velriria.horoysdk.framework.annotation.Post;
import com.velriria.horoysdk.framework.aop.PostAspect;
import com.velriria.horoysdk.framework.http.CommonHttpApi;
import com.velriria.horoysdk.framework.http.GenCallback;
import com.velriria.horoysdk.framework.http.HttpFrom;
import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.framework.model.UploadResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 应用的服务端接口
 *
 * 带 @Post 注解的方法体为空，请求由 PostAspect 织入执行：参数名即 JSON 的 key，HttpFrom 与回调不发送。
 * 路径相对于服务器地址，统一为 hryoffice/模块/方法名.do
 * 末尾一组方法是已织入的形式（HttpApi$AjcClosureN 调用它们的 _aroundBodyN）。
 */
public class HttpApi {

    /*************用户*************/

    @Post("hryoffice/user/sendVerifyCode.do")
    public static void sendVerifyCode(HttpFrom from, int type, String mobile, GenCallback<VerificationCodeResult> callback) {
    }

    /**
     * Sends mobile and code; the callback is typed for a LoginResult reply.
     */
    @Post("hryoffice/user/userLogin.do")
    public static void userLogin(HttpFrom from, String mobile, String code, GenCallback<LoginResult> callback) {
    }

    /**
     * Five String fields in a row, so swapped arguments still compile and send values under the
     * wrong keys; RecoverAccountParamter holds four of them under the same names, code excepted.
     */
    @Post("hryoffice/user/findPassword.do")
    public static void findPassword(HttpFrom from, String mobile, String newMobile, String idCardNo, String userName, String code, GenCallback<BaseResultModel> callback) {
    }

    /**
     * No request fields besides from and callback, so the body carries no keys of this call's own.
     */
    @Post("hryoffice/user/getUserInfo.do")
    public static void getUserInfo(HttpFrom from, GenCallback<PersonalInformationResult> callback) {
    }

    @Post("hryoffice/user/postUserSuggestion.do")
    public static void postUserSuggestion(HttpFrom from, String content, GenCallback<BaseResultModel> callback) {
    }

    @Post("hryoffice/user/checkUserAuth.do")
    public static void checkUserAuth(HttpFrom from, String resourcePermission, GenCallback<UserAuthResp> callback) {
    }

    @Post("hryoffice/user/getChooseProject.do")
    public static void getChooseProject(HttpFrom from, String keyword, GenCallback<AuthenticationResult> callback) {
    }

    /**
     * pageSize comes before page here, the reverse of most paged calls in this class; both are
     * int, so a call written in the usual order compiles and swaps the two values.
     */
    @Post("hryoffice/user/getChooseCompany.do")
    public static void getChooseCompany(HttpFrom from, String projectCode, String keyword, int pageSize, int page, GenCallback<CompanyResult> callback) {
    }

    @Post("hryoffice/user/getUserCompanyList.do")
    public static void getUserCompanyList(HttpFrom from, GenCallback<MineCompanyResult> callback) {
    }

    @Post("hryoffice/user/getUserHouseList.do")
    public static void getUserHouseList(HttpFrom from, String status, GenCallback<MineHouseListResult> callback) {
    }

    @Post("hryoffice/user/updateNickName.do")
    public static void updateNickName(HttpFrom from, String nickName, GenCallback<BaseResultModel> callback) {
    }

    /**
     * houseCode and keyword are both Strings, so their order must follow this declaration.
     */
    @Post("hryoffice/user/searchOfficeStaff.do")
    public static void searchOfficeStaff(HttpFrom from, String houseCode, String keyword, GenCallback<SearchOfficeResult> callback) {
    }

    @Post("hryoffice/user/switchHouse.do")
    public static void switchHouse(HttpFrom from, String companyName, String projectCode, String projectName, GenCallback<BaseResultModel> callback) {
    }

    /**
     * 上传文件
     */
    public static void uploadFiles(HttpFrom from, GenCallback<UploadResult> callback, File... files) {
        // Bypasses PostAspect and hands from, callback and files straight to CommonHttpApi; files
        // comes last because Java requires a varargs parameter to be last, so callback sits before
        // it here, unlike every other request method.
        CommonHttpApi.uploadFiles(from, callback, files);
    }

    /*************首页*************/

    @Post("hryoffice/home/requestHomeData.do")
    public static void requestHomeData(HttpFrom from, String projectCode, GenCallback<HomeResult> callback) {
    }

    @Post("hryoffice/home/getFunctionList.do")
    public static void getFunctionList(HttpFrom from, String projectCode, String type, GenCallback<FunctionalIconsResult> callback) {
    }

    @Post("hryoffice/home/getFunctionCategory.do")
    public static void getFunctionCategory(HttpFrom from, GenCallback<FuncCategoryResult> callback) {
    }

    @Post("hryoffice/home/getProjectDisplayList.do")
    public static void getProjectDisplayList(HttpFrom from, int page, int pageSize, String projectCode, boolean isBanner, GenCallback<ProjectDisplayResult> callback) {
    }

    /**
     * Sends page without pageSize, unlike the other paged lists of this class except
     * getArticleReleaseList.
     */
    @Post("hryoffice/anno/getAnnouncementList.do")
    public static void getAnnouncementList(HttpFrom from, String projectCode, int page, GenCallback<AnnouncementCenterResult> callback) {
    }

    /*************消息*************/

    @Post("hryoffice/message/getMessageList.do")
    public static void getMessageList(HttpFrom from, int page, int pageSize, GenCallback<MessageCenterResult> callback) {
    }

    /**
     * type is a String here, while the circle unread count call takes an int type.
     */
    @Post("hryoffice/message/getMessageCount.do")
    public static void getMessageCount(HttpFrom from, String type, GenCallback<MessageNumberResult> callback) {
    }

    /**
     * All four fields are Strings, so int values such as MessageCenter.cmdIdentifer need
     * String.valueOf before they can be passed.
     */
    @Post("hryoffice/message/postMessageReadStatus.do")
    public static void postMessageReadStatus(HttpFrom from, String msgId, String cmd, String id, String remark, GenCallback<BaseResultModel> callback) {
    }

    /*************活动*************/

    @Post("hryoffice/activity/getActivityList.do")
    public static void getActivityList(HttpFrom from, int page, int pageSize, String projectCode, String userId, boolean isCollection, GenCallback<FeaturedEventResult> callback) {
    }

    /**
     * id is a String here, while getOptDetail, getMeetingRoomOrderDetail and getCircleDetail take
     * int ids.
     */
    @Post("hryoffice/activity/getActivityInfo.do")
    public static void getActivityInfo(HttpFrom from, String id, GenCallback<ActivityInfoResp> callback) {
    }

    /**
     * Both values of enroll go to the same path, with activityId naming the activity.
     */
    @Post("hryoffice/activity/activityEnroll.do")
    public static void activityEnroll(HttpFrom from, boolean enroll, String activityId, GenCallback<ActivityEnrollResp> callback) {
    }

    @Post("hryoffice/activity/activityCollect.do")
    public static void activityCollect(HttpFrom from, String activityId, GenCallback<BaseResultModel> callback) {
    }

    /**
     * status is a String code, the same type as EventRegistrationModel.status, followed by int
     * paging.
     */
    @Post("hryoffice/activity/getMyActivityEnrollList.do")
    public static void getMyActivityEnrollList(HttpFrom from, String status, int page, int pageSize, GenCallback<EventRegistrationResult> callback) {
    }

    /**
     * businessId and shareCode are shared with saveShareRecord, which drops projectCode.
     */
    @Post("hryoffice/share/getShareInfo.do")
    public static void getShareInfo(HttpFrom from, String businessId, String shareCode, String projectCode, GenCallback<ShareInfoResp> callback) {
    }

    @Post("hryoffice/share/saveShareRecord.do")
    public static void saveShareRecord(HttpFrom from, String businessId, String shareCode, GenCallback<BaseResultModel> callback) {
    }

    /*************优选*************/

    @Post("hryoffice/optimized/getCustomizationList.do")
    public static void getCustomizationList(HttpFrom from, int page, int pageSize, String projectCode, boolean isCollection, String belaudUserId, String favoriteUserId, GenCallback<PreferredCustomizationResult> callback) {
    }

    /**
     * id is an int, the same type as QualityLifeModel.id.
     */
    @Post("hryoffice/optimized/getOptDetail.do")
    public static void getOptDetail(HttpFrom from, int id, GenCallback<QualityLifeDetailResp> callback) {
    }

    /**
     * merchantsCode has the same name as the QualityLifeModel field, so a model's value passes
     * straight in.
     */
    @Post("hryoffice/optimized/getMerchantCoupon.do")
    public static void getMerchantCoupon(HttpFrom from, String merchantsCode, GenCallback<QualityLifeCouponResp> callback) {
    }

    /**
     * Like and favorite both reply with CommentResult, the comment list type, while sending only
     * the int id.
     */
    @Post("hryoffice/optimized/optimizedBelaud.do")
    public static void optimizedBelaud(HttpFrom from, int id, GenCallback<CommentResult> callback) {
    }

    @Post("hryoffice/optimized/optimizedCollect.do")
    public static void optimizedCollect(HttpFrom from, int id, GenCallback<CommentResult> callback) {
    }

    /**
     * imgUrl is one String, unlike the ArrayList of image links that postReportRepair takes.
     */
    @Post("hryoffice/optimized/optimizedComment.do")
    public static void optimizedComment(HttpFrom from, int commentTargetId, String content, String imgUrl, GenCallback<BaseResultModel> callback) {
    }

    /**
     * id plus int paging; replies with CommentResult, as getMyQualityLifeComment does.
     */
    @Post("hryoffice/optimized/getCustomizationCommentList.do")
    public static void getCustomizationCommentList(HttpFrom from, int id, int page, int pageSize, GenCallback<CommentResult> callback) {
    }

    @Post("hryoffice/optimized/getMyQualityLifeComment.do")
    public static void getMyQualityLifeComment(HttpFrom from, int page, int pageSize, GenCallback<CommentResult> callback) {
    }

    /**
     * couponRecordId is an int and the other four fields are Strings.
     */
    @Post("hryoffice/coupon/postCouponComment.do")
    public static void postCouponComment(HttpFrom from, int couponRecordId, String couponCode, String content, String imgUrl, String couponProjectCode, GenCallback<BaseResultModel> callback) {
    }

    @Post("hryoffice/coupon/getMyCouponList.do")
    public static void getMyCouponList(HttpFrom from, int page, int pageSize, GenCallback<MyCouponListResp> callback) {
    }

    /**
     * couponId is a String here, as in confirmCouponOrder.
     */
    @Post("hryoffice/coupon/getCouponDetail.do")
    public static void getCouponDetail(HttpFrom from, String couponId, GenCallback<CouponDetailResp> callback) {
    }

    /**
     * deliveryTime is a long, unlike the text timestamps the models receive, so such text must be
     * parsed before the call.
     */
    @Post("hryoffice/coupon/confirmCouponOrder.do")
    public static void confirmCouponOrder(HttpFrom from, String couponId, String couponCode, long deliveryTime, String addr, GenCallback<BaseResultModel> callback) {
    }

    /**
     * getWelfareCurrent and getWelfarePass send the same paging keys and both reply with
     * WelfareResp.
     */
    @Post("hryoffice/welfare/getWelfareCurrent.do")
    public static void getWelfareCurrent(HttpFrom from, int page, int pageSize, GenCallback<WelfareResp> callback) {
    }

    @Post("hryoffice/welfare/getWelfarePass.do")
    public static void getWelfarePass(HttpFrom from, int page, int pageSize, GenCallback<WelfareResp> callback) {
    }

    /**
     * Sends no request fields of its own.
     */
    @Post("hryoffice/welfare/getWelfareNext.do")
    public static void getWelfareNext(HttpFrom from, GenCallback<WelfareNextResp> callback) {
    }

    /**
     * Both values of remind go to one path; welfareActivityId is an int, while welfareTakeCoupon
     * names the activity by a String code and name.
     */
    @Post("hryoffice/welfare/setWelfareRemind.do")
    public static void setWelfareRemind(HttpFrom from, boolean remind, int welfareActivityId, GenCallback<BaseResultModel> callback) {
    }

    /**
     * optimizedId is the only int among its fields.
     */
    @Post("hryoffice/welfare/welfareTakeCoupon.do")
    public static void welfareTakeCoupon(HttpFrom from, String couponCode, String welfareActivityCode, String welfareActivityName, int optimizedId, GenCallback<WelfareTakeCouponResp> callback) {
    }

    /*************会议室*************/

    @Post("hryoffice/meeting/getBoardroomList.do")
    public static void getBoardroomList(HttpFrom from, String people, String time, int page, int pageSize, String projectCode, String configCode, GenCallback<BoardroomReservationResult> callback) {
    }

    /**
     * Sends no fields; the reply is BoardroomTimeResult, a bare list of date strings.
     */
    @Post("hryoffice/meeting/getBoardroomTimeList.do")
    public static void getBoardroomTimeList(HttpFrom from, GenCallback<BoardroomTimeResult> callback) {
    }

    @Post("hryoffice/meeting/getBoardroomTypeList.do")
    public static void getBoardroomTypeList(HttpFrom from, GenCallback<BoardroomTypeResult> callback) {
    }

    /**
     * id is a String though BoardroomReservationModel.id is an int, so callers convert it; per
     * that model's note, this call's reply supplies unavailableData.
     */
    @Post("hryoffice/meeting/requestMeetingReserveDetail.do")
    public static void requestMeetingReserveDetail(HttpFrom from, String id, String projectCode, String date, GenCallback<BoardroomDetailResult> callback) {
    }

    /**
     * Six Strings follow from, beginDate and endDate among them; nothing in the types stops a
     * swap, so argument order must follow this declaration.
     */
    @Post("hryoffice/meeting/bookingMeeting.do")
    public static void bookingMeeting(HttpFrom from, String id, String name, String beginDate, String endDate, String subject, String projectCode, GenCallback<SubmitBoardroomResult> callback) {
    }

    /**
     * status is a String code that comes after projectCode.
     */
    @Post("hryoffice/meeting/getMyMeetingRoomList.do")
    public static void getMyMeetingRoomList(HttpFrom from, int page, int pageSize, String projectCode, String status, GenCallback<MyMeetingRoomResp> callback) {
    }

    /**
     * getMeetingRoomOrderDetail and cancelMeetingRoom both take the booking id as an int.
     */
    @Post("hryoffice/meeting/getMeetingRoomOrderDetail.do")
    public static void getMeetingRoomOrderDetail(HttpFrom from, int id, GenCallback<MeetingRoomOrderDetailResp> callback) {
    }

    @Post("hryoffice/meeting/cancelMeetingRoom.do")
    public static void cancelMeetingRoom(HttpFrom from, int id, GenCallback<BaseResultModel> callback) {
    }

    /**
     * Five String fields; floor is a String here but an int in getPassQrCode.
     */
    @Post("hryoffice/meeting/dispatchEvavator.do")
    public static void dispatchEvavator(HttpFrom from, String projectCode, String floorId, String unitId, String unitCode, String floor, GenCallback<DispatchEvevatorResp> callback) {
    }

    @Post("hryoffice/meeting/getRecommentShowUrl.do")
    public static void getRecommentShowUrl(HttpFrom from, String type, GenCallback<RecommentShowUrlResp> callback) {
    }

    /*************报事*************/

    @Post("hryoffice/report/getReportServices.do")
    public static void getReportServices(HttpFrom from, String projectCode, GenCallback<ReportTypeResult> callback) {
    }

    /**
     * imgUrls is an ArrayList<String>, the only list of plain strings among the request fields of
     * this class; the nine Strings around it must be passed in declared order.
     */
    @Post("hryoffice/report/postReportRepair.do")
    public static void postReportRepair(HttpFrom from, String projectCode, String projectName, String houseCode, String content, ArrayList<String> imgUrls,
                                        String serviceCode, String serviceName, String address, String name, String phone, GenCallback<BaseResultModel> callback) {
    }

    /**
     * Reply rows carry chargeId and chargeStatus, the same names that getWorkOrderBillInfo and
     * modifylBill take.
     */
    @Post("hryoffice/report/getMyReportList.do")
    public static void getMyReportList(HttpFrom from, String status, int page, int pageSize, GenCallback<MineReportResult> callback) {
    }

    /**
     * score is a String, so a numeric rating is converted before the call.
     */
    @Post("hryoffice/report/workOrderEvaluate.do")
    public static void workOrderEvaluate(HttpFrom from, String workorderId, String content, String score, GenCallback<BaseResultModel> callback) {
    }

    /*************访客、门禁*************/

    @Post("hryoffice/visitor/getInviteInfo.do")
    public static void getInviteInfo(HttpFrom from, String projectCode, String projectName, String unitCode, String unitName, String floor,
                                     String name, String phone, String visitTime, String reason, GenCallback<QRResult> callback) {
    }

    @Post("hryoffice/visitor/getMyVisitorList.do")
    public static void getMyVisitorList(HttpFrom from, int page, int pageSize, GenCallback<MyVisitorCenterResult> callback) {
    }

    /**
     * getSharePassInfo, visitorInfoSmsShare, getVisitorVerify and doVisitorVerify all key the pass
     * by a String passId.
     */
    @Post("hryoffice/visitor/getSharePassInfo.do")
    public static void getSharePassInfo(HttpFrom from, String passId, GenCallback<ShareObjResult> callback) {
    }

    @Post("hryoffice/visitor/visitorInfoSmsShare.do")
    public static void visitorInfoSmsShare(HttpFrom from, String passId, GenCallback<BaseResultModel> callback) {
    }

    @Post("hryoffice/visitor/getVisitorVerify.do")
    public static void getVisitorVerify(HttpFrom from, String passId, GenCallback<VisitorVerifyResp> callback) {
    }

    /**
     * Seven String fields follow passId, with status last; their order must follow this
     * declaration.
     */
    @Post("hryoffice/visitor/doVisitorVerify.do")
    public static void doVisitorVerify(HttpFrom from, String passId, String projectCode, String projectName, String unitCode, String unitName,
                                       String houseCode, String floor, String status, GenCallback<BaseResultModel> callback) {
    }

    /**
     * Replies with AccessControlResp, the same type as getPassQrCode.
     */
    @Post("hryoffice/access/getSpaceQRCode.do")
    public static void getSpaceQRCode(HttpFrom from, String spaceId, GenCallback<AccessControlResp> callback) {
    }

    /*************空调加时、打印*************/

    @Post("hryoffice/ac/getCompanyInfo.do")
    public static void getCompanyInfo(HttpFrom from, String userId, String projectCode, GenCallback<CompanyInfoResp> callback) {
    }

    /**
     * companyNo has the same name as the field ACApply sends.
     */
    @Post("hryoffice/ac/getCompanyFloor.do")
    public static void getCompanyFloor(HttpFrom from, String companyNo, GenCallback<CompanyFloorResp> callback) {
    }

    @Post("hryoffice/ac/getACApplyExplain.do")
    public static void getACApplyExplain(HttpFrom from, String unitCode, GenCallback<ACApplyExplainResp> callback) {
    }

    /**
     * Nineteen request fields; only startTime and endTime are longs, so a swap among the seventeen
     * Strings compiles unnoticed, and hour and price are text rather than numbers.
     */
    @Post("hryoffice/ac/ACApply.do")
    public static void ACApply(HttpFrom from, String projectCode, String projectName, String buildingCode, String buildingName, String unitCode, String unitName,
                               String floor, String houseInfo, String half, String unit, String companyNo, String companyName, String userId, String userName,
                               String userPhone, long startTime, long endTime, String hour, String price, GenCallback<BaseResultModel> callback) {
    }

    /**
     * pageSize precedes page, as in getChooseCompany.
     */
    @Post("hryoffice/ac/getACApplyList.do")
    public static void getACApplyList(HttpFrom from, int pageSize, int page, GenCallback<ACApplyListResp> callback) {
    }

    /**
     * startTime and endTime are Strings here, unlike the long times of ACApply.
     */
    @Post("hryoffice/print/getPrintRecords.do")
    public static void getPrintRecords(HttpFrom from, int page, int pageSize, String startTime, String endTime, String userPhone, GenCallback<PrintingListResp> callback) {
    }

    /*************物品放行*************/

    @Post("hryoffice/pass/getArticleReleaseList.do")
    public static void getArticleReleaseList(HttpFrom from, int page, GenCallback<ArticleReleaseResult> callback) {
    }

    /**
     * Sends no fields; each category in the reply lists its item names.
     */
    @Post("hryoffice/pass/getArticleReleaseCategorys.do")
    public static void getArticleReleaseCategorys(HttpFrom from, GenCallback<CategoryListResult> callback) {
    }

    /**
     * goods is a list of ApplyReleaseModel objects, the one field here that is not text, and
     * passCount is a String even though each goods line in the detail reply carries an int count.
     */
    @Post("hryoffice/pass/createArticleRelease.do")
    public static void createArticleRelease(HttpFrom from, String passDate, String passImage, String passCount, String userId, String userName, String mobile,
                                            String houseCode, String houseName, String type, String remark, String projectCode, List<ApplyReleaseModel> goods,
                                            GenCallback<BaseResultModel> callback) {
    }

    /**
     * Its reply carries passDate as yyyy-MM-dd HH:mm:ss text, the same form as in the list
     * entries.
     */
    @Post("hryoffice/pass/getArticleReleaseInfo.do")
    public static void getArticleReleaseInfo(HttpFrom from, String passId, GenCallback<ReleaseDetailsResult> callback) {
    }

    /**
     * Same passId key as the detail call; the reply is the audit trail of that pass.
     */
    @Post("hryoffice/pass/getArticleReleaseDealInfo.do")
    public static void getArticleReleaseDealInfo(HttpFrom from, String passId, GenCallback<AuditStatusResult> callback) {
    }

    @Post("hryoffice/pass/cancelArticleRelease.do")
    public static void cancelArticleRelease(HttpFrom from, String passId, GenCallback<BaseResultModel> callback) {
    }

    /**
     * status is a String code sent together with passId.
     */
    @Post("hryoffice/pass/articleReleaseConfirm.do")
    public static void articleReleaseConfirm(HttpFrom from, String passId, String status, GenCallback<BaseResultModel> callback) {
    }

    /*************秒杀*************/

    @Post("hryoffice/seckill/secKillCreateOrder.do")
    public static void secKillCreateOrder(HttpFrom from, String projectCode, String collections, String contactInfo, String receiverAddress, String serviceTypes,
                                          GenCallback<SecKillCreateOrderResp> callback) {
    }

    /**
     * classifyId is a String, followed by int paging.
     */
    @Post("hryoffice/seckill/getSecKillList.do")
    public static void getSecKillList(HttpFrom from, String classifyId, int page, int pageSize, GenCallback<SKCouponListResp> callback) {
    }

    @Post("hryoffice/seckill/getSKCouponTitle.do")
    public static void getSKCouponTitle(HttpFrom from, GenCallback<SKCouponTitleResp> callback) {
    }

    /**
     * page and pageSize are Strings here, unlike the int paging elsewhere, so callers pass text
     * such as "1" and "10".
     */
    @Post("hryoffice/seckill/getSKCouponCompanyCommentList.do")
    public static void getSKCouponCompanyCommentList(HttpFrom from, String companyId, String page, String pageSize, GenCallback<SKCouponCommentListResp> callback) {
    }

    /**
     * Same String paging as getSKCouponCompanyCommentList.
     */
    @Post("hryoffice/seckill/getMySKCouponComment.do")
    public static void getMySKCouponComment(HttpFrom from, String page, String pageSize, GenCallback<MySKCouponCommentListResp> callback) {
    }

    /**
     * anonymous is a String, not a boolean like the flags of the circle calls; the two ratings are
     * ints and pictures is a list of model objects.
     */
    @Post("hryoffice/seckill/postSKCouponComment.do")
    public static void postSKCouponComment(HttpFrom from, String id, int activityRating, int serviceRating, String content, String anonymous,
                                           List<SKCouponPostCommentModel> pictures, GenCallback<BaseResultModel> callback) {
    }

    /*************圈子*************/

    @Post("hryoffice/circle/getCircleList.do")
    public static void getCircleList(HttpFrom from, int listType, int page, int pageSize, String keyword, GenCallback<CircleListResp> callback) {
    }

    /**
     * getCircleList, getPublishCircle and getMyPublishCircleList all reply with CircleListResp, so
     * one parsing path serves all three.
     */
    @Post("hryoffice/circle/getPublishCircle.do")
    public static void getPublishCircle(HttpFrom from, int page, int pageSize, boolean isHot, GenCallback<CircleListResp> callback) {
    }

    @Post("hryoffice/circle/getMyPublishCircleList.do")
    public static void getMyPublishCircleList(HttpFrom from, int page, int pageSize, GenCallback<CircleListResp> callback) {
    }

    /**
     * Both values of concern go to the same path, with reason sent either way.
     */
    @Post("hryoffice/circle/concernCircle.do")
    public static void concernCircle(HttpFrom from, int circleId, boolean concern, String reason, GenCallback<BaseResultModel> callback) {
    }

    /**
     * isPrivate is the only boolean among its fields.
     */
    @Post("hryoffice/circle/createCircle.do")
    public static void createCircle(HttpFrom from, String projectCode, String projectName, String name, String cover, String desc, boolean isPrivate, GenCallback<BaseResultModel> callback) {
    }

    @Post("hryoffice/circle/deleteCircle.do")
    public static void deleteCircle(HttpFrom from, int circleId, GenCallback<BaseResultModel> callback) {
    }

    /**
     * circleId is an int, as in every circle call that takes one.
     */
    @Post("hryoffice/circle/getCircleDetail.do")
    public static void getCircleDetail(HttpFrom from, int circleId, GenCallback<CircleDetailResp> callback) {
    }

    /**
     * userId is an int here; every other userId parameter in this class is a String.
     */
    @Post("hryoffice/circle/verifyCircle.do")
    public static void verifyCircle(HttpFrom from, int circleId, boolean approved, String reason, int userId, GenCallback<BaseResultModel> callback) {
    }

    /**
     * getCircleMessageList and getMsgUnreadCount both take type as an int.
     */
    @Post("hryoffice/circle/getCircleMessageList.do")
    public static void getCircleMessageList(HttpFrom from, int type, int page, int pageSize, String projectCode, GenCallback<MessageListResp> callback) {
    }

    @Post("hryoffice/circle/getMsgUnreadCount.do")
    public static void getMsgUnreadCount(HttpFrom from, int type, GenCallback<UnreadMsgResp> callback) {
    }

    /**
     * getCircleTopics and the four topic list calls after it all reply with TopicListResp.
     */
    @Post("hryoffice/circle/getCircleTopics.do")
    public static void getCircleTopics(HttpFrom from, int circleId, int page, int pageSize, GenCallback<TopicListResp> callback) {
    }

    @Post("hryoffice/circle/getCircleTopicList.do")
    public static void getCircleTopicList(HttpFrom from, int listType, int page, int pageSize, GenCallback<TopicListResp> callback) {
    }

    /**
     * isMine is a boolean key sent next to projectCode.
     */
    @Post("hryoffice/circle/getSaySayTopicList.do")
    public static void getSaySayTopicList(HttpFrom from, String projectCode, boolean isMine, int page, int pageSize, GenCallback<TopicListResp> callback) {
    }

    @Post("hryoffice/circle/getMyPublishCircleTopic.do")
    public static void getMyPublishCircleTopic(HttpFrom from, int page, int pageSize, GenCallback<TopicListResp> callback) {
    }

    /**
     * type is an int, the same type that topicCollect sends.
     */
    @Post("hryoffice/circle/getCollectionList.do")
    public static void getCollectionList(HttpFrom from, int type, int page, int pageSize, GenCallback<TopicListResp> callback) {
    }

    /**
     * topicId is a String here but an int in deleteTopic, topicBelaud, topicCollect, topicComment
     * and getTopicCommentList.
     */
    @Post("hryoffice/circle/getCircleTopicDetail.do")
    public static void getCircleTopicDetail(HttpFrom from, String topicId, int type, GenCallback<TopicDetailResp> callback) {
    }

    /**
     * shareImgs is a single String for all images, while publishType and circleId are ints.
     */
    @Post("hryoffice/circle/topicCreate.do")
    public static void topicCreate(HttpFrom from, String projectCode, String projectName, int publishType, String content, String shareImgs, int circleId, GenCallback<BaseResultModel> callback) {
    }

    @Post("hryoffice/circle/deleteTopic.do")
    public static void deleteTopic(HttpFrom from, int topicId, GenCallback<BaseResultModel> callback) {
    }

    /**
     * Both values of belaud go to one path, as with topicCommentBelaud.
     */
    @Post("hryoffice/circle/topicBelaud.do")
    public static void topicBelaud(HttpFrom from, int topicId, boolean belaud, GenCallback<BaseResultModel> callback) {
    }

    @Post("hryoffice/circle/topicCollect.do")
    public static void topicCollect(HttpFrom from, int topicId, boolean favorite, int type, GenCallback<BaseResultModel> callback) {
    }

    /**
     * toUserId and toCommentId are primitive ints and cannot be null, so the caller has to choose
     * a value even when the comment answers nobody.
     */
    @Post("hryoffice/circle/topicComment.do")
    public static void topicComment(HttpFrom from, int topicId, int toUserId, String content, String projectCode, String projectName, int toCommentId, GenCallback<BaseResultModel> callback) {
    }

    /**
     * Pages by maxId and asc with pageSize rather than by page number; maxId is a String.
     */
    @Post("hryoffice/circle/getTopicCommentList.do")
    public static void getTopicCommentList(HttpFrom from, int topicId, String maxId, boolean asc, int pageSize, GenCallback<TopicCommentListResp> callback) {
    }

    @Post("hryoffice/circle/topicCommentBelaud.do")
    public static void topicCommentBelaud(HttpFrom from, int commentId, boolean belaud, GenCallback<BaseResultModel> callback) {
    }

    @Post("hryoffice/circle/deleteTopicComment.do")
    public static void deleteTopicComment(HttpFrom from, int commentId, GenCallback<BaseResultModel> callback) {
    }

    /*************已织入的方法*************/
    // Each hands its closure to PostAspect as ajc's output does. The advice reads the @Post
    // annotation and the parameter names from the signature below, so these must match the
    // declarations. tjp_k serves HttpApi$AjcClosure(2k+1) and xxx_aroundBody(2k).

    private static final Factory FACTORY = new Factory("HttpApi.java", HttpApi.class);

    /**
     * Built once when the class loads. The types and names strings list only the fields between
     * from and callback, in declared order, so changing requestIdentification's parameters means
     * editing both strings here.
     */
    private static final JoinPoint.StaticPart tjp_0 = sjp("requestIdentification", "String:String:String:String:String:String:String:String",
            "projectCode:projectName:companyName:userName:email:recommender:workCard:mobile");
    private static final JoinPoint.StaticPart tjp_1 = sjp("getSpaceList", "String:String", "userId:projectCode");
    private static final JoinPoint.StaticPart tjp_2 = sjp("getPassQrCode", "String:String:String:int", "type:projectCode:projectName:floor");
    /**
     * Empty strings give a signature of just from and callback, which matches getCarList.
     */
    private static final JoinPoint.StaticPart tjp_5 = sjp("getCarList", "", "");
    private static final JoinPoint.StaticPart tjp_6 = sjp("sendCarValidCode", "String:String", "carNo:parkCode");
    private static final JoinPoint.StaticPart tjp_7 = sjp("getParkList", "", "");
    private static final JoinPoint.StaticPart tjp_8 = sjp("addCar", "String:String:String:String:String", "carNo:phone:parkCode:parkName:code");
    /**
     * int stays as written, since sjp rewrites only String.
     */
    private static final JoinPoint.StaticPart tjp_9 = sjp("getCarInfo", "int", "carId");
    private static final JoinPoint.StaticPart tjp_10 = sjp("deleteCar", "int", "carId");
    private static final JoinPoint.StaticPart tjp_11 = sjp("getCarRechargeRecord", "String:int:int", "carNo:page:pageSize");
    private static final JoinPoint.StaticPart tjp_12 = sjp("getCarRechargeOrderInfo", "String:String", "orderNo:userId");
    private static final JoinPoint.StaticPart tjp_13 = sjp("getCarRechargeInfo", "String:String", "carNo:parkCode");
    private static final JoinPoint.StaticPart tjp_14 = sjp("createCarMonthOrder", "String:String:String:String", "carNo:parkCode:parkName:termType");
    private static final JoinPoint.StaticPart tjp_15 = sjp("getWorkOrderBillInfo", "int", "chargeId");
    private static final JoinPoint.StaticPart tjp_16 = sjp("getWorkOrderBubble", "", "");
    private static final JoinPoint.StaticPart tjp_17 = sjp("applyInvoice", "String:String:String:String", "payOrderNo:title:taxpayerId:email");
    private static final JoinPoint.StaticPart tjp_18 = sjp("getInvoiceInfo", "String", "payOrderNo");
    private static final JoinPoint.StaticPart tjp_19 = sjp("getInvoiceCompany", "String", "name");
    private static final JoinPoint.StaticPart tjp_20 = sjp("modifylBill", "int:String", "chargeId:chargeStatus");
    /**
     * long also passes through sjp unchanged.
     */
    private static final JoinPoint.StaticPart tjp_21 = sjp("getStaffTurnover", "String:long", "houseCode:date");
    private static final JoinPoint.StaticPart tjp_22 = sjp("applyAppService", "String:String:String:String:String:String:String:String",
            "funcName:projectCode:projectName:name:company:position:mobile:detail");
    /**
     * Ten fields, so getPayInfo's signature has twelve parameters once from and callback are
     * added.
     */
    private static final JoinPoint.StaticPart tjp_23 = sjp("getPayInfo", "String:String:String:String:String:String:String:String:String:String",
            "orderType:business:payCode:productCode:subProductCode:payChannel:clientType:openId:orderDescribe:remark");
    private static final JoinPoint.StaticPart tjp_24 = sjp("getSecKillDetail", "String", "id");
    private static final JoinPoint.StaticPart tjp_25 = sjp("getSecKillOrderList", "int:int:String", "page:pageSize:listType");
    private static final JoinPoint.StaticPart tjp_26 = sjp("getSecKillOrderInfo", "String", "orderId");
    private static final JoinPoint.StaticPart tjp_27 = sjp("secKillCancelOrder", "String:String", "id:cancelType");
    private static final JoinPoint.StaticPart tjp_28 = sjp("secKillConfirmReceived", "String", "id");
    private static final JoinPoint.StaticPart tjp_29 = sjp("secKillOrderPayChannel", "String", "serviceCode");
    /**
     * Like tjp_5 and tjp_7, it names no fields of its own.
     */
    private static final JoinPoint.StaticPart tjp_30 = sjp("getGoodClassify", "", "");

    /**
     * types and names are those between HttpFrom from and GenCallback callback, joined by ':'
     */
    private static JoinPoint.StaticPart sjp(String name, String types, String names) {
        // Rewrites each String to java.lang.String and wraps the list in the two framework types.
        // For sjp("getSpaceList", "String:String", ...) the result is
        // "com.velriria.horoysdk.framework.http.HttpFrom:java.lang.String:java.lang.String:com.velriria.horoysdk.framework.http.GenCallback";
        // for "" it is just the two framework names.
        String paramTypes = HttpFrom.class.getName() + ":" + (types.isEmpty() ? "" : types.replace("String", "java.lang.String") + ":") + GenCallback.class.getName();
        // Names follow the same pattern: "userId:projectCode" becomes
        // "from:userId:projectCode:callback", and "" becomes "from:callback".
        String paramNames = "from:" + (names.isEmpty() ? "" : names + ":") + "callback";
        // "9" encodes public static (1 for public plus 8 for static in
        // java.lang.reflect.Modifier); the signature has no exception types and returns void, and
        // the kind marks a method-execution join point.
        return FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("9", name, HttpApi.class.getName(), paramTypes, paramNames, "", "void"), 0);
    }

    /**
     * The closure's state: the arguments followed by the join point made of them
     */
    private static Object[] state(JoinPoint.StaticPart tjp, Object... args) {
        // Arrays.copyOf pads the copy with one null slot, which the next line fills. For
        // getCarInfo the args are from, the boxed carId and callback, so state has four entries.
        Object[] state = Arrays.copyOf(args, args.length + 1);
        // this and target are null because every request method is static; the join point gets the
        // same args array.
        state[args.length] = Factory.makeJP(tjp, null, null, args);
        return state;
    }

    /**
     * Every explicit request method ends here, so a change to how requests are dispatched applies
     * to all of them at once.
     */
    private static void advise(AroundClosure closure) {
        try {
            // linkClosureAndJoinPoint takes the join point from the last slot of the closure's
            // state, which is why state puts it there, and returns it linked to the closure for
            // sendPostRequest.
            PostAspect.aspectOf().sendPostRequest(closure.linkClosureAndJoinPoint(65536));
        } catch (Throwable undeclared) {
            // Any Throwable from the advice, checked or not, leaves unchanged and unwrapped; the
            // throw keyword satisfies the compiler even though sneakyThrow never returns.
            throw HttpApi.<RuntimeException>sneakyThrow(undeclared);
        }
    }

    /**
     * The suppression covers the unchecked cast to T below.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and the original Throwable is thrown;
        // at the call site T is inferred as RuntimeException, so no throws clause is needed.
        throw (T) thrown;
    }

    /**
     * 企业认证
     */
    @Post("hryoffice/user/requestIdentification.do")
    public static void requestIdentification(HttpFrom from, String projectCode, String projectName, String companyName, String userName, String email,
                                             String recommender, String workCard, String mobile, GenCallback<BaseResultModel> callback) {
        // Ten arguments yield an eleven-slot state; tjp_0 goes with HttpApi$AjcClosure1 and
        // requestIdentification_aroundBody0 under the 2k+1 and 2k rule.
        advise(new HttpApi$AjcClosure1(state(tjp_0, from, projectCode, projectName, companyName, userName, email, recommender, workCard, mobile, callback)));
    }

    /**
     * Takes the public method's parameters with a raw GenCallback and a trailing JoinPoint, in the
     * same order as the state array.
     */
    static final void requestIdentification_aroundBody0(HttpFrom from, String projectCode, String projectName, String companyName, String userName, String email,
                                                        String recommender, String workCard, String mobile, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/access/getSpaceList.do")
    public static void getSpaceList(HttpFrom from, String userId, String projectCode, GenCallback<SpaceListResp> callback) {
        // Four arguments plus the join point make a five-slot state.
        advise(new HttpApi$AjcClosure3(state(tjp_1, from, userId, projectCode, callback)));
    }

    static final void getSpaceList_aroundBody2(HttpFrom from, String userId, String projectCode, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/access/getPassQrCode.do")
    public static void getPassQrCode(HttpFrom from, String type, String projectCode, String projectName, int floor, GenCallback<AccessControlResp> callback) {
        // Conversions.intObject boxes floor to an Integer, since the state array holds only
        // objects.
        advise(new HttpApi$AjcClosure5(state(tjp_2, from, type, projectCode, projectName, Conversions.intObject(floor), callback)));
    }

    static final void getPassQrCode_aroundBody4(HttpFrom from, String type, String projectCode, String projectName, int floor, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/car/getCarList.do")
    public static void getCarList(HttpFrom from, GenCallback<CarResp> callback) {
        // Index 5 pairs with closure 11 and aroundBody10, following 2k+1 and 2k.
        advise(new HttpApi$AjcClosure11(state(tjp_5, from, callback)));
    }

    static final void getCarList_aroundBody10(HttpFrom from, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/car/sendCarValidCode.do")
    public static void sendCarValidCode(HttpFrom from, String carNo, String parkCode, GenCallback<CarValidCodeResp> callback) {
        advise(new HttpApi$AjcClosure13(state(tjp_6, from, carNo, parkCode, callback)));
    }

    static final void sendCarValidCode_aroundBody12(HttpFrom from, String carNo, String parkCode, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/car/getParkList.do")
    public static void getParkList(HttpFrom from, GenCallback<ParkListResp> callback) {
        advise(new HttpApi$AjcClosure15(state(tjp_7, from, callback)));
    }

    static final void getParkList_aroundBody14(HttpFrom from, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/car/addCar.do")
    public static void addCar(HttpFrom from, String carNo, String phone, String parkCode, String parkName, String code, GenCallback<BaseResultModel> callback) {
        advise(new HttpApi$AjcClosure17(state(tjp_8, from, carNo, phone, parkCode, parkName, code, callback)));
    }

    static final void addCar_aroundBody16(HttpFrom from, String carNo, String phone, String parkCode, String parkName, String code, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/car/getCarInfo.do")
    public static void getCarInfo(HttpFrom from, int carId, GenCallback<CarDetailResp> callback) {
        // carId is boxed the same way as floor.
        advise(new HttpApi$AjcClosure19(state(tjp_9, from, Conversions.intObject(carId), callback)));
    }

    static final void getCarInfo_aroundBody18(HttpFrom from, int carId, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/car/deleteCar.do")
    public static void deleteCar(HttpFrom from, int carId, GenCallback<BaseResultModel> callback) {
        // Same shape as getCarInfo, differing only in tjp_10 and closure 21.
        advise(new HttpApi$AjcClosure21(state(tjp_10, from, Conversions.intObject(carId), callback)));
    }

    static final void deleteCar_aroundBody20(HttpFrom from, int carId, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/car/getCarRechargeRecord.do")
    public static void getCarRechargeRecord(HttpFrom from, String carNo, int page, int pageSize, GenCallback<RechargeRecordResp> callback) {
        // Both paging ints are boxed, in the order page then pageSize that tjp_11 names.
        advise(new HttpApi$AjcClosure23(state(tjp_11, from, carNo, Conversions.intObject(page), Conversions.intObject(pageSize), callback)));
    }

    static final void getCarRechargeRecord_aroundBody22(HttpFrom from, String carNo, int page, int pageSize, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/car/getCarRechargeOrderInfo.do")
    public static void getCarRechargeOrderInfo(HttpFrom from, String orderNo, String userId, GenCallback<RechargeInfoResp> callback) {
        advise(new HttpApi$AjcClosure25(state(tjp_12, from, orderNo, userId, callback)));
    }

    static final void getCarRechargeOrderInfo_aroundBody24(HttpFrom from, String orderNo, String userId, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/car/getCarRechargeInfo.do")
    public static void getCarRechargeInfo(HttpFrom from, String carNo, String parkCode, GenCallback<CarRechargeResp> callback) {
        advise(new HttpApi$AjcClosure27(state(tjp_13, from, carNo, parkCode, callback)));
    }

    static final void getCarRechargeInfo_aroundBody26(HttpFrom from, String carNo, String parkCode, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/car/createCarMonthOrder.do")
    public static void createCarMonthOrder(HttpFrom from, String carNo, String parkCode, String parkName, String termType, GenCallback<CarMonthOrderResp> callback) {
        // Four Strings in the order that tjp_14 lists them.
        advise(new HttpApi$AjcClosure29(state(tjp_14, from, carNo, parkCode, parkName, termType, callback)));
    }

    static final void createCarMonthOrder_aroundBody28(HttpFrom from, String carNo, String parkCode, String parkName, String termType, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/report/getWorkOrderBillInfo.do")
    public static void getWorkOrderBillInfo(HttpFrom from, int chargeId, GenCallback<OrderBillResp> callback) {
        advise(new HttpApi$AjcClosure31(state(tjp_15, from, Conversions.intObject(chargeId), callback)));
    }

    static final void getWorkOrderBillInfo_aroundBody30(HttpFrom from, int chargeId, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/report/getWorkOrderBubble.do")
    public static void getWorkOrderBubble(HttpFrom from, GenCallback<ReportBubbleResp> callback) {
        advise(new HttpApi$AjcClosure33(state(tjp_16, from, callback)));
    }

    static final void getWorkOrderBubble_aroundBody32(HttpFrom from, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/invoice/applyInvoice.do")
    public static void applyInvoice(HttpFrom from, String payOrderNo, String title, String taxpayerId, String email, GenCallback<BaseResultModel> callback) {
        advise(new HttpApi$AjcClosure35(state(tjp_17, from, payOrderNo, title, taxpayerId, email, callback)));
    }

    static final void applyInvoice_aroundBody34(HttpFrom from, String payOrderNo, String title, String taxpayerId, String email, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/invoice/getInvoiceInfo.do")
    public static void getInvoiceInfo(HttpFrom from, String payOrderNo, GenCallback<ApplyInvoiceResp> callback) {
        advise(new HttpApi$AjcClosure37(state(tjp_18, from, payOrderNo, callback)));
    }

    static final void getInvoiceInfo_aroundBody36(HttpFrom from, String payOrderNo, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/invoice/getInvoiceCompany.do")
    public static void getInvoiceCompany(HttpFrom from, String name, GenCallback<InvoiceCompanyListResp> callback) {
        advise(new HttpApi$AjcClosure39(state(tjp_19, from, name, callback)));
    }

    static final void getInvoiceCompany_aroundBody38(HttpFrom from, String name, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/report/modifylBill.do")
    public static void modifylBill(HttpFrom from, int chargeId, String chargeStatus, GenCallback<BaseResultModel> callback) {
        // chargeId is boxed while chargeStatus goes in as it is, in the order that tjp_20 gives.
        advise(new HttpApi$AjcClosure41(state(tjp_20, from, Conversions.intObject(chargeId), chargeStatus, callback)));
    }

    static final void modifylBill_aroundBody40(HttpFrom from, int chargeId, String chargeStatus, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/staff/getStaffTurnover.do")
    public static void getStaffTurnover(HttpFrom from, String houseCode, long date, GenCallback<StaffTurnoverResp> callback) {
        // Conversions.longObject boxes the long date to a Long.
        advise(new HttpApi$AjcClosure43(state(tjp_21, from, houseCode, Conversions.longObject(date), callback)));
    }

    static final void getStaffTurnover_aroundBody42(HttpFrom from, String houseCode, long date, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/service/applyAppService.do")
    public static void applyAppService(HttpFrom from, String funcName, String projectCode, String projectName, String name, String company, String position,
                                       String mobile, String detail, GenCallback<BaseResultModel> callback) {
        // Eight fields after from, matching the eight names in tjp_22.
        advise(new HttpApi$AjcClosure45(state(tjp_22, from, funcName, projectCode, projectName, name, company, position, mobile, detail, callback)));
    }

    static final void applyAppService_aroundBody44(HttpFrom from, String funcName, String projectCode, String projectName, String name, String company, String position,
                                                   String mobile, String detail, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/pay/getPayInfo.do")
    public static void getPayInfo(HttpFrom from, String orderType, String business, String payCode, String productCode, String subProductCode, String payChannel,
                                  String clientType, String openId, String orderDescribe, String remark, GenCallback<WXPayResp> callback) {
        // Twelve arguments give a thirteen-slot state, the largest in this class.
        advise(new HttpApi$AjcClosure47(state(tjp_23, from, orderType, business, payCode, productCode, subProductCode, payChannel, clientType, openId, orderDescribe, remark, callback)));
    }

    static final void getPayInfo_aroundBody46(HttpFrom from, String orderType, String business, String payCode, String productCode, String subProductCode, String payChannel,
                                              String clientType, String openId, String orderDescribe, String remark, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/seckill/getSecKillDetail.do")
    public static void getSecKillDetail(HttpFrom from, String id, GenCallback<SecKillInfoResp> callback) {
        advise(new HttpApi$AjcClosure49(state(tjp_24, from, id, callback)));
    }

    static final void getSecKillDetail_aroundBody48(HttpFrom from, String id, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/seckill/getSecKillOrderList.do")
    public static void getSecKillOrderList(HttpFrom from, int page, int pageSize, String listType, GenCallback<SecKillOrderListResp> callback) {
        // page and pageSize are boxed and listType is passed as it is, matching tjp_25.
        advise(new HttpApi$AjcClosure51(state(tjp_25, from, Conversions.intObject(page), Conversions.intObject(pageSize), listType, callback)));
    }

    static final void getSecKillOrderList_aroundBody50(HttpFrom from, int page, int pageSize, String listType, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/seckill/getSecKillOrderInfo.do")
    public static void getSecKillOrderInfo(HttpFrom from, String orderId, GenCallback<SecKillOrderInfoResp> callback) {
        advise(new HttpApi$AjcClosure53(state(tjp_26, from, orderId, callback)));
    }

    static final void getSecKillOrderInfo_aroundBody52(HttpFrom from, String orderId, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/seckill/secKillCancelOrder.do")
    public static void secKillCancelOrder(HttpFrom from, String id, String cancelType, GenCallback<BaseResultModel> callback) {
        advise(new HttpApi$AjcClosure55(state(tjp_27, from, id, cancelType, callback)));
    }

    static final void secKillCancelOrder_aroundBody54(HttpFrom from, String id, String cancelType, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/seckill/secKillConfirmReceived.do")
    public static void secKillConfirmReceived(HttpFrom from, String id, GenCallback<BaseResultModel> callback) {
        advise(new HttpApi$AjcClosure57(state(tjp_28, from, id, callback)));
    }

    static final void secKillConfirmReceived_aroundBody56(HttpFrom from, String id, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/seckill/secKillOrderPayChannel.do")
    public static void secKillOrderPayChannel(HttpFrom from, String serviceCode, GenCallback<SecKillPayChannelResp> callback) {
        advise(new HttpApi$AjcClosure59(state(tjp_29, from, serviceCode, callback)));
    }

    static final void secKillOrderPayChannel_aroundBody58(HttpFrom from, String serviceCode, GenCallback callback, JoinPoint joinPoint) {
    }

    @Post("hryoffice/seckill/getGoodClassify.do")
    public static void getGoodClassify(HttpFrom from, GenCallback<SKGoodClassifyResp> callback) {
        // Only from and callback, so the state holds three entries.
        advise(new HttpApi$AjcClosure61(state(tjp_30, from, callback)));
    }

    static final void getGoodClassify_aroundBody60(HttpFrom from, GenCallback callback, JoinPoint joinPoint) {
    }
}
