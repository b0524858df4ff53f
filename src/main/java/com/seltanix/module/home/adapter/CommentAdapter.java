/*
 * Lists reviews as one styled line each: "name: content" for a top-level comment, or
 * "name回复replyName: content" for a reply. Each name is taken from user_name, then tel, then the
 * placeholder 神秘人. Each name is a ClickableSpan coloured review_name: when the tapped tel equals
 * the logged-in user's tel it opens the user's own store, otherwise the other person's store.
 * setDatas only swaps the list, so notifyDataSetChanged has to follow it for the view to refresh.
 */
package com.seltanix.module.home.adapter;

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
import com.seltanix.common.entity.Detail_Reviews;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.widget.MyCommtentTextView;
import com.seltanix.module.home.NavigationHelper;
import com.seltanix.network.auth.cjj.AuthManager;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private Context context;

    public List<Detail_Reviews> reviews;

    private String his_tel;

    public CommentAdapter(Context context, List<Detail_Reviews> reviews, String his_tel) {
        this.context = context;
        this.reviews = reviews;
        this.his_tel = his_tel;
    }

    public void setDatas(List<Detail_Reviews> reviews) {
        this.reviews = reviews;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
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
        ImageView imageView1 = (ImageView) convertView.findViewById(R.id.my_iv);
        MyCommtentTextView comment_info = (MyCommtentTextView) convertView.findViewById(R.id.comment_info);

        // The icon shows only on the first row; INVISIBLE rather than GONE keeps its space so
        // every row's text lines up.
        if (position == 0) {
            imageView1.setVisibility(View.VISIBLE);
        } else {
            imageView1.setVisibility(View.INVISIBLE);
        }

        if (reviews != null) {
            final Detail_Reviews detail_Reviews = reviews.get(position);
            // Only reply_to "0" uses the single-name format; any other value, null included, is
            // drawn as a reply.
            if ("0".equals(detail_Reviews.reply_to)) {

                String tel;
                if (TextUtils.isEmpty(detail_Reviews.user_name)) {
                    tel = detail_Reviews.tel;
                } else {
                    tel = detail_Reviews.user_name;
                }
                if (TextUtils.isEmpty(tel)) {
                    tel = "神秘人";
                }
                // The span covers only the name. For "Li: nice" it spans 0 to 2, so ": " and the
                // content are not clickable.
                SpannableString ss = new SpannableString(tel + ": " + detail_Reviews.content);
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The match is by tel even when user_name is what is displayed; an empty
                        // tel always goes to gotoHisStore.
                        if (!TextUtils.isEmpty(detail_Reviews.tel) && AuthManager.instance.getUserInfo().tel.equals(detail_Reviews.tel))
                            NavigationHelper.gotoMyStore(context, detail_Reviews.tel);
                        else
                            NavigationHelper.gotoHisStore(context, detail_Reviews.tel);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // super is not called, so the name gets no underline or default link
                        // colour, only review_name.
                        ds.setColor(context.getResources().getColor(R.color.review_name));
                    }

                }, 0, tel.length(), 0);
                comment_info.setText(ss);
            } else {
                String nameOne;
                if (TextUtils.isEmpty(detail_Reviews.user_name)) {
                    nameOne = detail_Reviews.tel;
                } else {
                    nameOne = detail_Reviews.user_name;
                }

                String nameTwo;
                if (TextUtils.isEmpty(detail_Reviews.reply_user_name)) {
                    nameTwo = detail_Reviews.reply_user_tel;
                } else {
                    nameTwo = detail_Reviews.reply_user_name;
                }
                if (TextUtils.isEmpty(nameTwo))
                    nameTwo = "神秘人";
                if (TextUtils.isEmpty(nameOne))
                    nameOne = "神秘人";

                // Each span is set on its own SpannableString using its own indices, so the
                // offsets stay correct when the pieces are appended in order.
                SpannableStringBuilder ssb = new SpannableStringBuilder();

                SpannableString ss_user_name = new SpannableString(nameOne);
                ss_user_name.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (!TextUtils.isEmpty(detail_Reviews.tel) && AuthManager.instance.getUserInfo().tel.equals(detail_Reviews.tel))
                            NavigationHelper.gotoMyStore(context, detail_Reviews.tel);
                        else
                            NavigationHelper.gotoHisStore(context, detail_Reviews.tel);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(context.getResources().getColor(R.color.review_name));
                    }

                }, 0, nameOne.length(), 0);
                ssb.append(ss_user_name);
                ssb.append("回复");

                // The span stops at nameTwo.length(), so the trailing ": " is not clickable.
                SpannableString ss_reply_user_name = new SpannableString(nameTwo + ": ");
                ss_reply_user_name.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Taps on the replied-to name compare and navigate with reply_user_tel,
                        // not the author's tel.
                        if (!TextUtils.isEmpty(detail_Reviews.reply_user_tel) && AuthManager.instance.getUserInfo().tel.equals(detail_Reviews.reply_user_tel)) {
                            NavigationHelper.gotoMyStore(context, detail_Reviews.reply_user_tel);
                        } else {
                            NavigationHelper.gotoHisStore(context, detail_Reviews.reply_user_tel);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(context.getResources().getColor(R.color.review_name));
                    }
                }, 0, nameTwo.length(), 0);
                ssb.append(ss_reply_user_name);
                ssb.append(detail_Reviews.content);
                comment_info.setText(ssb);
            }
        } else {
            imageView1.setVisibility(View.INVISIBLE);
        }
        // Spans react to touches only when a movement method is set; this uses the one supplied by
        // MyCommtentTextView.
        comment_info.setMovementMethod(MyCommtentTextView.LocalLinkMovementMethod.getInstance_2());

        // Fonts are reapplied on every bind, recycled rows included.
        FontsManager.changeFonts((ViewGroup) convertView, context);
        return convertView;
    }


}
