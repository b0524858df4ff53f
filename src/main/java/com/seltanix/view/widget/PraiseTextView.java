/*
 * A blue name label for one praise entry, sized to wrap content with 3-pixel side margins for a
 * LinearLayout parent. Tapping it opens HisDianpuActivity2 for that entry's tel, marked isSelf
 * when the tel equals the logged-in user's.
 */
package com.seltanix.view.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.dianpu.HisDianpuActivity2;
import com.seltanix.common.entity.Praises;
import com.seltanix.network.auth.cjj.AuthManager;

public class PraiseTextView extends TextView {

	private Praises praises;
	private Context context;

	public PraiseTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PraiseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PraiseTextView(Context context, Praises praises) {
		super(context);
		this.praises = praises;
		this.context = context;
		setTextColor(getResources().getColor(R.color.blue));
		// When user_name is empty the tel is shown with no trailing space; otherwise the name is
		// shown followed by one space.
		setText(TextUtils.isEmpty(praises.user_name) ? praises.tel : praises.user_name + " ");
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
		lp.setMargins(3, 0, 3, 0);
		setLayoutParams(lp);
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HisDianpuActivity2.class);
				// Reads the logged-in user's tel, so user info must be available when the label is
				// tapped.
				if (AuthManager.instance.getUserInfo().tel.equals(praises.tel)) {
					intent.putExtra("isSelf", true);
				}
				intent.putExtra("his_tel", praises.tel);
				// FLAG_ACTIVITY_NEW_TASK allows starting the activity from a context that is not
				// an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
	}

	public Praises getPraises() {
		return praises;
	}
}
