/*
 * Shows the task center, a pull-to-refresh list of recommended and advanced tasks with the user's
 * earned points in a header. Each resume or pull-down fetches the task data, parses it into
 * TaskInfo, and either creates the task adapter or passes it the new lists. The stored point total
 * is handed to the credit screen from the title bar's right button. When launched with the
 * "tohome" extra, leaving through Back or the title back button opens the main screen on its mine
 * tab before this screen finishes.
 */
package com.seltanix.activity.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.carsource.adapter.TaskAdapter;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;

import java.util.List;

public class CreditTaskActivity extends BaseActivity {
    private static final String TAG="CreditTaskActivity";
    private TextView mTvGetedScore;
    private View headView;
    private View footView;
    private PullToRefreshListView mList;
    private TaskAdapter mCarListAdapter;
    private List<TaskInfo.AdvancedTaskBean> advancedTask;
    private List<TaskInfo.RecommendedTasksBean> recommendedTasks;
    /**
     * Copied from the launching intent; only the value "tohome" changes how the screen is left.
     */
    private String tohome;
    /**
     * Point total from the last successful load; stays 0 until the first response arrives.
     */
    private int  jifen;
    @Override
    protected void findViewById() {
         // Needs the content view set in loadViewLayout; the header and footer are added as
         // unselectable rows before any adapter is set.
         mList = (PullToRefreshListView) findViewById(R.id.lv_task);
         headView = LayoutInflater.from(this).inflate(R.layout.task_listview_head,null);
         mList.getRefreshableView().addHeaderView(headView,null,false);
         footView = LayoutInflater.from(this).inflate(R.layout.home_listview_foot,null);
        mList.getRefreshableView().addFooterView(footView,null,false);
        mTvGetedScore = (TextView) headView.findViewById(R.id.tv_score);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_task_score);
        setTitleBarView(true,"任务中心","我的车信用",null);
    }

    @Override
    protected void processLogic() {
       tohome = getIntent().getStringExtra("tohome");

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same return rule as the title back button below: with "tohome" set, MainActivity is
        // started with MineFragment set to 1.
        if ("tohome".equals(tohome)) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("MineFragment", 1);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                   if ("tohome".equals(tohome)) {
                                                                       Intent intent = new Intent();
                                                                       intent.setClass(CreditTaskActivity.this, MainActivity.class);
                                                                       intent.putExtra("MineFragment", 1);
                                                                       startActivity(intent);
                                                                   }
                                                                    finish();
                                                                }
                                                            }
        );

        findViewById(R.id.titlebar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开车信用页面
                Intent intent=new Intent(CreditTaskActivity.this,CarCreditActivity.class);
                intent.putExtra("type",1);
                // Passes jifen_total, not the jifen value shown in the header.
                intent.putExtra("jifen",jifen);
                startActivity(intent);

            }
        });

        StringUtils.showLastPullTime("task", mList);
        mList.setOnRefreshListener(
              new PullToRefreshBase.OnRefreshListener<ListView>() {
                  @Override
                  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                      // Updates the "last pulled" label under the "task" key before reloading;
                      // pull-up does nothing.
                      StringUtils.showLastPullTime("task", mList);
                      initData();
                  }
                  @Override
                  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                  }
              }
      );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is fetched on every resume, so returning from the credit screen shows fresh points.
        initData();

    }

    private void initData() {
        UIUtils.showDialog(this, null, true);
        APIRequest.get(APIURL.GET_TASK_CENTER, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
            UIUtils.dismissDialog();
            // A null result still ends the refresh animation, leaving the previous list in place.
            if (result == null) {
                mList.onPullDownRefreshComplete();
                return;
            }

            Log.e(TAG, "onSuccess: data = " + result.data);

            TaskInfo taskInfo = result.getObj(TaskInfo.class);
            advancedTask = taskInfo.advanced_task;
            recommendedTasks = taskInfo.recommended_tasks;
            jifen = taskInfo.jifen_total;
            // The header shows jifen while the jifen field keeps jifen_total, so the two can
            // differ.
            mTvGetedScore.setText(taskInfo.jifen + "");
                // The adapter is created once; later loads pass the new lists to it.
                if (mCarListAdapter == null) {
                    mCarListAdapter = new TaskAdapter(mContext,recommendedTasks,advancedTask);
                    mList.getRefreshableView().setAdapter(mCarListAdapter);
                } else {
                    mCarListAdapter.setData(recommendedTasks,advancedTask);
                }
                // Every outcome, success, null or failure, ends the pull-down indicator so the
                // list does not stay in refreshing state.
                mList.onPullDownRefreshComplete();
            }
            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.dismissDialog();
                mList.onPullDownRefreshComplete();
                showBaseToast(msg);
            }
        });
    }

    public void finsh() {
        finish();
    }
}
