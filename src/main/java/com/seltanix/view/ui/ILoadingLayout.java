package com.seltanix.view.ui;

/**
 * State and pull-progress contract for a pull-to-refresh header or footer.
 */
public interface ILoadingLayout {

	public static enum State {
		NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, @Deprecated
		LOADING, NO_MORE_DATA
	}

	/**
	 * 设置当前状态
	 * 
	 * @param state
	 */
	public void setState(State state);

	/**
	 * 得到当前状态
	 * 
	 * @return
	 */
	public State getState();

	/**
	 * 更新view状态
	 * 
	 * @param scale
	 */
	public void onPull(float scale);

	/**
	 * 得到内容的尺寸
	 */
	int getContentSize();
}
