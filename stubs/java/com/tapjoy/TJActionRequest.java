// Stand-in for Tapjoy's TJActionRequest: a reward or purchase request a placement hands over. The
// stand-in's placements make none.
package com.tapjoy;

public interface TJActionRequest {
}
