/*
 * Stores vendors and reads them back per company. Each vendor has an id, a name, a margin percent
 * kept as text and a comma-separated list of company ids. getAllVendors first narrows rows in SQL
 * by a plain substring match on companyId. It then passes each row through containsCompanyId,
 * which rejects matches that sit inside a longer id. The two lookups by vendor id use the
 * comma-wrapped LIKE match instead. onUpgrade drops and recreates the table, discarding every
 * stored vendor.
 */
package jalbetia.cartalk.db.dmsmaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

import jalbetia.cartalk.model.technician.KeyValuePair;

public class VendorMasterDBTable {

    public static final String VENDOR_MASTER_TABLE = "vendorMasterTable";

    private static final String DATABASE_CREATE = "CREATE TABLE if not exists "
            + VENDOR_MASTER_TABLE + " ("
            + Column.VENDOR_ID.getmColumnName() + " TEXT PRIMARY KEY , "
            + Column.VENDOR.getmColumnName() + " TEXT , "
            + Column.VENDOR_MARGIN_PERCENT.getmColumnName() + " TEXT , "
            + Column.COMPANY_IDS.getmColumnName() +" TEXT " + " )";

    /**
     * Column names shared by DATABASE_CREATE and every getColumnIndex lookup below.
     */
    public enum Column {

        VENDOR_ID("vendorId"),
        VENDOR("vendor"),
        VENDOR_MARGIN_PERCENT("vendorMarginPercent"),
        COMPANY_IDS("companyIds");

        String mColumnName;

        Column(String column){
            this.mColumnName = column;
        }

        public String getmColumnName(){
            return mColumnName;
        }

    }

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
                                 int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + VENDOR_MASTER_TABLE);
        onCreate(database);
    }

    public static ArrayList<KeyValuePair> getAllVendors(SQLiteDatabase database, String companyId){
        ArrayList<KeyValuePair> vendorsList = new ArrayList<>();

        // A vendor is kept when its companyIds text contains companyId as a whole id.
        Cursor cursor = database.rawQuery("SELECT * FROM " + VENDOR_MASTER_TABLE + " WHERE " + Column.COMPANY_IDS.getmColumnName() + " LIKE ?", new String[]{"%" + companyId + "%"});

        if(cursor != null && cursor.getCount() > 0){

            cursor.moveToFirst();

            try{

                // A pair is built for every row but added only when containsCompanyId confirms the
                // id. For companyIds "112,7" and companyId "12", the SQL pattern "%12%" keeps the
                // row, and the check then rejects it because a digit precedes the match.
                do{
                    KeyValuePair keyValuePair = new KeyValuePair();
                    keyValuePair.setKey(cursor.getString(cursor.getColumnIndex(Column.VENDOR_ID.getmColumnName())));
                    keyValuePair.setValue(cursor.getString(cursor.getColumnIndex(Column.VENDOR.getmColumnName())));
                    if (containsCompanyId(cursor.getString(cursor.getColumnIndex(Column.COMPANY_IDS.getmColumnName())), companyId)) {
                        vendorsList.add(keyValuePair);
                    }
                }while(cursor.moveToNext());

            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if(cursor != null){
            cursor.close();
        }

        return vendorsList;
    }

    /**
     * The vendor id is the primary key, so a non-null vendorId gives at most one pair, and only
     * when companyId appears as a whole item in the comma-wrapped companyIds.
     */
    public static ArrayList<KeyValuePair> getVendorFromId(SQLiteDatabase database, String vendorId, String companyId){
        ArrayList<KeyValuePair> vendorsList = new ArrayList<>();

        Cursor cursor = database.rawQuery("SELECT * FROM " + VENDOR_MASTER_TABLE + " WHERE " + Column.VENDOR_ID.getmColumnName() + " = ?" + " AND (',' || " + Column.COMPANY_IDS.getmColumnName() + " || ',') LIKE ?", new String[]{String.valueOf(vendorId), "%," + companyId + ",%"});

        if(cursor != null && cursor.getCount() > 0){

            cursor.moveToFirst();

            try{

                do{
                    KeyValuePair keyValuePair = new KeyValuePair();
                    keyValuePair.setKey(cursor.getString(cursor.getColumnIndex(Column.VENDOR_ID.getmColumnName())));
                    keyValuePair.setValue(cursor.getString(cursor.getColumnIndex(Column.VENDOR.getmColumnName())));
                    vendorsList.add(keyValuePair);
                }while(cursor.moveToNext());

            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if(cursor != null){
            cursor.close();
        }

        return vendorsList;
    }

    /**
     * Returns the stored margin text for a vendor listed under companyId. When there is no such
     * row, or the stored value is null or empty, it returns "0", so callers always get non-empty
     * text.
     */
    public static String getVendorMarginFromId(SQLiteDatabase database, String vendorId, String companyId){
        String vendorMargin = null;

        Cursor cursor = database.rawQuery("SELECT " + Column.VENDOR_MARGIN_PERCENT.getmColumnName() + " FROM " + VENDOR_MASTER_TABLE + " WHERE " + Column.VENDOR_ID.getmColumnName() + " = ?" + " AND (',' || " + Column.COMPANY_IDS.getmColumnName() + " || ',') LIKE ?", new String[]{String.valueOf(vendorId), "%," + companyId + ",%"});

        if(cursor != null && cursor.getCount() > 0){

            cursor.moveToFirst();

            try{
                vendorMargin = cursor.getString(cursor.getColumnIndex(Column.VENDOR_MARGIN_PERCENT.getmColumnName()));
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if(cursor != null){
            cursor.close();
        }

        String margin = "";

        if (TextUtils.isEmpty(vendorMargin)) {
            margin = "0";
        }else {
            margin = vendorMargin;
        }

        return margin;
    }

    /**
     * Scans each occurrence of companyId and accepts it only when the characters on both sides, if
     * any, are not letters or digits. For companyIds "12,123" and companyId "2", index 1 fails
     * because '1' precedes it and index 4 fails the same way, so the result is false. For
     * companyId "12", index 0 passes because ',' follows it. A null list gives false, and an empty
     * companyId gives true.
     */
    private static boolean containsCompanyId(String companyIds, String companyId) {
        if (companyIds == null) return false;
        if (TextUtils.isEmpty(companyId)) return true;
        int index = companyIds.indexOf(companyId);
        while (index >= 0) {
            int end = index + companyId.length();
            boolean startOk = index == 0 || !Character.isLetterOrDigit(companyIds.charAt(index - 1));
            boolean endOk = end == companyIds.length() || !Character.isLetterOrDigit(companyIds.charAt(end));
            if (startOk && endOk) return true;
            // Searching again from index + 1 rather than from end means overlapping occurrences
            // are tested as well.
            index = companyIds.indexOf(companyId, index + 1);
        }
        return false;
    }

}
