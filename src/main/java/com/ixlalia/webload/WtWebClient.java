/*
 * Intercepts WebView requests and serves http/https resources from bundled assets, then from an
 * encrypted disk cache, then from the network with retries, writing fresh downloads back to the
 * cache on a background thread. applyParam must run first, because every step reads the
 * directories, filters and listener it sets. While resolving paths the client also sets the static
 * scriptLoaded flag that WtWebView reads, and it fires the LoadListener once when the client
 * index.js is requested. SSL errors either show a continue/cancel dialog or, when a certificate
 * asset is named, start an OkHttp request pinned to that certificate.
 */
package com.ixlalia.webload;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlalia.base.WtFile;
import com.ixlalia.base.WtLog;
import com.ixlalia.http.OKHttp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Webview配置(继承WebViewClient)
 *
 */
public class WtWebClient extends WebViewClient {
	/**
	 * 是否已请求过js文件
	 */
	static boolean scriptLoaded = false;
	/**
	 * 窗口对象
	 */
	Activity activity = null;
	/**
	 * 加载完成接口
	 */
	LoadListener loadListener = null;
	/**
	 * 证书路径
	 */
	String certName = null;
	/**
	 * 缓存路径
	 */
	String cacheDir = null;
	/**
	 * 资源文件夹名字
	 */
	String resDir = null;
	/**
	 * 执行文件文件夹名字
	 */
	String clientDir = null;
	/**
	 * 配置文件文件夹名字
	 */
	String configDir = null;
	/**
	 * 加载游戏Url
	 */
	String gameUrl = null;
	/**
	 * 必须下载的文件
	 */
	String mustFile = null;
	/**
	 * 忽略下载的文件格式
	 */
	String excludeFormat = null;
	/**
	 * 下载的超时时间
	 */
	int timeout = 60*1000;
	/**
	 * 是否log
	 */
	boolean logEnabled = false;
	/**
	 * 是否下载
	 */
	boolean downloadEnabled = true;
	/**
	 * 主数据是否加载
	 */
	boolean indexLoaded = false;

	/**
	 * Runs on the UI thread, posted from resolveLocalPath, which checks loadListener for null
	 * before posting.
	 */
	private void notifyLoadFinish()
	{
		loadListener.onFinish();
	}

	/**
	 * A failed load of the main game URL is retried at once by reloading it. Errors for log-point
	 * URLs go to the default handler without logging; all other errors are only logged.
	 */
	@Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        String url = request.getUrl().toString();
        if(url.equals(gameUrl)) {
            view.loadUrl(gameUrl);
        }

        if(!url.contains("module=Log&func=Rec&type=Point")) {
            logMessage("加载错误: errorCode = " + error.getErrorCode() + "    description = " + error.getDescription().toString() + "    url = " + url);
        }
        else {
            super.onReceivedError(view, request, error);
        }
    }

    /**
     * Backs the dialog's cancel button: rejects the certificate, closes the activity and ends the
     * whole process with System.exit(0). The dialog and which arguments are unused.
     */
    private void cancelSslAndExit(SslErrorHandler handler, DialogInterface dialog, int which)
	{
		handler.cancel();
		activity.finish();
		System.exit(0);
	}
	
	/**
	 * Hostname check installed on the OkHttp client. It returns true only when the leaf
	 * certificate's subject has a CN equal to hostname (case ignored) and hostname equals the
	 * session's peer host. For example, subject "CN=a.example.com,O=Org" split on commas yields
	 * "CN=a.example.com", which matches hostname a.example.com. An unverified peer is logged and
	 * gives false.
	 */
	private boolean verifyHostname(String hostname, SSLSession session)
	{
		String host = session.getPeerHost();
		boolean result = false;
		try {
			X509Certificate[] certificates = (X509Certificate[])session.getPeerCertificates();
			// only the server's own certificate (the first) names the host, and its CN must be that name
			for(String property:certificates[0].getSubjectX500Principal().getName().split(","))
			{
				if(property.equalsIgnoreCase("CN=" + hostname) && hostname.equalsIgnoreCase(host))
				{
					result = true;
					break;
				}
			}
		}
		catch (SSLPeerUnverifiedException e) {
			logWithException("setCertificates hostnameVerifier error: ", e);
		}
		return result;
	}
	
	/**
	 * Must run on the UI thread, hence postSslErrorDialog. Both buttons cancel the handler; only
	 * the cancel button also exits the app.
	 */
	private void showSslErrorDialog(SslErrorHandler handler)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("ssl error,continue?")
		.setPositiveButton("sure", (DialogInterface dialog, int which) ->{
			cancelSsl(handler,dialog,which);
		})
		.setNegativeButton("cancel", (DialogInterface dialog, int which) ->{
			cancelSslAndExit(handler,dialog,which);
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	private static void cancelSsl(SslErrorHandler handler, DialogInterface dialog, int which)
	{
		// a certificate that failed its check is never accepted: the load stops, the app stays open
		handler.cancel();
	}

    /**
     * Encrypts through XxteaHelper.encryptIfEnabled, so what reaches disk depends on
     * XxteaHelper.enabled, then writes the bytes to path.
     */
    private static void saveEncryptedFile(byte [] data, int [] lkey, String path) {
        byte [] cryptData = XxteaHelper.encryptIfEnabled(data, lkey);
        WtFile.save(cryptData, path);
    }

    /**
     * Reads the whole stream, passes it through XxteaHelper.decrypt with the shared cachedKey and
     * wraps the result. Returns null when reading or decrypting yields null. The caller owns the
     * stream and closes it.
     */
    WebResourceResponse readLocalResponse(InputStream inputStream, String localPath, String mimeType) throws IOException
    {
        WebResourceResponse response = null;

        byte [] data = WtFile.read(inputStream);
        if(data != null) {
            data = XxteaHelper.decrypt(data, XxteaHelper.cachedKey);
            if(data != null) {
                response = createCachedResponse(data, mimeType);
            }
        }
        else {
            logMessage("本地文件读取失败: path = " + localPath);
        }

        return response;
	}

    /**
     * Wraps the bytes as a 200 response in UTF-8 with the given MIME type, which may be null. The
     * Access-Control-Allow-Origin * header lets page scripts read the data across origins.
     * Failures are logged and give null.
     */
    WebResourceResponse createCachedResponse(byte[] data, String mimeType)
    {
        WebResourceResponse response = null;
        ByteArrayInputStream inputStream = null;

        try {
            inputStream = new ByteArrayInputStream(data);
            Map<String, String> header = new HashMap<>();
            header.put("Access-Control-Allow-Origin", "*");

            response = new WebResourceResponse(mimeType, "UTF-8", HttpURLConnection.HTTP_OK, "OK (from disk cache)", header, inputStream);
        }
        catch(Exception ex) {
            logWithException("转换WebResourceResponse失败: ", ex);
        }

        return response;
    }

    /**
     * Builds a trust store from the given X.509 certificate streams, naming the entries "0", "1",
     * ... in order and closing each stream after parsing. It then installs an SSL socket factory
     * that trusts only those certificates. Any failure is logged and leaves the builder's default
     * trust, but the hostname verifier at the end is installed in every case.
     */
    OkHttpClient.Builder applyCertificates(OkHttpClient.Builder builder, InputStream... certificates) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
            // Loading with null creates an empty store before any entries are added.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(certificate));
                try {
                    if (certificate != null)
                        certificate.close();
                } catch (Exception e) {
                }
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            sslContext.init(null, trustManagers, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // The first trust manager from the default factory is the X509 manager that OkHttp
            // needs alongside the socket factory.
            X509TrustManager x509TrustManager = (X509TrustManager)trustManagers[0];
            if (x509TrustManager != null)
                builder.sslSocketFactory(sslSocketFactory, x509TrustManager);
        }
        catch (Exception e) {
            logWithException("setCertificates error", e);
        }
        builder.hostnameVerifier((hostname, session) ->{
            return verifyHostname(hostname, session);
        });

        return builder;
    }

	/**
	 * Posts the dialog to the UI thread so this can be called from any thread. With no activity,
	 * nothing is shown.
	 */
	void postSslErrorDialog(SslErrorHandler handler)
	{
		if(activity != null)
		{
			activity.runOnUiThread(() ->{showSslErrorDialog(handler);});
		}		
	}

	/**
	 * With no certificate name, the user is asked directly. Otherwise the current page URL is
	 * fetched again with OkHttp pinned to the certificate asset, and the result goes to a
	 * CertCheckCallback holding this client and the handler.
	 */
	void handleSslError(SslErrorHandler handler, WebView view)
	{
		if(certName == null) {
			postSslErrorDialog(handler);
			return;
		}

		OkHttpClient.Builder builder = null;
		try {
			builder = applyCertificates(new OkHttpClient.Builder(), activity.getAssets().open(certName));
		}
        catch (Exception e) {
            builder = new OkHttpClient.Builder();
        }

		String url = view.getUrl();
		Request request = new Request.Builder().url(url).build();
		builder.build().newCall(request).enqueue(new CertCheckCallback(this, handler));
	}

    /**
     * Copies configuration from the parameter object. It must run before the WebView issues
     * requests, because the path filters read these fields. cacheDir is the already-created
     * internal cache root.
     */
    void applyParam(WtWebParam webParam, String cacheDir)
    {
        logEnabled = webParam.isLog;
        downloadEnabled = webParam.isDownload;
        activity = webParam.activity;
        loadListener = webParam.finishCall;
        certName = webParam.cerName;
        this.cacheDir = cacheDir;
        resDir = webParam.resDir;
        clientDir = webParam.clientDir;
        configDir = webParam.configDir;
        gameUrl = webParam.gameUrl;
        mustFile = webParam.mustFile;
        excludeFormat = webParam.negectFormat;
    }

	void logMessage(String message) {
		logWithException(message, null);
	}

	/**
	 * Logs only when this client's flag is set. It forces WtLog's global switch on for the call
	 * and restores the previous value afterwards.
	 */
	void logWithException(String message, Exception ex) {
		if(logEnabled) {
            boolean wasLogging = WtLog.mIsLog;
            WtLog.mIsLog = logEnabled;
			WtLog.e("IxlaLia", "WtWebClient: " + message, ex);
            WtLog.mIsLog = wasLogging;
		}
	}

	/**
	 * Saves on a new thread so the request thread returns its response without waiting for
	 * encryption and the disk write.
	 */
	void saveEncryptedFileAsync(byte [] data, int [] lkey, String path) {
        new Thread(()->{
            saveEncryptedFile(data, lkey, path);
        }).start();
    }

	/**
	 * Fetches url with caching off, using timeout as the connect timeout only. A positive
	 * Content-Length lets the body go straight into a byte array of that size; otherwise (length
	 * -1 or 0) the body is streamed to downloadPath, read back, and the file deleted. Any
	 * exception gives null so resolveResponse can retry, and both streams are closed before
	 * returning.
	 */
	byte[] downloadResource(String url, String downloadPath) {
        byte [] result = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

		try {
			URL link = new URL(url);
			URLConnection urlConnection = link.openConnection();
			urlConnection.setConnectTimeout(timeout);
			urlConnection.setUseCaches(false);
			urlConnection.connect();
			inputStream = urlConnection.getInputStream();
			if (inputStream != null) {
			    byte [] byteArray = new byte[1024];
				int dataLength = 0;
				// 只有全部读取成功后才作为结果返回
				byte [] downloaded = null;

                int fileSize = urlConnection.getContentLength();
                logMessage("下载文件: fileSize = " + fileSize + "    url = " + url);
				if(fileSize > 0) {
					logMessage("下载文件: 下载到内存");
                    downloaded = new byte[fileSize];
                    int readLength;
                    int readOffset = 0;
                    while ((readLength = inputStream.read(byteArray)) != -1) {
                        System.arraycopy(byteArray, 0, downloaded, readOffset, readLength);
                        readOffset += readLength;
                        dataLength += readLength;
                    }
                }
				else {
                    logMessage("下载文件: 下载到文件");
                    fileOutputStream = new FileOutputStream(downloadPath);
                    int readLength;
                    while ((readLength = inputStream.read(byteArray)) != -1) {
                        fileOutputStream.write(byteArray, 0, readLength);
                        dataLength += readLength;
                    }
                    downloaded = WtFile.read(downloadPath);
                    WtFile.delete(downloadPath);
                }

                logMessage("下载文件: dataLength = " + dataLength + "    url = " + url);
                result = downloaded;
            }
		}
        catch (Exception e) {
            logWithException("下载文件 下载错误: url = " + url, e);
		}

		try {
			if (inputStream != null) {
                inputStream.close();
            }
			if(fileOutputStream != null) {
                fileOutputStream.close();
            }
		}
        catch (Exception e) {
			logWithException("下载文件 关闭错误: url = " + url, e);
		}
		return result;
	}
	
	/**
	 * Looks the resource up among the bundled assets. Asset paths are relative, so a leading
	 * separator is dropped: "/res/img/a.png" becomes "res/img/a.png". A missing asset is logged
	 * and gives null.
	 */
	WebResourceResponse loadAssetResponse(String localPath, String mimeType)
	{
		InputStream inputStream = null;
		WebResourceResponse response = null;

		String assetPath = localPath;
		if(localPath.substring(0, 1).equals(File.separator)) {
            assetPath = localPath.substring(1);
        }

		try {
			inputStream = activity.getResources().getAssets().open(assetPath);
            response = readLocalResponse(inputStream, assetPath, mimeType);
		}
        catch (Exception e) {
            logWithException("没有本地文件: " + localPath, e);
		}

		try {
			if(inputStream != null) {
			    inputStream.close();
            }
		}
		catch (Exception e) {		
		}
        return response;
	}
	
	/**
	 * Maps a request URL to a local relative path, or returns null when the request should not be
	 * intercepted. That happens for any URL containing '=', non-http(s) schemes, keys missing from
	 * OKHttp.getUrlInfo's info map, and excluded formats. mustFile and excludeFormat are searched
	 * as plain text with contains.
	 */
	String resolveLocalPath(String uri) {
        if(uri.contains("=")) {
            return null;
        }

        Map<String, String> info = (Map<String, String>) OKHttp.getUrlInfo(uri).get("info");
        if(info == null) {
            return null;
        }
        String scheme = info.get("scheme");
        if(scheme == null || !(scheme.equals("http") || scheme.equals("https"))) {
            return null;
        }

		String format = info.get("format");
		if(format == null) {
            return null;
        }
        String fullname = info.get("fullname");
		if(fullname == null) {
            return null;
        }
        // Static flag shared across instances: once any js request is seen, WtWebView starts
        // forwarding evaluateJavascript.
        if(!scriptLoaded && format.equals("js")) {
            scriptLoaded = true;
        }

        String directory = info.get("directory");
		if(directory == null) {
            return null;
        }
		// indexLoaded limits the finish notification to the first index.js request under
		// clientDir. The listener call is posted because shouldInterceptRequest runs off the UI
		// thread.
		if(loadListener != null && !indexLoaded && directory.contains(clientDir) && fullname.equals("index.js")) {
            indexLoaded = true;
            activity.runOnUiThread(()->{notifyLoadFinish();});
        }

		// A file named in mustFile is kept whatever its format. Other files whose format appears
		// in excludeFormat are left to the WebView.
		if(!mustFile.contains(fullname)) {
            if(excludeFormat.contains(format)) {
                return null;
            }
        }

		String localPath = null;
        if(directory.contains(resDir)) {
            String [] postfix = directory.split(resDir, 2);
            localPath = File.separator + resDir + postfix[1] + File.separator + fullname;
        }
        else {
            if(directory.contains(clientDir)) {
                String [] postfix = directory.split(clientDir, 2);
                localPath = File.separator + clientDir + postfix[1] + File.separator + fullname;
            }
            else {
                if(directory.contains(configDir)) {
                    String [] postfix = directory.split(configDir, 2);
                    localPath = File.separator + configDir + postfix[1] + File.separator + fullname;
                }
            }
        }
		return localPath;
	}
	
	/**
	 * Reads an earlier cached download at downloadPath. A missing file is logged and yields null.
	 */
	WebResourceResponse loadFileResponse(String downloadPath, String mimeType)
	{
        FileInputStream fileInputStream = null;
		File file = new File(downloadPath);
		WebResourceResponse response = null;

		try {
            fileInputStream = new FileInputStream(file);
            response = readLocalResponse(fileInputStream, downloadPath, mimeType);
        }
        catch (Exception e) {
            logMessage("没有下载文件: " + downloadPath);
        }

        try {
            if(fileInputStream != null) {
                fileInputStream.close();
            }
        }
        catch (Exception e) {
        }

        return response;
	}

	/**
	 * Places localPath under the cache root. When the file is absent, it creates the parent
	 * directories so a later save can write there; a mkdirs failure is only logged.
	 */
	String getDownloadPath(String localPath) {
	    String downloadPath = cacheDir + localPath;
        logMessage("getDownloadPath fullPath = " + downloadPath);

	    if(!WtFile.exists(downloadPath)) {
            int pos = downloadPath.lastIndexOf(File.separator);
            if(pos > -1) {
                String directory = downloadPath.substring(0, pos);
                if(!WtFile.mkdirs(directory)) {
                    logMessage("getDownloadPath error: fullPath = " + downloadPath);
                }
            }
        }

		return downloadPath;
	}
	
	/**
	 * Resolution order is bundled asset, then cached file, then network. A fresh download is
	 * served from memory at once and saved encrypted in the background with cachedKey, so the next
	 * request hits the cache. Null means the WebView loads the URL itself.
	 */
	WebResourceResponse resolveResponse(String uri)
	{	
        if(!downloadEnabled) {
            return null;
        }

		String localPath = resolveLocalPath(uri);
		if(localPath != null) {
            logMessage("请求: uri = " + localPath);
        }
		else {
            return null;
        }

		// The MIME type comes from the URL's extension and is null for unknown extensions.
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri));
		WebResourceResponse response = loadAssetResponse(localPath, mimeType);
        logMessage("获取本地响应: response is " + (response != null) + "    mimeType = " + mimeType + "    localPath = assets" + localPath);

		if(response == null) {
            String downloadPath = getDownloadPath(localPath);
			response = loadFileResponse(downloadPath, mimeType);
			logMessage("获取下载响应: response is " + (response != null) + "    mimeType = " + mimeType + "    downloadPath = " + downloadPath);

			if(response == null) {
                // One initial try plus up to 50 retries: attempt counts 1 through 50 inside the
                // loop, so there are at most 51 downloads before giving up with null.
                int attempt = 1;
                byte [] data = downloadResource(uri, downloadPath);
                while(data == null && attempt <= 50) {
                    data = downloadResource(uri, downloadPath);
                    attempt++;
                }
                if(data != null)
                {
                    response = createCachedResponse(data, mimeType);
                    logMessage("下载完成: response = " + (response != null) + "    mimeType = " + mimeType + "    downloadPath = " + downloadPath);
                    saveEncryptedFileAsync(data, XxteaHelper.cachedKey, downloadPath);
                }
            }
		}
		return response;
	}

	/**
	 * Log-point URLs are left out of the request log. Anything resolveResponse declines goes to
	 * the default handling.
	 */
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
	{
        String uri = request.getUrl().toString();
        if(!uri.contains("module=Log&func=Rec&type=Point")) {
            logMessage("请求url: url = " + uri);
        }

        WebResourceResponse response = resolveResponse(uri);
		if(response == null) {
            response = super.shouldInterceptRequest(view, request);
        }
		return response;
	}

	/**
	 * Every SSL error goes through handleSslError, which decides through the dialog or the
	 * pinned-certificate request.
	 */
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	    logMessage("ssl错误: error = " + error.toString());
        handleSslError(handler, view);
	}
	
	/**
	 * Records the new URL as gameUrl, which onReceivedError uses to reload it, and loads it in
	 * this view.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		gameUrl = request.getUrl().toString();
		view.loadUrl(gameUrl);
        logMessage( "加载: mGameUrl = " + gameUrl);
		return false;
	}
}
