// Stand-in for the wallpaper API that ApiClient.WallpapergetClient() calls (the real one can't be had):
// a small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that serves a folder of images.
// Each sub-folder of the image folder (stubs/wallpapers/<Category>/*.png, plain solid-colour placeholders)
// is a category, numbered 1, 2, ... in name order; index 0 (the app's own "All") pages through every image.
//   POST token                                  -> {"token": "<new token>"}
//   POST catlist    (Authorization: Bearer <t>) -> {"Data":[{"Category":..,"IndexNumber":n,"Index Number":n}]}
//   POST wallpapers (Authorization, currentpage, indexnumber)
//                                               -> {"Current Page","Data":[{"Category","ID","Large","Small","Title"}],
//                                                   "Message","Records/Page","Total Pages","Total Records"}
//   GET  images/<Category>/<file>               -> the image file (Large and Small point here)
// A missing or unknown token gets 401 and no data. Pages start at 1; a page past the end has no items.
// A call named in `failing` fails instead: with that status and no data, or, for 0, with no answer at all.
// Runs: java -cp target/classes:<gson jar> wallpaperserver.WallpaperServer [port] [folder], then
// -Dapiclient.wallpaper.url=http://127.0.0.1:<port>/ (the other ApiClient properties may point here too).
package wallpaperserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WallpaperServer {
    public final HttpServer server;
    public final File folder;
    public final int pageSize;
    public final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** When set, POST token hands out tokens that the other calls refuse (a wrong token). */
    public volatile boolean handOutWrongTokens;
    /** API paths that fail, each with its HTTP status, or 0 to close the connection unanswered (a network failure). */
    public final Map<String, Integer> failing = new ConcurrentHashMap<>();
    /** Each API call answered, as "path status" (wallpapers adds its currentpage and indexnumber). */
    public final List<String> answered = new CopyOnWriteArrayList<>();

    public WallpaperServer(int port, File folder, int pageSize) throws IOException {
        this.folder = folder;
        this.pageSize = pageSize;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The folder that ships beside this stand-in, with a page size of 10. */
    public static WallpaperServer start() throws IOException {
        return new WallpaperServer(0, new File("stubs/wallpapers"), 10);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public List<String> categories() {
        String[] names = folder.list((dir, name) -> new File(dir, name).isDirectory());
        List<String> list = new ArrayList<>(Arrays.asList(names == null ? new String[0] : names));
        list.sort(null);
        return list;
    }

    /** The images of category index (1-based), or of every category for 0. */
    public List<File> images(int index) {
        List<String> categories = categories();
        List<File> images = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            if (index != 0 && index != i + 1) continue;
            File[] files = new File(folder, categories.get(i)).listFiles(File::isFile);
            if (files == null) continue;
            Arrays.sort(files);
            images.addAll(Arrays.asList(files));
        }
        return images;
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            boolean post = "POST".equals(ex.getRequestMethod());
            if (failing.containsKey(path)) {
                if (failing.get(path) > 0) json(ex, failing.get(path), Map.of("Message", "Failed"));
            } else if (path.startsWith("images/")) {
                File file = new File(folder, path.substring("images/".length()));
                if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator) || !file.isFile()) {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
                }
            } else if (post && path.equals("token")) {
                String token = UUID.randomUUID().toString();
                if (!handOutWrongTokens) tokens.add(token);
                json(ex, 200, Map.of("token", token));
            } else if (post && (path.equals("catlist") || path.equals("wallpapers"))) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
                    json(ex, 401, Map.of("Message", "Unauthorized"));
                } else if (path.equals("catlist")) {
                    json(ex, 200, Map.of("Data", catlist()));
                } else {
                    wallpapers(ex);
                }
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    List<Map<String, Object>> catlist() {
        List<Map<String, Object>> data = new ArrayList<>();
        List<String> categories = categories();
        for (int i = 0; i < categories.size(); i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("Category", categories.get(i));
            // Both spellings of the index key that the app's category models read.
            item.put("IndexNumber", i + 1);
            item.put("Index Number", i + 1);
            data.add(item);
        }
        return data;
    }

    void wallpapers(HttpExchange ex) throws IOException {
        int page, index;
        try {
            page = Integer.parseInt(ex.getRequestHeaders().getFirst("currentpage"));
            index = Integer.parseInt(ex.getRequestHeaders().getFirst("indexnumber"));
        } catch (NumberFormatException e) {
            json(ex, 400, Map.of("Message", "currentpage and indexnumber headers are required"));
            return;
        }
        List<File> images = images(index);
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = Math.max(0, (page - 1) * pageSize); i < Math.min(images.size(), page * pageSize); i++) {
            File file = images.get(i);
            String category = file.getParentFile().getName();
            String url = baseUrl() + "images/" + category + "/" + file.getName();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("Category", category);
            item.put("ID", images(0).indexOf(file) + 1);
            item.put("Large", url);
            item.put("Small", url);
            item.put("Title", file.getName().replaceFirst("\\.[^.]*$", ""));
            data.add(item);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("Current Page", page);
        body.put("Data", data);
        body.put("Message", data.isEmpty() ? "No records" : "Success");
        body.put("Records/Page", pageSize);
        body.put("Total Pages", (images.size() + pageSize - 1) / pageSize);
        body.put("Total Records", images.size());
        json(ex, 200, body);
    }

    void json(HttpExchange ex, int code, Object body) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        if (path.equals("wallpapers")) {
            path += " " + ex.getRequestHeaders().getFirst("currentpage") + " " + ex.getRequestHeaders().getFirst("indexnumber");
        }
        send(ex, code, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        answered.add(path + " " + code);
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1545;
        File folder = new File(args.length > 1 ? args[1] : "stubs/wallpapers");
        WallpaperServer s = new WallpaperServer(port, folder, 10);
        System.out.println("Wallpaper API stand-in at " + s.baseUrl() + " serving " + folder);
    }
}
