package com.app.sxy.data.entity;

/**
 * 分组列表的一行：标题行（isHeader，header 为标题）或数据行（t），数据行带发送状态
 */
public class SectionData<T> {
    /**
     * Fields are public and set through two constructors. A header row leaves t null; a data row
     * leaves section 0 and header null.
     */
    public enum SEND_STATUS {
        SENDING, SEND_ERROR, OTHER
    }

    public T t;
    public boolean isHeader;
    public int section;
    public String header;
    /**
     * Starts as OTHER, so a row has no sending state until it is changed.
     */
    public SEND_STATUS send_status = SEND_STATUS.OTHER;

    public SectionData(T t) {
        this.t = t;
        this.isHeader = false;
    }

    public SectionData(boolean isHeader, int section, String header) {
        this.isHeader = isHeader;
        this.section = section;
        this.header = header;
    }
}
