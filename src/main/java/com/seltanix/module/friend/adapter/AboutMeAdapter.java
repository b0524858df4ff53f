/*
 * Binds a list of NewAboutMeResult entries to list rows, using two row layouts chosen by each
 * entry's event_category. getView inflates a layout only when no recycled row is passed in, caches
 * the looked-up views in a ViewHolder stored as the row's tag, then hands the entry to
 * handleOrigin or handleReview to fill it. Both handlers show a group header only when an entry's
 * tag differs from the previous entry's, fill name, avatar, description, remarks and time, and
 * show at most one of three icons with the description anchored to its right. getItemViewType and
 * getViewTypeCount must agree so a recycled row is only reused for an entry of the same layout.
 */
package com.seltanix.module.friend.adapter;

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
import com.seltanix.common.entity.NewAboutMeResult;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.widget.imagecachev2.UILAgent;
import com.seltanix.common.widget.wheelview.ScreenInfo;
import com.seltanix.module.home.HisDianpuActivity;

import java.util.ArrayList;

public class AboutMeAdapter extends BaseAdapter{
	
	/**
	 * Must be an Activity: the handlers cast it to build ScreenInfo, and it starts
	 * HisDianpuActivity from avatar clicks.
	 */
	private Context context;
	/**
	 * Read directly on every call, so rows show the list's current contents at bind time.
	 */
	private ArrayList<NewAboutMeResult> datas;
	
	public AboutMeAdapter(Context context,ArrayList<NewAboutMeResult> datas){
		this.context=context;
		this.datas=datas;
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("进入到了getview");
		final NewAboutMeResult data = datas.get(position);
		ViewHolder holder;
		// A new row gets the layout for its view type; a recycled row already has the matching
		// layout because the list recycles within a type.
		if (convertView == null) {
			holder = new ViewHolder();
			int type = getItemViewType(position);
			System.out.println("这时的type==="+type);
			switch (type) {
			// Each init method fills only the header field of its own layout, so the other header
			// field in that holder stays null.
			case 0:
				convertView = View.inflate(context, R.layout.item_new_friend_dynamic, null);
				initCarView(holder, convertView);
				break;
			case 1:
				convertView = View.inflate(context, R.layout.item_new_friend_qiugou, null);
				initQiugouView(holder, convertView);
				break;
	
			default:
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Categories 1–5 and 13 go to handleOrigin and 6–12 to handleReview, matching
		// getItemViewType so each handler finds the header field its layout set.
		int type = data.event_category;
		switch (type) {
		case 1:
			handleOrigin(data, holder, position, convertView,type);
			break;
		case 2:
			handleOrigin(data, holder, position, convertView,type);
			break;
		case 3:
			handleOrigin(data, holder, position, convertView,type);
			break;
		case 4:
			handleOrigin(data, holder, position, convertView,type);
			break;
		case 5:
			handleOrigin(data, holder, position, convertView,type);
			break;
		case 6:
			handleReview(data, holder, position, convertView,type);
		case 7:
			handleReview(data, holder, position, convertView,type);
			break;
		case 8:
			handleReview(data, holder, position, convertView,type);
			break;
		case 9:
			handleReview(data, holder, position, convertView,type);
			break;
		case 10:
			handleReview(data, holder, position, convertView,type);
			break;
		case 11:
			handleReview(data, holder, position, convertView,type);
			break;
		case 12:
			handleReview(data, holder, position, convertView,type);
			break;
		case 13:
			handleOrigin(data, holder, position, convertView,type);
			break;

		default:
			break;
		}
		// Fonts are reapplied to the whole row on every bind, after its content is set.
		FontsManager.changeFonts((ViewGroup) convertView,context);
		
		return convertView;
	}
	
	/**
	 * Maps category to layout: for example category 4 gives 0, 9 gives 1 and 13 gives 0; any other
	 * value gives -1.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = -1;
		switch (datas.get(position).event_category) {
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
			break;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts, so the only valid view types are 0 and 1.
		return 2;
	}
	
	public void setReviewLaylout(int position,ViewHolder holder){
	}
	
	/**
	 * Looks up the views of the item_new_friend_dynamic layout; the container is kept so the
	 * handlers can find the remaining children by id on each bind.
	 */
	private void initCarView(ViewHolder holder,View convertView){
        holder.main_car_top = convertView.findViewById(R.id.friendmessage);
        holder.friend_time_tag = (TextView) convertView.findViewById(R.id.friend_time_tag);
	}
	
	private void initQiugouView(ViewHolder holder,View convertView) {
		holder.main_car_top = convertView.findViewById(R.id.friendmessage);
		holder.friend_time_qiugou_tag = (TextView) convertView.findViewById(R.id.friend_time_qiugou_tag);
	}
	
	/**
	 * Fills a type-0 row. Its header uses friend_time_tag and calls equals on the tag, so an
	 * entry's tag must not be null when it is not the first entry.
	 */
	private void handleOrigin(final NewAboutMeResult data, ViewHolder holder,
			int position, View convertView,int type) {
		TextView fd_match = (TextView) holder.main_car_top.findViewById(R.id.fd_match);
		final String tag = datas.get(position).tag;
		// Shows the header only at the start of a run of equal tags: with tags A, A, B at
		// positions 0–2 it is visible, hidden, visible. Both branches set visibility because a
		// recycled row keeps its old state.
		if (position!=0) {
			if(tag.equals(datas.get(position-1).tag)){
				holder.friend_time_tag.setVisibility(View.GONE);
			}else{
				holder.friend_time_tag.setVisibility(View.VISIBLE);
			}	
		}else{
			holder.friend_time_tag.setVisibility(View.VISIBLE);
		}
		holder.friend_time_tag.setText(tag);
		fd_match.setVisibility(View.GONE);
		TextView name = (TextView) holder.main_car_top.findViewById(R.id.fri_name);
		// Caps the name at a quarter of the screen width.
		name.setMaxWidth(new ScreenInfo((Activity) context).getWidth()/4);
		name.setTextColor(context.getResources().getColor(R.color.review_name));
		TextView company = (TextView) holder.main_car_top.findViewById(R.id.che_hang);
		TextView crated = (TextView) holder.main_car_top.findViewById(R.id.fd_cratedat);
		ImageView header = (ImageView) holder.main_car_top.findViewById(R.id.fd_touxiang);
		TextView time = (TextView)holder.main_car_top.findViewById(R.id.aboutme_time);
		time.setVisibility(View.VISIBLE);
		UILAgent.showImage(data.initiator_headpic, header);
		company.setText(data.desc);
		// TextUtils.isEmpty covers null and "", so a missing name falls back to the phone number.
		if(!TextUtils.isEmpty(data.initiator_name)){
			name.setText(data.initiator_name);
		}else{
			name.setText(data.initiator_tel);
		}
		crated.setText(data.remarks);
		time.setText(data.updated_at);	
		
		// A new listener is set on each bind so a recycled row opens the shop screen of its
		// current entry.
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

		// The same LayoutParams object is changed in place and set again so the new anchor takes
		// effect.
		RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) company.getLayoutParams();
		// Category 2 shows zhaunfa_tag, 3 and 4 show comment_tag, 5 shows zan_tag; 1 and 13 show
		// none. Hidden icons are INVISIBLE, not GONE, so they keep their space.
		switch (type) {
		case 2:
			zhaunfa_tag.setVisibility(View.VISIBLE);
			comment_tag.setVisibility(View.INVISIBLE);
			zan_tag.setVisibility(View.INVISIBLE);
			parms.addRule(RelativeLayout.RIGHT_OF, R.id.zhaunfa_tag);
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
		default:
			zan_tag.setVisibility(View.INVISIBLE);
			comment_tag.setVisibility(View.INVISIBLE);
			zhaunfa_tag.setVisibility(View.INVISIBLE);
			// Setting RIGHT_OF to 0 clears an anchor left by an earlier bind of a recycled row.
			parms.addRule(RelativeLayout.RIGHT_OF, 0);
			company.setLayoutParams(parms);
			break;
		}
	}
	
	/**
	 * Fills a type-1 row the same way as handleOrigin, but with friend_time_qiugou_tag as the
	 * group header.
	 */
	private void handleReview(final NewAboutMeResult data,
			ViewHolder holder, int position, View convertView, int type) {
		final String tag = datas.get(position).tag;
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
		ImageView header = (ImageView) holder.main_car_top.findViewById(R.id.fd_touxiang);
		TextView time = (TextView) holder.main_car_top.findViewById(R.id.aboutme_time);
		time.setVisibility(View.VISIBLE);
		UILAgent.showImage(data.initiator_headpic, header);
		if (!TextUtils.isEmpty(data.initiator_name)) {
			name.setText(data.initiator_name);
		} else {
			name.setText(data.initiator_tel);
		}

		crated.setText(data.remarks);
		System.out.println();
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

		// Category 7 shows zhaunfa_tag, 8 and 9 show comment_tag, 10 shows zan_tag; 6, 11 and 12
		// show no icon and clear the description's anchor.
		switch (type) {
		case 7:
			zhaunfa_tag.setVisibility(View.VISIBLE);
			comment_tag.setVisibility(View.INVISIBLE);
			zan_tag.setVisibility(View.INVISIBLE);
			parms.addRule(RelativeLayout.RIGHT_OF, R.id.zhaunfa_tag);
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
		default:
			zan_tag.setVisibility(View.INVISIBLE);
			comment_tag.setVisibility(View.INVISIBLE);
			zhaunfa_tag.setVisibility(View.INVISIBLE);
			parms.addRule(RelativeLayout.RIGHT_OF, 0);
			company.setLayoutParams(parms);
			break;
		}
	}
	
	/**
	 * Only one of the two header fields is set in a given holder, depending on which layout
	 * created it.
	 */
	public static class ViewHolder {
		View main_car_top;
		TextView friend_time_tag,friend_time_qiugou_tag;
	}

}
