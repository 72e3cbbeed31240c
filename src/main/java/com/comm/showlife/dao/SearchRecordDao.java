/*
 * Stores search-history entries in the search_record table of the DbOpenHelper database and reads
 * them back as SearchRecordBean objects. save appends a row with the text and the current time in
 * milliseconds and returns its new id; query looks an id up by exact text, queryAll lists every
 * row newest first, and delete and deleteAll remove rows. When the database is not open, each
 * method returns -1 or an empty list, or does nothing. Writes are synchronized on the DAO
 * instance; reads are not.
 */
package com.comm.showlife.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.comm.showlife.bean.SearchRecordBean;
import com.comm.showlife.db.DbOpenHelper;
import com.comm.showlife.db.TableColumns;

import java.util.ArrayList;
import java.util.List;

public class SearchRecordDao {

    private DbOpenHelper dbHelper;

    public SearchRecordDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    public synchronized Integer save(String content) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // -1 is returned when the database is closed or no id can be read back.
        int id = -1;
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(TableColumns.SearchRecordColumns.COLUMN_NAME_CONTENT, content);
            values.put(TableColumns.SearchRecordColumns.COLUMN_NAME_TIME, System.currentTimeMillis());
            // No check for existing text is made here, so saving the same search twice yields two
            // rows.
            db.insert(TableColumns.SearchRecordColumns.TABLE_NAME, null, values);
            // last_insert_rowid() is evaluated once per table row, but every row gives the same
            // value for this connection, so only the first is read; e.g. with rows 1 to 3 present
            // and none deleted before, the insert gets id 4 and 4 is returned.
            Cursor rs = db.rawQuery("select last_insert_rowid() from "+ TableColumns.SearchRecordColumns.TABLE_NAME, null);
            if (rs.moveToFirst()) {
                id = rs.getInt(0);
            }
            if (rs != null)
                rs.close();
            return id;
        } else {
            return id;
        }
    }

    public List<SearchRecordBean> queryAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<SearchRecordBean> list = new ArrayList<>();
        if (db.isOpen()) {
            Cursor rs = null;
            try {
                // Sorting by _id DESC gives newest first because AUTOINCREMENT ids only grow.
                rs = db.rawQuery("select * from "+ TableColumns.SearchRecordColumns.TABLE_NAME + " ORDER BY _id DESC ", null);
                while (rs.moveToNext()) {
                    SearchRecordBean searchRecord = new SearchRecordBean();
                    int id = rs.getInt(rs.getColumnIndex(BaseColumns._ID));
                    String content = rs.getString(rs.getColumnIndex(TableColumns.SearchRecordColumns.COLUMN_NAME_CONTENT));
                    long getTime = rs.getLong(rs.getColumnIndex(TableColumns.SearchRecordColumns.COLUMN_NAME_TIME));
                    searchRecord.setId(id);
                    searchRecord.setContent(content);
                    searchRecord.setTime(getTime);
                    list.add(searchRecord);
                }
            } catch (Exception e) {
                // On a read error the rows gathered so far are still returned.
                e.printStackTrace();
            } finally {
                if (rs != null) {
                    rs.close();
                }
            }
        }
        return list;
    }

    public Integer query(String str_content) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int id = -1;
        if (db.isOpen()) {
            Cursor cursor = null;
            try {
                cursor = db.query(
                        TableColumns.SearchRecordColumns.TABLE_NAME,  // The table to query
                        new String[]{BaseColumns._ID, TableColumns.SearchRecordColumns.COLUMN_NAME_CONTENT},             // The columns to return
                        TableColumns.SearchRecordColumns.COLUMN_NAME_CONTENT + "=?",                                // The columns for the WHERE clause
                        new String[]{str_content},                                  // The values for the WHERE clause
                        null,                               // don't group the rows
                        null,                               // don't filter by row groups
                        null                                // The sort order
                );
                // If several rows hold the same text, the id of the last row the cursor yields is
                // kept; with no match it stays -1.
                while (cursor.moveToNext()) {
                    int _id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                    id = _id;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return id;
    }


    public synchronized void delete(int id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete(TableColumns.SearchRecordColumns.TABLE_NAME, TableColumns.SearchRecordColumns._ID + " = ? ", new String[]{String.valueOf(id)});
        }
    }

    public synchronized void deleteAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // A null where clause deletes every row; the table itself stays.
            db.delete(TableColumns.SearchRecordColumns.TABLE_NAME, null, null);
        }
    }
}
