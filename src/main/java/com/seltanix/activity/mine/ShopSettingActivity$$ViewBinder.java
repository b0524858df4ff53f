package com.seltanix.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class ShopSettingActivity$$ViewBinder<T extends ShopSettingActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup is required. If the layout lacks one of these ids, bind fails with the quoted
     * description instead of leaving a null field. One local view is reused for each lookup.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Find the view named 'root_dianpu_setting' and set to the fields root_dianpu_setting in the target.
        View view = finder.findRequiredView(source, R.id.root_dianpu_setting, "field 'root_dianpu_setting'");
        target.root_dianpu_setting = view;

        // Find the view named 'dianpu_setting_shimingrenzheng_rl' and set to the fields dianpu_setting_shimingrenzheng_rl in the target.
        // And add a listener for the view.
        // @OnClick(R.id.dianpu_setting_shimingrenzheng_rl)
        view = finder.findRequiredView(source, R.id.dianpu_setting_shimingrenzheng_rl, "field 'dianpu_setting_shimingrenzheng_rl' and method 'onClick'");
        // castView checks the view against the field's type, so an element of another class fails
        // here and names the field.
        RelativeLayout view_casted = finder.castView(view, R.id.dianpu_setting_shimingrenzheng_rl, "field 'dianpu_setting_shimingrenzheng_rl'");
        target.dianpu_setting_shimingrenzheng_rl = view_casted;
        // ButterKnife's debouncing listener drops further clicks on any bound view until the
        // current one has been dispatched, so a double tap does not start two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Find the view named 'dianpu_setting_getvip_rl' and set to the fields dianpu_setting_getvip_rl in the target.
        // And add a listener for the view.
        // @OnClick(R.id.dianpu_setting_getvip_rl)
        view = finder.findRequiredView(source, R.id.dianpu_setting_getvip_rl, "field 'dianpu_setting_getvip_rl' and method 'onClick'");
        RelativeLayout view_casted2 = finder.castView(view, R.id.dianpu_setting_getvip_rl, "field 'dianpu_setting_getvip_rl'");
        target.dianpu_setting_getvip_rl = view_casted2;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Find the view named 'dianpu_setting_change_dianzhao_rl' and set to the fields dianpu_setting_change_dianzhao_rl in the target.
        view = finder.findRequiredView(source, R.id.dianpu_setting_change_dianzhao_rl, "field 'dianpu_setting_change_dianzhao_rl'");
        // Only the background layout is bound here, with no listener. Banner clicks come from the
        // text view below.
        RelativeLayout view_casted3 = finder.castView(view, R.id.dianpu_setting_change_dianzhao_rl, "field 'dianpu_setting_change_dianzhao_rl'");
        target.dianpu_setting_change_dianzhao_rl = view_casted3;

        // Find the view named 'dianpu_setting_change_dianzhao_tv' and set to the fields dianpu_setting_change_dianzhao_tv in the target.
        // And add a listener for the view.
        // @OnClick(R.id.dianpu_setting_change_dianzhao_tv)
        view = finder.findRequiredView(source, R.id.dianpu_setting_change_dianzhao_tv, "field 'dianpu_setting_change_dianzhao_tv' and method 'onClick'");
        TextView view_casted4 = finder.castView(view, R.id.dianpu_setting_change_dianzhao_tv, "field 'dianpu_setting_change_dianzhao_tv'");
        target.dianpu_setting_change_dianzhao_tv = view_casted4;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Find the view named 'dianpu_setting_chehang_diqu' and set to the fields dianpu_setting_chehang_diqu in the target.
        // And add a listener for the view.
        // @OnClick(R.id.dianpu_setting_chehang_diqu)
        view = finder.findRequiredView(source, R.id.dianpu_setting_chehang_diqu, "field 'dianpu_setting_chehang_diqu' and method 'onClick'");
        // Fields declared as View need no cast.
        target.dianpu_setting_chehang_diqu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Find the view named 'dianpu_setting_address_edit' and set to the fields dianpu_setting_address_edit in the target.
        view = finder.findRequiredView(source, R.id.dianpu_setting_address_edit, "field 'dianpu_setting_address_edit'");
        EditText view_casted5 = finder.castView(view, R.id.dianpu_setting_address_edit, "field 'dianpu_setting_address_edit'");
        target.dianpu_setting_address_edit = view_casted5;

        // Find the view named 'dianpu_setting_address_iv' and set to the fields dianpu_setting_address_iv in the target.
        // And add a listener for the view.
        // @OnClick(R.id.dianpu_setting_address_iv)
        view = finder.findRequiredView(source, R.id.dianpu_setting_address_iv, "field 'dianpu_setting_address_iv' and method 'onClick'");
        target.dianpu_setting_address_iv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Find the view named 'update_touxiang' and set to the fields update_touxiang in the target.
        // And add a listener for the view.
        // @OnClick(R.id.update_touxiang)
        view = finder.findRequiredView(source, R.id.update_touxiang, "field 'update_touxiang' and method 'onClick'");
        target.update_touxiang = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Find the view named 'im_systemset_touxiang' and set to the fields im_systemset_touxiang in the target.
        view = finder.findRequiredView(source, R.id.im_systemset_touxiang, "field 'im_systemset_touxiang'");
        ImageView view_casted6 = finder.castView(view, R.id.im_systemset_touxiang, "field 'im_systemset_touxiang'");
        target.im_systemset_touxiang = view_casted6;

        // Find the view named 'dianpu_setting_user_email' and set to the fields dianpu_setting_user_email in the target.
        // And add a listener for the view.
        // @OnClick(R.id.dianpu_setting_user_email)
        view = finder.findRequiredView(source, R.id.dianpu_setting_user_email, "field 'dianpu_setting_user_email' and method 'onClick'");
        target.dianpu_setting_user_email = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Find the view named 'dianpu_setting_user_name' and set to the fields dianpu_setting_user_name in the target.
        // And add a listener for the view.
        // @OnClick(R.id.dianpu_setting_user_name)
        view = finder.findRequiredView(source, R.id.dianpu_setting_user_name, "field 'dianpu_setting_user_name' and method 'onClick'");
        target.dianpu_setting_user_name = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Find the view named 'dianpu_setting_user_tel' and set to the fields dianpu_setting_user_tel in the target.
        view = finder.findRequiredView(source, R.id.dianpu_setting_user_tel, "field 'dianpu_setting_user_tel'");
        // The phone row is bound without a listener and is display-only; its arrow is hidden in
        // initDefaultTip.
        target.dianpu_setting_user_tel = view;

        // Find the view named 'dianpu_setting_user_wx' and set to the fields dianpu_setting_user_wx in the target.
        // And add a listener for the view.
        // @OnClick(R.id.dianpu_setting_user_wx)
        view = finder.findRequiredView(source, R.id.dianpu_setting_user_wx, "field 'dianpu_setting_user_wx' and method 'onClick'");
        target.dianpu_setting_user_wx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Find the view named 'dianpu_setting_user_qrCode' and set to the fields dianpu_setting_user_qrCode in the target.
        // And add a listener for the view.
        // @OnClick(R.id.dianpu_setting_user_qrCode)
        view = finder.findRequiredView(source, R.id.dianpu_setting_user_qrCode, "field 'dianpu_setting_user_qrCode' and method 'onClick'");
        target.dianpu_setting_user_qrCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls every field bound above. Code that runs after this, such as the event handler, must
     * check for null.
     */
    @Override
    public void unbind(T target) {
        target.root_dianpu_setting = null;
        target.dianpu_setting_shimingrenzheng_rl = null;
        target.dianpu_setting_getvip_rl = null;
        target.dianpu_setting_change_dianzhao_rl = null;
        target.dianpu_setting_change_dianzhao_tv = null;
        target.dianpu_setting_chehang_diqu = null;
        target.dianpu_setting_address_edit = null;
        target.dianpu_setting_address_iv = null;
        target.update_touxiang = null;
        target.im_systemset_touxiang = null;
        target.dianpu_setting_user_email = null;
        target.dianpu_setting_user_name = null;
        target.dianpu_setting_user_tel = null;
        target.dianpu_setting_user_wx = null;
        target.dianpu_setting_user_qrCode = null;
    }
}
