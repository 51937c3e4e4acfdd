// Stand-in for the Hyphenate chat SDK's EMConnectionListener: told when the chat connection is made or lost.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
