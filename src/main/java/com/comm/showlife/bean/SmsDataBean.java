package com.comm.showlife.bean;

/**
 * Payload of SmsBean: the id of the sms task.
 */
public class SmsDataBean {

    private String task_id;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }
}
