/*
 * Static helpers that register the push alias for the logged-in user and the tag for the selected
 * project, and clear both. Each bind step returns early when its user or project is missing.
 */
package com.velriria.horoyoffice.util;

import cn.jpush.android.api.JPushInterface;

import com.velriria.horoyoffice.base.BaseApplication;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.manager.ProjectManager;
import com.velriria.horoyoffice.model.UserInfoModel;
import com.velriria.horoysdk.util.L;

import java.util.HashSet;
import java.util.Set;

/**
 * 功能描述：极光推送工具
 */
public class JPushUtil {

	/**
	 * 绑定极光推送别名，userId_手机号（去掉首位），用于接受自己的推送消息
	 */
	public static void bindAlias() {
		//绑定别名
		if (!AcM.getInstance().isLogin()) return;
		// Any exception thrown while building or setting the alias is swallowed without logging,
		// so no alias is set.
		try {
			UserInfoModel model = AcM.getInstance().getUserInfo();
			// The alias is the user id, an underscore, then the mobile without its first
			// character; user 42 with mobile 81234 gets 42_1234.
			String alias = model.getUserId() + "_" + (model.getMobile().substring(1, model.getMobile().length()));
			JPushInterface.setAlias(BaseApplication.application, 0, alias);
			L.i("JPushUtil", "alias -> " + alias);
		} catch (Exception e) {
		}
	}

	/**
	 * 绑定推送标签，标签为：proj_项目编码
	 */
	public static void bindTags() {
		//绑定多个标签
		if (ProjectManager.getInstance().getSelectedProject() == null) return;
		try {
			Set<String> set = new HashSet<>();
			// A single tag for the selected project is sent; project code P01 gives proj_P01.
			set.add("proj_" + ProjectManager.getInstance().getSelectedProjectCode());
			JPushInterface.setTags(BaseApplication.application, 0, set);
			L.i("JPushUtil", "tags -> " + set.toString());
		} catch (Exception e) {
		}
	}

	/**
	 * 解绑推送别名和标签
	 */
	public static void unbindPush() {
		//清除所有推送标签
		JPushInterface.cleanTags(BaseApplication.application, 1);
		//解绑别名
		JPushInterface.deleteAlias(BaseApplication.application, 2);
	}
}
