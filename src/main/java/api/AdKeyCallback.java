/*
 * Retrofit callback for the ad-key request that feeds its outcome into the static state in
 * AdKeyLoader. A 200 reply is logged and marked as loaded. Its JSON "response" field is then
 * decrypted with CryptoUtils and the result goes to AdKeyLoader.parseConfig, which applies the
 * settings and stops the timeout ticker. Any other status, or a transport failure, stops the
 * ticker at once and reports the elapsed seconds to Firebase Analytics and Yandex Metrica.
 */
package api;

import android.os.Bundle;

import com.allanex.newvideodownloader.MyApp;
import com.yandex.metrica.YandexMetrica;

import crypto.CryptoUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;

import util.ViewUtils;

public class AdKeyCallback implements Callback<ResponseBody> {

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Only status 200 counts as success; other 2xx codes such as 204 take the not-found branch
        // below.
        if (response.code() == 200) {
            ViewUtils.logEvent(MyApp.firebaseAnalytics,
                    "GETADSKEY_LOADDATA_SUCESS",
                    "GETADSKEY_LOADDATA_SUCESS");

            String tag = AdKeyLoader.TAG;
            long simpleName = System.currentTimeMillis();
            // Set before the body is read, so it is true even when reading, decoding or decryption
            // below fails.
            AdKeyLoader.keyLoaded = true;
            ResponseBody fVar = response.body();
            try {
                // ResponseBody.string() reads the whole body and closes it, so the body can be
                // consumed only once.
                String string = fVar.string();
                tag = AdKeyLoader.TAG;
                // Expects a body like {"response":"<ciphertext>"} whose decrypted text is the JSON
                // that parseConfig reads. Each checked exception here is only printed, and
                // stopTimeout is then never reached, so the ticker keeps counting.
                AdKeyLoader.parseConfig(CryptoUtils.decrypt(new JSONObject(string).getString("response"), "YOUR_RESPONSE_KEY"));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e2) {
                e2.printStackTrace();
            } catch (InvalidKeySpecException e3) {
                e3.printStackTrace();
            } catch (NoSuchAlgorithmException e4) {
                e4.printStackTrace();
            } catch (BadPaddingException e5) {
                e5.printStackTrace();
            } catch (InvalidKeyException e6) {
                e6.printStackTrace();
            } catch (InvalidAlgorithmParameterException e7) {
                e7.printStackTrace();
            } catch (NoSuchPaddingException e8) {
                e8.printStackTrace();
            } catch (IllegalBlockSizeException e9) {
                e9.printStackTrace();
            }
        } else {
            AdKeyLoader.stopTimeout();
            
            ViewUtils.logEvent(MyApp.firebaseAnalytics,
                    "GETADSKEY_LOADDATA_NOTFOUND",
                    "GETADSKEY_LOADDATA_NOTFOUND");

            int time = AdKeyLoader.timeoutSeconds;

            MyApp.firebaseAnalytics.logEvent(ViewUtils.newStringBuilder("GETADSKEY_DATA_NOTFOUND_TIME_").append(AdKeyLoader.timeoutSeconds).toString(), new Bundle());
            // The counter is appended to the event name, e.g. 7 seconds gives
            // GETADSKEY_DATA_NOTFOUND_TIME_7.
            YandexMetrica.reportEvent("GETADSKEY_DATA_NOTFOUND_TIME_" + AdKeyLoader.timeoutSeconds);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable th) {
        // Retrofit calls this when no HTTP response arrives, such as no network or a timeout, so
        // there is no status code to check.
        AdKeyLoader.stopTimeout();

        ViewUtils.logEvent(MyApp.firebaseAnalytics,
                "GETADSKEY_LOADDATA_ONFAIL",
                "GETADSKEY_LOADDATA_ONFAIL");

        int time = AdKeyLoader.timeoutSeconds;

        MyApp.firebaseAnalytics.logEvent(ViewUtils.newStringBuilder("GETADSKEY_LOADDATA_FAIL_TIME").append(AdKeyLoader.timeoutSeconds).toString(), new Bundle());
        // No underscore comes before the number here: 7 seconds gives
        // GETADSKEY_LOADDATA_FAIL_TIME7.
        YandexMetrica.reportEvent("GETADSKEY_LOADDATA_FAIL_TIME" + AdKeyLoader.timeoutSeconds);

        call.cancel();
    }
}
