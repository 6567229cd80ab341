package com.sdk.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 未上报成功的 YSDK 订单结果，等待补发。
 * 表 ysdk：json（行的键），flag（补发时 POST 的内容）
 */
public class DbYsdkHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "xo_ysdk.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "ysdk";
    private static final String COL_JSON = "json";
    private static final String COL_FLAG = "flag";

    public DbYsdkHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_JSON + " TEXT NOT NULL, " + COL_FLAG + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public synchronized ArrayList<DataInfo> query() {
        ArrayList<DataInfo> list = new ArrayList<DataInfo>();
        Cursor c = getReadableDatabase().query(TABLE, new String[]{COL_JSON, COL_FLAG}, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                list.add(new DataInfo(c.getString(0), c.getString(1)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * 补发成功后删除
     */
    public synchronized void deleteJson(String json) {
        getWritableDatabase().delete(TABLE, COL_JSON + "=?", new String[]{json});
    }

    public static class DataInfo {
        private final String json;
        private final String flag;

        public DataInfo(String json, String flag) {
            this.json = json;
            this.flag = flag;
        }

        //行的键
        public String getJson() {
            return json;
        }

        //POST 内容
        public String getFlag() {
            return flag;
        }
    }
}
