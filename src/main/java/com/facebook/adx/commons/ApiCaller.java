package com.facebook.adx.commons;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Requests to the in-house ad server (AppConfig's server url) other than single ads.
 */
public class ApiCaller {

    /**
     * POSTs the form (EncryptionUtils, with action=app_pack) to {server_url}ads when subscribed and
     * emits the answer's body, {"apps":[...]}; an error when there is no server or it answers no 200.
     * The callers made AppConfig with their Context before (the device parameters need it), so it
     * is fetched here without one.
     */
    public static Observable<String> loadAppsForSuggest(final String postData) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String serverUrl = AppConfig.getInstance(null).getServerUrl();
                if (serverUrl == null) {
                    throw new IOException("No ad server url");
                }
                URL url = new URL(Uri.parse(serverUrl).buildUpon().appendPath("ads").build().toString());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setDoOutput(true);
                try {
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(postData.getBytes("UTF-8"));
                    }
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("Ad server answered " + connection.getResponseCode());
                    }
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                        return body.toString("UTF-8");
                    }
                } finally {
                    connection.disconnect();
                }
            }
        });
    }
}
