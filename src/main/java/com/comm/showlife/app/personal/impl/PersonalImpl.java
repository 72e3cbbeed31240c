/*
 * Declares a single callback, updateUI, that implementers use to refresh their view.
 */
package com.comm.showlife.app.personal.impl;

public interface PersonalImpl {

    void updateUI();
}
