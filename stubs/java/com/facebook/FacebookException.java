// Stand-in for the Facebook SDK's FacebookException: the error its login, share and setup paths throw or report.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
