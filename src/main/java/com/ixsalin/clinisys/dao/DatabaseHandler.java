/*
 * Defines the local SQLite schema through SQLiteOpenHelper. onCreate builds six tables: clinique,
 * article and choixPaiement from inline SQL, and user, GroupArt and RemiseExcep from the
 * TABLE_CREATE strings that the DAO classes expose. onUpgrade rebuilds tables when the version
 * passed to the constructor rises.
 */
package com.ixsalin.clinisys.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {
	
	public DatabaseHandler(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Apart from the integer ids, every column is TEXT, so numbers and flags are kept as
		// strings and the readers convert them.
		db.execSQL("CREATE TABLE IF NOT EXISTS clinique(idCli TEXT PRIMARY KEY,nomCli TEXT, codCli TEXT, isActive TEXT, urlCli TEXT, urlLocalCli TEXT)");
		db.execSQL(UserDAO.TABLE_CREATE);
		db.execSQL("CREATE TABLE IF NOT EXISTS article(id integer PRIMARY KEY AUTOINCREMENT,codart TEXT, desart TEXT, unimes TEXT, priuni TEXT, prittc TEXT, qtestk TEXT, stkDep TEXT, codtva TEXT, priach TEXT, typArt TEXT, qtecom TEXT, codeBarre TEXT, pnet TEXT, pbrut TEXT, famArt TEXT, actif TEXT)");
		db.execSQL(GroupArtDAO.TABLE_CREATE);
		db.execSQL("CREATE TABLE IF NOT EXISTS choixPaiement(id integer PRIMARY KEY AUTOINCREMENT,designation TEXT, etat TEXT)");
		db.execSQL(RemiseExcepDAO.TABLE_CREATE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Steps depend on the target version alone, not on oldVersion. Moving to version 2 adds
		// famArt and actif to article and drops and recreates GroupArt, choixPaiement and
		// RemiseExcep, which empties them. Any other target drops and recreates clinique, user and
		// article.
		switch (newVersion){
			case 2:
				// SQLite's ALTER TABLE ADD COLUMN fails when the column already exists, so this
				// step expects an article table that was made without famArt and actif.
				db.execSQL("ALTER TABLE article add COLUMN famArt  TEXT  ");
				db.execSQL("ALTER TABLE article add COLUMN actif  TEXT  ");
				db.execSQL(GroupArtDAO.TABLE_DROP);
				db.execSQL(GroupArtDAO.TABLE_CREATE);
				db.execSQL("DROP TABLE IF EXISTS choixPaiement;");
				db.execSQL("CREATE TABLE IF NOT EXISTS choixPaiement(id integer PRIMARY KEY AUTOINCREMENT,designation TEXT, etat TEXT)");
				db.execSQL(RemiseExcepDAO.TABLE_DROP);
				db.execSQL(RemiseExcepDAO.TABLE_CREATE);
				break;
			default:
				db.execSQL("DROP TABLE IF EXISTS clinique;");
				db.execSQL("CREATE TABLE IF NOT EXISTS clinique(idCli TEXT PRIMARY KEY,nomCli TEXT, codCli TEXT, isActive TEXT, urlCli TEXT, urlLocalCli TEXT)");
				db.execSQL(UserDAO.TABLE_DROP);
				db.execSQL(UserDAO.TABLE_CREATE);
				db.execSQL("DROP TABLE IF EXISTS article;");
				db.execSQL("CREATE TABLE IF NOT EXISTS article(id integer PRIMARY KEY AUTOINCREMENT,codart TEXT, desart TEXT, unimes TEXT, priuni TEXT, prittc TEXT, qtestk TEXT, stkDep TEXT, codtva TEXT, priach TEXT, typArt TEXT, qtecom TEXT, codeBarre TEXT, pnet TEXT, pbrut TEXT, famArt TEXT, actif TEXT)");
		}
	}

}
