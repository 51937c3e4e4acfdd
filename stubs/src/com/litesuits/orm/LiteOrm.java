// Stand-in for LiteOrm: stores plain objects in an Android SQLite database, one table per class (@Table name, else the
// class name), one column per field except static, transient and @Ignore ones. Values always go in as parameters.
package com.litesuits.orm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LiteOrm {

    private final SQLiteDatabase db;
    private final Set<Class<?>> created = new HashSet<>();

    private LiteOrm(SQLiteDatabase db) {
        this.db = db;
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public synchronized int insert(Collection<?> objects) {
        int n = 0;
        db.beginTransaction();
        try {
            for (Object o : objects) {
                insertOne(o);
                n++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return n;
    }

    private long insertOne(Object object) {
        Class<?> c = object.getClass();
        ensureTable(c);
        List<Field> fields = new ArrayList<>();
        Field autoKey = null;
        for (Field f : columns(c)) {
            PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
            if (pk != null && pk.value() == AssignType.AUTO_INCREMENT && isZero(get(f, object))) {
                autoKey = f;
            } else {
                fields.add(f);
            }
        }
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Field f : fields) {
            names.append(names.length() == 0 ? "" : ",").append(f.getName());
            marks.append(marks.length() == 0 ? "?" : ",?");
        }
        SQLiteStatement st = db.compileStatement(
                "INSERT INTO " + tableName(c) + " (" + names + ") VALUES (" + marks + ")");
        try {
            for (int i = 0; i < fields.size(); i++) {
                bind(st, i + 1, get(fields.get(i), object));
            }
            long rowId = st.executeInsert();
            if (autoKey != null) {
                set(autoKey, object, rowId);
            }
            return rowId;
        } finally {
            st.close();
        }
    }

    public synchronized <T> ArrayList<T> query(Class<T> clazz) {
        return query(new QueryBuilder<>(clazz));
    }

    public synchronized <T> ArrayList<T> query(QueryBuilder<T> qb) {
        Class<T> c = qb.getQueryClass();
        ensureTable(c);
        String[] args = new String[qb.getWhereArgs().length];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(qb.getWhereArgs()[i]);
        }
        String sql = "SELECT * FROM " + tableName(c)
                + (qb.getWhere() == null ? "" : " WHERE " + qb.getWhere())
                + (qb.getOrderBy() == null ? "" : " ORDER BY " + qb.getOrderBy());
        ArrayList<T> result = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            Constructor<T> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            List<Field> fields = columns(c);
            while (cursor.moveToNext()) {
                T o = ctor.newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0 && !cursor.isNull(i)) {
                        set(f, o, read(cursor, i, f.getType()));
                    }
                }
                result.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("can't create " + c, e);
        }
        return result;
    }

    /** Deletes every row of the class's table. */
    public synchronized int delete(Class<?> clazz) {
        ensureTable(clazz);
        return db.delete(tableName(clazz), null, null);
    }

    /**
     * This only creates a missing table and never alters an existing one, while LiteOrm adds
     * columns for fields that are new to the class. Here, once the table exists, an added field
     * makes compileStatement throw on every insert because the column is unknown, and queries
     * leave that field unset.
     */
    private void ensureTable(Class<?> c) {
        if (created.contains(c)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName(c) + " (");
        boolean first = true;
        for (Field f : columns(c)) {
            sql.append(first ? "" : ", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
            PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
            if (pk != null) {
                sql.append(pk.value() == AssignType.AUTO_INCREMENT ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            if (f.isAnnotationPresent(NotNull.class)) {
                sql.append(" NOT NULL");
            }
            first = false;
        }
        db.execSQL(sql.append(')').toString());
        created.add(c);
    }

    private static String tableName(Class<?> c) {
        Table t = c.getAnnotation(Table.class);
        return t != null ? t.value() : c.getName().replace('.', '_');
    }

    private static List<Field> columns(Class<?> c) {
        List<Field> fields = new ArrayList<>();
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Fields of any type besides String, the primitives and their boxed forms are
                // silently left out of the table. LiteOrm instead serializes other Serializable
                // fields into a blob column.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || f.isAnnotationPresent(Ignore.class) || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        return null;
    }

    private static void bind(SQLiteStatement st, int i, Object v) {
        if (v == null) st.bindNull(i);
        else if (v instanceof String) st.bindString(i, (String) v);
        else if (v instanceof Boolean) st.bindLong(i, (Boolean) v ? 1 : 0);
        else if (v instanceof Double || v instanceof Float) st.bindDouble(i, ((Number) v).doubleValue());
        else st.bindLong(i, ((Number) v).longValue());
    }

    private static Object read(Cursor cursor, int i, Class<?> t) {
        if (t == String.class) return cursor.getString(i);
        if (t == int.class || t == Integer.class) return cursor.getInt(i);
        if (t == long.class || t == Long.class) return cursor.getLong(i);
        if (t == short.class || t == Short.class) return cursor.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) cursor.getInt(i);
        if (t == boolean.class || t == Boolean.class) return cursor.getInt(i) != 0;
        if (t == double.class || t == Double.class) return cursor.getDouble(i);
        return cursor.getFloat(i);
    }

    private static boolean isZero(Object v) {
        return v == null || (v instanceof Number && ((Number) v).longValue() == 0);
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Field f, Object o, Object v) {
        try {
            if (v instanceof Long && (f.getType() == int.class || f.getType() == Integer.class)) {
                v = ((Long) v).intValue();
            }
            f.set(o, v);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
