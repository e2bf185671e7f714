/*
 * Builds one process-wide Retrofit RestService lazily through nested holder classes, so nothing is
 * created until getService is first called. Initialization runs as a chain: ServiceHolder needs
 * RetrofitHolder, which needs ClientHolder, so the OkHttp client is built first, then Retrofit,
 * then the service proxy. The API host and both interceptors are read from Configurator at that
 * moment, so configuration must be in place before the first call.
 */
package com.lordavo.robot.core.net;

import com.lordavo.robot.core.app.ConfigKeys;
import com.lordavo.robot.core.app.Configurator;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.util.concurrent.TimeUnit;

public final class ApiClient {
    /**
     * The JVM initializes ServiceHolder once under its class-init lock, so concurrent first
     * callers all get the same instance.
     */
    public static RestService getService() {
        return ServiceHolder.service;
    }

    private static final class ServiceHolder {
        private static final RestService service;

        static {
            service = RetrofitHolder.retrofit.create(RestService.class);
        }
    }

    private static final class RetrofitHolder {
        private static final Retrofit retrofit;
        private static final String apiHost = (String) Configurator.getConfiguration(ConfigKeys.API_HOST);

        static {
            Retrofit.Builder builder = new Retrofit.Builder();
            // Retrofit resolves each relative @Url against this host, while an absolute @Url
            // replaces it.
            builder.baseUrl(apiHost);
            builder.addConverterFactory(ScalarsConverterFactory.create());
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder.client(ClientHolder.client);
            retrofit = builder.build();
        }
    }

    private static final class ClientHolder {
        private static final OkHttpClient client;
        private static final Interceptor interceptor = (Interceptor) Configurator.getConfiguration(ConfigKeys.INTERCEPT);
        private static final Interceptor cookieJarInterceptor = (Interceptor) Configurator.getConfiguration(ConfigKeys.COOKIEJARINTERCEPT);
        private static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

        static {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);
            builder.addInterceptor(interceptor);
            builder.addInterceptor(cookieJarInterceptor);
            // BODY logs the headers and full bodies of every call.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addNetworkInterceptor(loggingInterceptor);
            client = builder.build();
        }
    }
}
