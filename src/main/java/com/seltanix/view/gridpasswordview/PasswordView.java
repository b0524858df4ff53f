/*
 * Contract for a grid-style password input: reading, setting and clearing the password, choosing a
 * PasswordType, controlling visibility and registering a change listener.
 */
package com.seltanix.view.gridpasswordview;

interface PasswordView {
    //清除密码
    void clearPassword();

    //设置密码
    void setPassword(String password);

    //获得密码
    String getPassWord();

    //设置密码输入框类型
    void setPasswordType(PasswordType type);

    //设置密码监听器
    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);

    //切换明文密文的可视性
    void togglePasswordVisibility();

    //设置密码可见性
    void setPasswordVisibility(boolean visible);
}
