/*
 * Stores Article records in the SQLite table article and reads them back through the connection
 * that DAOBase opens. Each method opens the database, works on mDb and closes it again, so calls
 * don't share an open connection. TABLE_CREATE fixes the column order the read methods depend on,
 * because they read columns by index: the id is at 0, codart at 1 and actif at 16. Every value is
 * stored as TEXT and converted on reading, with priuni turned into a float and actif into a
 * Boolean.
 */
package com.ixsalin.clinisys.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.helper.MessageLog;
import com.ixsalin.clinisys.model.Article;

import java.util.ArrayList;

public class ArticleDAO extends DAOBase {

    private static final String TABLE_NAME = "article";
    private static final String KEY_ID = "id";
    private static final String KEY_CODART = "codart";
    private static final String KEY_DESART = "desart";
    private static final String KEY_UNIMES = "unimes";
    private static final String KEY_PRIUNI = "priuni";
    private static final String KEY_PRITTC = "prittc";
    private static final String KEY_QTESTK = "qtestk";
    private static final String KEY_STKDEP = "stkDep";
    private static final String KEY_CODTVA = "codtva";
    private static final String KEY_PRIACH = "priach";
    private static final String KEY_TYPART = "typArt";
    private static final String KEY_QTECOM = "qtecom";
    private static final String KEY_CODEBARRE = "codeBarre";
    private static final String KEY_PNET = "pnet";
    private static final String KEY_PBRUT = "pbrut";
    private static final String KEY_FAMART = "famArt";
    private static final String KEY_ACTIF = "actif";

    public ArticleDAO(Context pContext) {
        super(pContext);
    }

    /**
     * Adding, removing or reordering a column shifts the indexes used in getAllArticle and
     * getArticleByFamArt, so those reads must change with it.
     */
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + KEY_ID + " integer PRIMARY KEY AUTOINCREMENT,"
            + KEY_CODART + " TEXT, "
            + KEY_DESART + " TEXT, "
            + KEY_UNIMES + " TEXT, "
            + KEY_PRIUNI + " TEXT, "
            + KEY_PRITTC + " TEXT, "
            + KEY_QTESTK + " TEXT, "
            + KEY_STKDEP + " TEXT, "
            + KEY_CODTVA + " TEXT, "
            + KEY_PRIACH + " TEXT, "
            + KEY_TYPART + " TEXT, "
            + KEY_QTECOM + " TEXT, "
            + KEY_CODEBARRE + " TEXT, "
            + KEY_PNET + " TEXT, "
            + KEY_PBRUT + " TEXT, "
            + KEY_FAMART + " TEXT, "
            + KEY_ACTIF + " TEXT"
            + ")";

    public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
    /**
     * Each ALTER statement adds one column to an existing table and keeps its rows; older rows
     * hold NULL in the new column.
     */
    public static final String TABLE_ALTER_FAMART = "ALTER TABLE " + TABLE_NAME + " add COLUMN " + KEY_FAMART + "  TEXT  ";
    public static final String TABLE_ALTER_ACTIF = "ALTER TABLE " + TABLE_NAME + " add COLUMN " + KEY_ACTIF + "  TEXT  ";

    public Boolean addArticle(Article pArticle) {
        try {
            open();
            ContentValues mValues = new ContentValues();
            // A null id lets SQLite assign the next AUTOINCREMENT value.
            mValues.putNull(KEY_ID);
            mValues.put(KEY_CODART, pArticle.getCodart());
            mValues.put(KEY_DESART, pArticle.getDesart());
            mValues.put(KEY_UNIMES, pArticle.getUnimes());
            mValues.put(KEY_PRIUNI, pArticle.getPriuni());
            mValues.put(KEY_PRITTC, pArticle.getPrittc());
            mValues.put(KEY_QTESTK, pArticle.getQtestk());
            mValues.put(KEY_STKDEP, pArticle.getStkDep());
            mValues.put(KEY_CODTVA, pArticle.getCodtva());
            mValues.put(KEY_PRIACH, pArticle.getPriach());
            mValues.put(KEY_TYPART, pArticle.getTypArt());
            mValues.put(KEY_QTECOM, pArticle.getQtecom());
            mValues.put(KEY_CODEBARRE, pArticle.getCodeBarre());
            mValues.put(KEY_PNET, pArticle.getPnet());
            mValues.put(KEY_PBRUT, pArticle.getPbrut());
            mValues.put(KEY_FAMART, pArticle.getFamArt());
            mValues.put(KEY_ACTIF, pArticle.getActif());

            // insert returns the new row id, or -1 when the row could not be stored; either way
            // the connection is closed before returning.
            if (mDb.insert(TABLE_NAME, null, mValues) != -1) {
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

    public Boolean addListArticle(ArrayList<Article> pList) {
        try {
            open();
            // All inserts run in one transaction, so they are written together. An exception
            // before setTransactionSuccessful rolls back every row of the batch. An empty list
            // commits nothing and still returns true.
            mDb.beginTransaction();
            ContentValues mValues = new ContentValues();
            for (Article pArticle : pList) {
                mValues.putNull(KEY_ID);
                mValues.put(KEY_CODART, pArticle.getCodart());
                mValues.put(KEY_DESART, pArticle.getDesart());
                mValues.put(KEY_UNIMES, pArticle.getUnimes());
                mValues.put(KEY_PRIUNI, pArticle.getPriuni());
                mValues.put(KEY_PRITTC, pArticle.getPrittc());
                mValues.put(KEY_QTESTK, pArticle.getQtestk());
                mValues.put(KEY_STKDEP, pArticle.getStkDep());
                mValues.put(KEY_CODTVA, pArticle.getCodtva());
                mValues.put(KEY_PRIACH, pArticle.getPriach());
                mValues.put(KEY_TYPART, pArticle.getTypArt());
                mValues.put(KEY_QTECOM, pArticle.getQtecom());
                mValues.put(KEY_CODEBARRE, pArticle.getCodeBarre());
                mValues.put(KEY_PNET, pArticle.getPnet());
                mValues.put(KEY_PBRUT, pArticle.getPbrut());
                mValues.put(KEY_FAMART, pArticle.getFamArt());
                mValues.put(KEY_ACTIF, pArticle.getActif());
                // The result of each insert is not checked, so the method returns true whenever
                // the loop ends without an exception.
                mDb.insert(TABLE_NAME, null, mValues);
                // One ContentValues object is reused for every article, so it is cleared after
                // each insert.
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

    public ArrayList<Article> getAllArticle() {
        ArrayList<Article> mArticles = new ArrayList<>();
        try {
            open();
            Cursor mCursor = mDb.rawQuery("select * from " + TABLE_NAME, null);
            // For each index i the cursor goes back to the first row and then moves i rows
            // forward, landing on row i; with 3 rows it visits rows 0, 1 and 2.
            for (int i = 0; i < mCursor.getCount(); i++) {
                if (mCursor != null && mCursor.moveToFirst()) {
                    mCursor.move(i);
                    Article mArticle = new Article();
                    mArticle.setCodart(mCursor.getString(1));
                    mArticle.setDesart(mCursor.getString(2));
                    mArticle.setUnimes(mCursor.getString(3));
                    // parseFloat throws on a null or non-numeric price, which sends control to the
                    // catch block, and that block returns the articles read so far.
                    mArticle.setPriuni(Float.parseFloat(mCursor.getString(4)));
                    mArticle.setPrittc(mCursor.getString(5));
                    mArticle.setQtestk(mCursor.getString(6));
                    mArticle.setStkDep(mCursor.getString(7));
                    mArticle.setCodtva(mCursor.getString(8));
                    mArticle.setPriach(mCursor.getString(9));
                    mArticle.setTypArt(mCursor.getString(10));
                    mArticle.setQtecom(mCursor.getString(11));
                    mArticle.setCodeBarre(mCursor.getString(12));
                    mArticle.setPnet(mCursor.getString(13));
                    mArticle.setPbrut(mCursor.getString(14));
                    mArticle.setFamArt(mCursor.getString(15));
                    // Boolean.valueOf gives true only for the text "true" in any letter case; null
                    // or any other text gives false.
                    mArticle.setActif(Boolean.valueOf(mCursor.getString(16)));
                    mArticles.add(mArticle);
                }
            }
            mCursor.close();
            close();
            return mArticles;
        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
            return mArticles;
        }

    }

    public ArrayList<Article> getArticleByFamArt(String pFamArt) {
        ArrayList<Article> mArticles = new ArrayList<>();

        open();
        // The family is passed as a bound argument, so its value is never spliced into the SQL
        // text.
        Cursor mCursor = mDb.rawQuery("select * from " + TABLE_NAME + " where " + KEY_FAMART + " = ?", new String[]{pFamArt});

        // The loop runs from the first row until it passes the last one; with no matching row the
        // body never runs and the list stays empty. This method has no catch, so a parse error
        // reaches the caller.
        for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
            Article mArticle = new Article();
            mArticle.setCodart(mCursor.getString(1));
            mArticle.setDesart(mCursor.getString(2));
            mArticle.setUnimes(mCursor.getString(3));
            mArticle.setPriuni(Float.parseFloat(mCursor.getString(4)));
            mArticle.setPrittc(mCursor.getString(5));
            mArticle.setQtestk(mCursor.getString(6));
            mArticle.setStkDep(mCursor.getString(7));
            mArticle.setCodtva(mCursor.getString(8));
            mArticle.setPriach(mCursor.getString(9));
            mArticle.setTypArt(mCursor.getString(10));
            mArticle.setQtecom(mCursor.getString(11));
            mArticle.setCodeBarre(mCursor.getString(12));
            mArticle.setPnet(mCursor.getString(13));
            mArticle.setPbrut(mCursor.getString(14));
            mArticle.setFamArt(mCursor.getString(15));
            mArticle.setActif(Boolean.valueOf(mCursor.getString(16)));
            mArticles.add(mArticle);
        }

        mCursor.close();
        close();

        return mArticles;
    }

    public Boolean deleteAllArticle() {
        try {
            open();
            // delete with a null where clause removes every row and returns how many rows it
            // removed, so a table that is already empty gives false.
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
