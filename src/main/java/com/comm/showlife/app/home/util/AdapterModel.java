/*
 * Keeps a map from integer id to RecyclerView adapter so callers can store, look up and drop
 * adapters by id; get and put also log the id they were given.
 */
package com.comm.showlife.app.home.util;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

import com.comm.showlife.utils.DLog;

public class AdapterModel {

    /**
     * Holds the adapters keyed by id; put replaces any adapter already stored under the same id.
     */
    private SparseArray<RecyclerView.Adapter> sparseArray;

    public AdapterModel() {
        if (sparseArray == null){
            sparseArray = new SparseArray<>();
        }
    }

    /**
     * 根据上级ID获取Adapter
     * @param superScript
     * @return
     */
    public RecyclerView.Adapter getAdapter(int superScript){
        DLog.e("AdapterModel","get position = " + superScript);
        // Returns null when no adapter was put under this id.
        return sparseArray.get(superScript);
    }

    /**
     * 添加Adapter
     * @param id
     * @param adapter
     */
    public void put(int id, RecyclerView.Adapter adapter){
        sparseArray.put(id,adapter);
        DLog.e("AdapterModel","put position = " + id);
    }

    /**
     * removeID
     * @param id
     */
    public void remove(int id){
        sparseArray.remove(id);
    }

    /**
     * 清除所有
     */
    public void clear(){
        // The map is set to null after being emptied, so get, put and remove must not be called on
        // this instance after clear.
        sparseArray.clear();
        sparseArray = null;
    }

}
