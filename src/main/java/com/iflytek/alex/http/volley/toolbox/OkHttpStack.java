package com.iflytek.alex.http.volley.toolbox;

import com.g.a.aa;
import com.g.a.af;
import com.g.a.ag;
import com.g.a.ai;
import com.g.a.w;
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

/**
 * Volley HttpStack that sends each request synchronously through OkHttpUtil and rebuilds the
 * result as an Apache HttpResponse.
 */
public class OkHttpStack implements HttpStack
{
    /**
     * Reserved header key. Its value is handed to the builder through the Object overload and is
     * never sent as a header.
     */
    public static final String OKHTTP_REQUEST_TAG_KEY = "okhttp_request_tag";

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException {
        String url = request.getUrl();
        HashMap<String, String> map = new HashMap<String, String>();
        map.putAll(request.getHeaders());
        // additionalHeaders are copied last, so on a duplicate key they replace the request's own
        // header.
        map.putAll(additionalHeaders);
        af okBuilder = new af();
        okBuilder.a(url);

        if (map.size() != 0)
        {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (OKHTTP_REQUEST_TAG_KEY.equals(entry.getKey())) {
                    // the tag entry becomes the request tag instead of a header
                    okBuilder.a((Object) entry.getValue());
                } else {
                    okBuilder.b(entry.getKey(), entry.getValue());
                }
            }
        }

        setConnectionParametersForRequest(okBuilder, request);
        // Runs on the calling thread; the method returns only after the response is available.
        ai okHttpResponse = OkHttpUtil.execute(okBuilder.c());
        // The status line always says HTTP/1.1; the version is not read from the response.
        ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
        BasicStatusLine statusLine = new BasicStatusLine(protocolVersion, okHttpResponse.c(), okHttpResponse.e());
        BasicHttpResponse httpResponse = new BasicHttpResponse(statusLine);
        httpResponse.setEntity(entityFromConnection(okHttpResponse));
        w responseHeaders = okHttpResponse.g();
        for (int i = 0, size = responseHeaders.a(); i < size; i++) {
            // Header entries whose name is null are skipped.
            if(responseHeaders.a(i) != null){
                httpResponse.addHeader(new BasicHeader(responseHeaders.a(i), responseHeaders.b(i)));
            }
        }
        return httpResponse;
    }

    @SuppressWarnings("deprecation")
    private static HttpEntity entityFromConnection(ai response) throws IOException {
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream inputStream;
        try {
            inputStream = response.h().c();
        } catch (IOException e) {
            inputStream = response.h().c();
        }

        // The body stream is handed over unread, so the entity can be consumed only once.
        entity.setContent(inputStream);
        entity.setContentLength(response.h().b());
        entity.setContentEncoding(response.h().a().b());
        entity.setContentType(response.h().a().a());
        return entity;
    }

    @SuppressWarnings("deprecation")
    static void setConnectionParametersForRequest(af builder,
            Request<?> request) {
        // Each Volley method maps to one builder call; any other method value throws
        // IllegalStateException.
        switch (request.getMethod()) {
        case Request.Method.DEPRECATED_GET_OR_POST:
            // The legacy method sends a body through the same call as POST only when getBody() is
            // non-null; otherwise it is built like GET.
            if (request.getBody() != null) {
                builder.a(ag.a(aa.a(request
                        .getBodyContentType()), request.getBody()));
            } else {
                builder.a();
            }
            break;
        case Request.Method.GET:
        	builder.a();
            break;
        case Request.Method.DELETE:
        	builder.b();
            break;
        case Request.Method.POST:
        	// POST and PUT send an empty body when getBody() is null.
        	builder.a(ag.a(aa.a(
                    request.getBodyContentType()), request.getBody() != null ? request.getBody() : new byte[0]));
            break;
        case Request.Method.PUT:
        	builder.b(ag.a(aa.a(
                    request.getBodyContentType()), request.getBody() != null ? request.getBody() : new byte[0]));
            break;
        default:
            throw new IllegalStateException("Unknown method type.");
        }
    }

}
