/*
 * Wraps a list of chat names that can be set but not read back here.
 */
package com.seltanix.common.entity;

import java.util.List;

public class ChatNameList {

    private List<String> chat_names;

    public void setChat_names(List<String> chat_names) {
        this.chat_names = chat_names;
    }
}
