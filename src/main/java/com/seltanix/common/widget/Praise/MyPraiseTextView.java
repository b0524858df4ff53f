/*
 * Shows a list of praising users as comma-separated, clickable names followed by a black count
 * suffix. setData replaces the list, addOneDianzan inserts at the front and subOneDianzan removes
 * the first entry with a matching tel; each then calls reflesh, which clears the shared ssb
 * builder and rebuilds the whole text from the list. reflesh reads praises directly, so setData or
 * addOneDianzan must run before reflesh or subOneDianzan. Tapping a name starts HisDianpuActivity
 * with that entry's tel as "his_tel", plus "isSelf" when it equals the logged-in user's tel.
 */
package com.seltanix.common.widget.Praise;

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
import com.seltanix.app.AppApplication;
import com.seltanix.common.entity.Praises;
import com.seltanix.module.home.HisDianpuActivity;
import com.seltanix.network.auth.cjj.AuthManager;

import java.util.ArrayList;
import java.util.List;

public class MyPraiseTextView extends TextView {

	/**
	 * Shared builder for the displayed text: reflesh clears it, setString appends each name span
	 * to it, and reflesh finally passes it to setText.
	 */
	private SpannableStringBuilder ssb;
	/**
	 * Held by reference from setData, so addOneDianzan and subOneDianzan change the caller's list
	 * as well.
	 */
	private List<Praises> praises;

	public MyPraiseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (ssb == null) {
			ssb = new SpannableStringBuilder();
		}
	}

	public MyPraiseTextView(Context context) {
		super(context);
		if (ssb == null) {
			ssb = new SpannableStringBuilder();
		}
	}

	public void setData(List<Praises> praises) {
		this.praises = praises;
		reflesh();
	}

	/**
	 * Appends without clearing, so it only yields correct text between reflesh's clear() and its
	 * setText call.
	 */
	public void setString(SpannableString nameStr) {
		ssb.append(nameStr);
	}

	/**
	 * Attaches a Clickable over [start, end) and returns the same SpannableString it was given,
	 * not a copy.
	 */
	private SpannableString getClickableSpan(SpannableString spanableInfo, int start, int end, final String tel) {
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The intent is started from the application context, which is why
				// FLAG_ACTIVITY_NEW_TASK is set below; a non-activity context needs that flag.
				Intent intent = new Intent(AppApplication.applicationContext, HisDianpuActivity.class);
				if (AuthManager.instance.getUserInfo().tel.equals(tel)) {
					intent.putExtra("isSelf", true);
				}
				intent.putExtra("his_tel", tel);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppApplication.applicationContext.startActivity(intent);
			}
		};
		spanableInfo.setSpan(new Clickable(l), start, end, Spanned.SPAN_INTERMEDIATE);
		return spanableInfo;
	}

	/**
	 * Index 0 puts the newest praiser first; the list is created here if setData was never called.
	 */
	public void addOneDianzan(Praises one) {
		setText("");
		ssb.clear();
		if (praises == null) {
			praises = new ArrayList<Praises>();
		}
		praises.add(0, one);
		reflesh();
	}

	/**
	 * An empty tel removes nothing, but the text is still rebuilt.
	 */
	public void subOneDianzan(String tel) {
		setText("");
		ssb.clear();
		if (!TextUtils.isEmpty(tel)) {
			for (int i = 0; i < praises.size(); i++) {
				if (tel.equals(praises.get(i).getTel())) {
					// Stopping after the first match keeps the loop from running on over indices
					// shifted by the removal.
					praises.remove(praises.get(i));
					break;
				}
			}
		}
		reflesh();
	}

	public void reflesh() {
		ssb.clear();
		for (int i = 0; i < praises.size(); i++) {
			String name;
			// Falls back to the tel when the user name is empty.
			if (TextUtils.isEmpty(praises.get(i).getUser_name())) {
				name = praises.get(i).getTel();
			} else {
				name = praises.get(i).getUser_name();
			}
			String str;
			// Every name except the last gets a trailing comma; for names A and B the text becomes
			// "A,B" followed by "等2人觉得很赞".
			if (i != praises.size() - 1) {
				str = new StringBuilder(String.valueOf(name)).append(",").toString();
			} else {
				str = name;
			}
			SpannableString spanableInfo = new SpannableString(str);
			SpannableString nameStr = getClickableSpan(spanableInfo, 0, spanableInfo.length(), praises.get(i).getTel());
			setString(nameStr);
			// LinkMovementMethod is what routes taps to the ClickableSpan; it is only set when the
			// list holds at least one entry.
			this.setMovementMethod(LinkMovementMethod.getInstance());

		}
		String strNumber = "等" + praises.size() + "人觉得很赞";
		SpannableString spanableInfo1 = new SpannableString(strNumber);
		spanableInfo1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spanableInfo1.length(), Spanned.SPAN_INTERMEDIATE);
		ssb.append(spanableInfo1);
		setText(ssb);
	}

	/**
	 * Non-static inner class so updateDrawState can reach the view's getResources for the name
	 * color.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		/**
		 * 重写父类点击事件
		 */
		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}

		/**
		 * 重写父类updateDrawState方法 我们可以给TextView设置字体颜色,背景颜色等等...
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			// Names use R.color.review_name on a white background with no underline.
			ds.setColor(getResources().getColor(R.color.review_name));
			ds.bgColor = Color.WHITE;
			ds.setUnderlineText(false);
		}
	}
}
