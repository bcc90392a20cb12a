/*
 * An IOException for API failures, built with or without a message.
 */
package org.ralvatia.android.api;

import java.io.IOException;

public final class ApiIOException extends IOException {
    public ApiIOException() {}

    public ApiIOException(String message) {
        super(message);
    }
}
