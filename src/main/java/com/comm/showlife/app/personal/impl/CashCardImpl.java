/*
 * Declares bindCard, which takes a card number, holder details, a bank id and name, and a
 * password.
 */
package com.comm.showlife.app.personal.impl;

public interface CashCardImpl {

    void bindCard(String card_no, String user_name, String mobile, String id_card, long bank_id, String bank_name, String password);
}
