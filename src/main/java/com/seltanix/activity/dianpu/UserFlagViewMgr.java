/*
 * Turns four badge TextViews in a given view on or off according to the verification fields of
 * either a User or a UserInfo. Each constructor stores its source and immediately runs the
 * matching method, so the badges are set as soon as the object is built. Both methods look up the
 * views, hide all four, then show only those whose fields match. They differ in the dealership
 * check: User supplies dealership_identify directly, while UserInfo supplies a nested
 * DealershipIdentity whose state is checked only if the object is non-null.
 */
package com.seltanix.activity.dianpu;

import android.view.View;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.DealershipIdentity;
import com.seltanix.common.entity.User;
import com.seltanix.network.auth.UserInfo;

public class UserFlagViewMgr {
    private View userFlagView;
    private User user;
    private UserInfo userInfo;
    private TextView shimingTv;
    private TextView danbaoTv;
    private TextView chehangTv;
    private TextView xiehuiTv;

    public UserFlagViewMgr(View userFlagView, User user) {
        this.userFlagView = userFlagView;
        this.user = user;
        setUserFlag();
    }

    public UserFlagViewMgr(View userFlagView, UserInfo userInfo) {
        this.userFlagView = userFlagView;
        this.userInfo = userInfo;
        setUserFlagByUserInfo();
    }

    private void setUserFlag() {
        shimingTv = (TextView) userFlagView.findViewById(R.id.shiming_tv);
        danbaoTv = (TextView) userFlagView.findViewById(R.id.danbao_tv);
        chehangTv = (TextView) userFlagView.findViewById(R.id.chehang_tv);
        xiehuiTv = (TextView) userFlagView.findViewById(R.id.xiehui_tv);

        // Starting with every badge hidden means a reused view keeps no badges from an earlier
        // user, and a null user leaves all four hidden.
        shimingTv.setVisibility(View.GONE);
        danbaoTv.setVisibility(View.GONE);
        chehangTv.setVisibility(View.GONE);
        xiehuiTv.setVisibility(View.GONE);

        if(user != null) {

            // Level 1 shows only the first badge, level 2 shows it together with the danbao badge,
            // and any other level leaves both hidden because of the reset above.
            if(user.identify_lever == 1 || user.identify_lever == 2) {
                shimingTv.setVisibility(View.VISIBLE);
            }
            else if (user.identify_lever == 0) {
                shimingTv.setVisibility(View.GONE);
            }

            if(user.identify_lever == 2) {
                danbaoTv.setVisibility(View.VISIBLE);
            }
            else {
                danbaoTv.setVisibility(View.GONE);
            }

            // There is no else branch because the reset has already hidden this badge.
            if(user.dealership_identify == 1 || user.dealership_identify == 2) {
                chehangTv.setVisibility(View.VISIBLE);
            }

            // Only a guild_identity of exactly 2 shows this badge.
            if(user.guild_identity==2){
                xiehuiTv.setVisibility(View.VISIBLE);
            }else{
                xiehuiTv.setVisibility(View.GONE);
            }
        }
    }

    private void setUserFlagByUserInfo() {
        shimingTv = (TextView) userFlagView.findViewById(R.id.shiming_tv);
        danbaoTv = (TextView) userFlagView.findViewById(R.id.danbao_tv);
        chehangTv = (TextView) userFlagView.findViewById(R.id.chehang_tv);
        xiehuiTv = (TextView) userFlagView.findViewById(R.id.xiehui_tv);

        shimingTv.setVisibility(View.GONE);
        danbaoTv.setVisibility(View.GONE);
        chehangTv.setVisibility(View.GONE);
        xiehuiTv.setVisibility(View.GONE);

        if(userInfo != null) {

            if(userInfo.identify_lever == 1 || userInfo.identify_lever == 2) {
                shimingTv.setVisibility(View.VISIBLE);
            }
            else if (userInfo.identify_lever == 0) {
                shimingTv.setVisibility(View.GONE);
            }

            if(userInfo.identify_lever == 2) {
                danbaoTv.setVisibility(View.VISIBLE);
            }
            else {
                danbaoTv.setVisibility(View.GONE);
            }

            // When the nested object is null, the chehang badge stays hidden from the reset.
            DealershipIdentity dealership = userInfo.dealershipIdentity;
            if(dealership != null){
                if(dealership.state==1||dealership.state==2){
                    chehangTv.setVisibility(View.VISIBLE);
                }

            }
        }
        // This check sits outside the null block but tests userInfo itself, so a null userInfo
        // still ends with the badge hidden.
        if(userInfo != null && userInfo.guild_identity==2){
            xiehuiTv.setVisibility(View.VISIBLE);
        }else{
            xiehuiTv.setVisibility(View.GONE);
        }
    }
}
