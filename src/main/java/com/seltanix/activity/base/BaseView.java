/*
 * View contract that receives its presenter of type T through setPresenter.
 */
package com.seltanix.activity.base;

/**
 *
 * 基础Mvp的契约v层
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
