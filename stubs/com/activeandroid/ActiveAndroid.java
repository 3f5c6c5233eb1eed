// Stand-in for ActiveAndroid: opens the app's SQLite database "sxy.db" once and hands it to the models.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {
    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        if (database != null) {
            return;
        }
        database = new SQLiteOpenHelper(context.getApplicationContext(), "sxy.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created on first use, one per @Table model class.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    static synchronized SQLiteDatabase getDatabase() {
        return database;
    }
}
