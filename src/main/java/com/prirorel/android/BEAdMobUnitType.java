package com.prirorel.android;

/**
 * Kind of full-screen ad a BLAdMobUnit serves.
 */
public enum BEAdMobUnitType {
	Reward,
	Interstitial
}
