/*
 * Wraps a result code and a list of Message objects from org.kymjs.chat.bean; serializing a filled
 * list needs those elements to be serializable too.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;
import org.kymjs.chat.bean.Message;

public class MessageData implements Serializable {
    public int code;
    public List<Message> data;

    public int getCode() {
        return code;
    }

    public List<Message> getData() {
        return data;
    }
}
