// Stand-in for the Facebook SDK's CallbackManager: the type BLFacebook holds its
// CallbackManagerImpl as.
package com.facebook;

public interface CallbackManager {
}
