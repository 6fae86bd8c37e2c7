/*
 * Opens the app's SQLite database file and builds its schema by delegating to each table class's
 * static onCreate and onUpgrade. SQLiteOpenHelper calls onCreate when the file is first created,
 * and onUpgrade when the stored version is lower than DATABASE_VERSION. Both methods run every
 * table step inside a single try block. An upgrade also records a dbUpgraded flag in preferences,
 * drops ten tables by name, and then passes every table that onCreate builds through its own
 * onUpgrade.
 */
package jalbetia.cartalk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import jalbetia.cartalk.db.dmsmaster.CityMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.CustomerCategoryMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.DMSInsuranceMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.DocTypeMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.FuelTypeDBTable;
import jalbetia.cartalk.db.dmsmaster.JCStatusDBTable;
import jalbetia.cartalk.db.dmsmaster.JobTypeMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.LeadDispositionDBTable;
import jalbetia.cartalk.db.dmsmaster.LeadStatusDBTable;
import jalbetia.cartalk.db.dmsmaster.PickupTypeDBTable;
import jalbetia.cartalk.db.dmsmaster.RepairTypeMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.ServiceTypeMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.SourceMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.SourceTypeMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.StateMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.VehicleMakeMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.VehicleModelMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.VehicleVariantMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.VendorMasterDBTable;
import jalbetia.cartalk.util.PrefUtils;

import org.apache.log4j.Logger;

public class DatabaseHandler extends SQLiteOpenHelper {


    // Database Version
    private static final int DATABASE_VERSION = 59;
    // Database Name
    private static final String DATABASE_NAME = "CheckGaadiTechnician";
    /**
     * Kept so that onUpgrade can write the preference flag.
     */
    private Context context;

    /**
     * Shared by all instances; errors from onCreate and onUpgrade go both here and to Logcat.
     */
    private static Logger log = Logger.getLogger(DatabaseHandler.class);

    /**
     * The file is not opened or created here. That happens on the first getWritableDatabase or
     * getReadableDatabase call, which is when onCreate or onUpgrade runs.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All creates share one try, so an exception from one table skips every table listed after
        // it.
        try {
            PDCChecklistDBTable.onCreate(db);
            ChecklistTypeDBTable.onCreate(db);
            SAListDBTable.onCreate(db);
            InspectionChecklistTable.onCreate(db);
            SubsystemMapDBTable.onCreate(db);
            PictureTable.onCreate(db);
            InspectorListDBTable.onCreate(db);
            InventoryTable.onCreate(db);
            InspectionDataTable.onCreate(db);
            CityMasterDBTable.onCreate(db);
            DocTypeMasterDBTable.onCreate(db);
            FuelTypeDBTable.onCreate(db);
            JCStatusDBTable.onCreate(db);
            JobTypeMasterDBTable.onCreate(db);
            RepairTypeMasterDBTable.onCreate(db);
            ServiceTypeMasterDBTable.onCreate(db);
            SourceMasterDBTable.onCreate(db);
            SourceTypeMasterDBTable.onCreate(db);
            StateMasterDBTable.onCreate(db);
            VehicleMakeMasterDBTable.onCreate(db);
            VehicleModelMasterDBTable.onCreate(db);
            VehicleVariantMasterDBTable.onCreate(db);
            VendorMasterDBTable.onCreate(db);
            BatteryOEMDBTable.onCreate(db);
            TyreOEMDBTable.onCreate(db);
            TyreSizeDBTable.onCreate(db);
            CustomerCategoryMasterDBTable.onCreate(db);
            InsuranceCompaniesDBTable.onCreate(db);
            EstimateTable.onCreate(db);
            DMSInsuranceMasterDBTable.onCreate(db);
            LeadStatusDBTable.onCreate(db);
            LeadDispositionDBTable.onCreate(db);
            PhotoCategoryDBTable.onCreate(db);
            PickupTypeDBTable.onCreate(db);
            EstimateClassificationDBTable.onCreate(db);
            PastVisitTable.onCreate(db);
            SAWorklistTable.onCreate(db);
            ManagerWorkListTable.onCreate(db);
        } catch (Exception e) {
            Log.e("dbhandler | onCreate: ", e.getMessage());

            log.error("Exception in onCreate " + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Written first, so the flag is set even if a later step throws and the upgrade stops
            // part way.
            PrefUtils.setBoolean(context, "dbUpgraded", true);
            // These drops run on every upgrade whatever oldVersion is, and IF EXISTS keeps each
            // one harmless when the table is already gone.
            db.execSQL("DROP TABLE IF EXISTS majorChecklistTable");
            db.execSQL("DROP TABLE IF EXISTS minorChecklistTable");
            db.execSQL("DROP TABLE IF EXISTS autosolServiceTypeTable");
            db.execSQL("DROP TABLE IF EXISTS contractTypeTable");
            db.execSQL("DROP TABLE IF EXISTS docTypeTable");
            db.execSQL("DROP TABLE IF EXISTS gateInTypeTable");
            db.execSQL("DROP TABLE IF EXISTS LabourMasterTable");
            db.execSQL("DROP TABLE IF EXISTS serviceTypeTable");
            db.execSQL("DROP TABLE IF EXISTS sourceTypeTable");
            db.execSQL("DROP TABLE IF EXISTS vehicleListTable");
            // Each table's onUpgrade receives both version numbers. BatteryOEMDBTable,
            // ChecklistTypeDBTable and EstimateClassificationDBTable ignore them and drop and
            // recreate, so their rows are lost on any version step. Every class called in onCreate
            // is also called here, so a new table must be added to both lists.
            PDCChecklistDBTable.onUpgrade(db, oldVersion, newVersion);
            ChecklistTypeDBTable.onUpgrade(db, oldVersion, newVersion);
            SAListDBTable.onUpgrade(db, oldVersion, newVersion);
            InspectionChecklistTable.onUpgrade(db, oldVersion, newVersion);
            SubsystemMapDBTable.onUpgrade(db, oldVersion, newVersion);
            PictureTable.onUpgrade(db, oldVersion, newVersion);
            InventoryTable.onUpgrade(db, oldVersion, newVersion);
            InspectionDataTable.onUpgrade(db, oldVersion, newVersion);
            InspectorListDBTable.onUpgrade(db, oldVersion, newVersion);
            CityMasterDBTable.onUpgrade(db, oldVersion, newVersion);
            DocTypeMasterDBTable.onUpgrade(db, oldVersion, newVersion);
            FuelTypeDBTable.onUpgrade(db, oldVersion, newVersion);
            JCStatusDBTable.onUpgrade(db, oldVersion, newVersion);
            JobTypeMasterDBTable.onUpgrade(db, oldVersion, newVersion);
            RepairTypeMasterDBTable.onUpgrade(db, oldVersion, newVersion);
            ServiceTypeMasterDBTable.onUpgrade(db, oldVersion, newVersion);
            SourceMasterDBTable.onUpgrade(db, oldVersion, newVersion);
            SourceTypeMasterDBTable.onUpgrade(db, oldVersion, newVersion);
            StateMasterDBTable.onUpgrade(db, oldVersion, newVersion);
            VehicleMakeMasterDBTable.onUpgrade(db, oldVersion, newVersion);
            VehicleModelMasterDBTable.onUpgrade(db, oldVersion, newVersion);
            VehicleVariantMasterDBTable.onUpgrade(db, oldVersion, newVersion);
            VendorMasterDBTable.onUpgrade(db, oldVersion, newVersion);
            BatteryOEMDBTable.onUpgrade(db, oldVersion, newVersion);
            TyreOEMDBTable.onUpgrade(db, oldVersion, newVersion);
            TyreSizeDBTable.onUpgrade(db, oldVersion, newVersion);
            CustomerCategoryMasterDBTable.onUpgrade(db, oldVersion, newVersion);
            InsuranceCompaniesDBTable.onUpgrade(db, oldVersion, newVersion);
            EstimateTable.onUpgrade(db, oldVersion, newVersion);
            DMSInsuranceMasterDBTable.onUpgrade(db, oldVersion, newVersion);
            LeadStatusDBTable.onUpgrade(db, oldVersion, newVersion);
            LeadDispositionDBTable.onUpgrade(db, oldVersion, newVersion);
            PhotoCategoryDBTable.onUpgrade(db, oldVersion, newVersion);
            EstimateClassificationDBTable.onUpgrade(db, oldVersion, newVersion);
            PastVisitTable.onUpgrade(db, oldVersion, newVersion);
            PickupTypeDBTable.onUpgrade(db, oldVersion, newVersion);
            SAWorklistTable.onUpgrade(db, oldVersion, newVersion);
            ManagerWorkListTable.onUpgrade(db, oldVersion, newVersion);
        } catch (Exception e) {
            Log.e("dbHandler | onUpgrade: ", e.getMessage());
            log.error("Exception in onUpgrade " + e.getMessage());

        }

    }
}
