// Stand-in for Tapjoy's TJError: handed to onRequestFailure when a placement request fails;
// nothing reads it.
package com.tapjoy;

public class TJError {
}
