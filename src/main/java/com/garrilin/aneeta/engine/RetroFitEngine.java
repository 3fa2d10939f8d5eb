package com.garrilin.aneeta.engine;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit the API interfaces are created from. The server address is read from the
 * "aneeta.server" system property; tests may also assign baseUrl, and the next getRetrofit call
 * builds a new Retrofit for it.
 */
public class RetroFitEngine {

    public static String baseUrl = System.getProperty("aneeta.server", "http://127.0.0.1:8085/");

    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    /**
     * The connect timeout gives the "after 10000ms" failure text that ExamEngine's
     * socketTimeOutMessage is compared with.
     */
    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    // Callbacks touch views: deliver them on the main thread on any host, as on a device.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
