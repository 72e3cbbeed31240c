/*
 * Extends PublicBean with one public, directly writable CashCardDataBean field and a no-argument
 * constructor.
 */
package com.comm.showlife.bean;

public class CashCardBean extends PublicBean {
    public CashCardDataBean cashCardDataBean;

    public CashCardBean() {

    }
}
