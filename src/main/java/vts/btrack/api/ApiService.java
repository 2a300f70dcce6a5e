/*
 * Declares the server calls as Retrofit methods. Every one posts a form to the same mobileservice
 * path, and the method field tells the server which operation to run. All of them return a Call of
 * ApiResponse, which the caller must enqueue or execute.
 */
package vts.btrack.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    @FormUrlEncoded
    @POST("mobileservice")
    Call<ApiResponse>
    login(@Field("method") String method, @Field("UserName") String username, @Field("Password") String password,
          @Field("FCMKEY") String fcmKey, @Field("MobileIMEI") String mobileImei, @Field("devicetype") String devicetype,
          @Field("ProjectId") String projectId, @Field("package") String aPackage, @Field("islicence") boolean isLicense, @Field("client_name") String clientName);

    @FormUrlEncoded
    @POST("mobileservice")
    Call<ApiResponse> getParentProfile(@Field("method") String method, @Field("parentid") String parentId);

    @FormUrlEncoded
    @POST("mobileservice")
    Call<ApiResponse> getLiveTrackingData(@Field("method") String method, @Field("parentid") String parentId);

    @FormUrlEncoded
    @POST("mobileservice")
    Call<ApiResponse> getAlertReport(@Field("method") String method, @Field("parentid") String parentId,
                                  @Field("fromDate") String fromDate, @Field("toDate") String toDate);

    /**
     * Field names are sent exactly as written, so logout sends MobileImei and FcmKey while login
     * sends MobileIMEI and FCMKEY; changing the case would change the keys sent.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<ApiResponse> logOut(@Field("method") String method, @Field("MobileImei") String mobileImei,
                                  @Field("FcmKey") String fcmKey, @Field("ProjectId") String projectId, @Field("AppName") String appName);

    /**
     * vehicle_id is an int here and is sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<ApiResponse> getDriverInfo(@Field("method") String method, @Field("vehicle_id") int vehicleId);

    @FormUrlEncoded
    @POST("mobileservice")
    Call<ApiResponse> activate(@Field("method") String method, @Field("activationkey") String activationkey);


}
