/*
 * Holds one message with its text, a type string, and its date and time kept as separate digit
 * strings.
 */
package com.sy.smartsimfov.bean;

/**
 * 消息, workdate yyyyMMdd, worktime HHmmss
 */
public class MessageBean {
    private String message;
    private String type;
    private String workdate;
    /**
     * worktime has 6 characters (hour, minute, second) and workdate has 8 (year, month, day).
     * Joined as workdate + worktime they form 14 characters in the same layout as HistoryBean's
     * current_time14.
     */
    private String worktime;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWorkdate() {
        return workdate;
    }

    public void setWorkdate(String workdate) {
        this.workdate = workdate;
    }

    public String getWorktime() {
        return worktime;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }
}
