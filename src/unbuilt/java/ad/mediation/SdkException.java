/*
 * General SDK error carrying a message, an optional cause and an error code.
 */
package ad.mediation;

import errors.BaseException;

public final class SdkException extends BaseException {
   public SdkException(String message, Throwable cause, int errorCode) {
      super(message, cause, errorCode);
   }
}
