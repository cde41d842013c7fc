/*
 * Stand-in for the Facebook SDK's LoginClient; only its Request is used: what a login asks for,
 * parcelled into the intent that opens FacebookActivity. FacebookActivity reads the permissions b
 * and the login events name the attempt by authId; the app, nonce and PKCE values it is given are
 * read by nothing here. a is the login behaviour, the intent's action. The flags set after
 * construction (f, j, k, m, n) are not parcelled: nothing on the far side reads them.
 */
package com.facebook.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class LoginClient {
    public static class Request implements Parcelable {
        public final String a = "NATIVE_WITH_FALLBACK";
        public final Set<String> b;
        public final String authId;
        /** Whether the login asks again while a token is active. */
        public boolean f;
        /** Messenger page id. */
        public String j;
        /** Whether to reset the Messenger state. */
        public boolean k;
        /** Whether this is a family login. */
        public boolean m;
        /** Whether to skip account deduplication. */
        public boolean n;

        public Request(Set<String> permissions, String applicationId, String authId, String nonce,
                String codeVerifier, String codeChallenge, CodeChallengeMethod codeChallengeMethod) {
            b = permissions;
            this.authId = authId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(new ArrayList<String>(b));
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
}
