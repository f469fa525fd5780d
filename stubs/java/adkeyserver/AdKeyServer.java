// Stand-in for the ad-key server (POST <base>/get.php, body {"package_name": ...}): it answers
// {"response": <encrypted config>} from a plaintext config file that ships beside it
// (stubs/adkey/config.json), encrypted as crypto.CryptoUtils.decrypt reads it with the key that
// api.AdKeyCallback passes. Runs on 127.0.0.1; the app reaches it through -Dadkey.base.url=<baseUrl()>.
// From code: AdKeyServer.start(0, AdKeyServer.readConfig(AdKeyServer.CONFIG_FILE)) ... stop().
// From a shell: java adkeyserver.AdKeyServer [port] [config file].
package adkeyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AdKeyServer {
    /** The key that AdKeyCallback hands to CryptoUtils.decrypt. */
    public static final String RESPONSE_KEY = "YOUR_RESPONSE_KEY";
    /** The shipped config, relative to the project folder. */
    public static final String CONFIG_FILE = "stubs/adkey/config.json";

    private final HttpServer server;
    /** The plaintext config served; a test may swap it. */
    public volatile String config;
    /** The HTTP status answered; anything but 200 comes with an empty body. */
    public volatile int status = 200;
    /** The body of the last request, and how many came. */
    public volatile String lastRequest;
    public volatile int requestCount;

    private AdKeyServer(int port, String config) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/firebase/api/get.php", this::handle);
    }

    /** Starts on 127.0.0.1 at port (0 = a free one) serving the given plaintext config. */
    public static AdKeyServer start(int port, String config) throws IOException {
        AdKeyServer s = new AdKeyServer(port, config);
        s.server.start();
        return s;
    }

    public static String readConfig(String file) throws IOException {
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }

    /** The base URL to set as the system property adkey.base.url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/firebase/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
            lastRequest = new String(body.toByteArray(), StandardCharsets.UTF_8);
            requestCount++;
        }
        byte[] answer = new byte[0];
        int code = "POST".equals(exchange.getRequestMethod()) ? status : 405;
        if (code == 200) {
            answer = ("{\"response\":\"" + encrypt(config, RESPONSE_KEY) + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /**
     * Base64 of salt (16 bytes) + IV (16 bytes) + AES/CBC/PKCS5Padding ciphertext of the UTF-8 text;
     * the 256-bit key is PBKDF2WithHmacSHA1(key, salt, 10000 iterations).
     */
    public static String encrypt(String text, String key) {
        try {
            SecureRandom random = new SecureRandom();
            byte[] salt = new byte[16];
            byte[] iv = new byte[16];
            random.nextBytes(salt);
            random.nextBytes(iv);
            byte[] keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(key.toCharArray(), salt, 10000, 256)).getEncoded();
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
            byte[] cipherText = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[32 + cipherText.length];
            System.arraycopy(salt, 0, out, 0, 16);
            System.arraycopy(iv, 0, out, 16, 16);
            System.arraycopy(cipherText, 0, out, 32, cipherText.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** java adkeyserver.AdKeyServer [port] [config file]: serves until the process is stopped. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        AdKeyServer s = start(port, readConfig(args.length > 1 ? args[1] : CONFIG_FILE));
        System.out.println("Ad-key stand-in at " + s.baseUrl() + " (run the app with -Dadkey.base.url=" + s.baseUrl() + ")");
    }
}
