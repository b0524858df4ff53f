/*
 * Keeps share fields in instance state. After every setter it rebuilds one text from them and
 * pushes it to the UMSocialService through setShareContent. Images go straight to the service
 * through setShareMedia and are not part of the rebuilt text.
 */
package com.seltanix.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

/**
 * Prepares what the share service posts next: title, text, image and link. The SMS text, once
 * set, replaces the normal text. Every change is handed to the service at once.
 */
public class SharedUtils {

    private final Context mContext;
    private final UMSocialService mController;

    private String title;
    private String content;
    private String weiXinFriTitle;
    private String duanxinContent;
    private String targetUrl;
    /**
     * When true, the title heads the text and weiXinFriTitle is ignored.
     */
    private boolean circleShowContent;

    public SharedUtils(Context context, UMSocialService controller) {
        this.mContext = context;
        this.mController = controller;
    }

    /**
     * @param circleShowContent true: WeChat moments show the content instead of the
     *                          setWeiXinFriTitle title
     */
    public void setContent(String imageUrl, String title, String content, boolean circleShowContent) {
        this.title = title;
        this.content = content;
        this.circleShowContent = circleShowContent;
        // An empty imageUrl leaves whatever media the service already holds.
        if (!TextUtils.isEmpty(imageUrl)) {
            mController.setShareMedia(new UMImage(mContext, imageUrl));
        }
        apply();
    }

    public void setAppContent(int imageResId, String title, String content) {
        this.title = title;
        this.content = content;
        mController.setShareMedia(new UMImage(mContext, imageResId));
        apply();
    }

    public void setWeiXinFriTitle(String title) {
        this.weiXinFriTitle = title;
        apply();
    }

    public void setDuanxinContent(String text) {
        this.duanxinContent = text;
        apply();
    }

    public void setTargetUrl(String url) {
        this.targetUrl = url;
        apply();
    }

    public void setAppTargetUrl(String url) {
        setTargetUrl(url);
    }

    /**
     * With title "A", content "B" and url "u", the text is "A\nB u". With duanxinContent "S" set,
     * the text is "S u", whatever the title and content are.
     */
    private void apply() {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(duanxinContent)) {
            text.append(duanxinContent);
        } else {
            // weiXinFriTitle is used only when it is set and circleShowContent is false.
            String head = circleShowContent || TextUtils.isEmpty(weiXinFriTitle) ? title : weiXinFriTitle;
            if (!TextUtils.isEmpty(head)) {
                text.append(head).append('\n');
            }
            if (!TextUtils.isEmpty(content)) {
                text.append(content);
            }
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            // With only a url set, the text begins with a space: " u".
            text.append(' ').append(targetUrl);
        }
        mController.setShareContent(text.toString());
    }
}
