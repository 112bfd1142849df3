/*
 * Keeps local user accounts in the user table, with codeCli used as the lookup key. It offers an
 * insert; reads of all users, of one user by codeCli, or of the active user; a count by codeCli;
 * updates of the whole row or only the password; and deletes. Every method opens the DAOBase
 * connection, works through mDb and closes it. Objects are written with toString, so active holds
 * the text true or false, which getUserActive matches and Boolean.valueOf reads back.
 */
package com.ixsalin.clinisys.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixsalin.clinisys.helper.MessageLog;
import com.ixsalin.clinisys.model.User;

import java.util.ArrayList;

public class UserDAO extends DAOBase{
	
	private static final String TABLE_NAME = "user";
	
	private static final String KEY_ID = "id";
	private static final String KEY_USERNAME = "userName";
	private static final String KEY_PASSWORD = "passWord";
	private static final String KEY_DESCRIPTION = "description";
	private static final String KEY_GRP = "grp";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_CODE_REP = "codeRep";
	private static final String KEY_CODECLI = "codeCli";
	private static final String KEY_ACTIVE = "active";
	
	public static final String TABLE_DROP =
			"DROP TABLE IF EXISTS " + TABLE_NAME + ";";
	/**
	 * Readers fetch columns by position, so indices 0 to 8 follow this order: id, userName,
	 * passWord, description, grp, codeRep, codeCli, active, token. token comes last even though
	 * its key is declared earlier.
	 */
	public static final String TABLE_CREATE =
			"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
					KEY_ID + " integer PRIMARY KEY AUTOINCREMENT," +
					KEY_USERNAME + " TEXT, " +
					KEY_PASSWORD + " TEXT, " +
					KEY_DESCRIPTION + " TEXT, " +
					KEY_GRP + " TEXT, " +
					KEY_CODE_REP + " TEXT, " +
					KEY_CODECLI + " TEXT, " +
					KEY_ACTIVE + " TEXT, " +
					KEY_TOKEN + " TEXT)";

	public UserDAO(Context pContext) {
		super(pContext);
	}

	//region ADD
	public Boolean addUser(User pUser) {
		try {
			open();
			ContentValues value = new ContentValues();
			value.putNull(KEY_ID);
			value.put(KEY_USERNAME, pUser.getUserName());
			value.put(KEY_PASSWORD, pUser.getPassWord());
			value.put(KEY_DESCRIPTION, pUser.getDescription());
			// grp, codeRep, active and token are converted with toString, so a null in any of them
			// throws, and the catch turns that into false.
			value.put(KEY_GRP, pUser.getGrp().toString());
			value.put(KEY_CODE_REP, pUser.getCodResp().toString());
			value.put(KEY_CODECLI, pUser.getCodeCli());
			value.put(KEY_ACTIVE, pUser.getActive().toString());
			value.put(KEY_TOKEN, pUser.getToken().toString());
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
	//endregion

	//region GET
	public ArrayList<User> getAllUser() {
		
		ArrayList<User> arrayList = new ArrayList<User>();
		try{
			open();
			Cursor mCursor = mDb.rawQuery("select * from " + TABLE_NAME, null);
			
			// Each pass rewinds to the first row and moves i rows, so pass i reads row i.
			for (int i = 0; i < mCursor.getCount(); i++) {
				if (mCursor != null && mCursor.moveToFirst()) {
					mCursor.move(i);
					User mUser = new User();
					// The id text is parsed back to an int. Boolean.valueOf gives true only for
					// the text true, ignoring case.
					mUser.setId(Integer.parseInt(mCursor.getString(0)));
					mUser.setUserName(mCursor.getString(1));
					mUser.setPassWord(mCursor.getString(2));
					mUser.setDescription(mCursor.getString(3));
					mUser.setGrp(mCursor.getString(4));
					mUser.setCodResp(mCursor.getString(5));
					mUser.setCodeCli(mCursor.getString(6));
					mUser.setActive(Boolean.valueOf(mCursor.getString(7)));
					mUser.setToken(mCursor.getString(8));

					arrayList.add(mUser);
				}
			}
			mCursor.close();
			close();
		}
		catch(Exception ex){
			// Errors are logged, and the users read before the failure are returned.
			MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
		}

		return arrayList;
	}

	//region GET BY
	public User getUserByCodeCli(String pCodeCli) {
		// There is no try/catch here, so errors reach the caller. Every matching row overwrites
		// the same object: with duplicates the last row wins, and with no match an empty User
		// comes back.
		User mUser = new User();
		open();
		Cursor mCursor = mDb.rawQuery(
				"select * from " + TABLE_NAME + " where " + KEY_CODECLI + " = ?",
				new String[] { pCodeCli });
		mCursor.moveToFirst();
		while (!mCursor.isAfterLast()) {
			mUser.setId(Integer.parseInt(mCursor.getString(0)));
			mUser.setUserName(mCursor.getString(1));
			mUser.setPassWord(mCursor.getString(2));
			mUser.setDescription(mCursor.getString(3));
			mUser.setGrp(mCursor.getString(4));
			mUser.setCodResp(mCursor.getString(5));
			mUser.setCodeCli(mCursor.getString(6));
			mUser.setActive(Boolean.valueOf(mCursor.getString(7)));
			mUser.setToken(mCursor.getString(8));

			mCursor.moveToNext();
		}

		mCursor.close();
		close();
		return mUser;
	}
	
	public User getUserActive() {
		User mUser = new User();
		open();
		Cursor mCursor = mDb.rawQuery(
				"select * from " + TABLE_NAME + " where " + KEY_ACTIVE + " = ?",
				new String[] { "true" });
		mCursor.moveToFirst();
		while (!mCursor.isAfterLast()) {
			mUser.setId(Integer.parseInt(mCursor.getString(0)));
			mUser.setUserName(mCursor.getString(1));
			mUser.setPassWord(mCursor.getString(2));
			mUser.setDescription(mCursor.getString(3));
			mUser.setGrp(mCursor.getString(4));
			mUser.setCodResp(mCursor.getString(5));
			mUser.setCodeCli(mCursor.getString(6));
			mUser.setActive(Boolean.valueOf(mCursor.getString(7)));
			mUser.setToken(mCursor.getString(8));

			mCursor.moveToNext();
		}

		mCursor.close();
		close();
		return mUser;
	}
	//endregion

	public int getUserByCodCliCount(String pCodeCli){
		int nbre=0;
		try{
			open();
			Cursor mCursor = mDb.rawQuery(
					"select * from " + TABLE_NAME + " where " + KEY_CODECLI + " = ?",
					new String[] { pCodeCli });
			// Only the row count is used. It stays 0 if the query fails, since the catch logs the
			// error and nbre keeps its starting value.
			nbre = mCursor.getCount();
			mCursor.close();
			close();
		}
		catch(Exception ex){
			MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
		}
		return nbre;
	}
	//endregion

	//region UPDATE
	public Boolean updateUser(User pUser) {
		try {
			Log.e("User update", String.valueOf(pUser.getCodeCli()));
			open();
			ContentValues values = new ContentValues();
			values.put(KEY_USERNAME, pUser.getUserName());
			values.put(KEY_PASSWORD, pUser.getPassWord());
			values.put(KEY_DESCRIPTION, pUser.getDescription());
			values.put(KEY_GRP, pUser.getGrp().toString());
			values.put(KEY_CODE_REP, pUser.getCodResp().toString());
			values.put(KEY_CODECLI, pUser.getCodeCli());
			values.put(KEY_ACTIVE, pUser.getActive().toString());
			values.put(KEY_TOKEN, pUser.getToken().toString());

			// The row is found by its codeCli, which is also written back with the same value.
			// Success means exactly one row changed: no match or several matches give false,
			// although with several matches all of them are updated.
			int affectedRows = mDb.update(TABLE_NAME, 
					values, 
					KEY_CODECLI + " = ?",
					new String[] { String.valueOf(pUser.getCodeCli()) });
			
			if (affectedRows != 1) {
				close();
				return false;
			}
			else {
				close();
				return true;
			}
		} catch (Exception ex) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
			close();
			return false;
		}
		
	}
	
	//update password
	public Boolean updatePasswordUser(String pCodeCli, String pPassWord){
		try{
			open();
			ContentValues values = new ContentValues();
			values.put(KEY_PASSWORD, pPassWord);
			
			int affectedRows = mDb.update(TABLE_NAME, 
					values, 
					KEY_CODECLI + " = ?",
					new String[] { String.valueOf(pCodeCli) });
			
			// As with updateUser, only a single matching row counts as success.
			if (affectedRows != 1) {
				close();
				return false;
			}
			else {
				close();
				return true;
			}
		} catch (Exception ex) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
			close();
			
			return false;
		}
	}
	//endregion

	//region DELETE
	public Boolean deleteUserByCodeCli(String pCodeCli) {
		try {
			open();
			
			// delete returns the number of removed rows, so an unknown codeCli gives false.
			if (mDb.delete(TABLE_NAME, KEY_CODECLI + " = ?",
					new String[] { String.valueOf(pCodeCli) }) == 0) {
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
	
	public Boolean deleteAllUser() {
		try {
			open();
			
			// An already empty table also returns false, since zero rows are removed.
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
