/*
 * Handles the reply to an asynchronous OkHttp request tied to a WebView SSL error. A network
 * failure logs the exception and asks the client to show its SSL error dialog for the handler. Any
 * response logs its body and lets the handler proceed.
 */
package com.ixlalia.webload;

import android.webkit.SslErrorHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class CertCheckCallback implements Callback {
    final WtWebClient client;
    final SslErrorHandler handler;

    CertCheckCallback(WtWebClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        client.logWithException("checkCertificates error", e);
        client.postSslErrorDialog(handler);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            client.logMessage("checkCertificates " + response.body().string());
        } catch(Exception e) {
            client.logWithException("checkCertificates onResponse error", e);
        }
        // This runs even when reading the body fails, so any response, whatever its status, lets
        // the handler proceed.
        handler.proceed();
    }
}
