/*
 * Base for MVP screens: stubs three setup hooks as no-ops, so subclasses only need loadViewLayout.
 */
package com.seltanix.activity.base;

/**
 * MVP契约 基类
 * 旧的初始化方法在这里都是空操作。
 */
public abstract class BaseMVPActivity extends BaseActivity {
    @Override
    protected void findViewById() {
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
    }
}
