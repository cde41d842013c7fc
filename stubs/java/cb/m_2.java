/* Stand-in for Firebase Remote Config's settings and their builder (FirebaseRemoteConfigSettings): a is the minimum fetch interval in seconds. */
package cb;

import rf.h_2;

public class m_2 {
    public long a = h_2.j;

    public m_2() {
    }

    public m_2(m_2 builder) {
        a = builder.a;
    }
}
