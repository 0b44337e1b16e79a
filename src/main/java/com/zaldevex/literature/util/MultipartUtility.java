/*
 * Builds and sends one multipart/form-data POST through a HttpURLConnection opened in the
 * constructor. Calls must follow this order: construct, add any number of form fields and file
 * parts, then call finish once. Text headers go through a PrintWriter, while file bytes go
 * straight to the underlying OutputStream, so the writer is flushed before every raw write to keep
 * the two in order. finish writes the closing boundary, closes the body, checks for status 200 and
 * returns the response text.
 */
package com.zaldevex.literature.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import com.zaldevex.reader.view.manager.OkHttpClientManager;

/**
 * 用 HttpURLConnection 发 multipart/form-data 的 POST（同步，需在子线程调用）。
 * 设置了系统属性 reader.api 时，请求发到该地址，路径和参数不变。
 */
public class MultipartUtility {
    /**
     * Multipart syntax requires CRLF line ends on part headers and boundaries, whatever the
     * platform line separator is.
     */
    private static final String LINE_FEED = "\r\n";
    private final String boundary;
    private final String charset;
    private final HttpURLConnection httpConn;
    private final OutputStream outputStream;
    private final PrintWriter writer;

    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        // A timestamp-based boundary such as ===1700000000000=== is unlikely to occur inside the
        // field values or file bytes.
        boundary = "===" + System.currentTimeMillis() + "===";
        URL url = new URL(OkHttpClientManager.apiUrl(requestURL));
        httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Getting the output stream connects the request, so every request property must be set
        // before this line.
        outputStream = httpConn.getOutputStream();
        // Autoflush only acts on println, and append never triggers it, so the methods below flush
        // by hand.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    // 表单字段
    public void addFormField(String name, String value) {
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=").append(charset).append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.append(value).append(LINE_FEED);
        // Flushing pushes this part to the connection before the next part, which may write raw
        // bytes, follows it.
        writer.flush();
    }

    /**
     * 文件字段，isImage 为 true 时按 image/png 上传，否则按文件名猜类型
     */
    public void addFilePart(String fieldName, File uploadFile, boolean isImage) throws IOException {
        String fileName = uploadFile.getName();
        // With isImage false the type comes from the file extension, for example "a.txt" gives
        // text/plain; unknown extensions give null.
        String contentType = isImage ? "image/png" : URLConnection.guessContentTypeFromName(fileName);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED);
        writer.append("Content-Type: ").append(contentType).append(LINE_FEED);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        writer.append(LINE_FEED);
        // These part headers must reach the stream before the file bytes, which bypass the writer.
        writer.flush();

        FileInputStream inputStream = new FileInputStream(uploadFile);
        try {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                // File bytes are copied unchanged in 4 KB chunks rather than re-encoded through
                // the charset.
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } finally {
            inputStream.close();
        }
        // The CRLF after the file content ends this part so the next boundary starts on its own
        // line.
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * 结束请求，返回服务器响应；状态码不是 200 时抛 IOException
     */
    public String finish() throws IOException {
        StringBuilder response = new StringBuilder();
        // A boundary followed by "--" marks the end of the whole body.
        writer.append("--").append(boundary).append("--").append(LINE_FEED);
        // Closing the writer also closes the connection's output stream, which completes the
        // request body.
        writer.close();
        // Blocks until the server answers; the object cannot be reused after finish.
        int status = httpConn.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            httpConn.disconnect();
            throw new IOException("Server returned non-OK status: " + status);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with "\n" and the trailing line break is dropped, so a body
                // "a\r\nb\n" is returned as "a\nb".
                if (response.length() > 0) response.append('\n');
                response.append(line);
            }
        } finally {
            reader.close();
            httpConn.disconnect();
        }
        return response.toString();
    }
}
