/*
 * Extends PublicBean with two public fields: a CashCardContentInfoBean and a CashCardDataInfoBean
 * named data.
 */
package com.comm.showlife.bean;

public class CashCardContentBean extends PublicBean {
    public CashCardContentInfoBean cashCardContentInfoBean;
    public CashCardDataInfoBean data;

    public CashCardContentBean() {

    }
}
