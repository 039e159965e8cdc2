package com.calroria.workbench.core.approval;

import java.util.List;

/**
 * A concrete delivery form: the order it belongs to, the delivery note's code, this delivery's
 * volume, the driver, a description (orderName) and the photos' server paths.
 */
public class SendConcreteForm {
    private String orderId;
    private String orderCode;
    private String orderName;
    private float sendVolumn;
    private String driver;
    private List<String> filePathList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public float getSendVolumn() {
        return sendVolumn;
    }

    public void setSendVolumn(float sendVolumn) {
        this.sendVolumn = sendVolumn;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public List<String> getFilePathList() {
        return filePathList;
    }

    public void setFilePathList(List<String> filePathList) {
        this.filePathList = filePathList;
    }
}
