/*
 * Plain mutable holder for one notification's fields, with public members set directly and no
 * validation; the no-argument constructor leaves strings null and numbers zero.
 */
package com.prirorel.android;

final class BLNotificationEntry
{
   public String mName;
   public String mTitle;
   public String mMessage;
   public String mButtonTextID;
   public String mBackgroundID;
   public String mBackgroundNoScaleID;
   public String mSoundID;
   public String mScrollTarget;
   public int mImportance;
   public int mGroupID;
   public int mUniqueId;
   public int mID;
   public long mFireTime;

   public BLNotificationEntry() {}
}
