/*
 * Message payload: a list of body parts plus one extension object carrying product and display
 * details.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;
import java.util.List;

public class InactiveImDataPayloadBean implements Serializable {

    public List<InactiveImDataPayloadBodiesBean> bodies;

    public InactiveImDataPayloadExtBean ext;


}
