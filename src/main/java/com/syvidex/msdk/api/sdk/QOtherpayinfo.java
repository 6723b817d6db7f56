/*
 * Mutable holder for two strings, a mark and a data string, set in the constructor and each
 * replaceable through its own setter.
 */
package com.syvidex.msdk.api.sdk;

public class QOtherpayinfo {
    private String mark;
    private String dataJson;
    public QOtherpayinfo(String mark, String dataJson) {
        this.mark = mark;
        this.dataJson = dataJson;
    }

    public String getDataJson() {
        return dataJson;
    }

    public String getMark() {
        return mark;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
