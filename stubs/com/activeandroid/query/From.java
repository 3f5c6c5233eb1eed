// Stand-in for ActiveAndroid: runs "SELECT * FROM <table> [WHERE clause]" with the clause's args
// bound as parameters, and turns the rows into model instances.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds only a WHERE clause and an optional LIMIT 1. ActiveAndroid's From also offers joins,
 * ordering, grouping, limit and offset.
 */
public final class From {
    private final Class<? extends Model> table;
    private String where;
    private final List<Object> args = new ArrayList<Object>();

    From(Class<? extends Model> table) {
        this.table = table;
    }

    /** Further where() calls are joined to the earlier ones with AND. */
    public From where(String clause, Object... args) {
        where = where == null ? clause : "(" + where + ") AND (" + clause + ")";
        for (Object arg : args) {
            this.args.add(arg);
        }
        return this;
    }

    public <T extends Model> List<T> execute() {
        return query("");
    }

    /** The first matching row, or null when none matches. */
    public <T extends Model> T executeSingle() {
        List<T> rows = query(" LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private <T extends Model> List<T> query(String limit) {
        TableInfo info = TableInfo.of(table);
        String sql = "SELECT * FROM " + info.getName() + (where == null ? "" : " WHERE " + where) + limit;
        Cursor cursor = info.getDatabase().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                for (int i = 0; i < args.size(); i++) {
                    Object arg = args.get(i);
                    if (arg == null) {
                        query.bindNull(i + 1);
                    } else if (arg instanceof Boolean) {
                        query.bindLong(i + 1, (Boolean) arg ? 1 : 0);
                    } else if (arg instanceof Integer || arg instanceof Long) {
                        query.bindLong(i + 1, ((Number) arg).longValue());
                    } else if (arg instanceof Float || arg instanceof Double) {
                        query.bindDouble(i + 1, ((Number) arg).doubleValue());
                    } else {
                        query.bindString(i + 1, arg.toString());
                    }
                }
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, info.getName());
        List<T> rows = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                rows.add(info.<T>load(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
