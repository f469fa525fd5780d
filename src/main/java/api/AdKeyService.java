/*
 * Retrofit endpoint that POSTs a raw body to get.php and returns the unparsed response.
 */
package api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AdKeyService {
    @POST("get.php")
    Call<ResponseBody> fetchAdKeys(@Body RequestBody body);
}
