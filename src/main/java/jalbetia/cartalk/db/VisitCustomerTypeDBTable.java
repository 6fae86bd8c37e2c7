/*
 * Keeps customer-type id/value pairs in a two-column SQLite table and reads them all back as a
 * list. onCreate must have run before getAllCustomerTypes, and onUpgrade drops the table, losing
 * the stored pairs.
 */
package jalbetia.cartalk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jalbetia.cartalk.model.technician.KeyValuePair;

public class VisitCustomerTypeDBTable {
	public static final String VISIT_CUSTOMER_TYPE_TABLE = "visitCustomerType";
	
	public enum Column {
		// table columns
		ID("id"), VALUE("value");

		String mColumnName;

		Column(String columnName) {
			this.mColumnName = columnName;
		}

		public String getmColumnName() {
			return mColumnName;
		}
	}// **** end enum

	/**
	 * id is the primary key, so inserting a second row with an existing id violates the
	 * constraint; value has no constraint.
	 */
	private static final String DATABASE_CREATE = "CREATE TABLE if not exists "
			+ VISIT_CUSTOMER_TYPE_TABLE + " ("
			+ Column.ID.getmColumnName() + " TEXT PRIMARY KEY , " + Column.VALUE.getmColumnName() + " TEXT  " +
			")";

	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		database.execSQL("DROP TABLE IF EXISTS " + VISIT_CUSTOMER_TYPE_TABLE);
		onCreate(database);
	}

	/**
	 * Returns one KeyValuePair per row, with the key from id and the value from value, in whatever
	 * order SQLite returns them. An empty table gives an empty list, never null.
	 */
	public static ArrayList<KeyValuePair> getAllCustomerTypes(SQLiteDatabase database) {
		ArrayList<KeyValuePair> keyPairs = new ArrayList<KeyValuePair>();
		Cursor cursor = database.rawQuery("SELECT * FROM " + VISIT_CUSTOMER_TYPE_TABLE , null );
		if(cursor!= null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			// The do-while reads a row before moving, which works only because the count check
			// guarantees that a first row exists.
			do {
				KeyValuePair keyPair = new KeyValuePair();
				keyPair.setKey(cursor.getString(cursor.getColumnIndex(Column.ID.getmColumnName())));
				keyPair.setValue(cursor.getString(cursor.getColumnIndex(Column.VALUE.getmColumnName())));
				keyPairs.add(keyPair);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return keyPairs;
	}
}
