package com.seltanix.common.bean;

import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * One share: what to share (title, text, link, picture), where (share_media) and who hears the
 * outcome. The callers set share_media and targetUrl per platform, then build and run it.
 */
public class ShareBean {

    public String title;
    public String text;
    public String targetUrl;
    public UMImage umImage;
    public SHARE_MEDIA share_media;
    public UMShareListener umShareListener;

    public ShareBean() {
    }

    public ShareBean(String title, String text, String targetUrl, UMImage umImage, UMShareListener umShareListener) {
        this.title = title;
        this.text = text;
        this.targetUrl = targetUrl;
        this.umImage = umImage;
        this.umShareListener = umShareListener;
    }

    public void buildAndDoShare(ShareAction action) {
        action.setPlatform(share_media).withTitle(title).withText(text).withTargetUrl(targetUrl);
        if (umImage != null) {
            action.withMedia(umImage);
        }
        if (umShareListener != null) {
            action.setCallback(umShareListener);
        }
        action.share();
    }

    /**
     * With showToast and no listener of its own, the outcome is told in a toast.
     */
    public void buildAndDoShare(ShareAction action, boolean showToast, final Context context) {
        if (showToast && umShareListener == null) {
            umShareListener = new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA platform) {
                    Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
                }
            };
        }
        buildAndDoShare(action);
    }

    /**
     * type is what is shared (2 = 车源); the share runs the same way for every type.
     */
    public void buildAndDoShareType(ShareAction action, boolean showToast, Context context, int type) {
        buildAndDoShare(action, showToast, context);
    }
}
