/*
 * Carries an optional mtid alongside a reported error as a value type.
 */
package com.moloco.sdk.internal.error

data class ErrorMetadata(val mtid: String?)
