/*
 * Maps one booking entry from JSON onto string fields, each bound by @SerializedName to an
 * upper-case key such as BOOKING_NUMBER. No value is parsed or validated: dates, phone numbers and
 * addresses stay raw strings, and a missing key leaves its field null. Implements Serializable, so
 * a filled instance can be passed through Java serialization as one unit.
 */
package jalbetia.cartalk.model.manager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingLists implements Serializable {


    /**
     * The Java field names differ from the JSON keys in case and underscores. Gson matches only
     * the annotation strings, so those strings must stay exactly as the payload spells them.
     */
    @SerializedName("BOOKING_NUMBER")
    @Expose
    private String bOOKINGNUMBER;
    @SerializedName("BOOKING_DATE")
    @Expose
    private String bOOKINGDATE;
    @SerializedName("ASSIGNED_PICKUP_ID")
    @Expose
    private String aSSIGNEDPICKUPID;
    @SerializedName("CUSTOMER_NAME")
    @Expose
    private String cUSTOMERNAME;
    @SerializedName("CUSTOMER_PHONE")
    @Expose
    private String cUSTOMERPHONE;
    @SerializedName("PICKUP_ADDRESS")
    @Expose
    private String pICKUPADDRESS;
    @SerializedName("VEHICLE_NUMBER")
    @Expose
    private String vEHICLENUMBER;
    /**
     * PICKUP_DATE and BOOKING_DATE are plain strings, so comparing or sorting them depends on
     * whatever format the payload uses.
     */
    @SerializedName("PICKUP_DATE")
    @Expose
    private String pICKUPDATE;

    @SerializedName("BRAND")
    @Expose
    private String bRAND;
    @SerializedName("MODEL")
    @Expose
    private String mODEL;



    /**
     * Accessor names keep the field spelling with its lower-case first letter. Callers must use
     * getbOOKINGNUMBER, not a conventional camel-case name.
     */
    public String getbOOKINGNUMBER() {
        return bOOKINGNUMBER;
    }

    public void setbOOKINGNUMBER(String bOOKINGNUMBER) {
        this.bOOKINGNUMBER = bOOKINGNUMBER;
    }

    public String getbOOKINGDATE() {
        return bOOKINGDATE;
    }

    public void setbOOKINGDATE(String bOOKINGDATE) {
        this.bOOKINGDATE = bOOKINGDATE;
    }

    public String getaSSIGNEDPICKUPID() {
        return aSSIGNEDPICKUPID;
    }

    public void setaSSIGNEDPICKUPID(String aSSIGNEDPICKUPID) {
        this.aSSIGNEDPICKUPID = aSSIGNEDPICKUPID;
    }

    public String getcUSTOMERNAME() {
        return cUSTOMERNAME;
    }

    public void setcUSTOMERNAME(String cUSTOMERNAME) {
        this.cUSTOMERNAME = cUSTOMERNAME;
    }

    public String getcUSTOMERPHONE() {
        return cUSTOMERPHONE;
    }

    public void setcUSTOMERPHONE(String cUSTOMERPHONE) {
        this.cUSTOMERPHONE = cUSTOMERPHONE;
    }

    public String getpICKUPADDRESS() {
        return pICKUPADDRESS;
    }

    public void setpICKUPADDRESS(String pICKUPADDRESS) {
        this.pICKUPADDRESS = pICKUPADDRESS;
    }

    public String getvEHICLENUMBER() {
        return vEHICLENUMBER;
    }

    public void setvEHICLENUMBER(String vEHICLENUMBER) {
        this.vEHICLENUMBER = vEHICLENUMBER;
    }

    public String getpICKUPDATE() {
        return pICKUPDATE;
    }

    public void setpICKUPDATE(String pICKUPDATE) {
        this.pICKUPDATE = pICKUPDATE;
    }

    public String getbRAND() {
        return bRAND;
    }

    public void setbRAND(String bRAND) {
        this.bRAND = bRAND;
    }

    public String getmODEL() {
        return mODEL;
    }

    public void setmODEL(String mODEL) {
        this.mODEL = mODEL;
    }
}
