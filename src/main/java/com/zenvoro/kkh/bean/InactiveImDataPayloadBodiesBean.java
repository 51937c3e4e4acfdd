/*
 * One message body part, with a type, a text msg and file fields: url, filename, file length as a
 * string, secret and thumbnail name.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class InactiveImDataPayloadBodiesBean implements Serializable {

    public String msg;
    public String type;
    public String url;
    public String filename;
    public String file_length;
    public String secret;
    public String thumbFilename;

}
