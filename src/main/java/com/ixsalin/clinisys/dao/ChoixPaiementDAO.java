/*
 * Keeps the payment choices (ChoixPaiement) in the SQLite table choixPaiement, each with a
 * designation and an etat flag. As in the other DAO classes, each method opens the database, uses
 * mDb and closes it. Rows are written one at a time by addChoixPaiement or in bulk by
 * addListChoixPaiement, read back by getAllChoixPaiement, and cleared by deleteAllChoixPaiement.
 */
package com.ixsalin.clinisys.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.helper.MessageLog;
import com.ixsalin.clinisys.model.ChoixPaiement;

import java.util.ArrayList;

public class ChoixPaiementDAO extends DAOBase {

    private static final String TABLE_NAME = "choixPaiement";
    private static final String KEY_ID = "id";
    private static final String KEY_DESIGNATION = "designation";
    private static final String KEY_ETAT = "etat";

    public ChoixPaiementDAO(Context pContext) {
        super(pContext);
    }

    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + KEY_ID + " integer PRIMARY KEY AUTOINCREMENT,"
            + KEY_DESIGNATION + " TEXT, "
            + KEY_ETAT + " TEXT"
            + ")";

    public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME +";";

    public Boolean addChoixPaiement(ChoixPaiement pChoixPaiement) {
        try {
            open();
            ContentValues mValues = new ContentValues();
            mValues.putNull(KEY_ID);
            mValues.put(KEY_DESIGNATION, pChoixPaiement.getDesignation());
            mValues.put(KEY_ETAT, pChoixPaiement.getEtat());

            // insert returns -1 when the row isn't stored, which gives false; an exception also
            // gives false, after the connection is closed.
            if (mDb.insert(TABLE_NAME, null , mValues) != -1) {
                close();
                return true;
            } else {
                close();
                return false;
            }
        } catch (Exception e) {
            close();
            return false;
        }
    }

    public Boolean addListChoixPaiement(ArrayList<ChoixPaiement> pList) {
        try {
            open();
            // The whole list is written in one transaction. An exception rolls back every insert,
            // while an empty list, or one with no true etat, commits nothing and returns true.
            mDb.beginTransaction();
            ContentValues mValues = new ContentValues();
            for (ChoixPaiement pChoixPaiement : pList){
                // Only entries whose etat is true are stored.
                if (pChoixPaiement.getEtat()) {
                    mValues.putNull(KEY_ID);
                    mValues.put(KEY_DESIGNATION, pChoixPaiement.getDesignation());
                    mValues.put(KEY_ETAT, pChoixPaiement.getEtat());
                    mDb.insert(TABLE_NAME, null, mValues);
                }
                // The values are cleared on every pass, including skipped entries, so each insert
                // starts from empty values.
                mValues.clear();
            }
            mDb.setTransactionSuccessful();
            mDb.endTransaction();
            close();
            return true;
        } catch (Exception ex) {
            mDb.endTransaction();
            close();
            return false;
        }

    }

    public ArrayList<ChoixPaiement> getAllChoixPaiement() {
        ArrayList<ChoixPaiement> mChoixPaiements = new ArrayList<>();
        try {
            open();
            Cursor mCursor = mDb.rawQuery("select * from " + TABLE_NAME, null);
            // Each pass returns to the first row and moves i rows on, so step i reads row i;
            // getString(1) is the designation because column 0 is the id.
            for (int i = 0; i < mCursor.getCount(); i++) {
                if (mCursor != null && mCursor.moveToFirst()) {
                    mCursor.move(i);
                    ChoixPaiement mChoixPaiement = new ChoixPaiement();
                    mChoixPaiement.setDesignation(mCursor.getString(1));
                    // A Boolean is stored as 1 or 0.
                    mChoixPaiement.setEtat(mCursor.getInt(2) != 0);
                    mChoixPaiements.add(mChoixPaiement);
                }
            }
            mCursor.close();
            close();
            return mChoixPaiements;
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
            return mChoixPaiements;
        }

    }

    public Boolean deleteAllChoixPaiement() {
        try {
            open();
            // Returns false both when the table was already empty and when an exception is logged.
            if (mDb.delete(TABLE_NAME, null, null) != 0) {
                close();
                return true;
            } else {
                close();
                return false;
            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            return false;
        }
    }
}
