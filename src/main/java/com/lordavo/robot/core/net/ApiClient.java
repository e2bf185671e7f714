package com.lordavo.robot.core.net;

import com.lordavo.robot.core.app.ConfigKeys;
import com.lordavo.robot.core.app.Configurator;

import e.h0.a_2;
import e.u;
import e.x;

import h.n;
import h.q.a.h_2;
import h.r.a.k;

import java.util.concurrent.TimeUnit;

/**
 * Lazy singletons through holder classes: nothing is built until getService is first called, and
 * class loading makes that initialisation run once.
 */
public final class ApiClient {
    public static RestService getService() {
        return ServiceHolder.service;
    }

    private static final class ServiceHolder {
        private static final RestService service;

        static {
            service = RetrofitHolder.retrofit.d(RestService.class);
        }
    }

    private static final class RetrofitHolder {
        private static final n retrofit;
        /**
         * Read from the configuration when the holder loads, so the host must be configured before
         * the first request.
         */
        private static final String apiHost = (String) Configurator.getConfiguration(ConfigKeys.API_HOST);

        static {
            n.b_2 builder = new n.b_2();
            builder.c(apiHost);
            builder.b(k.d());
            builder.a(h_2.d());
            builder.g(ClientHolder.client);
            retrofit = builder.e();
        }
    }

    private static final class ClientHolder {
        private static final x client;
        /**
         * Both interceptors come from the configuration and must be set before first use, since
         * they are added unchecked.
         */
        private static final u interceptor = (u) Configurator.getConfiguration(ConfigKeys.INTERCEPT);
        private static final u cookieJarInterceptor = (u) Configurator.getConfiguration(ConfigKeys.COOKIEJARINTERCEPT);
        private static final a_2 loggingInterceptor = new a_2();

        static {
            x.b_2 builder = new x.b_2();
            // Thirty seconds each for the three timeout settings.
            builder.d(30, TimeUnit.SECONDS);
            builder.j(30, TimeUnit.SECONDS);
            builder.m(30, TimeUnit.SECONDS);
            builder.a(interceptor);
            builder.a(cookieJarInterceptor);
            // Logging at body level prints full request and response bodies.
            loggingInterceptor.c(a_2.a_3.BODY);
            builder.b(loggingInterceptor);
            client = builder.c();
        }
    }
}
