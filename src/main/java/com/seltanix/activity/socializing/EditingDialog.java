/*
 * Builds a rounded, untitled dialog with three text inputs, an image area, a city label and a
 * cancel/sure button pair, and lets callers read the typed text and switch those parts on or off.
 * The views are looked up in onCreate, which runs on the first show, so the setters and getters
 * that use those fields need the dialog to have been shown first. Clicks arrive in onClick, which
 * forwards them to the listeners registered through OnSure and onEdit.
 */
package com.seltanix.activity.socializing;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.CornerUtils;

public class EditingDialog extends Dialog implements View.OnClickListener {

	/**
	 * Radius in dp; it is turned into pixels with dip2px both in onCreate and in showRightBtn.
	 */
	private float mCornerRadius = 10;
	
	private Button mButton;
	private Button mSure;
	/**
	 * Normal colour passed to btnSelector for both buttons; mBtnPressColor below is the pressed
	 * colour.
	 */
	protected int mBgColor = Color.parseColor("#ffffff");
	
	protected int mBtnPressColor = Color.parseColor("#E3E3E3");
	private ImageView edit_dialog_image;
	private TextView cityTv;
	private EditText edit_dialog_title , edit_dialog_content , edit_student_info;
	private DialogSureListener listener;
	private DialogCancelListener editListener;
	private RelativeLayout selectImageContainer;
	private Context context;
	public EditingDialog(Context context)
	{
		super(context);
		this.context = context ;
	}
	public EditingDialog(Context context, int theme) {
		
		super(context, theme);
	}
	/**
	 * Discards any exception thrown by show(), so a failed show is silent to the caller.
	 */
	public void toShow(){
		try{
			this.show();
		}catch(Exception e){}
	}

	
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Has to run before setContentView further down; the transparent window background lets the
	// rounded drawable on the root view show its corners.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	View inflate = View.inflate(getContext(), R.layout.edit_dialog_layout,
				null);
	Window diaglowWindow = getWindow();
	WindowManager m = getWindow().getWindowManager();
	Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
	WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
	// The size is a share of the default display, so on a 1080 x 1920 screen the dialog is 756 px
	// wide and 1152 px tall, and the int cast drops any fraction.
	p.height = (int) (d.getHeight() * 0.6);   //高度设置为屏幕的0.6
	p.width = (int) (d.getWidth() * 0.7);    //宽度设置为屏幕的0.7
	diaglowWindow.setAttributes(p);
	
		setContentView(inflate);
		mButton = (Button) findViewById(R.id.btn_cancel);
		mSure = (Button) findViewById(R.id.btn_sure);
		edit_dialog_title = (EditText) this.findViewById(R.id.edit_dialog_title);
		edit_dialog_content = (EditText) this.findViewById(R.id.edit_dialog_link_address);
		cityTv = (TextView) this.findViewById(R.id.edit_dialog_city_tv);
		edit_student_info = (EditText) this.findViewById(R.id.edit_student_info);
		selectImageContainer = (RelativeLayout) this.findViewById(R.id.select_Image_container);
		// The same pixel radius rounds the root background and both button selectors, so their
		// corners line up.
		float r = CommonUtil.dip2px(getContext(), mCornerRadius);
		
		inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), r));
		
		mButton.setBackgroundDrawable(CornerUtils.btnSelector(r, mBgColor, mBtnPressColor, 0));
		mSure.setBackgroundDrawable(CornerUtils.btnSelector(r, mBgColor, mBtnPressColor, 1));
		
		mButton.setOnClickListener(this);
		mSure.setOnClickListener(this);
		
		// Taps on the dimmed area outside are ignored and do not close the dialog.
		setCanceledOnTouchOutside(false);
		diaglowWindow.setWindowAnimations(R.style.DialogBottom);
	}
	
	/**
	 * The sure branch never calls dismiss, so the dialog stays open after the sure callback
	 * returns; the cancel branch calls its listener first and then dismisses.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_sure:
				if (listener != null) {
					listener.OnSureClick(v);
				}
				break;
			case R.id.btn_cancel:
				if (editListener != null)  editListener.onCancelClick(v);
				dismiss();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 获取imageview
	 * 
	 * @return 返回ImageView对象
	 */
	public View getImageView() {
		// Looked up on first call and cached in the field; later calls return the same view.
		if (edit_dialog_image == null) {
			edit_dialog_image = (ImageView) findViewById(R.id.edit_dialog_image);
		}
		return edit_dialog_image;
	}

	/**
	 * 设置按钮显示的文字
	 * 
	 * @param left
	 *            左边按钮显示的文字
	 * @param right
	 *            右边按钮显示的文字
	 */
	public void setButtonName(String left, String right) {
		// Before onCreate both buttons are null and the call does nothing, so the names only take
		// effect once the dialog has been shown.
		if(mButton != null && mSure != null){
			mButton.setText(left);
			mSure.setText(right);
		}
		
	}
	
	/**
	 * Needs onCreate to have run; before that cityTv is null and this throws a
	 * NullPointerException.
	 */
	public void setCityTvVisiblity(int Visiblity){
		cityTv.setVisibility(Visiblity);
	}
	
	public View getCityTextView(){
		return cityTv;
		
	}
	
	public void hideTitleAndLink(){
		edit_dialog_title.setVisibility(View.GONE);
		edit_dialog_content.setVisibility(View.GONE);
	}
	
	public void setSureName(String right) {
		if(null != mSure){
			mSure.setText(right);
		}
		
	}
	
	public void showTwoBtn() {
		if(mButton == null){
			mButton = (Button) findViewById(R.id.btn_cancel);
		}
		
		mButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Leaves only the sure button: the cancel button is hidden and the sure selector is rebuilt
	 * with -1 as its last argument instead of the 1 used in onCreate.
	 */
	public void showRightBtn() {
		
		if(mButton == null){
			mButton = (Button) findViewById(R.id.btn_cancel);
		}
		if(mSure != null){
			mSure.setBackgroundDrawable(CornerUtils.btnSelector(CommonUtil.dip2px(getContext(), mCornerRadius), mBgColor, mBtnPressColor, -1));
		}
		
		mButton.setVisibility(View.GONE);
	}
	public void setTitleVisiblity(int visiblity){
		edit_dialog_title.setVisibility(visiblity);
	}
	
	/**
	 * 设置确定按钮监听
	 * 
	 * @param listener
	 */
	public void OnSure(DialogSureListener listener) {
		// Replaces any earlier listener; null is accepted, because onClick checks for it.
		this.listener = listener;
	}
	
	public interface DialogSureListener {
		public void OnSureClick(View v);
	}
	
	/**
	 * 设置取消按钮监听
	 * 
	 * @param editListener
	 */
	public void onEdit(DialogCancelListener editListener) {
		this.editListener = editListener;
	}
	
	public interface DialogCancelListener {
		public void onCancelClick(View v);
	}
	
	public void setRightBtnStr(String str){
		mSure.setText(str);
	}
	public void setRightBtnTextColor(int color){
		mSure.setTextColor(color);
	}
	public void setLeftBtnTextColor(int color){
		mButton.setTextColor(color);
	}
	
	public void setEditContentVisible(int visible){
		edit_dialog_content.setVisibility(visible);
	}
	/**
	 * Switches to the student-info form by showing that field and hiding the image container,
	 * title and link inputs.
	 */
	public void setEditStudentInfoVisible(){
		edit_student_info.setVisibility(View.VISIBLE);
		selectImageContainer.setVisibility(View.GONE);
		edit_dialog_title.setVisibility(View.GONE);
		edit_dialog_content.setVisibility(View.GONE);
		
	}
	/**
	 * Returns whatever is typed now, as an empty string when the field is blank.
	 */
	public String getDialogTitle(){
		return edit_dialog_title.getText().toString();
	}
	public String getlinkAdress(){
		return edit_dialog_content.getText().toString();
	}
	public String getStudentText(){
		return edit_student_info.getText().toString();
	}
	
	public void showCommentEdit(){
		selectImageContainer.setVisibility(View.GONE);
		edit_dialog_title.setVisibility(View.GONE);
		edit_dialog_content.setHint("请输入40字以内的评价!");
		// setFilters replaces any filters already on the field, so after this call only the
		// 40-character limit applies, and longer typed or pasted text is cut off.
		edit_dialog_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
	}


}
