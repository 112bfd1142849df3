/*
 * Stores exceptional remise values with an etat flag in the RemiseExcep table. It offers single
 * and bulk inserts, a full read back into RemiseExcep objects, and a full delete. Each call opens
 * and closes the DAOBase connection itself.
 */
package com.ixsalin.clinisys.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.helper.MessageLog;
import com.ixsalin.clinisys.model.RemiseExcep;

import java.util.ArrayList;

public class RemiseExcepDAO extends DAOBase{
    private static final String TABLE_NAME = "RemiseExcep";

    private static final String KEY_ID = "id";
    private static final String KEY_REMISE = "remise";
    private static final String KEY_ETAT = "etat";

    public static final String TABLE_DROP =
            "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
    public static final String TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    KEY_ID + " integer PRIMARY KEY AUTOINCREMENT," +
                    KEY_REMISE + " TEXT, " +
                    KEY_ETAT + " TEXT)";

    public RemiseExcepDAO(Context pContext) {
        super(pContext);
    }

    //region ADD
    public Boolean addRemiseExcep(RemiseExcep pRemiseExcep) {
        try {
            open();
            ContentValues value = new ContentValues();
            // A null id lets AUTOINCREMENT choose the key; an insert returning -1, or any
            // exception, gives false.
            value.putNull(KEY_ID);
            value.put(KEY_REMISE, pRemiseExcep.getRemise());
            value.put(KEY_ETAT, pRemiseExcep.getEtat());

            long result = mDb.insert(TABLE_NAME, null, value);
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

    public Boolean addListRemiseExcep(ArrayList<RemiseExcep> pListRemiseExcep) {
        ContentValues value;
        try {
            open();
            // One transaction covers the batch. An exception skips setTransactionSuccessful, so
            // the catch rolls back all rows inserted so far.
            mDb.beginTransaction();
            value = new ContentValues();
            for (RemiseExcep remiseExcep : pListRemiseExcep) {
                // Only entries whose etat is true are written; a list where every etat is false
                // commits an empty transaction and still returns true.
                if (remiseExcep.getEtat()) {
                    value.putNull(KEY_ID);
                    value.put(KEY_REMISE,remiseExcep.getRemise());
                    value.put(KEY_ETAT,remiseExcep.getEtat());
                    mDb.insert(TABLE_NAME, null, value);
                }
                // The ContentValues is reused, so it is cleared on every pass, whether or not the
                // row was inserted.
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
    public ArrayList<RemiseExcep> getAllRemiseExcep() {

        ArrayList<RemiseExcep> arrayList = new ArrayList<RemiseExcep>();
        try {
            open();
            Cursor mCursor = mDb.rawQuery("select * from " + TABLE_NAME, null);

            // Every pass rewinds with moveToFirst and then moves i rows, reading row i; for row 2,
            // the cursor goes to row 0 and then forward by 2.
            for (int i = 0; i < mCursor.getCount(); i++) {
                if (mCursor != null && mCursor.moveToFirst()) {
                    mCursor.move(i);
                    RemiseExcep mRemiseExcep = new RemiseExcep();
                    // remise is read back as text and parsed, so a value that is not an integer
                    // throws NumberFormatException. The catch logs it and returns the rows built
                    // before it.
                    mRemiseExcep.setRemise(Integer.parseInt(mCursor.getString(1)));
                    // A Boolean is stored as 1 or 0.
                    mRemiseExcep.setEtat(mCursor.getInt(2) != 0);


                    arrayList.add(mRemiseExcep);
                }
            }
            mCursor.close();
            close();
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }

        return arrayList;
    }
    //endregion

    //region DELETE
    public Boolean deleteAllRemiseExcep() {
        try {
            open();
            // An empty table deletes zero rows and so returns false, the same result as a failed
            // deletion.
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
