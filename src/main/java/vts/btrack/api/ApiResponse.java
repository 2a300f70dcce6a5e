/*
 * Holds the reply to each ApiService call: Gson fills the fields from the upper-case JSON keys,
 * and DATA stays as raw JSON objects for callers to read.
 */
package vts.btrack.api;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApiResponse {

    @SerializedName("RESULT")
    public String result;

    @SerializedName("DATA")
    public ArrayList<JsonObject> data;

    @SerializedName("MSG")
    public String message;

    @SerializedName("LNGCODE")
    public String languageCode;

    @SerializedName("LNGMSG")
    public String languageMessage;

}
