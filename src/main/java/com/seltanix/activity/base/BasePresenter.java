/*
 * Presenter contract whose single start method a view calls to begin work.
 */
package com.seltanix.activity.base;

/**
 *
 * 基础P层接口
 */
public interface BasePresenter {
    void start();
}
