/*
 * Three static helpers with no shared state: decrypt turns a Base64 blob into text,
 * getContentLength makes a HEAD request for a byte count, and getVimeoLinkData downloads a JSON
 * config and parses it into VimeolinkData. The two network methods block the calling thread, so
 * they must run off the UI thread. Each opens one HttpURLConnection, disconnects it in finally on
 * every path and reports failures as IOException.
 */
package crypto;

import android.util.Base64;

import com.allanex.newvideodownloader.Model.VimeoLinkFileSubData;
import com.allanex.newvideodownloader.Model.VimeolinkData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/** The app's network helpers: the ad-key reply's decryption, a file's size, a Vimeo config. */
public class CryptoUtils {

    /**
     * Decrypts the ad-key server's "response" text. Scheme: cipherText is Base64 of
     * salt (16 bytes) + IV (16 bytes) + AES/CBC/PKCS5Padding ciphertext of the UTF-8 text; the
     * 256-bit AES key is PBKDF2WithHmacSHA1(key, salt, 10000 iterations).
     */
    public static String decrypt(String cipherText, String key) throws NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not one of
        // the declared exceptions.
        byte[] data = Base64.decode(cipherText, Base64.DEFAULT);
        // 48 bytes is 16 of salt, 16 of IV and one 16-byte AES block, the smallest ciphertext
        // PKCS5 padding can produce.
        if (data.length < 48) {
            throw new IllegalBlockSizeException("Encrypted text is too short");
        }
        byte[] salt = Arrays.copyOfRange(data, 0, 16);
        byte[] iv = Arrays.copyOfRange(data, 16, 32);
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        // A length of 256 bits yields a 32-byte key, so the cipher runs AES-256. The same password
        // and salt always derive the same key.
        byte[] keyBytes = factory.generateSecret(new PBEKeySpec(key.toCharArray(), salt, 10000, 256)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        // Decrypts from byte 32 to the end. A wrong password or corrupted data normally fails the
        // padding check with BadPaddingException.
        return new String(cipher.doFinal(data, 32, data.length - 32), StandardCharsets.UTF_8);
    }

    /**
     * The size in bytes that the server gives for url (HEAD, following redirects), or 0 when it
     * gives none.
     */
    public static Long getContentLength(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // HEAD asks for headers only, so the file itself is not downloaded.
            connection.setRequestMethod("HEAD");
            // HttpURLConnection follows redirects only within the same protocol. A cross-protocol
            // redirect comes back as its 3xx status, which passes the check below.
            connection.setInstanceFollowRedirects(true);
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            // Sending the request happens here. Connect or read delays beyond 20 s, or network
            // errors, throw IOException.
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // getContentLengthLong returns -1 when the header is missing or unparsable; max turns
            // that into 0, while for example 1048576 stays 1048576.
            return Math.max(connection.getContentLengthLong(), 0L);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads a Vimeo player config (https://player.vimeo.com/video/<id>/config): the title from
     * video.title and one entry per request.files.progressive[] item (url, quality).
     */
    public static VimeolinkData getVimeoLinkData(String configUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(configUrl).openConnection();
        try {
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            int code = connection.getResponseCode();
            // Only 200 is accepted. Any other status, including an unfollowed redirect, becomes an
            // IOException.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + configUrl);
            }
            // The whole body is buffered in memory before parsing, read in 8 KB chunks until read
            // returns -1.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            }
            JSONObject config = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            // "video" is required, since getJSONObject throws when it is absent; a missing title
            // becomes "".
            String title = config.getJSONObject("video").optString("title", "");
            ArrayList<VimeoLinkFileSubData> files = new ArrayList<>();
            // "request" and "files" are required, while a missing "progressive" array just leaves
            // files empty.
            JSONArray progressive = config.getJSONObject("request").getJSONObject("files").optJSONArray("progressive");
            if (progressive != null) {
                for (int i = 0; i < progressive.length(); i++) {
                    JSONObject file = progressive.getJSONObject(i);
                    // Each entry needs a "url" or the whole call fails; a missing quality becomes
                    // "".
                    files.add(new VimeoLinkFileSubData(file.getString("url"), file.optString("quality", "")));
                }
            }
            if (files.isEmpty()) {
                throw new IOException("No progressive files in " + configUrl);
            }
            return new VimeolinkData(title, files);
        } catch (JSONException e) {
            throw new IOException("Unexpected Vimeo config at " + configUrl, e);
        } finally {
            connection.disconnect();
        }
    }
}
