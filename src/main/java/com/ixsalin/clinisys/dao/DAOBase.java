/*
 * Gives every DAO a DatabaseHandler for the file bonDeCommande.db at schema version 2. open stores
 * a writable connection in mDb, and close needs open to have run first, since mDb starts out null.
 */
package com.ixsalin.clinisys.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class DAOBase {
    protected SQLiteDatabase mDb = null;
    protected DatabaseHandler mHandler = null;
    protected static final int VERSION = 2;
    protected static final String NOM = "bonDeCommande.db";

    public DAOBase(Context pContext) {
        this.mHandler = new DatabaseHandler(pContext, NOM, null, VERSION);
    }

    public SQLiteDatabase open() {
        mDb = mHandler.getWritableDatabase();
        return mDb;
    }

    public void close() {
        mDb.close();
    }

    public SQLiteDatabase getDb() {
        return mDb;
    }
}
