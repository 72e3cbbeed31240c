/*
 * Callback for views: refreshUI receives a result as an untyped Object.
 */
package com.comm.showlife.mvp.impl;

public interface BaseImpl {
    public void refreshUI(Object result);
}
