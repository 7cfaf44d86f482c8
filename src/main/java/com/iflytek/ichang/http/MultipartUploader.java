/*
 * Sends one multipart/form-data POST over HttpURLConnection and returns the raw response body.
 * Callers add text fields, file fields and optional progress listeners, then call upload. upload
 * writes every file part, then every text part, then the closing boundary, and reads the whole
 * reply into a byte array. Progress is reported per file while its bytes are copied. The URL,
 * connection and output stream live in fields that each upload call overwrites, so one instance
 * serves one upload at a time.
 */
package com.iflytek.ichang.http;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Multipart上传
 *
 */
public final class MultipartUploader {
    private final int bufferSize = 1024;
    private LinkedList<UploadProgressListener> listeners;
    private URL url = null;
    private HttpURLConnection connection = null;
    /**
     * The boundary sent in the Content-Type header must equal the one written before every part
     * and in the closing line.
     */
    private String boundary = "--------httppost123";
    /**
     * Maps a field name to its value. A repeated name replaces the earlier value, and parts go out
     * in HashMap order, not insertion order.
     */
    private Map<String, String> textParams = new HashMap<>();
    private Map<String, File> fileParams = new HashMap<>();
    private DataOutputStream outputStream = null;

    public MultipartUploader() {
        textParams = new HashMap<>();
        fileParams = new HashMap<>();
    }

    /**
     * The first call creates the list holding this listener, so the check below does not add it
     * twice. Later duplicates are ignored.
     */
    public final void addListener(UploadProgressListener paramUploadProgressListener) {
        if (listeners == null) {
            listeners = new LinkedList<>();
            listeners.add(paramUploadProgressListener);
        }
        if ((paramUploadProgressListener != null) && (!listeners.contains(paramUploadProgressListener))) {
            listeners.add(paramUploadProgressListener);
        }
    }

    /**
     * The value is the fraction, from 0 to 1, of the file now being written.
     */
    private void notifyProgress(float paramFloat) {
        if (listeners != null) {
            for (UploadProgressListener listener : listeners) {
                listener.onProgress(paramFloat);
            }
        }
    }

    public final void addTextParam(String paramString1, String paramString2) {
        textParams.put(paramString1, paramString2);
    }

    public final void addFileParam(String paramString, File paramFile) {
        fileParams.put(paramString, paramFile);
    }

    /**
     * Connecting times out after 30 s and reading after 60 s. IOExceptions, including a
     * SocketTimeoutException from connect, reach the caller.
     */
    public final byte[] upload(String paramString) throws IOException {
        // 指定URL
        url = new URL(paramString);
        // 得到连接对象
        connection = (HttpURLConnection) url.openConnection();
        // 设置是否要传出数据
        connection.setDoOutput(true);
        // 是否启用缓存
        connection.setUseCaches(false);
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(60000);
        connection.setRequestMethod("POST");

        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try {
            // 连接
            connection.connect();
        } catch (SocketTimeoutException e) {
            throw e;
        }
        outputStream = new DataOutputStream(connection.getOutputStream());

        // Files are written before text fields, and the "--boundary--" line below ends the body.
        writeFileParams();
        writeTextParams();

        // 表示上传结束
        outputStream.writeBytes("--" + boundary + "--\r\n");
        outputStream.writeBytes("\r\n");

        outputStream.flush();
        outputStream.close();

        // Reading the input stream waits for the server's reply. The loop stops when read returns
        // 0 or -1.
        InputStream i = connection.getInputStream();
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        while (true) {
            int len = i.read(buf);
            if (len <= 0) {
                break;
            }
            response.write(buf, 0, len);
        }

        // 连接中断
        connection.disconnect();
        // The bytes are copied out before reset empties the buffer.
        byte[] responseBody = response.toByteArray();
        response.reset();
        return responseBody;
    }

    /**
     * writeBytes keeps only the low byte of each char, so the boundary and field names must be
     * ASCII. The value goes through getBytes() in the platform default charset.
     */
    private void writeTextParams() throws IOException {
        for (Iterator<String> iter = textParams.keySet().iterator(); iter.hasNext(); ) {
            String it = iter.next();
            String inputName = it;
            String inputValue = textParams.get(inputName);
            outputStream.writeBytes("--" + boundary + "\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"" + inputName + "\"\r\n");
            outputStream.writeBytes("\r\n");
            outputStream.write(inputValue.getBytes());
            outputStream.writeBytes("\r\n");
        }
    }

    /**
     * Each file part carries the file's own name and application/octet-stream, and writeFile
     * streams its bytes.
     */
    private void writeFileParams() throws IOException {
        for (Iterator<String> iter = fileParams.keySet().iterator(); iter.hasNext(); ) {
            String it = iter.next();
            String inputName = it;
            File inputFile = fileParams.get(inputName);
            outputStream.writeBytes("--" + boundary + "\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"" + inputName + "\"; filename=\"");
            outputStream.write(inputFile.getName().getBytes());
            outputStream.writeBytes("\"\r\n");
            outputStream.writeBytes("Content-Type: application/octet-stream\r\n");
            outputStream.writeBytes("\r\n");

            writeFile(inputFile);

            outputStream.writeBytes("\r\n");
        }
    }

    /**
     * progressStep is one hundredth of the length, truncated. Example: for 250000 bytes the step
     * is 2500, so after three 1024-byte reads, 3072 is at least 2500, listeners get 3072/250000,
     * about 0.012, and the counter restarts. Below 100 bytes the step is 0 and every read
     * notifies.
     */
    private void writeFile(File file) throws IOException {
        long length = file.length();
        long progressStep = (long) (length / 100F);
        if (length > 0) {
            FileInputStream fis = new FileInputStream(file);
            byte buffer[] = new byte[1024];
            int bytesRead;
            int totalRead = 0;
            long lastNotify = 0;
            while ((bytesRead = fis.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
                totalRead += bytesRead;
                lastNotify += bytesRead;
                if (lastNotify >= progressStep) {
                    notifyProgress((float) totalRead / length);
                    lastNotify = 0;
                }
            }
            fis.close();
        } else if (listeners != null) {
            for (UploadProgressListener listener : listeners) {
                listener.onEmptyFile();
            }
        }
    }
}
