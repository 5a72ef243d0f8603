/*
 * Pairs a msg string with an untyped eventObj payload; receivers tell events apart by msg and cast
 * eventObj to the type they expect.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;

/**
 * -----------------------------------------
 * <p>
 * Description：EventBus
 * -----------------------------------------
 */


public class EventBusModel implements Serializable {

    public String msg;
    public Object eventObj;

    /**
     * The no-arg form leaves msg and eventObj null until the setters run.
     */
    public EventBusModel() {

    }

    public EventBusModel(String msg, Object eventObj) {
        this.msg = msg;
        this.eventObj = eventObj;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getEventObj() {
        return eventObj;
    }

    public void setEventObj(Object eventObj) {
        this.eventObj = eventObj;
    }
}
