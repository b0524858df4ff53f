/*
 * Declares an empty support-library Fragment with no views or behaviour.
 */
package com.seltanix.module.home;

import android.support.v4.app.Fragment;

public class MyMessageFragment extends Fragment {
}
