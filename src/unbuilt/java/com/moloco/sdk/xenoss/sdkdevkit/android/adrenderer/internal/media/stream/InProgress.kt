/*
 * Stream result for a file that is still downloading, with its current progress.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import java.io.File

internal data class InProgress(
    val file: File,
    val progress: DownloadProgress,
) : StreamResult()
