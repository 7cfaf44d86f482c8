/*
 * Adapts the Volley-style HttpStack to OkHttp. performRequest copies headers into an OkHttp
 * builder and picks the HTTP method and body from the request. It runs the call synchronously
 * through OkHttpUtil's shared client and rebuilds the answer as an Apache HttpResponse. The entity
 * wraps the live body stream, which is left unread here for the caller to consume.
 */
package com.iflytek.alex.http.volley.toolbox;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.iflytek.alex.http.volley.Request;
import com.iflytek.alex.okhttp.OkHttpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class OkHttpStack implements HttpStack
{
    /**
     * Reserved header key; performRequest never sends an entry with this key as a header.
     */
    public static final String OKHTTP_REQUEST_TAG_KEY = "okhttp_request_tag";

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException {
        String url = request.getUrl();
        // Request headers go in first and additionalHeaders second, so when both hold the same
        // name the additional value wins; being a HashMap, header order is not kept.
        HashMap<String, String> map = new HashMap<String, String>();
        map.putAll(request.getHeaders());
        map.putAll(additionalHeaders);
        com.squareup.okhttp.Request.Builder okBuilder = new com.squareup.okhttp.Request.Builder();
        okBuilder.url(url);

        if (map.size() != 0)
        {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (OKHTTP_REQUEST_TAG_KEY.equals(entry.getKey())) {
                    // the tag entry becomes the request tag instead of a header
                    okBuilder.tag(entry.getValue());
                } else {
                    okBuilder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }

        setConnectionParametersForRequest(okBuilder, request);
        // Runs on the calling thread; OkHttpUtil.execute rethrows network IOExceptions as
        // UncheckedIOException, so they reach the caller unchecked rather than through this
        // method's throws clause.
        Response okHttpResponse = OkHttpUtil.execute(okBuilder.build());
        // The status line always claims HTTP/1.1, whatever protocol OkHttp actually used.
        ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
        BasicStatusLine statusLine = new BasicStatusLine(protocolVersion, okHttpResponse.code(), okHttpResponse.message());
        BasicHttpResponse httpResponse = new BasicHttpResponse(statusLine);
        httpResponse.setEntity(entityFromConnection(okHttpResponse));
        Headers responseHeaders = okHttpResponse.headers();
        // Headers are copied by index, so a name repeated in the response (e.g. two Set-Cookie
        // lines) yields two BasicHeaders.
        for (int i = 0, size = responseHeaders.size(); i < size; i++) {
            if(responseHeaders.name(i) != null){
                httpResponse.addHeader(new BasicHeader(responseHeaders.name(i), responseHeaders.value(i)));
            }
        }
        return httpResponse;
    }

    @SuppressWarnings("deprecation")
    private static HttpEntity entityFromConnection(Response response) throws IOException {
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream inputStream;
        try {
            inputStream = response.body().byteStream();
        } catch (IOException e) {
            inputStream = response.body().byteStream();
        }

        entity.setContent(inputStream);
        // OkHttp reports -1 when the body length is unknown, and that value is passed through
        // unchanged.
        entity.setContentLength(response.body().contentLength());
        // Encoding is the charset name from Content-Type, e.g. "UTF-8" for "text/html;
        // charset=utf-8", or null when no charset is given.
        entity.setContentEncoding(response.body().contentType().charset() == null ? null : response.body().contentType().charset().name());
        entity.setContentType(response.body().contentType().toString());
        return entity;
    }

    @SuppressWarnings("deprecation")
    static void setConnectionParametersForRequest(com.squareup.okhttp.Request.Builder builder,
            Request<?> request) {
        // Maps the Volley method to an OkHttp verb; DEPRECATED_GET_OR_POST becomes POST only when
        // a body exists and GET otherwise, and any other method value throws
        // IllegalStateException.
        switch (request.getMethod()) {
        case Request.Method.DEPRECATED_GET_OR_POST:
            if (request.getBody() != null) {
                builder.post(RequestBody.create(MediaType.parse(request
                        .getBodyContentType()), request.getBody()));
            } else {
                builder.get();
            }
            break;
        case Request.Method.GET:
        	builder.get();
            break;
        case Request.Method.DELETE:
        	builder.delete();
            break;
        case Request.Method.POST:
        	// POST and PUT send an empty body when getBody() is null.
        	builder.post(RequestBody.create(MediaType.parse(
                    request.getBodyContentType()), request.getBody() != null ? request.getBody() : new byte[0]));
            break;
        case Request.Method.PUT:
        	builder.put(RequestBody.create(MediaType.parse(
                    request.getBodyContentType()), request.getBody() != null ? request.getBody() : new byte[0]));
            break;
        default:
            throw new IllegalStateException("Unknown method type.");
        }
    }

}
