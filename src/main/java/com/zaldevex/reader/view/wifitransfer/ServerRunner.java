/*
 * Runs a minimal HTTP server on one background thread. Every request gets an upload form back, and
 * for a POST the first file in the multipart body is saved first. For each connection the header
 * is read byte by byte up to the blank line, Content-Length and the boundary are taken from it,
 * the whole body is read into memory, and saveUpload scans it by byte search. startServer and
 * stopServer share the static socket and running flag under synchronization; closing the socket is
 * what ends the accept loop.
 */
package com.zaldevex.reader.view.wifitransfer;

import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.reader.view.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * WiFi 传书：在 12345 端口开一个网页，电脑浏览器上传的 txt/epub 存到 应用目录/wifi 下，
 * 再通知书架（BookShelfFragment）加入；同名的书已存在时通知一个 Book，书架提示已存在。
 */
public class ServerRunner {

    private static final int PORT = 12345;

    /**
     * Set only after the socket binds, so a failed bind leaves it false and a later start can try
     * again.
     */
    public static boolean serverIsRunning = false;

    private static ServerSocket serverSocket;

    private static final String PAGE = "<html><head><meta charset=\"utf-8\"><title>WiFi传书</title></head><body>"
            + "<h3>WiFi传书</h3><p>支持 txt、epub 格式</p>"
            + "<form method=\"post\" action=\"/upload\" enctype=\"multipart/form-data\">"
            + "<input type=\"file\" name=\"file\" accept=\".txt,.epub\"/> <input type=\"submit\" value=\"上传\"/>"
            + "</form><p>%s</p></body></html>";

    public static synchronized void startServer() {
        // A second start while running does nothing, so only one listener thread exists.
        if (serverIsRunning) {
            return;
        }
        try {
            serverSocket = new ServerSocket(PORT);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        serverIsRunning = true;
        // The thread keeps its own reference, so stopServer setting the field to null cannot
        // affect the loop; closing this socket is what makes it end.
        final ServerSocket server = serverSocket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        Socket socket = server.accept();
                        // Requests are handled one after another on this same thread.
                        handle(socket);
                    } catch (IOException e) {
                        // 关闭服务时 accept 抛出异常
                    } catch (RuntimeException e) {
                        // 请求格式错误，忽略该连接
                        e.printStackTrace();
                    }
                }
            }
        }, "wifi-transfer").start();
    }

    public static synchronized void stopServer() {
        serverIsRunning = false;
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            serverSocket = null;
        }
    }

    private static void handle(Socket socket) throws IOException {
        try {
            InputStream in = socket.getInputStream();
            // Only the header is consumed here; the body stays in the stream for readBytes.
            String head = readHead(in);
            String[] lines = head.split("\r\n");
            String requestLine = lines.length > 0 ? lines[0] : "";
            String message = "";
            // GET and any other method receive the form with an empty message.
            if (requestLine.startsWith("POST")) {
                int length = 0;
                String boundary = null;
                for (String line : lines) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-length:")) {
                        // 15 is the length of "content-length:". The name is matched
                        // case-insensitively, but the value comes from the original line. A
                        // missing header leaves length 0 and an empty body, so the answer is
                        // "上传失败"; a non-numeric value throws, and the accept loop catches the
                        // exception.
                        length = Integer.parseInt(line.substring(15).trim());
                    } else if (lower.startsWith("content-type:") && line.contains("boundary=")) {
                        // 9 is the length of "boundary="; for example "multipart/form-data;
                        // boundary=----X" gives "----X".
                        boundary = line.substring(line.indexOf("boundary=") + 9).trim();
                    }
                }
                byte[] body = readBytes(in, length);
                message = boundary == null ? "上传失败" : saveUpload(body, boundary);
            }
            // The result message fills the page's %s, so it appears under the form.
            byte[] page = String.format(PAGE, message).getBytes(StandardCharsets.UTF_8);
            OutputStream out = socket.getOutputStream();
            // Content-Length is the UTF-8 byte count, which differs from the character count
            // because the page contains Chinese text.
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " + page.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(page);
            out.flush();
        } finally {
            // Closing in finally ends every connection, matching the Connection: close header and
            // also covering exceptions.
            socket.close();
        }
    }

    /**
     * 取出 multipart 里的文件存下，返回给网页显示的结果
     */
    private static String saveUpload(byte[] body, String boundary) throws IOException {
        // Boundaries are ASCII, so ISO-8859-1 maps them byte for byte. Each part's data ends just
        // before CRLF plus "--boundary", and the first boundary has no CRLF in front of it, so it
        // is searched for on its own.
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int partHeadStart = indexOf(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
        while (partHeadStart >= 0) {
            // A part's headers end at the first blank line after its boundary; they are decoded as
            // UTF-8 so that non-ASCII file names survive.
            int partHeadEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partHeadStart);
            if (partHeadEnd < 0) {
                break;
            }
            String partHead = new String(body, partHeadStart, partHeadEnd - partHeadStart, StandardCharsets.UTF_8);
            // Data runs from just after the blank line up to the next delimiter; if the CRLFCRLF
            // starts at 100, the data starts at 104.
            int dataEnd = indexOf(body, delimiter, partHeadEnd + 4);
            if (dataEnd < 0) {
                break;
            }
            int nameIndex = partHead.indexOf("filename=\"");
            // Parts without a filename, such as plain form fields, are skipped.
            if (nameIndex >= 0) {
                // 10 is the length of filename=" and the name ends at the next quote.
                String fileName = partHead.substring(nameIndex + 10, partHead.indexOf('"', nameIndex + 10));
                // A browser may send a full Windows path; turning backslashes into slashes and
                // keeping the last segment leaves only the name, so C:\books\a.txt becomes a.txt.
                fileName = new File(fileName.replace('\\', '/')).getName();
                // A browser sends an empty filename when the form is submitted without a chosen
                // file.
                if (fileName.length() == 0) {
                    return "请选择文件";
                }
                // The book name is the file name without its last extension, so "x.y.txt" becomes
                // "x.y".
                String bookName = fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName;
                File dir = new File(AppUtils.getAppContext().getFilesDir(), "wifi");
                dir.mkdirs();
                File file = new File(dir, fileName);
                // A file with the same name is not overwritten; the shelf is notified with a Book
                // that carries only the title.
                if (file.exists()) {
                    Book book = new Book();
                    book.setTitle(bookName);
                    ObservableManager.newInstance().notify("BookShelfFragment", book);
                    return "《" + bookName + "》已经存在";
                }
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // Writes only the slice between the part header and the delimiter, so the CRLF
                    // in front of the next boundary is left out.
                    out.write(body, partHeadEnd + 4, dataEnd - partHeadEnd - 4);
                } finally {
                    out.close();
                }
                // Here the shelf receives the saved file and its name, not a Book.
                ObservableManager.newInstance().notify("BookShelfFragment", file, bookName);
                return "《" + bookName + "》上传成功";
            }
            // Skipping the CRLF puts the search at the next part's "--boundary"; the first part
            // with a filename ends the method, so at most one file is saved per request.
            partHeadStart = dataEnd + 2;
        }
        // Reached when no part has a filename or the body is cut off before a part completes.
        return "上传失败";
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        int matched = 0;
        byte[] end = {'\r', '\n', '\r', '\n'};
        // matched counts how much of CRLF CRLF has been seen; a \r that breaks the sequence
        // restarts the count at 1 instead of 0, so "\r\r\n\r\n" still ends the header. If the
        // stream ends first, whatever was read is returned.
        while (matched < 4 && (b = in.read()) != -1) {
            head.write(b);
            matched = b == end[matched] ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toString("UTF-8");
    }

    private static byte[] readBytes(InputStream in, int length) throws IOException {
        // A negative length throws here; the exception is a RuntimeException, so the accept loop
        // catches it.
        byte[] data = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(data, read, length - read);
            // A connection that closes early leaves the rest of the buffer zero-filled instead of
            // failing.
            if (n == -1) {
                break;
            }
            read += n;
        }
        return data;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
