/*
 * Feeds a list of credit tasks built from two lists, recommended and advanced, each preceded by a
 * section title row. Positions map as: 0 is the first title, 1..R are recommended tasks, R+1 is
 * the second title, and the advanced tasks follow. getCount, getItemViewType, getItem and getView
 * must all agree on this arithmetic. getView recycles rows per view type through tags holding a
 * TextViewHolder or a ButterKnife-bound ViewHolder. It then fills task rows with setRecommendData
 * or setAdvancedData, which set texts, tags, height, completion state and a click listener that
 * opens a screen chosen by the task's code. setData swaps both lists and redraws.
 */
package com.seltanix.activity.carsource.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.carsource.publishcar.AddCarSourceActivity3;
import com.seltanix.activity.certification.ApplyCertifitionActivity;
import com.seltanix.activity.certification.ServiceMoneyActivity;
import com.seltanix.activity.cusloan.CusloanIndexActivity;
import com.seltanix.activity.customer.BanLiGuoHuActivity;
import com.seltanix.activity.customer.BanLiQianChuActivity;
import com.seltanix.activity.customer.BanLiYearCheckActivity;
import com.seltanix.activity.fragment.CreditTaskActivity;
import com.seltanix.activity.fragment.TaskInfo;
import com.seltanix.activity.home.AddFriendsActivity;
import com.seltanix.activity.home.AddQiuGouActivity;
import com.seltanix.activity.home.BaoYangIndexActivity;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.home.carmgr.MineCarMgrActivity;
import com.seltanix.activity.mine.ChehangIdentifyActivity;
import com.seltanix.activity.mine.MutilShareActivity;
import com.seltanix.activity.shouchedai.ShouCheDaiActivity2;
import com.seltanix.activity.socializing.HeiMaCampActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.imagecachev2.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends BaseAdapter {

    private static final String TAG = "TaskAdapter";
    private List<String> datas;
    /**
     * Every position calculation calls size() on both lists, so neither may be null. The
     * constructor and setData replace these empty initial lists with the caller's own list
     * objects.
     */
    private  List<TaskInfo.RecommendedTasksBean> recommendedTasks=new ArrayList<>();
    private  List<TaskInfo.AdvancedTaskBean> advancedTask=new ArrayList<>();
    /**
     * Used to inflate rows, load icons and start activities. Some click codes cast it to
     * CreditTaskActivity, so it must be that activity whenever such tasks are shown.
     */
    private Context context;

    public TaskAdapter(Context context, List<TaskInfo.RecommendedTasksBean> recommendedTasks,
                       List<TaskInfo.AdvancedTaskBean> advancedTask) {
        this.recommendedTasks = recommendedTasks;
        this.advancedTask=advancedTask;
        this.context = context;
    }
    /**
     * BaseAdapter's base count is 1, so this reports 2, matching the values 0 and 1 from
     * getItemViewType. The list keeps a separate recycle pool per type, which is why getView can
     * cast convertView's tag without checking it.
     */
    @Override
    public int getViewTypeCount() {
        // section title rows plus task rows
        return super.getViewTypeCount()+1;
    }

    /**
     * Example: with 3 recommended tasks, positions 0 and 4 are titles. With no recommended tasks,
     * positions 0 and 1 are both titles, one directly after the other.
     */
    @Override
    public int getItemViewType(int position) {
        // type 0: section title before the recommended and before the advanced tasks
        if(position==0||position==recommendedTasks.size()+1){
            return 0;
        }else{
            return 1;
        }

    }
    /**
     * Adds two rows for the titles, so even with both lists empty the count is 2 and both headings
     * still show.
     */
    @Override
    public int getCount() {
        return recommendedTasks.size() + advancedTask.size() + 2;
    }

    /**
     * Title rows carry no data and return null. With R = 3, position 2 returns
     * recommendedTasks.get(1), and position 5 returns advancedTask.get(5 - 3 - 2), which is
     * advancedTask.get(0).
     */
    @Override
    public Object getItem(int position) {
       if (getItemViewType(position) == 0) {
           return null;
       }
       return position<=recommendedTasks.size()?recommendedTasks.get(position-1):
               advancedTask.get(position-recommendedTasks.size()-2);
    }

    /**
     * Ids follow the position, not the task, so the same task gets a new id when setData shifts
     * rows.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Picks the row kind from getItemViewType, reuses or inflates the matching layout, and fills
     * it. Task rows are rewritten completely on every call because convertView may still show
     * another task.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);//拿到该View的类型
        Log.e(TAG, "getView: position1 = " + position);
        if (type == 0) {
            TextViewHolder viewHolder = null;
            // A fresh title row stores its holder as the view tag; a reused one comes from the
            // type-0 pool, so its tag is always a TextViewHolder.
            if (convertView == null) {
                viewHolder = new TextViewHolder();
                convertView = View.inflate(this.context, R.layout.item_task_title,
                        null);
                viewHolder.title = (TextView) convertView
                        .findViewById(R.id.task_type);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (TextViewHolder) convertView.getTag();
            }
            // Position 0 gets the recommended heading (推荐任务). The only other title position, R+1,
            // gets the advanced heading (进阶任务).
            if (position == 0) {
                viewHolder.title.setText("推荐任务");
            } else {
                viewHolder.title.setText("进阶任务");
            }
            return convertView;
        } else {
            ViewHolder viewHolder = null;
            // The ViewHolder constructor binds all ten child views through the generated binder
            // before the holder is stored as the tag.
            if (convertView == null) {
                convertView = View.inflate(this.context, R.layout.item_task,
                        null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Both ranges skip the title positions: recommended rows are 1..R and advanced rows
            // are R+2..R+A+1. The two checks never both hold, and every type-1 position below
            // getCount falls in one of them.
            if (position > 0 && position < recommendedTasks.size()+1) {
                Log.e(TAG, "getView: position2 = " + position);
                setRecommendData(viewHolder, recommendedTasks.get(position - 1));
            }
            if (position > recommendedTasks.size() + 1 && position < advancedTask.size()+recommendedTasks.size()+2) {
                Log.e(TAG, "getView: positionxxxx = " + position);
                setAdvancedData(viewHolder, advancedTask.get(position - recommendedTasks.size() - 2));
            }
            return convertView;
        }
    }
    /**
     * Fills a row from an advanced task. Because the row may be recycled, most conditions set
     * visibility or state on both branches, so the reused row does not keep the previous task's
     * look. Other widgets, such as mTvTimes, are set only by some branches.
     */
    private void setAdvancedData(ViewHolder viewHolder, final TaskInfo.AdvancedTaskBean bean) {
        // Loads the icon through GlideUtil into the reused ImageView. The score line appends 信用分
        // to jifen, so a jifen of 5 shows 5信用分.
        GlideUtil.showCarImage(this.context, bean.icon, viewHolder.mTaskIv);
        viewHolder.mTvTaskTitle1.setText(bean.name);
        viewHolder.mTvScore.setText(bean.jifen + "信用分");
        Log.e(TAG, "setAdvancedData: Advanced_type1 = " + bean.type1);
        // type1 chooses the progress text. Type 1 shows today's count with the number in red via
        // Html.fromHtml, so progress_rate 2 renders 今日完成2次. Type 2 shows a fraction such as 1/5
        // from progress_rate/planned_speed. Type 3 adds a consecutive-login line plus the same
        // fraction. Type 4 hides the counter.
        if(bean.type1==1){
            String tip="今日完成<font color=\"red\">"+bean.progress_rate+"</font>次";
            viewHolder.mTvTimes.setText(Html.fromHtml(tip));
            viewHolder.mTvTimes.setVisibility(View.VISIBLE);
        }
        if(bean.type1==2){
            viewHolder.mTvTimes.setText(bean.progress_rate + "/" + bean.planned_speed);
            viewHolder.mTvTimes.setVisibility(View.VISIBLE);
        }
        // The else hides the second title for every type other than 3, so a recycled row that
        // showed it loses it again.
        if(bean.type1==3){
            viewHolder.mTvTaskTitle2.setVisibility(View.VISIBLE);
            viewHolder.mTvTaskTitle2.setText("已连续登录"+bean.progress_rate+"天");
            viewHolder.mTvTimes.setText(bean.progress_rate+"/"+bean.planned_speed);
            viewHolder.mTvTimes.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mTvTaskTitle2.setVisibility(View.GONE);
        }
        if(bean.type1==4){
            viewHolder.mTvTimes.setVisibility(View.GONE);
        }
        // A non-empty tag list shows the tag bar and sets the row container to 270 px high. A null
        // or empty list hides the bar and uses 220 px. Either way the new LayoutParams replace the
        // layout's own.
        if(bean.tag_arr!=null&&bean.tag_arr.size()>0){
            viewHolder.mLlTag.setVisibility(View.VISIBLE);
            viewHolder.mRlHeight.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,270));
            // One tag fills only the first label and hides the second. Two or more tags fill both
            // labels from the first two entries and ignore the rest.
            if(bean.tag_arr.size()==1){
                viewHolder.mTvTaskWeek.setVisibility(View.VISIBLE);
                viewHolder.mTvTaskHot.setVisibility(View.GONE);
                viewHolder.mTvTaskWeek.setText(bean.tag_arr.get(0).name);
                // A bgc of 10 selects one background color. Any other value, including 0, selects
                // the other.
                if (bean.tag_arr.get(0).bgc==10){
                    viewHolder.mTvTaskWeek.setBackgroundColor(Color.parseColor("#FFE84E0E"));
                }else{
                    viewHolder.mTvTaskWeek.setBackgroundColor(Color.parseColor("#E50011"));
                }
            }else{
                viewHolder.mTvTaskWeek.setVisibility(View.VISIBLE);
                viewHolder.mTvTaskHot.setVisibility(View.VISIBLE);
                viewHolder.mTvTaskWeek.setText(bean.tag_arr.get(0).name);
                viewHolder.mTvTaskHot.setText(bean.tag_arr.get(1).name);
                if (bean.tag_arr.get(0).bgc==10){
                    viewHolder.mTvTaskWeek.setBackgroundColor(Color.parseColor("#FFE84E0E"));
                }else{
                    viewHolder.mTvTaskWeek.setBackgroundColor(Color.parseColor("#E50011"));
                }
                if (bean.tag_arr.get(1).bgc==10){
                    viewHolder.mTvTaskHot.setBackgroundColor(Color.parseColor("#FFE84E0E"));
                }else{
                    viewHolder.mTvTaskHot.setBackgroundColor(Color.parseColor("#E50011"));
                }
            }

        }else{
            viewHolder.mLlTag.setVisibility(View.GONE);
            viewHolder.mRlHeight.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,220));
        }
        // A task counts as done only when progress equals plan and the plan is non-zero. For
        // example, 3 of 3 disables the button and greys it as 已完成, while 0 of 0 or 2 of 3 keeps it
        // enabled and green as 去完成. Both branches set clickable, enabled, text, color and
        // background, so recycled rows are fully reset.
        if (bean.progress_rate==bean.planned_speed&&bean.planned_speed!=0){
            viewHolder.mTvTodo.setClickable(false);
            viewHolder.mTvTodo.setEnabled(false);
            viewHolder.mTvTodo.setText("已完成");
            viewHolder.mTvTodo.setTextColor(Color.parseColor("#7e7e7e"));
            viewHolder.mTvTodo.setBackgroundResource(R.drawable.gray_radius);
        } else{
            viewHolder.mTvTodo.setClickable(true);
            viewHolder.mTvTodo.setEnabled(true);
            viewHolder.mTvTodo.setText("去完成");
            viewHolder.mTvTodo.setTextColor(Color.parseColor("#31bd80"));
            viewHolder.mTvTodo.setBackgroundResource(R.drawable.green_radius);
        }
        // The switch below has no case for code 100, so its button is hidden. Every other code
        // shows the button, including codes the switch ignores.
        if(bean.code== 100){
            viewHolder.mTvTodo.setVisibility(View.GONE);
        }else{
            viewHolder.mTvTodo.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind and captures this bean, so a recycled row's
        // button acts for the task it currently shows. A disabled (completed) button delivers no
        // clicks. Codes without a case do nothing.
        viewHolder.mTvTodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each case sets the target class on this empty intent before starting it; some
                // cases also add extras.
                Intent intent = new Intent();
                switch (bean.code){
                    case 101:
                        intent.setClass(context, AddCarSourceActivity3.class);
                        context.startActivity(intent);
                        break;
                    case 102:
                        intent.setClass(context, AddQiuGouActivity.class);
                        context.startActivity(intent);
                        break;
                    case 103:
                        intent.setClass(context, MutilShareActivity.class);
                        context.startActivity(intent);
                        break;
                    case 104:
                        // Goes to the user's store through NavigationHelper, passing the tel of
                        // AuthManager's current user info. The local intent is not used here.
                        NavigationHelper.gotoMyStore(context, AuthManager.instance.getUserInfo().tel);
                        break;
                    case 105:
                    // Codes 105 and 106 open MainActivity with extra MineFragment = 20 and do not
                    // finish the current screen.
                    case 106:
                        intent.setClass(context, MainActivity.class);
                        intent.putExtra("MineFragment", 20);
                        context.startActivity(intent);
                        break;
                    case 107:
                        intent.setClass(context, ApplyCertifitionActivity.class);
                        context.startActivity(intent);
                        break;
                    case 108:
                        intent.setClass(context, ChehangIdentifyActivity.class);
                        context.startActivity(intent);
                        break;
                    case 109:
                        intent.setClass(context, ServiceMoneyActivity.class);
                        context.startActivity(intent);
                        break;
                    case 110:
                        intent.setClass(context, WebViewActivity.class);
                        // Opens WebViewActivity with the link extra set to APIURL.CJJ_Domain plus
                        // a fixed page path.
                        intent.putExtra("link", APIURL.CJJ_Domain + "/app_banner/apply.html");
                        context.startActivity(intent);
                        break;
                    case 111:
                        intent.setClass(context, HeiMaCampActivity.class);
                        context.startActivity(intent);
                        break;
                    case 112:
                        intent.setClass(context, BaoYangIndexActivity.class);
                        context.startActivity(intent);
                        break;
                    case 113:
                        intent.setClass(context, ShouCheDaiActivity2.class);
                        context.startActivity(intent);
                        break;
                    case 114:
                        intent.setClass(context, CusloanIndexActivity.class);
                        context.startActivity(intent);
                        break;
                    // Codes 115 and 120 start MainActivity with MineFragment = 20 and then finish
                    // the hosting screen. The cast requires context to be a CreditTaskActivity,
                    // otherwise it throws ClassCastException.
                    case 115:
                        intent.setClass(context, MainActivity.class);
                        intent.putExtra("MineFragment", 20);
                        context.startActivity(intent);
                        ((CreditTaskActivity) context).finish();
                        break;
                    case 116:
                        intent.setClass(context, MineCarMgrActivity.class);
                        context.startActivity(intent);
                        break;
                    case 117:
                        intent.setClass(context, BanLiQianChuActivity.class);
                        context.startActivity(intent);
                        break;
                    case 118:
                        intent.setClass(context, BanLiYearCheckActivity.class);
                        context.startActivity(intent);
                        break;
                    case 119:
                        intent.setClass(context, BanLiGuoHuActivity.class);
                        context.startActivity(intent);
                        break;
                    case 120:
                        intent.setClass(context, MainActivity.class);
                        intent.putExtra("MineFragment", 20);
                        context.startActivity(intent);
                        ((CreditTaskActivity) context).finish();
                        break;
                    case 121:
                        intent.setClass(context, AddFriendsActivity.class);
                        context.startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Fills a row from a recommended task the same way setAdvancedData does: the same type1 texts,
     * tags, height, completion state and code handling. The one difference is that codes 105 and
     * 106 here also finish the hosting CreditTaskActivity.
     */
    private void setRecommendData(ViewHolder viewHolder, final TaskInfo.RecommendedTasksBean bean) {
        GlideUtil.showCarImage(this.context, bean.icon, viewHolder.mTaskIv);
        viewHolder.mTvTaskTitle1.setText(bean.name);
        viewHolder.mTvScore.setText(bean.jifen + "信用分");
        Log.e(TAG, "setRecommendData: Recommend_type1 = " + bean.type1);
        // Same type1 mapping as for advanced tasks: 1 shows today's count in red, 2 a progress
        // fraction, 3 the login streak plus the fraction, and 4 hides the counter.
        if(bean.type1==1){
            String tip="今日完成<font color=\"red\">"+bean.progress_rate+"</font>次";
            viewHolder.mTvTimes.setText(Html.fromHtml(tip));
            viewHolder.mTvTimes.setVisibility(View.VISIBLE);
        }
        if(bean.type1==2){
            viewHolder.mTvTimes.setText(bean.progress_rate + "/" + bean.planned_speed);
            viewHolder.mTvTimes.setVisibility(View.VISIBLE);
        }
        if(bean.type1==3){
            viewHolder.mTvTaskTitle2.setVisibility(View.VISIBLE);
            viewHolder.mTvTaskTitle2.setText("已连续登录"+bean.progress_rate+"天");
            viewHolder.mTvTimes.setText(bean.progress_rate+"/"+bean.planned_speed);
            viewHolder.mTvTimes.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mTvTaskTitle2.setVisibility(View.GONE);
        }
        if(bean.type1==4){
            viewHolder.mTvTimes.setVisibility(View.GONE);
        }
        // The tag bar is shown with a 270 px row when tags exist, otherwise hidden with a 220 px
        // row. Only the first two tags are read.
        if(bean.tag_arr!=null&&bean.tag_arr.size()>0){
            viewHolder.mLlTag.setVisibility(View.VISIBLE);
            viewHolder.mRlHeight.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,270));
            if(bean.tag_arr.size()==1){
                viewHolder.mTvTaskWeek.setVisibility(View.VISIBLE);
                viewHolder.mTvTaskHot.setVisibility(View.GONE);
                viewHolder.mTvTaskWeek.setText(bean.tag_arr.get(0).name);
                if (bean.tag_arr.get(0).bgc==10){
                    viewHolder.mTvTaskWeek.setBackgroundColor(Color.parseColor("#FFE84E0E"));
                }else{
                    viewHolder.mTvTaskWeek.setBackgroundColor(Color.parseColor("#E50011"));
                }
            }else{
                viewHolder.mTvTaskWeek.setVisibility(View.VISIBLE);
                viewHolder.mTvTaskHot.setVisibility(View.VISIBLE);
                viewHolder.mTvTaskWeek.setText(bean.tag_arr.get(0).name);
                viewHolder.mTvTaskHot.setText(bean.tag_arr.get(1).name);
                if (bean.tag_arr.get(0).bgc==10){
                    viewHolder.mTvTaskWeek.setBackgroundColor(Color.parseColor("#FFE84E0E"));
                }else{
                    viewHolder.mTvTaskWeek.setBackgroundColor(Color.parseColor("#E50011"));
                }
                if (bean.tag_arr.get(1).bgc==10){
                    viewHolder.mTvTaskHot.setBackgroundColor(Color.parseColor("#FFE84E0E"));
                }else{
                    viewHolder.mTvTaskHot.setBackgroundColor(Color.parseColor("#E50011"));
                }
            }

        }else{
            viewHolder.mLlTag.setVisibility(View.GONE);
            viewHolder.mRlHeight.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,220));
        }
        // Done means progress equals a non-zero plan. A plan of 0 always leaves the button active.
        if (bean.progress_rate==bean.planned_speed&&bean.planned_speed!=0){
            viewHolder.mTvTodo.setClickable(false);
            viewHolder.mTvTodo.setEnabled(false);
            viewHolder.mTvTodo.setText("已完成");
            viewHolder.mTvTodo.setTextColor(Color.parseColor("#7e7e7e"));
            viewHolder.mTvTodo.setBackgroundResource(R.drawable.gray_radius);
        } else{
            viewHolder.mTvTodo.setClickable(true);
            viewHolder.mTvTodo.setEnabled(true);
            viewHolder.mTvTodo.setText("去完成");
            viewHolder.mTvTodo.setTextColor(Color.parseColor("#31bd80"));
            viewHolder.mTvTodo.setBackgroundResource(R.drawable.green_radius);
        }
        if(bean.code== 100){
            viewHolder.mTvTodo.setVisibility(View.GONE);
        }else{
            viewHolder.mTvTodo.setVisibility(View.VISIBLE);
        }
        // Rebound on every call with the current bean, like the advanced listener. Unknown codes
        // fall through without action.
        viewHolder.mTvTodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                switch (bean.code){
                    case 101:
                        intent.setClass(context, AddCarSourceActivity3.class);
                        context.startActivity(intent);
                        break;
                    case 102:
                        intent.setClass(context, AddQiuGouActivity.class);
                        context.startActivity(intent);
                        break;
                    case 103:
                        intent.setClass(context, MutilShareActivity.class);
                        context.startActivity(intent);
                        break;
                    case 104:
                        NavigationHelper.gotoMyStore(context, AuthManager.instance.getUserInfo().tel);
                        break;
                    // Unlike the advanced rows, 105 and 106 here finish the screen after starting
                    // MainActivity, so context must be a CreditTaskActivity for these codes as
                    // well.
                    case 105:
                    case 106:
                        intent.setClass(context, MainActivity.class);
                        intent.putExtra("MineFragment", 20);
                        context.startActivity(intent);
                        ((CreditTaskActivity) context).finish();
                        break;
                    case 107:
                        intent.setClass(context, ApplyCertifitionActivity.class);
                        context.startActivity(intent);
                        break;
                    case 108:
                        intent.setClass(context, ChehangIdentifyActivity.class);
                        context.startActivity(intent);
                        break;
                    case 109:
                        intent.setClass(context, ServiceMoneyActivity.class);
                        context.startActivity(intent);
                        break;
                    case 110:
                        intent.setClass(context, WebViewActivity.class);
                        intent.putExtra("link", APIURL.CJJ_Domain + "/app_banner/apply.html");
                        context.startActivity(intent);
                        break;
                    case 111:
                        intent.setClass(context, HeiMaCampActivity.class);
                        context.startActivity(intent);
                        break;
                    case 112:
                        intent.setClass(context, BaoYangIndexActivity.class);
                        context.startActivity(intent);
                        break;
                    case 113:
                        intent.setClass(context, ShouCheDaiActivity2.class);
                        context.startActivity(intent);
                        break;
                    case 114:
                        intent.setClass(context, CusloanIndexActivity.class);
                        context.startActivity(intent);
                        break;
                    case 115:
                        intent.setClass(context, MainActivity.class);
                        intent.putExtra("MineFragment", 20);
                        context.startActivity(intent);
                        ((CreditTaskActivity) context).finish();
                        break;
                    case 116:
                        intent.setClass(context, MineCarMgrActivity.class);
                        context.startActivity(intent);
                        break;
                    case 117:
                        intent.setClass(context, BanLiQianChuActivity.class);
                        context.startActivity(intent);
                        break;
                    case 118:
                        intent.setClass(context, BanLiYearCheckActivity.class);
                        context.startActivity(intent);
                        break;
                    case 119:
                        intent.setClass(context, BanLiGuoHuActivity.class);
                        context.startActivity(intent);
                        break;
                    case 120:
                        intent.setClass(context, MainActivity.class);
                        intent.putExtra("MineFragment", 20);
                        context.startActivity(intent);
                        ((CreditTaskActivity) context).finish();
                        break;
                    case 121:
                        intent.setClass(context, AddFriendsActivity.class);
                        context.startActivity(intent);
                        break;
                }
            }
        });
    }

    class ViewHolder {
        @Bind(R.id.task_iv)
        ImageView mTaskIv;
        @Bind(R.id.tv_task_title1)
        TextView mTvTaskTitle1;
        @Bind(R.id.tv_task_title2)
        TextView mTvTaskTitle2;
        @Bind(R.id.tv_score)
        TextView mTvScore;
        @Bind(R.id.tv_times)
        TextView mTvTimes;
        @Bind(R.id.tv_task_week)
        TextView mTvTaskWeek;
        @Bind(R.id.tv_task_hot)
        TextView mTvTaskHot;
        @Bind(R.id.tv_todo)
        TextView mTvTodo;
        @Bind(R.id.ll_tag)
        LinearLayout mLlTag;
        @Bind(R.id.rl_height)
        RelativeLayout mRlHeight;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
    /**
     * Title rows need only the single TextView that getView finds by hand, so no binding is used.
     */
    private static class TextViewHolder {
        public TextView title;
    }
    /**
     * Keeps the caller's list objects rather than copies, then calls notifyDataSetChanged so the
     * list asks again for getCount and its rows. Passing null for either list makes the next
     * getCount throw.
     */
    public void setData(List<TaskInfo.RecommendedTasksBean> recommendedTasks, List<TaskInfo.AdvancedTaskBean> advancedTask){
        this.recommendedTasks=recommendedTasks;
        this.advancedTask=advancedTask;
        super.notifyDataSetChanged();
    }
}
