/*
 * Wraps a SQLiteOpenHelper that subclasses assign to mDb, handing out readable or writable
 * databases from it and releasing it on close.
 */
package com.zenvoro.kkh.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库访问基类
 */
public class AbsDbBase {
    protected Context mContext;
    protected SQLiteOpenHelper mDb;

    public AbsDbBase(Context context) {
        mContext = context;
    }

    /**
     * @Description 得到可写的SQLiteDatabase
     * @return SQLiteDatabase实例对象
     */
    public SQLiteDatabase getWriter() {

        return mDb.getWritableDatabase();
    }

    /**
     * @Description 得到可读的SQLiteDatabase
     * @return SQLiteDatabase实例对象
     */
    public SQLiteDatabase getReader() {

        return mDb.getReadableDatabase();
    }

    /**
     * @Description 关闭数据库
     */
    public void close() {
        // Nulling mDb after closing makes a repeated close do nothing; getWriter and getReader
        // depend on a subclass having set mDb first.
        if (mDb != null) {
            mDb.close();
            mDb = null;
        }
    }
}
