/*
 * Keeps a queue of JSON payloads in a SQLite table so they can be sent again later. Each row holds
 * the payload text and its flag stored as a string, and query() orders rows by the autoincrement
 * _id, so they come back oldest first. insert() skips a payload that is already stored, and
 * delete() removes every row with that exact payload. All three methods are synchronized on the
 * helper instance, so a check-then-insert cannot interleave with another call on the same helper.
 */
package com.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 上报失败的统计数据（XiaoaoPlatform），等待补发。
 * 表 platform：json（上报内容，作为行的键），flag（事件类型 1 注册 2 登录 3 充值）
 * DbYsdkHelper 用同样的表结构存在另一个库里。
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static final String COL_JSON = "json";
    private static final String COL_FLAG = "flag";
    /**
     * Table name chosen by the constructor, which lets subclasses keep the same layout in a
     * different database file.
     */
    private final String table;

    public DbHelper(Context context) {
        this(context, "xo_platform.db", "platform");
    }

    DbHelper(Context context, String dbName, String table) {
        super(context, dbName, null, DB_VERSION);
        this.table = table;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_JSON + " TEXT NOT NULL, " + COL_FLAG + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every queued row, because the table is dropped before it is
        // recreated.
        db.execSQL("DROP TABLE IF EXISTS " + table);
        onCreate(db);
    }

    /**
     * 保存一条上报失败的数据；相同内容已保存时不再保存
     */
    public synchronized void insert(String json, int flag) {
        SQLiteDatabase db = getWritableDatabase();
        // Looks up the exact payload text; a match means this payload is already queued, so
        // nothing is added.
        Cursor c = db.query(table, new String[]{"_id"}, COL_JSON + "=?", new String[]{json}, null, null, null);
        try {
            if (c.moveToFirst()) {
                return;
            }
        } finally {
            c.close();
        }
        ContentValues values = new ContentValues();
        values.put(COL_JSON, json);
        // The int flag is stored as text, so DataInfo.getFlag() later returns "1" rather than 1.
        values.put(COL_FLAG, String.valueOf(flag));
        db.insert(table, null, values);
    }

    /**
     * 补发成功后删除
     */
    public synchronized void delete(String json) {
        getWritableDatabase().delete(table, COL_JSON + "=?", new String[]{json});
    }

    public synchronized ArrayList<DataInfo> query() {
        ArrayList<DataInfo> list = new ArrayList<DataInfo>();
        Cursor c = getReadableDatabase().query(table, new String[]{COL_JSON, COL_FLAG}, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                list.add(new DataInfo(c.getString(0), c.getString(1)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static class DataInfo {
        private final String json;
        private final String flag;

        public DataInfo(String json, String flag) {
            this.json = json;
            this.flag = flag;
        }

        public String getJson() {
            return json;
        }

        public String getFlag() {
            return flag;
        }
    }
}
