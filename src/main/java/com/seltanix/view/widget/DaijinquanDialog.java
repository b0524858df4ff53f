/*
 * A bottom, full-width dialog that lists the user's unused vouchers as radio rows, followed by a
 * 不使用 row. Tapping a voucher row or its radio button sends the voucher's amount in fen and its
 * daijinquan_user_id to the listener and dismisses; the 不使用 row sends 0 and -1. The rows are built
 * once, inside the constructor, from unuseDaijinquans. The four-argument constructor fills that
 * list from the shared cache or with an empty list, while the two-argument one leaves it null, so
 * that dialog shows only the 不使用 row.
 */
package com.seltanix.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.bean.MyDaiJinQuanCache;
import com.seltanix.common.entity.DaiJinQuan;
import com.seltanix.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择代金券弹出窗
 *
 */
public class DaijinquanDialog extends Dialog {

    private LinearLayout layout_daijinquan;
    private TextView text_close;
    private SelectProviceInterface mListener;
    /**
     * The daijinquan_user_id of the row to pre-check. It is 0 when the two-argument constructor is
     * used, and the 不使用 row is never pre-checked.
     */
    private int curSelectedId;
    private Context context;
    /**
     * Read only during construction, so assigning it afterwards adds no rows.
     */
    public List<DaiJinQuan> unuseDaijinquans;

    public DaijinquanDialog(Context context, SelectProviceInterface listener) {
        super(context, R.style.MyDialogStyleBottom);
        this.mListener = listener;
        this.context = context;
        View parentView = getLayoutInflater().inflate(R.layout.dialog_select_daijinquan, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(parentView);
        createDaijinquanView();
        super.setContentView(parentView);
    }

    public DaijinquanDialog(Context context, boolean isQc, SelectProviceInterface listener, int selectedId) {
        super(context, R.style.MyDialogStyleBottom);
        this.mListener = listener;
        this.context = context;
        this.curSelectedId = selectedId;
        View parentView = getLayoutInflater().inflate(R.layout.dialog_select_daijinquan, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(parentView);
        // With isQc the list is empty, leaving only the 不使用 row. Otherwise the cache's own list
        // object is used.
        if (isQc) {
            unuseDaijinquans = new ArrayList<>();
        } else {
            unuseDaijinquans = MyDaiJinQuanCache.getInstance().unuseDaijinquans;
        }
        createDaijinquanView();
        super.setContentView(parentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window dialogWindow = this.getWindow();
        // Anchors the window to the bottom. The width below is the default display's width in
        // pixels.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = this.getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕
        getWindow().setAttributes(p);
    }

    private void initView(View parentView) {
        layout_daijinquan = (LinearLayout) parentView.findViewById(R.id.banli_guohu_hongbao_rl);
        text_close = (TextView) parentView.findViewById(R.id.text_close);
        //按钮监听
        text_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * 根据代金券数量，动态创建代金券布局
     */
    private void createDaijinquanView() {
        // A null or empty list skips straight to the 不使用 row.
        if(unuseDaijinquans != null && unuseDaijinquans.size() > 0){
            for (int i = 0; i < unuseDaijinquans.size(); i++) {
                final DaiJinQuan bean  = unuseDaijinquans.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.item_select_vouchers, null);
                TextView text_daijinquan_amount = (TextView) view.findViewById(R.id.text_daijinquan_amount);
                // amount is in fen: 5000 becomes 50.0 before StringUtils.yuan formats it for the
                // label.
                String hongbaoJE = StringUtils.yuan(bean.amount * 1.0 / 100);
                text_daijinquan_amount.setText(hongbaoJE + "元红包");
                RadioButton rbt = (RadioButton) view.findViewById(R.id.rd_daijinquan);
                if (bean.daijinquan_user_id == curSelectedId) {
                    rbt.setChecked(true);
                }
                // The radio button takes its own clicks, so the row and the button each get the
                // same handler.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a listener the tap does nothing and the dialog stays open.
                        if(mListener != null) {
                            mListener.onSelectAmount(bean.amount, bean.daijinquan_user_id);
                            dismiss();
                        }
                    }
                });
                rbt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mListener != null) {
                            mListener.onSelectAmount(bean.amount, bean.daijinquan_user_id);
                            dismiss();
                        }
                    }
                });
                layout_daijinquan.addView(view);
            }
        }

        //不使用代金券
        final View view = LayoutInflater.from(context).inflate(R.layout.item_select_vouchers, null);
        final TextView text_daijinquan_amount = (TextView) view.findViewById(R.id.text_daijinquan_amount);
        final RadioButton rbt = (RadioButton) view.findViewById(R.id.rd_daijinquan);
        text_daijinquan_amount.setText("不使用");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(mListener != null) {
                    // An amount of 0 and an id of -1 tell the listener that no voucher is chosen.
                    mListener.onSelectAmount(0, -1);
                    dismiss();
                }
            }
        });
        rbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onSelectAmount(0, -1);
                    dismiss();
                }
            }
        });
        layout_daijinquan.addView(view);
    }

    /**
     * 获取50元代金券
     *
     * @return
     */
    private DaiJinQuan getDaiJinQuan50() {
        // Returns the first cached voucher worth 5000 fen, or null if there is none.
        return getDaiJinQuan(5000);
    }

    /**
     * 获取100元代金券
     *
     * @return
     */

    private DaiJinQuan getDaiJinQuan100() {
        // The same lookup for 10000 fen.
        return getDaiJinQuan(10000);
    }

    /**
     * 获取不同面额的代金券
     *
     * @param amount 面额（单位：分）
     * @return
     */
    private DaiJinQuan getDaiJinQuan(int amount) {
        // Searches MyDaiJinQuanCache directly, not this dialog's list. The first voucher whose
        // amount matches exactly wins. A null or empty cache, or no match, gives null.
        List<DaiJinQuan> list = MyDaiJinQuanCache.getInstance().unuseDaijinquans;
        DaiJinQuan dj = null;
        if (list != null && list.size() > 0) {
            for (DaiJinQuan info : list) {
                if (info.amount == amount) {
                    dj = info;
                    break;
                }
            }
        }
        return dj;
    }

    private List getDaijinQuanList(List<DaiJinQuan> unuseDaijinquans) {
        List list = new ArrayList<DaiJinQuan>();
        for (DaiJinQuan quan : unuseDaijinquans) {

        }
        return null;
    }


    /**
     * 选择代金券触发接口
     *
     */
    public interface SelectProviceInterface {
        /**
         * amount is in fen. The 不使用 row reports 0 and -1.
         */
        void onSelectAmount(int amount, int daijinquan_user_id);
    }
}
