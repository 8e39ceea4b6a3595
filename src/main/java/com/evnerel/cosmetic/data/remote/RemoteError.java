/*
 * Turns a failed remote call into a user-facing toast chosen by exception type. For API errors it
 * also acts on specific error codes, either logging the user out or setting a flag on the stored
 * user info.
 */
package com.evnerel.cosmetic.data.remote;

import com.google.gson.JsonSyntaxException;
import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.remote.converter.ApiException;
import com.evnerel.cosmetic.utils.SingleToast;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class RemoteError {

    public static void showError(Throwable e) {
        // Order matters: SocketTimeoutException is an IOException, so it must be tested before the
        // generic IOException branch or timeouts would show the network message.
        if (e instanceof ApiException)
            handleApiError((ApiException) e);
        else if (e instanceof SocketTimeoutException) {
            SingleToast.showToast(R.string.error_timeout);
        } else if (e instanceof JsonSyntaxException) {
            SingleToast.showToast(R.string.error_json_syntax);
        } else if (e instanceof IOException) {
            SingleToast.showToast(R.string.error_network);
        } else if (e instanceof HttpException) {
            SingleToast.showToast(((HttpException) e).message());
        } else {
            SingleToast.showToast(R.string.error_unknown);
        }
    }

    private static void handleApiError(ApiException e) {
        int errorType = e.getErrorCode();
        // A code of -1 suppresses the toast. The switch below still runs but has no case for it,
        // so nothing happens.
        if (errorType != -1) {
            SingleToast.showToast(e.getErrorMsg());
        }

        switch (errorType) {
            // Code 501 clears the local session and then opens the login screen from the current
            // top activity.
            case 501:
                CoreData.logout();
                Skip.startLogin(App.getInstance().getTopActivity());
                break;
            // Code 4501 shows its message and also marks the cached user info's credit flag as
            // true.
            case 4501:
                CoreData.getUserInfo().setCredit(true);
                break;
        }
    }
}
