/*
 * Common parent type for the app's fragments; it adds nothing to the support-library Fragment.
 */
package com.seltanix.common.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {// 所有fragment的基类

}
