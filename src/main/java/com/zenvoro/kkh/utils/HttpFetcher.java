/*
 * Wraps an Apache HttpClient for GET, form or binary POST, file upload and file download, one
 * request at a time per instance. setRequestHeader stages headers that the next sendRequest
 * attaches and then clears. sendRequest picks GET or POST from which body arguments are non-null
 * and keeps the request and response in fields. getFetch and postFetch chain these steps, read the
 * whole response, then call completeRequest. The response getters read the stored response, so
 * they need a prior sendRequest.
 */
package com.zenvoro.kkh.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 采用Apache HttpClientProject来完成post , get , 下载 , 文件上传等功能
 *
 */
public class HttpFetcher {
    /**
     * Static, so turning it on prints request and response details to standard output for every
     * instance.
     */
    public static boolean DEBUG = false;
    /**
     * Built in the constructor and used by every request this instance sends.
     */
    private HttpClient httpClient = null;
    private HttpRequestBase request = null;
    /**
     * Last response from sendRequest. completeRequest leaves it in place, so status and headers
     * stay readable until reset or the next request.
     */
    private HttpResponse response = null;
    /**
     * Headers added here are sent with the next request on this instance only. sendRequest() clears
     * them once they are on the request, and reset() clears them too.
     */
    private List<Header> customizedRequestHeaders = null;

    public HttpFetcher() {
        super();
        createHttpClient();
    }

    /**
     * 创建HttpClient
     */
    public void createHttpClient() {
        // Calling this again swaps in a new client with these defaults, dropping any timeout or
        // redirect changes made through the setters.
        BasicHttpParams httpParams = new BasicHttpParams();
        // 指定connection timeout
//设置连接超时
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
//设置请求超时
        HttpConnectionParams.setSoTimeout(httpParams, 10000);

//设置Socket缓存大小
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
        HttpClientParams.setRedirecting(httpParams, true);// 设置支持重定向

        httpParams.setParameter(
                CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        String userAgent = "ChineseSkill_Android";
        HttpProtocolParams.setUserAgent(httpParams, userAgent);
        httpClient = new DefaultHttpClient(httpParams);
    }

    /**
     * 设置连接超时时间
     *
     * @param timeout Millisecond
     */
    public void setConnectionTimeOut(int timeout) {
        // The cast holds for the params built in createHttpClient. Changes apply to later requests
        // on the same client.
        BasicHttpParams httpParams = (BasicHttpParams) getClient().getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
    }

    /**
     * 设置请求超时时间
     *
     * @param timeout Millisecond
     */
    public void setSoTimeOut(int timeout) {
        BasicHttpParams httpParams = (BasicHttpParams) getClient().getParams();
        HttpConnectionParams.setSoTimeout(httpParams, timeout);
    }

    /**
     * 设置是否自动转向
     *
     * @param autoRedirect true:自动转向 , false:不自动转像
     */
    public void setAutoRedirect(boolean autoRedirect) {
        HttpClientParams.setRedirecting(httpClient.getParams(), autoRedirect);
    }

    /**
     * 重置 , 可以进行下次请求
     */
    public void reset() {
        if (request != null) {
            // Aborting releases the connection held by the last request, whether or not its body
            // was read.
            request.abort();
        }
        if (customizedRequestHeaders != null) {
            customizedRequestHeaders.clear();
        }
        request = null;
        response = null;
    }

    /**
     * 设置请求头属性
     */
    public void setRequestHeader(String name, String value) {
        if (customizedRequestHeaders == null) {
            customizedRequestHeaders = new ArrayList<Header>();
        }
        // Names are not deduplicated, so adding the same name twice sends both headers.
        customizedRequestHeaders.add(new BasicHeader(name, value));
    }

    /**
     * 发送请求
     *
     * @param url                 资源路径
     * @param postParameters      表单参数
     * @param postData            二进制数据
     * @param postFile            文件数据
     * @param postFileContentType 文件类型
     * @throws IOException             I/O流异常
     */
    public void sendRequest(String url, List<NameValuePair> postParameters,
                            byte[] postData, File postFile, String postFileContentType)
            throws IOException {

        // Set postParameters in the request.
        if (postParameters == null && postData == null && postFile == null) {
            request = new HttpGet(url);
        } else {
            HttpPost post = new HttpPost(url);
            request = post;
            try {
                // Only one entity is set, chosen in this order: form parameters, then raw bytes,
                // then the file. Passing both postParameters and postData sends only the form.
                if (postParameters != null) {
                    post.setEntity(new UrlEncodedFormEntity(postParameters,
                            "UTF-8"));
                } else if (postData != null) {
                    post.setEntity(new ByteArrayEntity(postData));
                } else if (postFile != null) {
                    post.setEntity(new FileEntity(postFile, postFileContentType));
                }
            } catch (UnsupportedEncodingException ex) {
                // The checked encoding exception is rethrown unchecked, so callers only have to
                // handle IOException from the signature.
                throw new RuntimeException(ex.getMessage());
            }
        }
        if (customizedRequestHeaders != null) {
            for (Header h : customizedRequestHeaders) {
                request.addHeader(h);
            }
            customizedRequestHeaders.clear();
        }
        // Network errors propagate as IOException. The request field is already set, so reset can
        // still abort it.
        response = httpClient.execute(request);
        if (DEBUG) {
            System.out.println("Print Http Request Headers: ");
            Header[] hds = request.getAllHeaders();
            for (Header h : hds) {
                System.out.print(h.toString());
            }

            if (request instanceof HttpPost) {
                HttpPost httppost = (HttpPost) request;
                InputStream in = httppost.getEntity().getContent();
                byte[] temp = new byte[1024];
                int rdSize = in.read(temp);
                // Only the first read, of at most 1024 bytes, is printed, decoded with the
                // platform default charset.
                String postStr = rdSize > 0 ? new String(temp, 0, rdSize) : "";
                System.out.println("POST STRING ==>" + postStr);
            }

            System.out.println("-----------------------------");
            System.out.println("Print Http Response Headers: ");
            System.out.println(response.getStatusLine());
            for (Header h : response.getAllHeaders()) {
                System.out.print(h.toString());
            }

            System.out.println("###############################################");
        }
    }

    /**
     * 获取HttpClient
     */
    public HttpClient getClient() {
        return this.httpClient;
    }

    /**
     * 获取HttpRequest
     */
    public HttpRequestBase getRequest() {
        return this.request;
    }

    /**
     * 获取HttpResponse
     */
    public HttpResponse getResponse() {
        return this.response;
    }

    /**
     * 获取响应内容的长度
     */
    public int getContentLength() {
        HttpEntity entity = this.response.getEntity();
        // The entity reports -1 when the length is unknown, and that is returned as is. A missing
        // entity gives 0.
        return entity != null ? ((int) entity.getContentLength()) : 0;
    }

    /**
     * 获取http请求码
     */
    public int getResponseCode() {
        return this.response.getStatusLine().getStatusCode();
    }


    /*
     * 获取响应头
     */
    public Header[] getResponseHeader() {
        return this.response.getAllHeaders();
    }

    /**
     * 获取响应流
     *
     * @throws IllegalStateException
     * @throws IOException
     */
    public InputStream getInputStream() throws IllegalStateException,
            IOException {
        return this.response.getEntity().getContent();
    }

    /**
     * http get请求 , 获取返回的二进制
     *
     * @param url               http请求路径
     * @param additionalHeaders 附加的头部信息
     * @throws IOException
     */
    public FetcherResponse getFetch(String url, List<Header> additionalHeaders) throws IOException {
        if (additionalHeaders != null) {
            for (Header h : additionalHeaders) {
                this.setRequestHeader(h.getName(), h.getValue());
            }
        }
        // The extra headers join the stored list, which is sent with this request only.
        this.sendRequest(url, null, null, null, null);
        // The status is recorded but not checked, so error responses come back with their body
        // rather than as an exception.
        int statusCode = this.getResponseCode();
        Header[] headers = this.getResponseHeader();
        InputStream instream = this.getInputStream();
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        int rdSize = -1;
        // The body is copied in 1 KB chunks until end of stream and held fully in memory. Reading
        // to the end also lets HttpClient release the connection.
        while ((rdSize = instream.read(buffer)) != -1) {
            outstream.write(buffer, 0, rdSize);
        }
        byte[] body = outstream.toByteArray();
        // Only the request field is cleared; the response stays readable through the getters.
        this.completeRequest();
        return new FetcherResponse(statusCode, headers, body);
    }

    /**
     * http get请求 , 下载文件
     *
     * @throws IOException
     */
    public FetcherResponse getFetch(String url, List<Header> additionalHeaders, File outputFile) throws IOException {
        if (additionalHeaders != null) {
            for (Header h : additionalHeaders) {
                this.setRequestHeader(h.getName(), h.getValue());
            }
        }
        this.sendRequest(url, null, null, null, null);
        int statusCode = this.getResponseCode();
        Header[] headers = this.getResponseHeader();
        InputStream instream = this.getInputStream();
        byte[] buffer = new byte[1024];
        FileOutputStream ostream = null;
        try {
            // Any existing file at outputFile is overwritten from the start.
            ostream = new FileOutputStream(outputFile);
            int rdSize = -1;
            while ((rdSize = instream.read(buffer)) != -1) {
                ostream.write(buffer, 0, rdSize);
            }
        } catch (IOException e) {
            // On a read or write failure, the request is aborted so the half-read connection is
            // not reused, and the exception is rethrown. The finally block closes the file, which
            // keeps whatever bytes were already written.
            this.request.abort();
            throw e;
        } finally {
            if (ostream != null) {
                ostream.close();
            }
        }
        this.completeRequest();
        // No body is returned, because it went to outputFile.
        return new FetcherResponse(statusCode, headers, null);
    }

    /**
     * post二进制数据 , 获得返回的二进制数据
     *
     * @throws IOException
     */
    public FetcherResponse postFetch(String url, List<Header> additionalHeaders, String contentType, byte[] postData) throws IOException {
        // Content-Type is staged before the caller's headers, so a Content-Type in
        // additionalHeaders is sent as a second header rather than replacing this one.
        this.setRequestHeader("Content-Type", contentType);
        if (additionalHeaders != null) {
            for (Header h : additionalHeaders) {
                this.setRequestHeader(h.getName(), h.getValue());
            }
        }
        // Passing only postData makes sendRequest send it as a raw byte entity in a POST.
        this.sendRequest(url, null, postData, null, null);
        int statusCode = this.getResponseCode();
        Header[] headers = this.getResponseHeader();
        InputStream instream = this.getInputStream();
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        int rdSize = -1;
        while ((rdSize = instream.read(buffer)) != -1) {
            outstream.write(buffer, 0, rdSize);
        }
        byte[] body = outstream.toByteArray();
        this.completeRequest();
        return new FetcherResponse(statusCode, headers, body);
    }


    /**
     * 上传文件
     *
     * @throws IOException
     */
    public FetcherResponse postFetch(String url, List<Header> additionalHeaders, String contentType, File file) throws IOException {
        this.setRequestHeader("Content-Type", contentType);
        if (additionalHeaders != null) {
            for (Header h : additionalHeaders) {
                this.setRequestHeader(h.getName(), h.getValue());
            }
        }
        // contentType is used twice: as the staged header and as the FileEntity's content type.
        this.sendRequest(url, null, null, file, contentType);
        int statusCode = this.getResponseCode();
        Header[] headers = this.getResponseHeader();
        InputStream instream = this.getInputStream();
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        int rdSize = -1;
        while ((rdSize = instream.read(buffer)) != -1) {
            outstream.write(buffer, 0, rdSize);
        }
        byte[] body = outstream.toByteArray();
        this.completeRequest();
        return new FetcherResponse(statusCode, headers, body);
    }

    /**
     * 关闭HttpClient
     */
    public void close() {
        if (this.httpClient != null) {
            // Shutting down the connection manager closes its connections, so send no further
            // requests through this instance.
            this.httpClient.getConnectionManager().shutdown();
        }
    }

    public void completeRequest() {
        // Marks the request finished without aborting it or touching response, unlike reset.
        this.request = null;
    }

    /**
     * Example :
     * <br>FetcherResponse response = fetcher.getFetch(url, null);
     */
    public static class FetcherResponse {
        /**
         * HTTP status of the reply, copied from the status line even for error codes.
         */
        public int statusCode;
        /**
         * Holds the whole body for getFetch without a file and for both postFetch forms. It is
         * null for file downloads.
         */
        public byte[] responseBytes;
        public Header[] headers;

        public FetcherResponse(int statusCode, Header[] headers, byte[] bytes) {
            this.statusCode = statusCode;
            this.responseBytes = bytes;
            this.headers = headers;

        }
    }

}
