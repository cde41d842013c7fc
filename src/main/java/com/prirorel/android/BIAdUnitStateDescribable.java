/*
 * Lets an ad unit report its current state as a string.
 */
package com.prirorel.android;

public interface BIAdUnitStateDescribable {

	public abstract String describeState();
}
