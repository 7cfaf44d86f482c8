/*
 * Fetches recommendations for an idea tag synchronously. It first reads a cached JSON string from
 * OfflineRecordStore, and only when that looks empty does it make an HTTP GET and cache the
 * response body. The JSON array, cached or downloaded, is then turned into RecomItem objects. Null
 * comes back for a non-200 response, a zero content length, an empty body, a request error or a
 * non-object array element. A JSON parse error or other exception returns the items gathered so
 * far, possibly none. RecomFetchTask calls it off the UI thread because it may block on network
 * I/O.
 */
package com.belratix.mandroid.recommend.net;

import android.content.Context;

import com.belratix.mandroid.Track;
import com.belratix.mandroid.handle.OfflineRecordStore;
import com.belratix.mandroid.recommend.model.RecomItem;
import com.belratix.mandroid.tools.DebugLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取推荐数据并转换为推荐项，请求失败或转换匹配失败返回null
 */
public final class RecomFetcher {

    /**
     * 同步请求推荐数据，有缓存结果时直接使用缓存
     *
     * @param context 操作上下文
     * @param ideaTag 推荐标签
     */
    public static List<RecomItem> fetchRecommendations(final Context context, final String ideaTag) {
        List<RecomItem> items = null;
        HttpURLConnection conn = null;
        try {
            // The list is created before any I/O, so a later caught exception still returns a
            // non-null list.
            items = new ArrayList<RecomItem>();
            OfflineRecordStore cacheHandle = OfflineRecordStore.getInstance(context);
            String itemsList = cacheHandle.loadRecomResult(ideaTag);
            // A cached string shorter than 10 characters counts as no cache; for example, an empty
            // array "[]" of 2 characters triggers a new request.
            if (itemsList.equals("") || itemsList.length() < 10) {
                String rE = Track.getSendTargetRoot() + "recom/appsugg.php";
                // Parameters are appended as raw strings, and the request asks for UTF-8 text in
                // JSON form.
                String pm = "?uuid=" + Track.getUuid() + "&uid=" + Track.getUserId() + "&ideatag=" + ideaTag
                        + "&code=" + "utf-8" + "&rend=" + "json";
                URL server = new URL(rE + pm);
                try {
                    DebugLog.log("URL::::::" + rE + pm);
                    DebugLog.log("URL::::::" + server);
                    conn = (HttpURLConnection) server.openConnection();
                    DebugLog.log("sendRequestRecom -- HttpURLConnection getDoInput(" + conn.getDoInput() + ")");
                    DebugLog.log("sendRequestRecom -- HttpURLConnection getDoOutput(" + conn.getDoOutput() + ")");
                    int responseCode = conn.getResponseCode();
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        DebugLog.log("sendRequestRecom -- http response is not 200 -- [" + responseCode + "]");
                        return null;
                    }
                    // getContentLength returns -1 when the length is unknown, so only an explicit
                    // zero stops here and responses without a length are still read.
                    int responseLen = (int) conn.getContentLength();
                    DebugLog.log("contentLength::::::" + responseLen);
                    if (responseLen == 0) {
                        DebugLog.log("sendRequestRecom -- http response content length is 0");
                        return null;
                    }
                    InputStream reader = conn.getInputStream();
                    InputStreamReader isr = new InputStreamReader(reader);
                    BufferedReader br = new BufferedReader(isr);
                    StringBuilder sb = new StringBuilder();
                    // Lines are joined without their line breaks, which JSON between tokens does
                    // not need.
                    for (String bff = br.readLine(); bff != null; bff = br.readLine()) {
                        sb.append(bff);
                    }
                    if (sb.length() == 0) {
                        return null;
                    }
                    itemsList = sb.toString();
                    // The body is cached before it is parsed, so even text that later fails to
                    // parse is stored under this tag and reused on the next call.
                    boolean cacheSucc = cacheHandle.cacheRecomResult(ideaTag, itemsList);
                    DebugLog.log("cache recom result " + (cacheSucc ? "succ" : "failed"));
                } catch (Throwable byutError) {
                    DebugLog.logError("sendRequestRecom send http req error", byutError);
                    return null;
                } finally {
                    if (conn != null) {
                        try {
                            conn.disconnect();
                        } catch (Throwable ewx) {
                            DebugLog.log(ewx.toString());
                        }
                    }
                }
            }
            try {
                JSONArray arrays = new JSONArray(itemsList);
                for (int i = 0; i < arrays.length(); i++) {
                    RecomItem recomItem = new RecomItem();
                    JSONObject json = arrays.optJSONObject(i);
                    // A single non-object element, such as a bare number, discards the whole
                    // result with null instead of skipping that element.
                    if (json == null) {
                        return null;
                    }
                    String imageUrl = "";
                    // optString gives the empty string for a missing key. So imageurl wins when
                    // present and non-empty, thumb is tried next, and otherwise the image URL
                    // stays empty.
                    if (json.optString("imageurl") != null && !json.optString("imageurl").toString().equals("")) {
                        imageUrl = json.optString("imageurl").toString();
                    } else if (json.optString("thumb") != null && !json.optString("thumb").toString().equals("")) {
                        imageUrl = json.optString("thumb").toString();
                    }
                    recomItem.setImageUrl(imageUrl);
                    // optInt yields 0 for missing or non-numeric values, so absent numeric fields
                    // become 0.
                    recomItem.setNum(json.optInt("num"));
                    recomItem.setTitle(json.optString("title").toString());
                    recomItem.setHeight(json.optInt("height"));
                    recomItem.setWidth(json.optInt("width"));
                    recomItem.setScore(json.optInt("score"));
                    recomItem.setDsId(json.optInt("ds_id"));
                    recomItem.setMId(json.optInt("m_id"));
                    recomItem.setMType(json.optInt("m_type"));
                    recomItem.setUrl(json.optString("url").toString());
                    recomItem.setRawUrl(json.optString("rawurl").toString());
                    recomItem.setFlashUrl(json.optString("flashurl").toString());
                    recomItem.setItemId(json.optString("itemid").toString());
                    items.add(recomItem);
                }
            } catch (JSONException jsone) {
                DebugLog.logException(jsone);
            }
        } catch (MalformedURLException jsone) {
            DebugLog.logException(jsone);
        } catch (Throwable voie) {
            DebugLog.log(voie.toString() + "V2出现异常");
        }
        return items;
    }
}
