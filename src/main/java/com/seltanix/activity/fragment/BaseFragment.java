package com.seltanix.activity.fragment;

import android.support.v4.app.Fragment;

/**
 * 所有fragment的基类（MainActivity 的各个 tab 及其子页面）
 */
public class BaseFragment extends Fragment {

}
