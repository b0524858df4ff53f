package com.seltanix.activity.socializing;

import android.content.Context;
import android.content.res.Resources;

public class DensityTool {
	
	
	/**
	 * The 0.5f rounds only when truncated to int. This float version leaves it out, e.g. 3dp at density
	 * 1.5 gives 4.5.
	 */
	public static float dp2px(Resources resources, float dp){
	    final float scale = resources.getDisplayMetrics().density;
	    return  dp * scale;
	}
	
	public static int dp2px(Context context,float dp){ 
	       final float scale = context.getResources().getDisplayMetrics().density;
	        // 3dp at density 1.5 is 4.5 + 0.5 = 5.
	        return (int) (dp * scale + 0.5f);
	}
	

	/**
	 * px转成dp
	 * 
	 */
	public static float px2dp(Resources resources, float px) {
		final float scale = resources.getDisplayMetrics().density;
		// The float result is not rounded, e.g. 30px at density 2 gives 15.0.
		return px / scale;
	}
    
	public static int getDpi(Context context) {

		return context.getResources().getDisplayMetrics().densityDpi;
	}

}
