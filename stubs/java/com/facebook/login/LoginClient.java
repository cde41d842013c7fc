/*
 * Stand-in for the Facebook SDK's LoginClient; only its Request and its Result.Code are used.
 * Request is what a login asks for, parcelled into the intent that opens FacebookActivity.
 * FacebookActivity reads the permissions and the login events name the attempt by authId; the app,
 * nonce and PKCE values it is given are read by nothing here. loginBehavior is the intent's
 * action. The flags set after construction (isRerequest, messengerPageId, resetMessengerState,
 * isFamilyLogin, shouldSkipAccountDeduplication) are not parcelled: nothing on the far side reads
 * them. Result.Code is how a login ended.
 */
package com.facebook.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class LoginClient {
    public static class Request implements Parcelable {
        public final String loginBehavior = "NATIVE_WITH_FALLBACK";
        public final Set<String> permissions;
        public final String authId;
        /** Whether the login asks again while a token is active. */
        public boolean isRerequest;
        /** Messenger page id. */
        public String messengerPageId;
        /** Whether to reset the Messenger state. */
        public boolean resetMessengerState;
        /** Whether this is a family login. */
        public boolean isFamilyLogin;
        /** Whether to skip account deduplication. */
        public boolean shouldSkipAccountDeduplication;

        public Request(Set<String> permissions, String applicationId, String authId, String nonce,
                String codeVerifier, String codeChallenge, CodeChallengeMethod codeChallengeMethod) {
            this.permissions = permissions;
            this.authId = authId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(new ArrayList<String>(permissions));
            dest.writeString(authId);
        }

        public static final Creator<Request> CREATOR = new Creator<Request>() {
            @Override
            public Request createFromParcel(Parcel in) {
                ArrayList<String> permissions = new ArrayList<String>();
                in.readStringList(permissions);
                return new Request(new HashSet<String>(permissions), null, in.readString(), null, null, null, null);
            }

            @Override
            public Request[] newArray(int size) {
                return new Request[size];
            }
        };
    }

    public static class Result {
        public enum Code {
            SUCCESS, CANCEL, ERROR
        }
    }
}
