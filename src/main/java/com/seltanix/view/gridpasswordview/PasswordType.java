package com.seltanix.view.gridpasswordview;

/**
 * Input kinds the grid password view accepts through setPasswordType.
 */
public enum PasswordType {
    //数字密码
    NUMBER,
    //文本密码
    TEXT,
    //文本可视密码
    TEXTVISIBLE,
    //文本网络安全密码
    TEXTWEB;
}
