/*
 * One instant-message record: from, to, type and chat type, message ids, created, modified and
 * timestamp values, and a payload of bodies and extension data.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class InactiveImDataBean implements Serializable {


    public long created;
    public long modified;
    public String from;
    public String to;
    public String type;
    public String msg_id;
    public String chat_type;
    public long timestamp;
    public String uuid;

    public InactiveImDataPayloadBean payload;
}
