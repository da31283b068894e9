/*
 * Reads a device's current settings for the command dialogs through the API service that
 * AddressResolver supplies. query sends the command and then polls the order by serial number on
 * the main-thread handler until a reply arrives or the poll limit is reached. queryHistory makes a
 * single request and parses the raw body itself. Both paths pass their JSON to
 * QueryCallback.onSuccess, and every error goes through fail to onFailure.
 */
package com.valrevan.immediateposition.ui.widget.command;

import android.os.Handler;
import android.os.Looper;

import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.command.CommandSend;
import com.valrevan.immediateposition.data.entity.command.Record;
import com.valrevan.immediateposition.net.AddressResolver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads a device's current settings for the command dialogs.
 * query sends an encoded query command to the device and waits for its reply: the order's log
 * is polled by serial number until the device has answered, then the reply's JSON is handed on.
 * queryHistory reads the reply that the device last gave to the command with that value.
 */
public final class CommandSender {

    public interface QueryCallback {
        /** code: the order's state, or the server's result code for a history read. */
        void onSuccess(int code, JSONObject result) throws JSONException;

        /**
         * Empty by default, so a caller that does not override it never hears of a failure.
         */
        default void onFailure(Throwable throwable) {
        }
    }

    private static final long POLL_INTERVAL_MS = 2000L;
    /**
     * With a 2 s delay before each request, the wait lasts 15 × 2 = 30 s plus request time before
     * a TimeoutException.
     */
    private static final int MAX_POLLS = 15;
    /**
     * Delays are posted on the main looper, so each poll request, and the callback that follows
     * it, starts from the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CommandSender() {
    }

    public static void query(String carId, String command, int deviceType, QueryCallback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("carId", carId);
        body.put("orderValue", command);
        body.put("machineType", deviceType);
        AddressResolver.getApiService().sendOrder(body).enqueue(new Callback<UResponse<CommandSend>>() {
            @Override
            public void onResponse(Call<UResponse<CommandSend>> call, Response<UResponse<CommandSend>> response) {
                UResponse<CommandSend> result = response.body();
                // Any missing piece counts as a failure: no body, a not-OK result, no data or no
                // serial number. The message may be null when the server gives none.
                if (result == null || !result.isOk() || result.getData() == null || result.getData().getSerNO() == null) {
                    fail(callback, new IOException(result == null ? "No response" : result.getMessage()));
                    return;
                }
                // Polling starts at attempt 0, and even the first check waits one interval.
                poll(result.getData().getSerNO(), 0, callback);
            }

            @Override
            public void onFailure(Call<UResponse<CommandSend>> call, Throwable t) {
                fail(callback, t);
            }
        });
    }

    public static void queryHistory(String carId, String orderValue, int deviceType, QueryCallback callback) {
        // Read as a raw body because data may arrive either as a JSON object or as a string that
        // holds one.
        AddressResolver.getApiService().getOrderLastLog(carId, orderValue).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody body = response.body();
                    if (body == null) {
                        fail(callback, new IOException("No response"));
                        return;
                    }
                    // string() reads the whole body and may throw IOException. That error, a parse
                    // error, or a JSONException thrown by onSuccess all go to fail.
                    JSONObject envelope = new JSONObject(body.string());
                    JSONObject data = asObject(envelope.opt("data"));
                    if (data == null) {
                        fail(callback, new IOException(envelope.optString("message")));
                        return;
                    }
                    // The server's resultCode is passed on as code, or -1 when it is absent.
                    callback.onSuccess(envelope.optInt("resultCode", -1), data);
                } catch (IOException | JSONException e) {
                    fail(callback, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                fail(callback, t);
            }
        });
    }

    private static void poll(String serNo, int attempt, QueryCallback callback) {
        if (attempt >= MAX_POLLS) {
            fail(callback, new TimeoutException("No reply for " + serNo));
            return;
        }
        MAIN.postDelayed(() -> AddressResolver.getApiService().getOrderBySerNO(serNo).enqueue(new Callback<UResponse<Record>>() {
            @Override
            public void onResponse(Call<UResponse<Record>> call, Response<UResponse<Record>> response) {
                UResponse<Record> result = response.body();
                Record record = result == null ? null : result.getData();
                JSONObject reply = record == null ? null : asObject(record.response);
                // An empty body, a missing record, or a reply that is empty or not JSON all count
                // as "not answered yet" and trigger another poll, not a failure.
                if (reply == null) {
                    poll(serNo, attempt + 1, callback);
                    return;
                }
                try {
                    callback.onSuccess(record.state, reply);
                } catch (JSONException e) {
                    fail(callback, e);
                }
            }

            @Override
            public void onFailure(Call<UResponse<Record>> call, Throwable t) {
                // A network failure ends polling at once, with no further retry.
                fail(callback, t);
            }
        }), POLL_INTERVAL_MS);
    }

    /** The reply as an object: a JSON object, or a string that holds one; otherwise null. */
    private static JSONObject asObject(Object value) {
        // An empty string and any non-JSON text both give null.
        if (value instanceof JSONObject) return (JSONObject) value;
        if (value instanceof String && !((String) value).isEmpty()) {
            try {
                return new JSONObject((String) value);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    private static void fail(QueryCallback callback, Throwable throwable) {
        // A null callback is allowed; failures are then dropped.
        if (callback != null) callback.onFailure(throwable);
    }
}
