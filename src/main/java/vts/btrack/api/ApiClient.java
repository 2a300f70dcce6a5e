/*
 * Builds and caches one Retrofit client for the app, using the base URL saved in AppPrefs. The
 * client parses with lenient Gson, has 60-second connect and read timeouts, and logs HTTP at basic
 * level. clearRetrofit resets the saved URL and drops the cached client, so the next getRetrofit
 * call builds a new one.
 */
package vts.btrack.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import vts.btrack.extra.AppPrefs;

public class ApiClient {
    public static String baseUrl = "http://www.tracker.example/";
    private static Gson gson;
    public static Retrofit retrofit = null;

    public static Retrofit getRetrofit(Context context) {
        // baseUrl is refreshed on every call, but the client is built only while retrofit is null,
        // so a newly saved URL takes effect only after clearRetrofit.
        baseUrl = new AppPrefs(context).getBaseUrl();
        if (retrofit == null) {

            if (gson == null)
                gson = new GsonBuilder().setLenient().create();

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.readTimeout(60, TimeUnit.SECONDS);
            httpClient.connectTimeout(60, TimeUnit.SECONDS);
            httpClient.addInterceptor(logging);

            retrofit = new Retrofit
                    .Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(httpClient.build())
                    .build();
        }
        return retrofit;
    }

    // Restores the default server and forces the client to be rebuilt
    public static void clearRetrofit(Context context) {
        new AppPrefs(context).setBaseUrl("http://www.tracker.example/");
        baseUrl = "http://www.tracker.example/";
        retrofit = null;
    }
}
