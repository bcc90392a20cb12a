/*
 * Turns an HTTP status code and a failure cause into a string resource id, then shows that
 * resource or the raw message as a short toast.
 */
package org.ralvatia.android.api;

import android.content.Context;
import android.widget.Toast;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import org.ralvatia.android.R;

public class ApiException extends f0.c_2 {
    public final int code;
    public final int messageResId;
    public final String message;

    public ApiException(int code, String message, Throwable cause) {
        int messageResId;
        this.message = message;
        this.code = code;
        // Checks run in order: unknown host, then timeout, then JSON failures and codes of 500 or
        // more, which fall through to server_error.
        if (cause instanceof UnknownHostException) {
            messageResId = R.string.could_not_reach_server;
        } else if (cause instanceof SocketTimeoutException) {
            messageResId = R.string.connection_timed_out;
        } else if (!(cause instanceof JsonSyntaxException) && !(cause instanceof JsonIOException) && code < 500) {
            // Codes below 500 other than 404 get 0. For example, 403 with a null cause shows the
            // raw message.
            messageResId = code == 404 ? R.string.not_found : 0;
        } else {
            messageResId = R.string.server_error;
        }
        this.messageResId = messageResId;
    }

    /**
     * Does nothing without a context. A positive resource id is formatted; otherwise the message
     * is shown as it is.
     */
    @Override public final void a(Context context) {
        if (context == null) {
            return;
        }
        // The message fills the resource's format argument.
        Toast.makeText(context, messageResId > 0 ? context.getString(messageResId, message) : message, Toast.LENGTH_SHORT).show();
    }
}
