package com.comm.showlife.db;

import android.provider.BaseColumns;

/**
 * Table and column names shared by DbOpenHelper and SearchRecordDao. Existing databases only pick
 * up changes here through onUpgrade.
 */
public final class TableColumns {
    // To prevent someone from accidentally instantiating the contract class,
    // make the constructor private.
    private TableColumns() {
    }

    /**
     * 定义表内容
     */
    public interface SearchRecordColumns extends BaseColumns {
        String TABLE_NAME = "search_record";
        String COLUMN_NAME_CONTENT = "content";
        String COLUMN_NAME_TIME = "time";
    }

}
