package com.comm.showlife.bean;

/**
 * One card log record that extends PublicBean. Every field is a public String, so amounts and the
 * creation time are text, and any arithmetic needs parsing first. Each getter returns the same
 * field that callers can also read directly.
 */
public class CashCardLogsBean extends PublicBean {
    public String Id;
    public String CardNo;
    /**
     * OrgAmount, Amount and ActAmount are three separate strings, and nothing here relates them to
     * each other.
     */
    public String OrgAmount;
    public String Amount;
    public String CreateTime;
    public String OrderSource;
    public String Remark;
    public String ActAmount;
    public String CreatedBy;

    public CashCardLogsBean() {

    }

    public String getId() {
        return Id;
    }

    public String getCardNo() {
        return CardNo;
    }

    public String getOrgAmount() {
        return OrgAmount;
    }

    public String getAmount() {
        return Amount;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getOrderSource() {
        return OrderSource;
    }

    public String getRemark() {
        return Remark;
    }

    public String getActAmount() {
        return ActAmount;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }
}
