/*
 * Stand-in for the Facebook SDK's PKCEUtil: isValidCodeVerifier checks a code verifier (43 to 128
 * characters from letters, digits and - . _ ~), generateCodeChallenge makes its S256 code challenge
 * (SHA-256, base64url without padding) and throws FacebookException when it cannot.
 */
package com.facebook.login;

import android.util.Base64;

import com.facebook.FacebookException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PKCEUtil {
    public static boolean isValidCodeVerifier(String codeVerifier) {
        return codeVerifier != null && codeVerifier.matches("[A-Za-z0-9\\-._~]{43,128}");
    }

    public static String generateCodeChallenge(String codeVerifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(codeVerifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new FacebookException(e.getMessage());
        }
    }
}
