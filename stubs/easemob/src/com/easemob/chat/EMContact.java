// Stand-in for the Easemob chat SDK: a chat contact (user or group).
package com.easemob.chat;

public class EMContact {

    protected String username;
    protected String nick;

    public String getNick() {
        return nick;
    }
}
