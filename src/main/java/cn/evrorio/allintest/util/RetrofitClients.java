/*
 * Holds three lazily built Retrofit instances, each with Gson conversion and its own OkHttp client
 * with 30-second connect, read and write timeouts. Each base URL is read from a system property,
 * with a built-in default when the property is unset.
 */
package cn.evrorio.allintest.util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClients {
    private static Retrofit fsRetrofit;
    private static Retrofit zcRetrofit;
    private static Retrofit smsRetrofit;

    public static Retrofit getFsRetrofit(){
        // Built on the first call and then cached, so changing the property afterwards has no
        // effect on this instance. Retrofit requires the base URL to end with a slash, so an
        // overriding property must too.
        if (fsRetrofit == null) {
            fsRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("allintest.fs", "http://fs.vendor.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(createHttpClient())
                .build();
        }
        return fsRetrofit;
    }

    public static Retrofit getZcRetrofit(){
        if (zcRetrofit == null) {
            zcRetrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("allintest.zc", "https://zc-api.vendor.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(createHttpClient())
                    .build();
        }
        return zcRetrofit;
    }

    public static Retrofit getSmsRetrofit(){
        if (smsRetrofit == null) {
            smsRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("allintest.sms", "http://api.sms.vendor.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(createHttpClient())
                .build();
        }
        return smsRetrofit;
    }

    /**
     * Each call builds a new client, so the three Retrofit instances do not share a connection
     * pool or dispatcher.
     */
    private static OkHttpClient createHttpClient() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(30, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(30, TimeUnit.SECONDS);

        return httpClientBuilder.build();
    }
}
