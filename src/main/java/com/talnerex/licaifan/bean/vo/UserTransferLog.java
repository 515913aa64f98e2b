/*
 * Represents one entry of a user's transfer log as a serializable bean: a project name and icon,
 * three amount strings, an integer status and the log id. Each is exposed through a getter and
 * setter that store values unchanged.
 */
package com.talnerex.licaifan.bean.vo;

import java.io.Serializable;

public class UserTransferLog implements Serializable {
    /**
     * Fixed so that earlier serialized entries remain readable after compatible field changes;
     * changing it makes them fail to deserialize.
     */
    private static final long serialVersionUID = -5577414688431365660L;

    private String project_name;
    private String icon_url;
    private String amount;
    /**
     * amount, paid_amount and wait_amount are separate strings; nothing here checks or derives any
     * relation among them.
     */
    private String paid_amount;
    private String wait_amount;
    private int status;
    private String transfer_log_id;

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    public String getWait_amount() {
        return wait_amount;
    }

    public void setWait_amount(String wait_amount) {
        this.wait_amount = wait_amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTransfer_log_id() {
        return transfer_log_id;
    }

    public void setTransfer_log_id(String transfer_log_id) {
        this.transfer_log_id = transfer_log_id;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
