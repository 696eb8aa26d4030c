package com.velriria.horoysdk.framework.callback;

import com.velriria.horoysdk.util.To;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享结果回调，以提示告知用户
 */
public class ShareListener implements UMShareListener {
    @Override
    public void onStart(SHARE_MEDIA media) {
    }

    @Override
    public void onResult(SHARE_MEDIA media) {
        To.showSuccess("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA media, Throwable throwable) {
        To.showError("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA media) {
        To.showInfo("分享已取消");
    }
}
