/*
 * Callbacks a photo grid uses to add, reload, delete or open an image by position.
 */
package com.seltanix.activity.carsource.adapter;

/**上传图片操作接口
 */
public interface DragPhotoOperation {

	public void doAddImgs();


	public void reLoadImg(String uri, int pos);


	public void doDelImg(int pos);

	public void onItemClick(int pos);

}
