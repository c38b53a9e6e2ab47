package renvirio.money.app;

import com.android.volley.VolleyError;

import org.json.JSONArray;

/**
 * Result of an asynchronous Volley request that answers with a JSON array.
 */
public interface VolleyCallback {

    void onSuccess(JSONArray result);

    void onError(VolleyError error);
}
