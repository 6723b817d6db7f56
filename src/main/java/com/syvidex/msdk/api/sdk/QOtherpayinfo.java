package com.syvidex.msdk.api.sdk;

/**
 * Mutable holder of two strings. Null or empty values are stored as given.
 */
public class QOtherpayinfo {
    private String mark;
    private String datejs;
    public QOtherpayinfo(String mark, String datejs) {
        this.mark = mark;
        this.datejs = datejs;
    }

    public String getDatejs() {
        return datejs;
    }

    public String getMark() {
        return mark;
    }

    public void setDatejs(String datejs) {
        this.datejs = datejs;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
