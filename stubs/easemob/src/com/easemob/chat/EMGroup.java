// Stand-in for the Easemob chat SDK: a chat group; the group id is its contact user name.
package com.easemob.chat;

public class EMGroup extends EMContact {

    public String getGroupId() {
        return username;
    }
}
