/*
 * Measures HTTP reachability and download speed. testUrl runs a timed GET through runTest, which
 * follows 301 and 302 by calling itself with the Location header. runTest reads the body in 2 KB
 * chunks and reports through a ProgressListener. The static activeTests map, keyed by token, lets
 * stopTest end a running read loop and refuses a second run under a token that is still running.
 * probeUrl sends one GET per redirect hop and posts a UrlEvent and a DnsPingEvent on the default
 * EventBus for the activity to show.
 */
package com.iflytek.aichang.tv.dnstools;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;

public final class HttpTester {
    // Running download tests, keyed by the caller's token
    private static Map<String, TestState> activeTests = new ConcurrentHashMap<>();

    /**
     * Clears the running flag, so the read loop in runTest exits after its current read. With no
     * entry yet, it stores a non-running state. A later runTest under that token finds that state,
     * sees it is not running, and sets it running, so this does not block that run.
     */
    public static void stopTest(String accessToken) {
        if (activeTests.containsKey(accessToken)) {
            (activeTests.get(accessToken)).running = false;
        } else {
            TestState state = new TestState();
            state.running = false;
            activeTests.put(accessToken, state);
        }

    }

    /**
     * Caps the transfer time at 5000 ms and marks the call as the first hop, so the start and ping
     * callbacks can fire.
     */
    public static HttpResult testUrl(String uri, String accessToken, ProgressListener listener) {
        return runTest(false, uri, accessToken, 5000L, listener);
    }

    /**
     * refresh is true only on redirect hops. It suppresses onStart, onPingFailed and
     * onPingSuccess, so the listener gets each of these at most once per test.
     */
    private static HttpResult runTest(boolean refresh, String url, String accessToken, long minimumTestTime, ProgressListener listener) {
        HttpResult result = new HttpResult();

        InputStream inputStream = null;
        TestState testState = null;
        boolean connectSuccess = false;
        boolean connected = false;

        long endTime;
        // startTime is taken before openConnection, so responseMillis covers connection setup, the
        // request and the response headers.
        long startTime = System.currentTimeMillis();
        long transferStartTime = 0L;

        try {
            URL requestUrl = new URL(url);
            if (!refresh && listener != null) {
                listener.onStart();
            }

            // setFollowRedirects is static, so it affects every HttpURLConnection the process
            // opens afterwards; redirects are handled below instead.
            HttpURLConnection.setFollowRedirects(false);
            URLConnection urlConnection = requestUrl.openConnection();
            HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setRequestProperty("Accept-Charset", "gb2312");
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // getResponseCode sends the request and can block up to the 10 s timeouts. If it
            // throws, connected stays false, so the catch block reports a ping failure.
            int httpResponseCode = httpURLConnection.getResponseCode();
            connected = true;
            result.responseMillis = System.currentTimeMillis() - startTime;

            // 200 and 206 go on to the download, and 301 and 302 go to the manual redirect.
            // Anything else, e.g. 404, ends as a failed ping with success false.
            if (httpResponseCode != 200 && httpResponseCode != 206 && httpResponseCode != 301 && httpResponseCode != 302) {
                if (!refresh && listener != null) {
                    listener.onPingFailed();
                }

                httpURLConnection.disconnect();
                result.success = false;
                return result;
            }

            if (!refresh && listener != null) {
                listener.onPingSuccess(result.responseMillis);
            }

            if (httpResponseCode != 301 && httpResponseCode != 302) {
                connectSuccess = true;
                if (activeTests.containsKey(accessToken)) {
                    testState = activeTests.get(accessToken);
                    // A state already running means another run holds this token. This run returns
                    // without reading, and testState is set to null so the finally block leaves
                    // the other run's flag untouched.
                    if (testState.running) {
                        testState = null;
                        result.success = false;
                        return result;
                    }

                    testState.running = true;
                } else {
                    testState = new TestState();
                    testState.running = true;
                    activeTests.put(accessToken, testState);
                }

                inputStream = httpURLConnection.getInputStream();
                // getContentLength gives -1 when the server sends no length.
                result.contentLength = httpURLConnection.getContentLength();
                transferStartTime = System.currentTimeMillis();
                byte[] buffer = new byte[2048];
                endTime = 0L;

                int readBytes;
                // The loop ends at end of stream, when stopTest clears the flag, or once
                // transferMillis reaches minimumTestTime. With 5000, a slow body stops after the
                // first read that finishes at or past 5 s, so bytesReceived can be less than
                // contentLength.
                do {
                    if ((readBytes = inputStream.read(buffer)) <= 0) {
                        break;
                    }

                    result.bytesReceived += readBytes;
                    endTime = System.currentTimeMillis();
                    result.transferMillis = endTime - transferStartTime;
                    if (listener != null) {
                        // onProgress gets only the transfer start and latest timestamps; the byte
                        // count goes to the final callbacks.
                        listener.onProgress(transferStartTime, endTime);
                    }
                } while (testState.running && result.transferMillis < minimumTestTime);

                // success is true even when the time cap or stopTest cut the transfer short.
                result.success = true;
                if (listener != null) {
                    listener.onFinalDownloadSpeed(transferStartTime, endTime, result.bytesReceived);
                }

                return result;
            }

            // Redirects are followed manually
            connected = true;
            // A missing or relative Location makes new URL throw in the recursive call, which
            // catches it as an IOException and returns success false.
            url = httpURLConnection.getHeaderField("Location");
            httpURLConnection.disconnect();
            // The redirect hop builds its own HttpResult and replaces this one, so responseMillis
            // reflects only the final hop.
            result = runTest(true, url, accessToken, minimumTestTime, listener);
            return result;
        } catch (IOException e2) {
            e2.printStackTrace();
            result.success = false;
            endTime = System.currentTimeMillis();
            if (!connected && !refresh && listener != null) {
                listener.onPingFailed();
            }

            if ((connectSuccess || refresh) && listener != null) {
                listener.onDownloadSpeed(transferStartTime, System.currentTimeMillis(), result.bytesReceived);
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException iE) {
                    iE.printStackTrace();
                }
            }

            // The token is removed unless this run was refused, so the next run under it starts
            // with a new state.
            if ((testState != null || !connectSuccess) && activeTests.containsKey(accessToken)) {
                activeTests.remove(accessToken);
            }

            if (testState != null) {
                testState.running = false;
            }

        }

        return result;
    }

    /**
     * Probes one URL and then each redirect it returns, posting one DnsPingEvent per hop but
     * returning only this hop's text. Timeouts are 30 s. The measured time includes host
     * resolution, the request and opening the body stream, but no body read.
     */
    public static String probeUrl(String url) {

        long t1, t2 = System.currentTimeMillis();
        String hostIp = "";
        try {
            URL uri = new URL(url);
            HttpURLConnection.setFollowRedirects(false);
            URLConnection urlConnection = uri.openConnection();
            HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setReadTimeout(30000);
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setRequestProperty("Accept-Charset", "gb2312");
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            StringBuilder builder = new StringBuilder();
            InputStream inputStream = null;
            // Posted before any network I/O, so the activity records the host even when the
            // request then fails.
            EventBus.getDefault().post(new UrlEvent(url));
            // The resolved address only labels the output; the connection opens from the URL
            // itself.
            hostIp = HostResolver.resolveHost(uri.getHost());
            builder.append("url:").append(url).append("\n")
                    .append("ResponseCode :  ").append(httpURLConnection.getResponseCode()).append("\n")
                    .append("ResponseMessage : ").append(httpURLConnection.getResponseMessage()).append("\n");
            if (!TextUtils.isEmpty(hostIp)) {
                builder.append("ip: ").append(hostIp).append("\n");
            } else {
                builder.append("ip: get Host ip error ").append("\n");
            }
            if (httpURLConnection.getResponseCode() == 301 || httpURLConnection.getResponseCode() == 302) {
                url = httpURLConnection.getHeaderField("Location");
                builder.append("Redirects:").append(url).append("\n");
                t1 = System.currentTimeMillis() - t2;
                builder.append("time: ").append(t1).append("ms\n");
                EventBus.getDefault().post(new DnsPingEvent(builder.toString(), hostIp, t1));
                httpURLConnection.disconnect();
                // Each hop posts its own event, so its block reaches the view even though this
                // call drops the recursive call's return value.
                probeUrl(url);
                return builder.toString();
            } else {
                try {
                    // getInputStream throws for statuses of 400 and above, so a 404, for example,
                    // ends in the catch block with only the error text.
                    inputStream = httpURLConnection.getInputStream();
                    t1 = System.currentTimeMillis() - t2;
                    builder.append("time: ").append(t1).append("ms\n");
                    EventBus.getDefault().post(new DnsPingEvent(builder.toString(), hostIp, t1));
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    httpURLConnection.disconnect();
                }

                return builder.toString();
            }
        } catch (IOException iE) {
            iE.printStackTrace();
            t1 = System.currentTimeMillis() - t2;
            EventBus.getDefault().post(new DnsPingEvent("http error : " + iE.getMessage(), hostIp, t1));
            return "http error : " + iE.getMessage();
        }
    }
}
