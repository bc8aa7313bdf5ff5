/*
 * Stand-in for tv.yusi.cache.CacheInterface (a native video cache library that no registry
 * serves), in plain Java. Only the members the app calls:
 * - a file server on 127.0.0.1:<port> that serves GET /<name> from its root folder, with byte
 *   ranges, so that the player can play a downloaded file;
 * - a downloader that fetches one address into a file on its own thread, reporting to the
 *   callback: code 10001 with the progress (0 to 100) as bytes arrive, 10000 with 100 when the file
 *   is complete, and any other non-zero code (with the HTTP status) when it fails.
 */
package tv.yusi.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CacheInterface {

    private static final int CODE_FINISHED = 10000;
    private static final int CODE_PROGRESS = 10001;
    private static final int CODE_FAILED = 10002;

    public interface DownloadCallback {
        int onCallback(String path, int errCode, int httpCode, float progress);
    }

    private static final Map<Integer, ServerSocket> servers = new HashMap<>();
    private static int nextHandle = 1;
    private static ExecutorService downloader;
    private static final Map<String, Boolean> cancelled = new ConcurrentHashMap<>();

    /** Returns a handle for stopHttpServer, or 0 when the port can't be had. */
    public static synchronized int startHttpServer(int port, final String rootDir) {
        final ServerSocket server;
        try {
            server = new ServerSocket(port, 16, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            return 0;
        }
        Thread accept = new Thread("cache-http-" + port) {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket socket = server.accept();
                        new Thread() {
                            @Override
                            public void run() {
                                serve(socket, new File(rootDir));
                            }
                        }.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
        servers.put(nextHandle, server);
        return nextHandle++;
    }

    public static synchronized void stopHttpServer(int handle) {
        ServerSocket server = servers.remove(handle);
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void serve(Socket socket, File root) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String requestLine = readLine(in);
            String range = null;
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase().startsWith("range:")) range = line.substring(6).trim();
            }
            OutputStream out = s.getOutputStream();
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            File file = parts.length < 2 ? null
                    : new File(root, URLDecoder.decode(parts[1].replaceFirst("\\?.*", ""), "UTF-8").replaceFirst("^/+", ""));
            if (file == null || !file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
                return;
            }
            long length = file.length(), start = 0, end = length - 1;
            Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
            boolean partial = m != null && m.matches() && m.group(1).length() + m.group(2).length() > 0;
            if (partial && m.group(1).isEmpty()) {
                start = Math.max(0, length - Long.parseLong(m.group(2)));
            } else if (partial) {
                start = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) end = Math.min(end, Long.parseLong(m.group(2)));
            }
            StringBuilder head = new StringBuilder(partial ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
            head.append("Content-Type: video/mp4\r\nAccept-Ranges: bytes\r\nConnection: close\r\n");
            head.append("Content-Length: ").append(end - start + 1).append("\r\n");
            if (partial) head.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(length).append("\r\n");
            out.write(head.append("\r\n").toString().getBytes("ISO-8859-1"));
            if (parts[0].equals("HEAD")) return;
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                raf.seek(start);
                byte[] buf = new byte[16384];
                for (long left = end - start + 1; left > 0; ) {
                    int n = raf.read(buf, 0, (int) Math.min(buf.length, left));
                    if (n < 0) break;
                    out.write(buf, 0, n);
                    left -= n;
                }
            }
            out.flush();
        } catch (IOException ignored) {
            // the player closed the connection
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') line.append((char) c);
        }
        return c == -1 && line.length() == 0 ? null : line.toString();
    }

    public static synchronized boolean startDownloaderService() {
        if (downloader == null) {
            downloader = Executors.newSingleThreadExecutor();
        }
        return true;
    }

    public static synchronized void stopDownloaderService() {
        if (downloader != null) {
            downloader.shutdownNow();
            downloader = null;
        }
    }

    /** Queued on the downloader; a file already partly there is continued from its end. */
    public static synchronized void httpDownloadfile(final String url, final String destPath, final DownloadCallback callback) {
        startDownloaderService();
        cancelled.remove(destPath);
        downloader.execute(new Runnable() {
            @Override
            public void run() {
                download(url, destPath, callback);
            }
        });
    }

    public static void cancelHttpDownloadfile(String destPath) {
        cancelled.put(destPath, true);
    }

    private static void download(String url, String destPath, DownloadCallback callback) {
        File dest = new File(destPath);
        int status = 0;
        try {
            long have = dest.length();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (have > 0) conn.setRequestProperty("Range", "bytes=" + have + "-");
            status = conn.getResponseCode();
            if (status == 416) {
                callback.onCallback(destPath, CODE_FINISHED, status, 100f);
                return;
            }
            if (status != 200 && status != 206) {
                callback.onCallback(destPath, CODE_FAILED, status, 0f);
                return;
            }
            if (status == 200) have = 0;
            long total = have + conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(dest, have > 0)) {
                byte[] buf = new byte[16384];
                long done = have;
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (cancelled.remove(destPath) != null) return;
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0 && done < total) {
                        callback.onCallback(destPath, CODE_PROGRESS, status, done * 100f / total);
                    }
                }
            }
            callback.onCallback(destPath, CODE_FINISHED, status, 100f);
        } catch (IOException e) {
            callback.onCallback(destPath, CODE_FAILED, status, 0f);
        }
    }
}
