/*
 * Exception type for a missing URL, with one shared instance, EMPTY_URL, that carries error code 1
 * and no cause.
 */
package ad.mediation;

import errors.BaseException;

public final class EmptyUrlException extends BaseException {
   public static final EmptyUrlException EMPTY_URL = new EmptyUrlException("Empty or null URL", null, 1);

   public EmptyUrlException(String message, Throwable cause, int errorCode) {
      super(message, cause, errorCode);
   }
}
