/* Stand-in for Firebase Remote Config's settings and their builder (FirebaseRemoteConfigSettings): a is the minimum fetch interval in seconds. */
package cb;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

public class m_2 {
    public long a = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;

    public m_2() {
    }

    public m_2(m_2 builder) {
        a = builder.a;
    }
}
