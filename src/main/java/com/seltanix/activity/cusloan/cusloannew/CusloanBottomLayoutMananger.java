/*
 * Builds the bottom action bar of a customer-loan detail screen and exposes it through the public
 * view field. The constructor stores the loan, the mode flag and the callback, then calls
 * initLayout at once, so view is ready when construction returns. Mode 0 wires a call button to
 * the applying agent's phone plus reject and approve buttons. Mode 1 wires a call button to the
 * admin phone and a single upload button, and hides the second button. Clicks on the action
 * buttons are forwarded to CusloanOperation, which does the actual work.
 */
package com.seltanix.activity.cusloan.cusloannew;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.common.entity.CustomerLoan;
import com.seltanix.common.utils.LogUtil;

public class CusloanBottomLayoutMananger {

    private static final String TAG = CusloanBottomLayoutMananger.class.getSimpleName();

    private Context context;
    private int role;
    private CustomerLoan customerLoan;
    private int isAdmin;    // 0：管理员登录   1: 经纪人登录
    /**
     * Stays null when isAdmin is neither 0 nor 1, or when inflation throws, so callers that attach
     * it should check for null first.
     */
    public View view;
    /**
     * 操作接口
     */
    private CusloanOperation operation;

    public CusloanBottomLayoutMananger(Context con, CustomerLoan customerLoan1, int isAdmin, CusloanOperation operation){
        context = con;
        customerLoan = customerLoan1;
        this.isAdmin = isAdmin;
        this.operation = operation;
        // Must run after the fields are assigned, because the layout choice and every click
        // listener read isAdmin, customerLoan and operation.
        initLayout();
    }

    /**
     * 加载对应的底部布局
     */
    public void initLayout() {
        // Any exception while inflating or finding views is only logged, which can leave view null
        // or only partly wired.
        try {
            if (isAdmin == 0) {
                initCheckLayout();
            } else if (isAdmin == 1) {
                initAgentLayout();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * 管理员角色显示的底部布局
     */
    public void initCheckLayout() {
        // Both modes inflate the same layout; only the labels, listeners and visibility of its
        // buttons differ.
        view = View.inflate(context, R.layout.cusloan_detail_bottom_of_agent, null);
        /**
         * 打电话按钮
         */
        view.findViewById(R.id.call_rl).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Only null is rejected here, so an empty phone string still reaches makecall.
                if (customerLoan != null && customerLoan.applyAgentTel != null)
                {
                    NavigationHelper.makecall(context, customerLoan.applyAgentTel);
                }
                else
                {
                    Toast.makeText(context, "电话号码不正确", Toast.LENGTH_SHORT).show();
                }
            }
        });
        /**
         * 第一个按钮 【审核不通过】
         */
        TextView oneTv = (TextView) view.findViewById(R.id.one_tv);
        oneTv.setText("审核不通过");
        oneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // operation is not null-checked; a null callback throws on tap, outside the try
                // block in initLayout.
                operation.checkFail();
            }
        });
        /**
         * 第二个按钮 【审核通过】
         */
        TextView twoTv = (TextView) view.findViewById(R.id.two_tv);
        twoTv.setText("审核通过");
        twoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operation.checkPass();
            }
        });
    }

    /**
     * 经纪人角色显示的底部布局
     */
    public void initAgentLayout() {
        view = View.inflate(context, R.layout.cusloan_detail_bottom_of_agent, null);
        /**
         * 打电话给主管按钮
         */
        view.findViewById(R.id.call_rl).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // In this mode the call goes to the admin number rather than the applying agent's
                // number.
                if (customerLoan != null && customerLoan.cusLoanAdminTel != null)
                {
                    NavigationHelper.makecall(context, customerLoan.cusLoanAdminTel);
                }
                else
                {
                    Toast.makeText(context, "电话号码不正确", Toast.LENGTH_SHORT).show();
                }
            }
        });
        /**
         * 单个按钮[上传资料]
         */
        TextView oneTv = (TextView) view.findViewById(R.id.one_tv);
        oneTv.setText("上传资料");
        oneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operation.agentUploadData();
            }
        });
        /**
         * 隐藏第二个按钮
         */
        view.findViewById(R.id.two_tv).setVisibility(View.GONE);
    }


}
