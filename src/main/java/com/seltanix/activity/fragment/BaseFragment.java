/*
 * Base fragment that gives subclasses a toast, which is skipped once the host activity is gone or
 * finishing. It also holds a share bean field and a Umeng share listener that only logs.
 */
package com.seltanix.activity.fragment;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.seltanix.common.bean.ShareBean;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 所有fragment的基类（MainActivity 的各个 tab 及其子页面）
 */
public class BaseFragment extends Fragment {

    /** A late answer may arrive after the fragment left its activity: then nothing is shown. */
    public void showToast(String msg) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ----------------------------- 友盟分享 (as in BaseActivity) ------------------------------
     */
    public ShareBean mShareBean = null;

    /**
     * A share result and an error are written only to the log, and a cancel does nothing, so the
     * user sees no feedback from this listener.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
}
