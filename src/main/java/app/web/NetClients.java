/*
 * Holds one shared OkHttpClient with 20-second connect and read timeouts and one Gson instance,
 * both built once when the class initializes.
 */
package app.web;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public abstract class NetClients {
    public static final Gson gson;
    public static final OkHttpClient httpClient;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        httpClient = builder.connectTimeout(20L, timeUnit).readTimeout(20L, timeUnit).build();
        gson = new Gson();
    }
}
