/*
 * Renders a list of review entries as one styled line each, with names shown as clickable spans
 * that lead to a store screen. An entry whose reply_to is "0" shows "name: content"; any other
 * entry shows "reviewer回复replied-to: content", with both names clickable. Each name falls back
 * from the display name to the phone number to a fixed placeholder. A click opens the current
 * user's own store when the tapped phone matches theirs, and the other person's store otherwise.
 */
package com.seltanix.activity.home.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seltanix.R;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.common.entity.Detail_Reviews;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.MyCommtentTextView;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Public and replaced through setDatas; a null list yields an empty adapter.
     */
    public List<Detail_Reviews> reviews;
    private String his_tel;

    public CommentAdapter(Context context, List<Detail_Reviews> reviews, String his_tel) {
        this.context = context;
        this.reviews = reviews;
        this.his_tel = his_tel;
    }

    /**
     * Only swaps the reference; the owner still has to notify the list view of the change.
     */
    public void setDatas(List<Detail_Reviews> reviews) {
        this.reviews = reviews;
    }

    @Override
    public int getCount() {
        return reviews == null ? 0 : reviews.size();
    }

    @Override
    public Object getItem(int position) {
        return reviews != null ? reviews.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_comment, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.my_iv);
        MyCommtentTextView comment_info = (MyCommtentTextView) convertView.findViewById(R.id.comment_info);
        // Only the first row shows the my_iv image; INVISIBLE keeps its space, so the text stays
        // aligned across rows.
        if (position == 0) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
        if (reviews != null) {
            final Detail_Reviews detail_Reviews = reviews.get(position);
            // Compared as a string, so a null reply_to also takes the reply branch.
            if ("0".equals(detail_Reviews.reply_to)) {   //直接评论，不是回复
                String user_name;
                if (TextUtils.isEmpty(detail_Reviews.user_name)) {
                    user_name = detail_Reviews.tel;
                } else {
                    user_name = detail_Reviews.user_name;
                }
                // An empty display name falls back to the phone number and an empty phone falls
                // back to the placeholder, so the span below never has zero length.
                if (TextUtils.isEmpty(user_name)) {
                    user_name = "神秘人";
                }

                SpannableString ss = new SpannableString(user_name + ": " + detail_Reviews.content);
                // A reviewer with no phone number is sent to the other-store screen with an empty
                // phone, even if that reviewer is the current user.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        //点击事件处理
                        if (TextUtils.isEmpty(detail_Reviews.tel) || !AuthManager.instance.getUserInfo().tel.equals(detail_Reviews.tel)) {
                            NavigationHelper.gotoHisStore(context, detail_Reviews.tel);
                        } else {
                            NavigationHelper.gotoMyStore(context, detail_Reviews.tel);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        //设置文字颜色
                        ds.setColor(context.getResources().getColor(R.color.review_name));
                    }
                };
                // Only the name is clickable. For example, name "A" and content "hi" give "A: hi",
                // with the span covering index 0 to 1.
                ss.setSpan(clickableSpan, 0, user_name.length(), 0);
                comment_info.setText(ss);
            } else { //回复：评论人 回复 被回复人: 内容
                String reviewed_user_name;  //评论人
                if (TextUtils.isEmpty(detail_Reviews.user_name)) {
                    reviewed_user_name = detail_Reviews.tel;
                } else {
                    reviewed_user_name = detail_Reviews.user_name;
                }
                String reply_user_name;
                if (TextUtils.isEmpty(detail_Reviews.reply_user_name)) {
                    reply_user_name = detail_Reviews.reply_user_tel;
                } else {
                    reply_user_name = detail_Reviews.reply_user_name;
                }
                if (TextUtils.isEmpty(reply_user_name)) {
                    reply_user_name = "神秘人";
                }
                if (TextUtils.isEmpty(reviewed_user_name)) {
                    reviewed_user_name = "神秘人";
                }
                // Built in three parts: the reviewer span, the literal 回复, then the replied-to
                // span followed by the content. For example, reviewer "A", an empty
                // reply_user_name, reply_user_tel "B" and content "ok" give "A回复B: ok", with spans
                // over "A" and "B" only.
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                SpannableString ss_user_name = new SpannableString(reviewed_user_name);
                ClickableSpan reviewed_name_span = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        //点击事件处理
                        if (TextUtils.isEmpty(detail_Reviews.tel) || !AuthManager.instance.getUserInfo().tel.equals(detail_Reviews.tel)) {
                            NavigationHelper.gotoHisStore(context, detail_Reviews.tel);
                        } else {
                            NavigationHelper.gotoMyStore(context, detail_Reviews.tel);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        //设置文字颜色
                        ds.setColor(context.getResources().getColor(R.color.review_name));
                    }
                };
                ss_user_name.setSpan(reviewed_name_span, 0, reviewed_user_name.length(), 0);
                ssb.append(ss_user_name);
                ssb.append("回复");
                // The ": " suffix belongs to this spannable but lies outside the span, whose end
                // is the name length.
                String value = reply_user_name + ": ";
                SpannableString ss_reply_user_name = new SpannableString(value);
                ClickableSpan reply_name_span = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        //点击事件处理
                        if (TextUtils.isEmpty(detail_Reviews.reply_user_tel) || !AuthManager.instance.getUserInfo().tel.equals(detail_Reviews.reply_user_tel)) {
                            NavigationHelper.gotoHisStore(context, detail_Reviews.reply_user_tel);
                        } else {
                            NavigationHelper.gotoMyStore(context, detail_Reviews.reply_user_tel);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        //设置文字颜色
                        ds.setColor(context.getResources().getColor(R.color.review_name));
                    }
                };
                ss_reply_user_name.setSpan(reply_name_span, 0, reply_user_name.length(), 0);
                ssb.append(ss_reply_user_name);
                ssb.append(detail_Reviews.content);
                comment_info.setText(ssb);
            }
        } else {
            // Reached only when reviews is null, which getCount reports as zero rows.
            imageView.setVisibility(View.INVISIBLE);
        }
        // Without a movement method the ClickableSpans would render but would not respond to taps.
        comment_info.setMovementMethod(MyCommtentTextView.LocalLinkMovementMethod.getInstance());
        // Font changes are applied again to the whole row on each bind, recycled rows included.
        FontsManager.changeFonts((ViewGroup) convertView, context);
        return convertView;
    }

}
