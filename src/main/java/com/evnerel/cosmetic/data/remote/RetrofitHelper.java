/*
 * Builds one Retrofit instance for the app's JSON API and hands out a cached ShopService created
 * from it. The holder class constructs the helper on first access, and the constructor wires the
 * base URL, RxJava2 call adapter, custom converter and OkHttp client together. Every request
 * passes through the interceptors in the order they were added: first the pass-through
 * interceptor, then one that sets JSON headers and the stored shop token.
 */
package com.evnerel.cosmetic.data.remote;

import android.support.annotation.NonNull;

import com.evnerel.cosmetic.ConfigProvider;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.remote.converter.ConverterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitHelper {
    private Retrofit retrofit;
    private ShopService shopService;

    private RetrofitHelper() {
        retrofit = new Retrofit.Builder()
                .baseUrl(ConfigProvider.getBaseUrl())
                .client(createHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ConverterFactory.create())
                .build();
    }

    /**
     * The service is created on the first call and reused afterwards, so all callers share one
     * proxy.
     */
    public static ShopService getShopService() {
        if (RetrofitHelperHolder.INSTANCE.shopService == null) {
            RetrofitHelperHolder.INSTANCE.shopService = RetrofitHelperHolder.INSTANCE.retrofit.create(ShopService.class);
        }
        return RetrofitHelperHolder.INSTANCE.shopService;
    }

    /**
     * The JVM runs this static initializer once, on the first reference to INSTANCE, which makes
     * the helper a lazily created singleton.
     */
    private static class RetrofitHelperHolder {
        private static final RetrofitHelper INSTANCE = new RetrofitHelper();
    }

    private OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(@NonNull Chain chain) throws IOException {
                        Request request = chain.request();
                        // The token is read from preferences on every request, so a new login
                        // takes effect without rebuilding the client. header() replaces any value
                        // already set under the same name.
                        return chain.proceed(request.newBuilder()
                                .header("Content-type", "application/json")
                                .header("Accept", "application/json;responseformat=3")
                                .header("X-Shop-Token", CoreData.getPreference("token"))
                                .build()
                        );
                    }
                })
                .build();
    }
}
