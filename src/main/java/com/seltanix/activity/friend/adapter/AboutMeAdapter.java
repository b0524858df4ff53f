/*
 * Turns a list of NewAboutMeResult events into list rows, choosing between two row layouts by each
 * item's event_category. getItemViewType maps categories 1–5 and 13 to layout type 0 and every
 * other value to type 1. getView inflates the matching layout only when no recycled row is
 * offered, and caches its views in a ViewHolder. It then sends each item to handleOrigin or
 * handleReview, which fill the shared row fields and show at most one of three marker icons. Both
 * handlers compare each item's tag with the previous item's, so a group header appears only where
 * a run of equal tags begins.
 */
package com.seltanix.activity.friend.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.home.HisDianpuActivity;
import com.seltanix.common.entity.NewAboutMeResult;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.seltanix.view.widget.wheelview.ScreenInfo;

import java.util.ArrayList;

public class AboutMeAdapter extends BaseAdapter {

    /**
     * Held by reference from the constructor, not copied, so the caller's list is what the rows
     * read; it must be non-null before the first getCount.
     */
    private ArrayList<NewAboutMeResult> datas;
    /**
     * Used to inflate rows, read resources and start activities; both handlers cast it to Activity
     * for ScreenInfo, so it must be an Activity.
     */
    private Context context;

    public AboutMeAdapter(Context context, ArrayList<NewAboutMeResult> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NewAboutMeResult data = datas.get(position);

        ViewHolder holder;
        // The framework recycles a row only into a position of the same view type
        // (getViewTypeCount is 2), so a reused convertView already carries the holder fields this
        // item's layout needs.
        if (convertView == null) {
            holder = new ViewHolder();
            // getItemViewType only returns 0 or 1, so one of the two cases always assigns
            // convertView before setTag.
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    convertView = View.inflate(context, R.layout.item_new_friend_dynamic, null);
                    // initCarView leaves friend_time_qiugou_tag null in this holder, so only
                    // handleOrigin, which uses friend_time_tag, may bind a type-0 row.
                    initCarView(holder, convertView);
                    break;
                case 1:
                    convertView = View.inflate(context, R.layout.item_new_friend_qiugou, null);
                    initQiugouView(holder, convertView);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This routing has to agree with getItemViewType: handleOrigin needs a type-0 holder and
        // handleReview a type-1 holder. Example: category 13 gives type 0, so
        // item_new_friend_dynamic is inflated and handleOrigin binds it.
        int category_type = data.event_category;

        switch (category_type) {
            case 1:
            case 2:
                handleOrigin(data, holder, position, convertView, category_type);
                break;
            case 3:
                handleOrigin(data, holder, position, convertView, category_type);
                break;
            case 4:
            case 5:
                handleOrigin(data, holder, position, convertView, category_type);
                break;
            case 6:
                handleReview(data, holder, position, convertView, category_type);
            case 7:
                handleReview(data, holder, position, convertView, category_type);
                break;
            case 8:
                handleReview(data, holder, position, convertView, category_type);
                break;
            case 9:
                handleReview(data, holder, position, convertView, category_type);
                break;
            case 10:
                handleReview(data, holder, position, convertView, category_type);
                break;
            case 11:
                handleReview(data, holder, position, convertView, category_type);
                break;
            case 12:
                handleReview(data, holder, position, convertView, category_type);
                break;
            case 13:
                handleOrigin(data, holder, position, convertView, category_type);
                break;
            case 14 :
            case 15 :
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
                handleReview(data, holder, position, convertView, category_type);
                break;
            // Any category outside 1–33, including 0 or negative values, is bound as a review row,
            // matching the type-1 default in getItemViewType.
            default:
                handleReview(data, holder, position, convertView, category_type);
                break;
        }
        // Runs on every bind, recycled rows included, and needs the root of each row layout to be
        // a ViewGroup for the cast.
        FontsManager.changeFonts((ViewGroup) convertView, context);

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Example: event_category 13 gives type 0, and 14 falls to the default, type 1. Every
        // value returned must stay below getViewTypeCount.
        int category_type = datas.get(position).event_category;
        switch (category_type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                type = 0;
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                type = 1;
                break;
            case 13:
                type = 0;
                break;
            default:
                type = 1;
                break;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1), or the list
        // could hand a row of one layout to an item of the other.
        return 2;
    }

    /**
     * Both layouts must contain friendmessage and fd_city. fd_city is hidden only at inflation, so
     * a bind that showed it would stay visible on recycled rows.
     */
    private void initCarView(ViewHolder holder, View convertView) {
        holder.main_car_top = convertView.findViewById(R.id.friendmessage);
        holder.friend_time_tag = (TextView) convertView.findViewById(R.id.friend_time_tag);
        holder.fd_city = (TextView) convertView.findViewById(R.id.fd_city);
        holder.fd_city.setVisibility(View.GONE);
    }

    private void initQiugouView(ViewHolder holder, View convertView) {
        holder.main_car_top = convertView.findViewById(R.id.friendmessage);
        holder.friend_time_qiugou_tag = (TextView) convertView.findViewById(R.id.friend_time_qiugou_tag);
        holder.fd_city = (TextView) convertView.findViewById(R.id.fd_city);
        holder.fd_city.setVisibility(View.GONE);
    }

    /**
     * Binds a type-0 row. The displayed name falls back to initiator_tel when initiator_name is
     * empty, and the avatar opens HisDianpuActivity with initiator_tel under "his_tel". Category 2
     * shows zhaunfa_tag, 3 and 4 show comment_tag, 5 shows zan_tag, and any other category hides
     * all three.
     */
    private void handleOrigin(final NewAboutMeResult data, ViewHolder holder, int position, View convertView, int category_type) {
        TextView fd_match = (TextView) holder.main_car_top.findViewById(R.id.fd_match);
        // The header shows only when this tag differs from the previous item's, so items sharing a
        // tag must be adjacent in datas. Example: tags A, A, B show headers at positions 0 and 2
        // only. From position 1 on, a null tag throws at equals.
        String tag = datas.get(position).tag;
        if (position != 0) {
            if (tag.equals(datas.get(position - 1).tag)) {
                holder.friend_time_tag.setVisibility(View.GONE);
            } else {
                holder.friend_time_tag.setVisibility(View.VISIBLE);
            }
        } else {
            holder.friend_time_tag.setVisibility(View.VISIBLE);
        }
        holder.friend_time_tag.setText(tag);
        fd_match.setVisibility(View.GONE);
        TextView name = (TextView) holder.main_car_top.findViewById(R.id.fri_name);
        // Caps the name at a quarter of the screen width; for example a width of 1080 gives a
        // limit of 270. The cast throws ClassCastException if the adapter was built with a
        // non-Activity Context.
        name.setMaxWidth(new ScreenInfo((Activity) context).getWidth() / 4);
        name.setTextColor(context.getResources().getColor(R.color.review_name));
        TextView company = (TextView) holder.main_car_top.findViewById(R.id.che_hang);
        TextView crated = (TextView) holder.main_car_top.findViewById(R.id.fd_cratedat);
        crated.setTextColor(context.getResources().getColor(R.color.aboutme_color));
        ImageView header = (ImageView) holder.main_car_top.findViewById(R.id.fd_touxiang);
        TextView time = (TextView) holder.main_car_top.findViewById(R.id.aboutme_time);
        time.setVisibility(View.VISIBLE);
        // 加入到网络图片加载
        UILAgent.showImage(data.initiator_headpic, header);

        company.setText(data.desc);
        if (!TextUtils.isEmpty(data.initiator_name)) {
            name.setText(data.initiator_name);
        } else {
            name.setText(data.initiator_tel);
        }

        crated.setText(data.remarks);
        time.setText(data.updated_at);

        // A new listener replaces the recycled row's old one on each bind, so a tap uses this
        // item's initiator_tel, captured through the final data parameter.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, HisDianpuActivity.class);
                intent.putExtra("his_tel", data.initiator_tel);
                context.startActivity(intent);
            }
        });

        ImageView zhaunfa_tag = (ImageView) holder.main_car_top.findViewById(R.id.zhaunfa_tag);
        ImageView comment_tag = (ImageView) holder.main_car_top.findViewById(R.id.comment_tag);
        ImageView zan_tag = (ImageView) holder.main_car_top.findViewById(R.id.zan_tag);


        // addRule edits the params object in place. Each branch sets the RIGHT_OF anchor again,
        // and 0 clears it, so a recycled row never keeps the previous item's anchor.
        RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) company.getLayoutParams();
        switch (category_type) {
            case 2:
                zhaunfa_tag.setVisibility(View.VISIBLE);
                comment_tag.setVisibility(View.INVISIBLE);
                zan_tag.setVisibility(View.INVISIBLE);
                parms.addRule(RelativeLayout.RIGHT_OF, R.id.zhaunfa_tag);
                company.setLayoutParams(parms);
                break;
            // Java still matches cases 3–5 by value even though default is written first; of the
            // categories routed here, only 1 and 13 reach this branch.
            default:
                zhaunfa_tag.setVisibility(View.INVISIBLE);
                comment_tag.setVisibility(View.INVISIBLE);
                zan_tag.setVisibility(View.INVISIBLE);
                parms.addRule(RelativeLayout.RIGHT_OF, 0);
                company.setLayoutParams(parms);
                break;
            case 3:
            case 4:
                comment_tag.setVisibility(View.VISIBLE);
                zhaunfa_tag.setVisibility(View.INVISIBLE);
                zan_tag.setVisibility(View.INVISIBLE);
                parms.addRule(RelativeLayout.RIGHT_OF, R.id.comment_tag);
                company.setLayoutParams(parms);
                break;
            case 5:
                zan_tag.setVisibility(View.VISIBLE);
                comment_tag.setVisibility(View.INVISIBLE);
                zhaunfa_tag.setVisibility(View.INVISIBLE);
                parms.addRule(RelativeLayout.RIGHT_OF, R.id.zan_tag);
                company.setLayoutParams(parms);
                break;
        }
    }

    /**
     * Binds a type-1 row the same way handleOrigin does, but uses friend_time_qiugou_tag for the
     * group header. Icon choice: 7 shows zhaunfa_tag, 8 and 9 show comment_tag, 10 shows zan_tag,
     * and any other category hides all three.
     */
    private void handleReview(final NewAboutMeResult data, ViewHolder holder, int position, View convertView, int category_type) {
        // Same adjacency rule as handleOrigin: tags A, B, B show headers at positions 0 and 1
        // only.
        String tag = datas.get(position).tag;
        if (position != 0) {
            if (tag.equals(datas.get(position - 1).tag)) {
                holder.friend_time_qiugou_tag.setVisibility(View.GONE);
            } else {
                holder.friend_time_qiugou_tag.setVisibility(View.VISIBLE);
            }
        } else {
            holder.friend_time_qiugou_tag.setVisibility(View.VISIBLE);
        }
        holder.friend_time_qiugou_tag.setText(tag);
        TextView fd_match = (TextView) holder.main_car_top.findViewById(R.id.fd_match);
        fd_match.setVisibility(View.GONE);
        TextView name = (TextView) holder.main_car_top.findViewById(R.id.fri_name);
        name.setMaxWidth(new ScreenInfo((Activity) context).getWidth() / 4);
        name.setTextColor(context.getResources().getColor(R.color.review_name));
        TextView company = (TextView) holder.main_car_top.findViewById(R.id.che_hang);
        company.setText(data.desc);
        TextView crated = (TextView) holder.main_car_top.findViewById(R.id.fd_cratedat);
        crated.setTextColor(context.getResources().getColor(R.color.aboutme_color));
        ImageView header = (ImageView) holder.main_car_top.findViewById(R.id.fd_touxiang);
        TextView time = (TextView) holder.main_car_top.findViewById(R.id.aboutme_time);
        time.setVisibility(View.VISIBLE);
        // 加入到网络图片加载
        UILAgent.showImage(data.initiator_headpic, header);

        if (!TextUtils.isEmpty(data.initiator_name)) {
            name.setText(data.initiator_name);
        } else {
            name.setText(data.initiator_tel);
        }
        crated.setText(data.remarks);
        time.setText(data.updated_at);

        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, HisDianpuActivity.class);
                intent.putExtra("his_tel", data.initiator_tel);
                context.startActivity(intent);
            }
        });

        ImageView zhaunfa_tag = (ImageView) holder.main_car_top.findViewById(R.id.zhaunfa_tag);
        ImageView comment_tag = (ImageView) holder.main_car_top.findViewById(R.id.comment_tag);
        ImageView zan_tag = (ImageView) holder.main_car_top.findViewById(R.id.zan_tag);


        RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) company.getLayoutParams();
        switch (category_type) {
            case 7:
                zhaunfa_tag.setVisibility(View.VISIBLE);
                comment_tag.setVisibility(View.INVISIBLE);
                zan_tag.setVisibility(View.INVISIBLE);
                parms.addRule(RelativeLayout.RIGHT_OF, R.id.zhaunfa_tag);
                company.setLayoutParams(parms);
                break;
            // Reached by every category routed to handleReview other than 7 to 10, and it clears
            // the anchor with 0.
            default:
                zhaunfa_tag.setVisibility(View.INVISIBLE);
                comment_tag.setVisibility(View.INVISIBLE);
                zan_tag.setVisibility(View.INVISIBLE);
                parms.addRule(RelativeLayout.RIGHT_OF, 0);
                company.setLayoutParams(parms);
                break;
            case 8:
            case 9:
                comment_tag.setVisibility(View.VISIBLE);
                zan_tag.setVisibility(View.INVISIBLE);
                zhaunfa_tag.setVisibility(View.INVISIBLE);
                parms.addRule(RelativeLayout.RIGHT_OF, R.id.comment_tag);
                company.setLayoutParams(parms);
                break;
            case 10:
                zan_tag.setVisibility(View.VISIBLE);
                comment_tag.setVisibility(View.INVISIBLE);
                zhaunfa_tag.setVisibility(View.INVISIBLE);
                parms.addRule(RelativeLayout.RIGHT_OF, R.id.zan_tag);
                company.setLayoutParams(parms);
                break;
        }
    }

    public void setReviewLaylout(int position, ViewHolder holder) {
    }


    /**
     * Holds the views looked up at inflation so recycled rows skip those lookups. friend_time_tag
     * is filled only for type-0 rows and friend_time_qiugou_tag only for type-1 rows. Other child
     * views are still found under main_car_top on every bind.
     */
    public static class ViewHolder {
        TextView friend_time_tag;
        TextView fd_city;
        TextView friend_time_qiugou_tag;
        View main_car_top;
    }

}
