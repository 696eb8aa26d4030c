/*
 * Receives JPush notification callbacks and sends both kinds through one dispatcher. Arrival and
 * open events each pass the notification extras, which are parsed into a PushExtraModel, together
 * with the action constant that tells the two apart. Nothing happens unless the extras parse and a
 * user is logged in. On arrival only bill notices act, by showing a confirm dialog. On open the
 * app is started if no activity is alive, the key picks a screen, and the message is reported as
 * read.
 */
package com.velriria.horoyoffice.receiver;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.velriria.horoyoffice.activity.MainActivity;
import com.velriria.horoyoffice.dialog.BillConfirmDialog;
import com.velriria.horoyoffice.fragment.MeetingRoomOrderDetailFragment;
import com.velriria.horoyoffice.fragment.MessageIndexFragment;
import com.velriria.horoyoffice.fragment.MyCompanyListFragment;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoyoffice.util.SelectFunctionUtil;
import com.velriria.horoysdk.framework.config.BaseConfig;
import com.velriria.horoysdk.framework.fragment.BaseWebFragment;
import com.velriria.horoysdk.framework.manager.ActivityManager;
import com.velriria.horoysdk.framework.model.PushExtraModel;
import com.velriria.horoysdk.util.GsonUtils;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.StringUtils;

/**
 * 功能描述：接受推送信息
 */
public class JPushReceiver extends JPushMessageReceiver {
	@Override
	public void onNotifyMessageArrived(Context context, NotificationMessage message) {
		super.onNotifyMessageArrived(context, message);

		L.i("JPushUtil", "接收到极光消息：" + message.toString());
		// Passing ACTION_NOTIFICATION_RECEIVED sends the dispatcher down the arrival branch.
		dispatchPushMessage(context, message.notificationExtras, JPushInterface.ACTION_NOTIFICATION_RECEIVED);
	}

	@Override
	public void onNotifyMessageOpened(Context context, NotificationMessage message) {
		super.onNotifyMessageOpened(context, message);
		L.i("JPushUtil", "极光消息通知点击：" + message.toString());
		// Passing ACTION_NOTIFICATION_OPENED sends the dispatcher down the tap branch.
		dispatchPushMessage(context, message.notificationExtras, JPushInterface.ACTION_NOTIFICATION_OPENED);
	}

	/**
	 * 根据消息类型来分配操作
	 */
	public void dispatchPushMessage(Context context, String notificationExtras, String action) {
		PushExtraModel model = GsonUtils.fromJson(notificationExtras, PushExtraModel.class);

		// A null parse result ends handling, as does a logged-out user on the next line.
		if (model == null) return;
		if (!AcM.getInstance().isLogin()) return;

		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {//通知到达
			// On arrival, only func messages whose id holds the bill info path act. The billId
			// query parameter is parsed as the order id, so an id ending in ?billId=17 shows the
			// dialog for order 17.
			if (model.key.equals("func") && model.id.contains("app://office/undefined/billInfo")) {
				int orderId = Integer.parseInt(StringUtils.parseQueryParams(model.id).get("billId"));
				BillConfirmDialog.showForOrder(orderId);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {//点击通知栏

			// When no activity is alive, MainActivity is started first so the tap opens the app.
			// FLAG_ACTIVITY_NEW_TASK is required when starting from a non-activity context.
			if (!ActivityManager.getInstance().hasActivities()) {
				Intent intent = new Intent(context, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			// Each key picks a destination. The announcement and meetingbook cases return early on
			// an empty id, which also skips the read report below.
			switch (model.key) {
				case "func": {//快捷入口
					SelectFunctionUtil.urlJump(context, model.id);
				}
				break;
				case "announcement": {//公告
					if (StringUtils.isEmpty(model.id)) return;
					BaseWebFragment.launch(context, BaseConfig.baseUrl + "hryoffice/anno/annoInfo.do?shareType=horoy_share&annoId=" + model.id, "公告详情");
				}
				break;
				case "reviewHouse": {
					MyCompanyListFragment.startAct(context);
				}
				break;
				case "meetingbook": {//会议室预定推送
					if (StringUtils.isEmpty(model.id)) return;
					// The id is parsed as an int meeting room order id.
					MeetingRoomOrderDetailFragment.startAct(context, Integer.parseInt(model.id));
				}
				break;
				case "hryofficeTopic": {
					if (!StringUtils.isEmpty(model.id)) {
						// Ids 01, 02 and 04 open the message index on tabs 0, 1 and 2. Any other
						// id opens nothing, but the message is still reported as read.
						switch (model.id) {
							case "01":  //数字消息
								MessageIndexFragment.startAct(context, 0);
								break;
							case "02":  //圈子通知
								MessageIndexFragment.startAct(context, 1);
								break;
							case "04":  //账户变动通知
								MessageIndexFragment.startAct(context, 2);
								break;
						}
					}
				}
				break;
				default:
					break;
			}
			// Runs for every opened notification that did not return early, including keys that
			// fall to default.
			HttpApi.postMessageReadStatus(null, model.msgId, model.key, model.id, "", null);
		}
	}
}
