// Stand-in for the Easemob chat SDK: told when the chat connection comes up or goes down.
package com.easemob.chat;

public interface ConnectionListener {

    void onConnected();

    void onDisConnected(String errorString);

    void onReConnected();

    void onReConnecting();

    void onConnecting(String progress);
}
