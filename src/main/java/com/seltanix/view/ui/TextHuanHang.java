/*
 * Lays out a list of tag strings as wrapped rows of TextViews inside a container, like a flow
 * layout. setText measures each tag with a Paint that uses the item layout's text size. It places
 * the tag in the current horizontal row if the estimated remaining width allows, and otherwise
 * starts a new row. setData replaces the tags; setText must then be called again, and it clears
 * the container's earlier children first.
 */
package com.seltanix.view.ui;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.utils.FontsManager;

import java.util.List;

public class TextHuanHang {
    private LayoutInflater inflater;
    private ViewGroup container=null;
    private List<String> tags;
    private Context context;
    private int screenWidth;//屏幕宽度
	
	public TextHuanHang(Context contexts, LayoutInflater inflaters, ViewGroup containers,
						List<String> itemTags, int width) {
		this.context = contexts;
		this.inflater = inflaters;
		this.container = containers;
		this.tags = itemTags;
		this.screenWidth = width;

	}
	
	public void setData(List<String> itemTags){
		this.tags = itemTags;
	}

	
		public void setText(){
			int containerWidth = container.getMeasuredWidth(); //容器的宽度
			if(containerWidth < 10){ //测量的container宽度异常,大概率是已设置标签引起的（或布局尚未加载完毕），强行用手机屏幕宽度替代
				if (screenWidth < 10) {
					// 1080 px is used when no usable screen width was passed either.
					screenWidth = 1080;
				}
				containerWidth = screenWidth;
			}

			container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));


			//容器的宽度去除padding的实际宽度
			int realContainerWidth = containerWidth - container.getPaddingRight() - container.getPaddingLeft();
			Paint p = new Paint(); //待测量字符串宽度的画笔,找到对应的字号(单位：像素)
			TextView pre = (TextView)inflater.inflate(R.layout.item_textview, null); 
			// Compound padding counts the item's horizontal padding plus any drawables, so the
			// estimate covers the whole width of the tag.
			int padding = pre.getCompoundPaddingLeft() + pre.getCompoundPaddingRight();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// Every tag gets a 15 px right margin; resetTextViewMarginsRight removes it from the
			// last tag of each row.
			lp.setMargins(0, 0, 15, 0);
			p.setTextSize(pre.getTextSize());


			if(container.getChildCount() > 0 ){ //清除. 这个容器被循环使用的时候，需要先清除上一次放置的标签
				container.removeAllViews();
			}

			//定义行容器
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			container.addView(linearLayout);

			LinearLayout.LayoutParams lineLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			//      (left, top, right, bottom) sets the margin values.
			lineLayoutParam.setMargins(0,10, 0, 0);

			int tempwidth = realContainerWidth; //一行放不下，需要换行，用这个来预估容器剩余空间宽度
			for(int i = 0 , length = tags.size() ; i < length ;i++){

				String tag = tags.get(i);
				float textWidth = p.measureText(tag);
				// Each tag's estimated width adds 10 px of slack to the text and padding, and 15
				// more is subtracted after placement for the margin. For example, with 1000 px
				// available, a 100 px text and 40 px padding give a gap of 150, leaving
				// (int)(850.5) - 15 = 835.
				float gap = textWidth  + padding + 10;
				if(tempwidth > gap){  //如果当前容器剩余宽度可以放  当前 标签的宽度
					addItemView(inflater, linearLayout, lp, tag);
				}else{ //放不下了，换行,并且重置剩余空间宽度
					resetTextViewMarginsRight(linearLayout);
					// Rows after the first use lineLayoutParam, which adds a 10 px top margin
					// between rows.
					linearLayout = new LinearLayout(context);
					linearLayout.setLayoutParams(lineLayoutParam);
					linearLayout.setOrientation(LinearLayout.HORIZONTAL);  
					addItemView(inflater, linearLayout, lp, tag);
					container.addView(linearLayout);
					//重置剩余空间宽度
					tempwidth = realContainerWidth;
				}
				tempwidth = (int) (tempwidth - gap + 0.5f) - 15;
			}
			FontsManager.changeFonts(container, context);
			// The final row is not followed by a row break, so its trailing margin is cleared
			// here.
			resetTextViewMarginsRight(linearLayout);
		}
		  
		  
		  /**  设置rowContainer中最后一个字体右外边距为0   **/
		  private void resetTextViewMarginsRight(ViewGroup rowContainer){
		    // Replacing the params with plain WRAP_CONTENT drops the 15 px right margin; an empty
		    // row yields null and is skipped.
		    TextView tempTextView = (TextView) rowContainer.getChildAt(rowContainer.getChildCount() - 1);
		    if(tempTextView != null){
		      tempTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		    }
		    
		  }
	
		  /**增加标签**/
		  private void addItemView(LayoutInflater inflater,ViewGroup parent,ViewGroup.LayoutParams lp,String tag){
			  TextView child = (TextView) inflater.inflate(R.layout.item_textview, null);
			  // Three specific status strings each get their own background shape; any other tag
			  // uses the default.
			  if(tag.equals("在售")){
				  child.setBackgroundResource(R.drawable.syq_tagview_shape);
			  }else if(tag.equals("审核中")){
				  child.setBackgroundResource(R.drawable.syq_yellowtagview_shape);
			  }else if(tag.equals("审核失败")){
				  child.setBackgroundResource(R.drawable.syq_redtag_shape);
			  }else{
				  child.setBackgroundResource(R.drawable.syq_textview_shape);
			  }
			  child.setText(tag);
			  parent.addView(child, lp);
		  }
		  
		  
		  
		  
}
