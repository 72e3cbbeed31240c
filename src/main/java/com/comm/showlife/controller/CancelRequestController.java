/*
 * Collects pending BaseRequest objects so they can be cancelled together. Requests are added and
 * removed one at a time; clean cancels each one and then empties the set, while clear only forgets
 * them without cancelling.
 */
package com.comm.showlife.controller;

import com.comm.showlife.net.BaseRequest;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 方便统一移除请求对象
 */
public class CancelRequestController {

    private HashSet<BaseRequest> gcSet = null;

    public CancelRequestController() {
        this.gcSet = new HashSet<>();
    }

    public CancelRequestController(int initialCapacity) {
        this.gcSet = new HashSet<>(initialCapacity);
    }

    /**
     * Returns false if an equal request is already held.
     */
    public boolean add(BaseRequest baseRequest) {
        return gcSet.add(baseRequest);
    }

    public boolean remove(BaseRequest baseRequest) {
        return gcSet.remove(baseRequest);
    }

    public void clean() {
        Iterator<BaseRequest> iterator = gcSet.iterator();
        while (iterator.hasNext()) {
            BaseRequest next = iterator.next();
            next.cancel();
        }
        gcSet.clear();
    }

    public void clear() {
        gcSet.clear();
    }
}
