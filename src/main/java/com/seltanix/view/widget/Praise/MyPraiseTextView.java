/*
 * Renders a list of Praises as comma-separated clickable names followed by a count phrase built
 * from the list size, all in one styled text. The praises list is the source of truth and the
 * shared builder ssb is only scratch space. reflesh clears ssb and rebuilds it from the list.
 * setData replaces the list, addOneDianzan prepends one entry and subOneDianzan removes one by
 * tel, and each then rebuilds. Tapping a name opens HisDianpuActivity2 for that entry's tel.
 */
package com.seltanix.view.widget.Praise;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.dianpu.HisDianpuActivity2;
import com.seltanix.application.AppApplication;
import com.seltanix.common.entity.Praises;
import com.seltanix.network.auth.cjj.AuthManager;

import java.util.ArrayList;
import java.util.List;

public class MyPraiseTextView extends TextView {
    /**
     * Accumulates the spans for one render; setText shows it only at the end of reflesh.
     */
    private SpannableStringBuilder ssb;
    private List<Praises> praises;

    //setData点击跳转到个人店铺

    public MyPraiseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field has no initializer, so it is still null here; each constructor must create the
        // builder before any append or clear.
        if (ssb == null)
            ssb = new SpannableStringBuilder();
    }

    public MyPraiseTextView(Context context) {
        super(context);
        if (ssb == null)
            ssb = new SpannableStringBuilder();

    }

    public void setData(List<Praises> datas) {
        this.praises = datas;
        reflesh();
    }

    /**
     * Only appends to the builder; nothing is shown until reflesh calls setText.
     */
    public void setString(SpannableString name) {
        ssb.append(name);
    }

    /**
     * Puts a Clickable over [start, end) of the given string, mutating and returning that same
     * object; the listener captures tel for the click.
     */
    private SpannableString getClickableSpan(SpannableString spanableInfo, int start, int end, final String tel) {

        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(AppApplication.applicationContext, HisDianpuActivity2.class);
                // When the signed-in user's tel equals the tapped entry's tel, the shop screen is
                // also told it is the user's own.
                if (AuthManager.instance.getUserInfo().tel.equals(tel)) {
                    intent.putExtra("isSelf", true);
                }
                intent.putExtra("his_tel", tel);
                // The activity is started from the application context, not an Activity, and
                // Android requires NEW_TASK in that case.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppApplication.applicationContext.startActivity(intent);
            }
        };
        spanableInfo.setSpan(new Clickable(l), start, end, Spanned.SPAN_COMPOSING);

        return spanableInfo;
    }

    /**
     * Forwards clicks to the wrapped listener and draws the span in the review_name color, with a
     * white background and no underline.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.review_name));
            ds.bgColor = Color.WHITE;
            ds.setUnderlineText(false);
        }
    }

    public void addOneDianzan(Praises data) {
        this.setText("");
        // Clears stale spans before the list changes; reflesh clears again anyway.
        ssb.clear();
        if (praises == null) {
            praises = new ArrayList<>();
        }
        // Index 0 puts the newest praise first in the rendered text.
        praises.add(0, data);
        reflesh();
    }

    public void subOneDianzan(String tel) {
        this.setText("");
        ssb.clear();
        // Only the first entry with a matching tel is removed; an empty tel removes nothing, but
        // the text is still rebuilt.
        if (!TextUtils.isEmpty(tel)) {
            for (int i = 0; i < praises.size(); i++) {
                if (tel.equals(praises.get(i).getTel())) {
                    praises.remove(praises.get(i));
                    break;
                }
            }
        }
        reflesh();
    }

    /**
     * Example: entries (user_name empty, tel "138") and (user_name "B") give "138," then "B", then
     * the count phrase with 2. An empty list shows only the count phrase with 0.
     */
    public void reflesh() {
        ssb.clear();
        for (int i = 0; i < praises.size(); i++) {

            String name = "";
            if (TextUtils.isEmpty(praises.get(i).getUser_name())) {
                name = praises.get(i).getTel();
            } else {
                name = praises.get(i).getUser_name();
            }
            String temp = "";
            // Every name except the last gets a trailing comma as separator.
            if (i != praises.size() - 1) {
                temp = name + ",";
            } else temp = name;

            SpannableString spanableInfo = new SpannableString(temp);
            SpannableString nameStr = getClickableSpan(spanableInfo, 0, spanableInfo.length(), praises.get(i).getTel());
            setString(nameStr);
            // Without LinkMovementMethod, ClickableSpans in a TextView do not receive taps.
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        String strNumber = "等" + praises.size() + "人觉得很赞";
        SpannableString spanableInfo = new SpannableString(strNumber);
        // The count phrase is black and not clickable, unlike the names.
        spanableInfo.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spanableInfo.length(), Spanned.SPAN_COMPOSING);
        ssb.append(spanableInfo);
        setText(ssb);
    }

}
