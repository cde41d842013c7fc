/*
 * Wraps a MediaError as the failed outcome of a stream result.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaError

internal data class Failure(val failure: MediaError) : StreamResult()
