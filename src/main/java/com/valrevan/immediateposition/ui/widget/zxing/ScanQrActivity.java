/*
 * Changes the scan result handling so that scanType 3 treats the decoded text as a login code and
 * leaves other scan types to the parent's handling. Such a code must pass a region check and a
 * network check. Then its last segment is posted as qrId to scanQrLogin. Only a success response
 * returns the full scanned text through returnResultString, and each failure shows a message
 * dialog whose rescan button can restart scanning.
 */
package com.valrevan.immediateposition.ui.widget.zxing;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.net.NetworkUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.net.AddressResolver;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode correctly,
 * shows feedback as the image processing is happening, and then overlays the
 * results when a scan is successful.
 */
public class ScanQrActivity extends CaptureActivity {

    /**
     * The match is case-sensitive. Text with "internal" passes only when
     * AppCommonUtils.isFeatureAvailable() is true, and text with "abroad" only when it is false;
     * text with both words passes either way. A rejection shows the region message and returns
     * false.
     */
    private boolean isQrAllowed(String qrContent) {
        boolean isInternalQr = qrContent.contains("internal");
        boolean isAbroadQr = qrContent.contains("abroad");
        boolean isInland = AppCommonUtils.isFeatureAvailable();
        if ((isInland && isInternalQr) || (!isInland && isAbroadQr)) {
            return true;
        } else {
            showMessageDialog(getString(R.string.current_region_unavailable));
            return false;
        }
    }

    private void submitQrCode(String qrId) {
        Map<String, Object> params = new HashMap<>(1);
        // The server gets only the last segment, but a success returns the whole scanned text.
        params.put("qrId", AppCommonUtils.getLastSegment(qrId));
        AddressResolver.getApiService().scanQrLogin(params).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                // Retrofit on Android runs these callbacks on the main thread; the finishing
                // checks keep a dialog from opening on a closing activity.
                if (!isFinishing() && !isDestroyed()) {
                    showMessageDialog(AppCommonUtils.getNetworkErrorMessage());
                }
            }

            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (AppCommonUtils.isSuccessResponse(response)) {
                    returnResultString(qrId);
                } else {
                    String errorMessage = AppCommonUtils.getErrorMessage(response);
                    // When StringUtils.isEmpty(errorMessage) is false the message is shown. Otherwise scanning
                    // restarts with no dialog.
                    if (!StringUtils.isEmpty(errorMessage)) {
                        showMessageDialog(errorMessage);
                    } else {
                        restartPreviewAfterDelay(0L);
                    }
                }
            }
        });
    }

    @Override
    protected void processResult(Result rawResult) {
        if (scanType == 3) {
            String resultString = "";
            // Like the parent, an empty decode yields no text, but here it shows the region
            // message instead of a ScanResultDialog.
            if (rawResult != null && !TextUtils.isEmpty(rawResult.getText())) {
                ParsedResult parsedResult = ResultParser.parseResult(rawResult);
                resultString = parsedResult.getDisplayResult();
                resultString = resultString.trim();
                if (isQrAllowed(resultString)) {
                    // The network check runs before the request; with no network the request is
                    // never sent.
                    if (NetworkUtils.isNetworkAvailable(PosApp.getInstance())) {
                        submitQrCode(resultString);
                    } else {
                        showMessageDialog(AppCommonUtils.getNetworkErrorMessage());
                    }
                }
            } else {
                showMessageDialog(getString(R.string.current_region_unavailable));
            }
        } else {
            super.processResult(rawResult);
        }
    }
}
