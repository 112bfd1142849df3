/*
 * Reads and writes rows of the GroupArt table, each holding a code and a description, through the
 * mDb handle and the open/close methods inherited from DAOBase. Every public method opens the
 * database, runs one insert, query or delete, and closes it again. DatabaseHandler uses
 * TABLE_CREATE and TABLE_DROP to build and rebuild the table.
 */
package com.ixsalin.clinisys.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.helper.MessageLog;
import com.ixsalin.clinisys.model.GroupArt;

import java.util.ArrayList;

public class GroupArtDAO extends DAOBase{


    private static final String TABLE_NAME = "GroupArt";

    private static final String KEY_ID = "id";
    private static final String KEY_GROUP_ART = "groupArt";
    private static final String KEY_DES_GROUP = "desGroup";

    public static final String TABLE_DROP =
            "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
    /**
     * Column order is id, groupArt, desGroup; the readers fetch columns by position, so
     * getString(1) and getString(2) rely on this order.
     */
    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    KEY_ID + " integer PRIMARY KEY AUTOINCREMENT," +
                    KEY_GROUP_ART + " TEXT, " +
                    KEY_DES_GROUP + " TEXT)";

    public GroupArtDAO(Context pContext) {
        super(pContext);
    }

    //region ADD
    public Boolean addGroupArt(GroupArt pGroupArt) {
        try {
            open();
            ContentValues value = new ContentValues();
            // A null id lets the AUTOINCREMENT key assign the next value.
            value.putNull(KEY_ID);
            value.put(KEY_GROUP_ART, pGroupArt.getGroupArt());
            value.put(KEY_DES_GROUP, pGroupArt.getDesGroup());

            long result = mDb.insert(TABLE_NAME, null, value);
            // SQLiteDatabase.insert reports failure as -1 instead of throwing, so both that result
            // and a thrown exception end in false.
            if (result == -1) {
                close();
                return false;
            } else {
                close();
                return true;
            }
        } catch (Exception e) {
            close();
            return false;
        }
    }

    public Boolean addListGroupArt(ArrayList<GroupArt> pListGroupArt) {
        ContentValues value;
        try {
            open();
            // All rows go in one transaction. An exception skips setTransactionSuccessful, so
            // endTransaction in the catch rolls back every row already inserted. An insert that
            // returns -1 is not checked and does not stop the loop. An empty list commits nothing
            // and returns true.
            mDb.beginTransaction();
            value = new ContentValues();
            for (GroupArt groupArt : pListGroupArt) {
                value.putNull(KEY_ID);
                value.put(KEY_GROUP_ART,groupArt.getGroupArt());
                value.put(KEY_DES_GROUP,groupArt.getDesGroup());
                mDb.insert(TABLE_NAME, null, value);
                value.clear();
            }
            mDb.setTransactionSuccessful();
            mDb.endTransaction();
            close();
        } catch (Exception e) {
            mDb.endTransaction();
            close();
            return false;
        }
        return true;
    }
    //endregion

    //region GET
    public ArrayList<GroupArt> getAllGroupArt() {

        ArrayList<GroupArt> arrayList = new ArrayList<GroupArt>();
        try {
            open();
            Cursor mCursor = mDb.rawQuery("select * from " + TABLE_NAME, null);

            // Each pass rewinds to the first row and then moves i rows forward, so pass i reads
            // row i; with three rows, passes 0, 1 and 2 land on rows 0, 1 and 2. The id column is
            // not copied into the model.
            for (int i = 0; i < mCursor.getCount(); i++) {
                if (mCursor != null && mCursor.moveToFirst()) {
                    mCursor.move(i);
                    GroupArt mGroupArt = new GroupArt();
                    mGroupArt.setGroupArt(mCursor.getString(1));
                    mGroupArt.setDesGroup(mCursor.getString(2));


                    arrayList.add(mGroupArt);
                }
            }
            mCursor.close();
            close();
        } catch (Exception ex) {
            // On an error, the rows read so far are still returned, which may be an empty list.
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }

        return arrayList;
    }
    /**
     * Without a try/catch, database errors reach the caller. Each matching row overwrites the same
     * object, so the last one wins; with no match, an empty GroupArt is returned.
     */
    public GroupArt getGroupArtByCodArt(String codArt){
        GroupArt groupArt = new GroupArt();
        open();
        Cursor mCursor = mDb.rawQuery(
                "select * from " + TABLE_NAME + " where " + KEY_GROUP_ART + " = ?",
                new String[]{codArt});
        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {
            groupArt.setGroupArt(mCursor.getString(1));
            groupArt.setDesGroup(mCursor.getString(2));
            mCursor.moveToNext();
        }
        mCursor.close();
        close();
        return groupArt;
    }
    //endregion

    //region DELETE
    public Boolean deleteAllGroupArt() {
        try {
            open();
            // delete returns the number of rows removed, so an already empty table also gives
            // false.
            if (mDb.delete(TABLE_NAME, null, null) == 0) {
                close();
                return false;
            } else {
                close();
                return true;
            }
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
            return false;
        }

    }

    //endregion
}
