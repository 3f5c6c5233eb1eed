// Stand-in for ActiveAndroid: base class of a model stored as one row of its @Table, keyed by a
// hidden "Id" column.
package com.activeandroid;

public abstract class Model {
    Long mId;

    /** Inserts the row the first time, then updates the same row by its Id. */
    public void save() {
        TableInfo info = TableInfo.of(getClass());
        if (mId == null) {
            mId = info.getDatabase().insertOrThrow(info.getName(), null, info.toValues(this));
        } else {
            info.getDatabase().update(info.getName(), info.toValues(this), TableInfo.ID + "=?",
                    new String[]{String.valueOf(mId)});
        }
    }

    /** Removes this model's row; a later save() inserts it again as a new row. */
    public void delete() {
        TableInfo info = TableInfo.of(getClass());
        info.getDatabase().delete(info.getName(), TableInfo.ID + "=?", new String[]{String.valueOf(mId)});
        mId = null;
    }
}
