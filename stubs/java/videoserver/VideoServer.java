// Stand-in for the video hosts the browser downloads from: serves the files of one folder at
// files/<path> (GET with Range, HEAD with the length), and answers for a video id from the folder
// <id>/ beside them:
// - video/<id>/config, a Vimeo player config (the shape crypto.CryptoUtils.getVimeoLinkData reads)
//   offering each <id>/<quality>.mp4 as a progressive file of that quality;
// - json//video/<id>, Dailymotion metadata (what app.ads.VideoUrlFetchTask reads) with each
//   <id>/<field>.mp4 under its field name, such as stream_h264_sd_url, and the title "Video <id>".
// An id without a folder gets no files. Runs on 127.0.0.1; the app reaches it through
// -Dvimeo.config.url=<baseUrl()>video/ and -Dvideourl.base.url=<baseUrl() without its last "/">.
// From code: VideoServer.start(0, folder) ... stop(). From a shell: java videoserver.VideoServer [port] [folder].
package videoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class VideoServer {
    private final HttpServer server;
    private final File folder;
    /** The HTTP status answered for files; anything but 200 comes with an empty body. */
    public volatile int status = 200;
    /** While 0 or more, file bodies stop after that many bytes, as on a stalled network. */
    public volatile long stallAt = -1;

    private VideoServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/files/", this::file);
        server.createContext("/video/", this::config);
        server.createContext("/json/", this::config);
        // one thread a request, so that a stalled body holds up no other request
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "video-server");
            thread.setDaemon(true);
            return thread;
        }));
    }

    /** Starts on 127.0.0.1 at port (0 = a free one) serving folder. */
    public static VideoServer start(int port, File folder) throws IOException {
        VideoServer s = new VideoServer(port, folder);
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        stallAt = -1;
        server.stop(0);
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (status != 200 || !file.isFile()) {
            exchange.sendResponseHeaders(status != 200 ? status : 404, -1);
            exchange.close();
            return;
        }
        long length = file.length();
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Only the open-ended form bytes=N- is read, and any other Range is served from byte 0,
        // unlike HTTP servers in general, which also answer closed ranges such as bytes=0-99.
        if (range != null && range.matches("bytes=\\d+-")) {
            from = Math.min(Long.parseLong(range.substring(6, range.length() - 1)), length);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(range != null ? 206 : 200, length - from);
        try (OutputStream out = exchange.getResponseBody(); RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(from);
            byte[] buffer = new byte[8192];
            long sent = 0;
            for (int n; (n = in.read(buffer)) != -1; sent += n) {
                while (stallAt >= 0 && sent >= stallAt) {
                    Thread.sleep(10);
                }
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException | InterruptedException e) {
            // the app let go of the connection (pause or cancel)
        }
    }

    private void config(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().replaceAll("^/(json//)?video/([^/]*).*", "$2");
        File[] videos = new File(folder, id).listFiles((dir, name) -> name.endsWith(".mp4"));
        Arrays.sort(videos == null ? new File[0] : videos);
        boolean vimeo = exchange.getRequestURI().getPath().startsWith("/video/");
        StringBuilder files = new StringBuilder();
        for (File video : videos == null ? new File[0] : videos) {
            String quality = video.getName().substring(0, video.getName().length() - 4);
            String url = baseUrl() + "files/" + id + "/" + video.getName();
            files.append(files.length() == 0 ? "" : ",").append(vimeo
                    ? "{\"quality\":\"" + quality + "\",\"url\":\"" + url + "\"}"
                    : "\"" + quality + "\":\"" + url + "\"");
        }
        String answer = vimeo ? "{\"video\":{\"id\":\"" + id + "\",\"title\":\"Video " + id + "\"},"
                + "\"request\":{\"files\":{\"progressive\":[" + files + "]}}}"
                : "{\"title\":\"Video " + id + "\"" + (files.length() == 0 ? "" : ",") + files + "}";
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** java videoserver.VideoServer [port] [folder]: serves until the process is stopped. */
    public static void main(String[] args) throws IOException {
        VideoServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, new File(args.length > 1 ? args[1] : "."));
        System.out.println("Video stand-in at " + s.baseUrl() + " (run the app with -Dvimeo.config.url=" + s.baseUrl() + "video/"
                + " -Dvideourl.base.url=" + s.baseUrl().substring(0, s.baseUrl().length() - 1) + ")");
    }
}
