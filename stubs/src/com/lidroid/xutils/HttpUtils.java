// Stand-in for xUtils 2's HttpUtils: sends requests through one Apache DefaultHttpClient (whose cookie store keeps
// the session) on background threads and reports the outcome to the RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.HttpInetSocketAddress;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "HttpUtils");
        t.setDaemon(true);
        return t;
    });

    private final DefaultHttpClient httpClient;
    private Handler mainHandler;

    public HttpUtils() {
        SchemeRegistry schemes = new SchemeRegistry();
        schemes.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        schemes.register(new Scheme("https", 443, new TlsSocketFactory()));
        PoolingClientConnectionManager manager = new PoolingClientConnectionManager(schemes);
        manager.setDefaultMaxPerRoute(10);
        httpClient = new DefaultHttpClient(manager);
        configTimeout(15 * 1000);
        configSoTimeout(15 * 1000);
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public HttpUtils configTimeout(int timeout) {
        httpClient.getParams().setIntParameter("http.connection.timeout", timeout);
        httpClient.getParams().setLongParameter("http.conn-manager.timeout", timeout);
        return this;
    }

    public HttpUtils configSoTimeout(int timeout) {
        httpClient.getParams().setIntParameter("http.socket.timeout", timeout);
        return this;
    }

    /** Responses are not cached here, so the cache expiry has nothing to act on. */
    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        return this;
    }

    /**
     * This setting is ignored here, like the default expiry above. In xUtils it sets the cache
     * expiry for the next request only.
     */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    public HttpUtils configCookieStore(CookieStore cookieStore) {
        httpClient.setCookieStore(cookieStore);
        return this;
    }

    /**
     * Returns nothing, whereas xUtils's send returns an HttpHandler the caller can use to cancel
     * the request. Here a queued request cannot be stopped and runs until its callback is posted.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        final HttpRequestBase request = buildRequest(method, url, params == null ? new RequestParams() : params);
        EXECUTOR.execute(() -> {
            try {
                HttpResponse response = httpClient.execute(request);
                int status = response.getStatusLine().getStatusCode();
                HttpEntity entity = response.getEntity();
                String body = entity == null ? null : EntityUtils.toString(entity, "UTF-8");
                if (status < 300) {
                    post(() -> callBack.onSuccess(new ResponseInfo<>(body)));
                } else {
                    String reason = response.getStatusLine().getReasonPhrase();
                    post(() -> callBack.onFailure(new HttpException(status + " " + reason), reason));
                }
            } catch (Exception e) {
                request.abort();
                post(() -> callBack.onFailure(new HttpException(e), e.getMessage()));
            }
        });
    }

    /**
     * Like send, this returns no HttpHandler, so the caller cannot stop a download once started,
     * unlike with xUtils.
     */
    public void download(String url, String target, RequestCallBack<File> callBack) {
        download(url, target, false, false, callBack);
    }

    /** Saves the body of a GET of url to target; autoResume and autoRename are not acted on. */
    public void download(String url, final String target, boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callBack) {
        final HttpGet request = new HttpGet(url);
        EXECUTOR.execute(() -> {
            try {
                HttpResponse response = httpClient.execute(request);
                int status = response.getStatusLine().getStatusCode();
                HttpEntity entity = response.getEntity();
                if (status >= 300 || entity == null) {
                    EntityUtils.consume(entity);
                    String reason = response.getStatusLine().getReasonPhrase();
                    post(() -> callBack.onFailure(new HttpException(status + " " + reason), reason));
                    return;
                }
                final File file = new File(target);
                File dir = file.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                final long total = entity.getContentLength();
                long current = 0;
                long lastReport = 0;
                try (InputStream in = entity.getContent(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= 200) {
                            lastReport = now;
                            final long done = current;
                            post(() -> callBack.onLoading(total, done, false));
                        }
                    }
                }
                final long done = current;
                post(() -> {
                    callBack.onLoading(total < 0 ? done : total, done, false);
                    callBack.onSuccess(new ResponseInfo<>(file));
                });
            } catch (Exception e) {
                request.abort();
                post(() -> callBack.onFailure(new HttpException(e), e.getMessage()));
            }
        });
    }

    private HttpRequestBase buildRequest(HttpRequest.HttpMethod method, String url, RequestParams params) {
        StringBuilder uri = new StringBuilder(url);
        for (String[] p : params.getQueryStringParams()) {
            uri.append(uri.indexOf("?") < 0 ? '?' : '&').append(encode(p[0])).append('=').append(encode(p[1]));
        }
        HttpRequestBase request;
        if (method == HttpRequest.HttpMethod.POST) {
            HttpPost post = new HttpPost(uri.toString());
            post.setEntity(buildEntity(params.getBodyParams()));
            request = post;
        } else {
            request = new HttpGet(uri.toString());
        }
        for (String[] h : params.getHeaders()) {
            if (h[1] != null) {
                request.addHeader(h[0], h[1]);
            }
        }
        return request;
    }

    private static HttpEntity buildEntity(List<Object[]> body) {
        boolean multipart = false;
        for (Object[] p : body) {
            multipart |= p[1] instanceof File;
        }
        if (multipart) {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(StandardCharsets.UTF_8);
            for (Object[] p : body) {
                if (p[1] instanceof File) {
                    builder.addBinaryBody((String) p[0], (File) p[1]);
                } else if (p[1] != null) {
                    builder.addTextBody((String) p[0], (String) p[1], ContentType.create("text/plain", StandardCharsets.UTF_8));
                }
            }
            return builder.build();
        }
        List<NameValuePair> pairs = new ArrayList<>();
        for (Object[] p : body) {
            pairs.add(new BasicNameValuePair((String) p[0], (String) p[1]));
        }
        return new UrlEncodedFormEntity(pairs, StandardCharsets.UTF_8);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * https through the JVM's own TLS (default trust store, host name checked). Android's framework jar carries an
     * older org.apache.http.conn.ssl.SSLSocketFactory that shadows httpclient's, so that one can't be used here.
     */
    private static final class TlsSocketFactory implements SchemeLayeredSocketFactory {

        private final SSLSocketFactory tls = (SSLSocketFactory) SSLSocketFactory.getDefault();

        @Override
        public Socket createSocket(HttpParams params) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(Socket sock, InetSocketAddress remote, InetSocketAddress local, HttpParams params)
                throws IOException {
            Socket socket = sock != null ? sock : new Socket();
            if (local != null) {
                socket.bind(local);
            }
            socket.connect(remote, params.getIntParameter("http.connection.timeout", 0));
            socket.setSoTimeout(params.getIntParameter("http.socket.timeout", 0));
            String host = remote instanceof HttpInetSocketAddress
                    ? ((HttpInetSocketAddress) remote).getHttpHost().getHostName() : remote.getHostName();
            return createLayeredSocket(socket, host, remote.getPort(), params);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String host, int port, HttpParams params) throws IOException {
            SSLSocket ssl = (SSLSocket) tls.createSocket(socket, host, port, true);
            SSLParameters sslParameters = ssl.getSSLParameters();
            sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
            ssl.setSSLParameters(sslParameters);
            ssl.startHandshake();
            return ssl;
        }

        @Override
        public boolean isSecure(Socket socket) {
            return true;
        }
    }

    private void post(Runnable r) {
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }
}
