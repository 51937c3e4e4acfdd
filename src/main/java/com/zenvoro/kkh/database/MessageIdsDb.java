/*
 * Defines a SQLite database with three id tables: one for comment ids, one pairing order ids with
 * mail ids, and one for on-sale ids. The constructor installs an inner open helper as the base
 * class's mDb. That helper creates all three tables when the database file does not yet exist and
 * is opened through getWriter or getReader.
 */
package com.zenvoro.kkh.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 基于SQLite数据库的、用于存储消息相关id的数据库访问类。
 */
public class MessageIdsDb extends AbsDbBase {

    // 数据库名称
    public static final String DATABASE_NAME = "db_message.db";
    // 数据库版本号
    public static final int DATABASE_VERSION = 1;
    // 消息相关id的表名
    public static final String TABLE_COMMENT_ID = "table_comment_id";
    public static final String TABLE_ORDER_ID = "table_order_id";
    public static final String TABLE_ON_SALE_ID = "table_on_sale_id";
    // 建表语句
    public static String CREATE_TABLE_COMMENT_ID = "create table " + TABLE_COMMENT_ID + " ("
            + "id INTEGER primary key AUTOINCREMENT,"
            + "comment_id int(20) not null)";

    public static String CREATE_TABLE_ORDER_ID = "create table " + TABLE_ORDER_ID + "("
            + "id INTEGER primary key AUTOINCREMENT,"
            + "order_id int(20) not null,"
            + "mail_id int(20) not null)";
    public static String CREATE_TABLE_ON_SALE_ID = "create table " + TABLE_ON_SALE_ID + " ("
            + "id INTEGER primary key AUTOINCREMENT,"
            + "on_sale_id int(20) not null)";

    private static MessageIdsDb messageIdsDb = null;

    /**
     * Removes the database file by name through the given context, and leaves the helper held in
     * mDb in place.
     */
    public void deleteDB(Context context){
        context.deleteDatabase(DATABASE_NAME);
    }

    public MessageIdsDb(Context context) {
        super(context);
        mDb = new MessageCommentOpenHelper(context);
    }

    public class MessageCommentOpenHelper extends SQLiteOpenHelper {

        public MessageCommentOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_COMMENT_ID);
            db.execSQL(CREATE_TABLE_ORDER_ID);
            db.execSQL(CREATE_TABLE_ON_SALE_ID);
        }

        /**
         * The upgrade step is empty, so raising DATABASE_VERSION would open an existing database
         * with its tables left unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
