// Stand-in for the Hyphenate chat SDK's EMChatRoomManager: no chat server, so no rooms are known.
package com.hyphenate.chat;

public class EMChatRoomManager {

    EMChatRoomManager() {
    }

    public EMChatRoom getChatRoom(String roomId) {
        return null;
    }
}
