package com.zendarel.voiceads.config;

/**
 * Where the ad SDK sends its requests. The ad server's base comes from the system property
 * "voiceads.server" (default: a stand-in on this machine); the urls are public so a host may
 * point them elsewhere.
 */
public class RequestType {
    public static String serverBase = System.getProperty("voiceads.server", "http://127.0.0.1:8660");
    /** Ad requests: POST of a JSON object, the reply is the ad JSON. */
    public static String serverUrl = serverBase + "/ad/request";
    /** Event reports of shown ads: GET with query parameters. */
    public static String reportUrl = serverBase + "/ad/report";
}
