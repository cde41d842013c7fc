/*
 * Stand-in for the game engine, libthe_game.so (native code that is not in this repository).
 * One JNI function for each native method of com.prirorel.android.NativeEngine: each writes its
 * name and arguments through android.util.Log with tag "the_game", so runs and tests see what the
 * engine was told, and returns a plain value: GetIdentifier "", filterInputText and
 * GetLocalizedString their input, the boolean queries false, step 1.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static void say(JNIEnv *env, const char *msg) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "the_game"), (*env)->NewStringUTF(env, msg));
}

/* Appends ", " (but before the first argument) and the string's text (or null) to buf. */
static void add_str(JNIEnv *env, char *buf, size_t size, jstring s, int first) {
    size_t n = strlen(buf);
    if (!first) snprintf(buf + n, size - n, ", "), n = strlen(buf);
    if (s == NULL) { snprintf(buf + n, size - n, "null"); return; }
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf + n, size - n, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

/* Appends ", " (but before the first argument) and a number or flag printed with fmt. */
#define ADD(fmt, v) do { size_t n = strlen(buf); \
    snprintf(buf + n, sizeof(buf) - n, k++ ? ", " fmt : fmt, v); } while (0)
#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_prirorel_android_NativeEngine_##name

FN(void, init)(JNIEnv *env, jclass cls, jint w, jint h) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "init");
    ADD("%d", (int)w);
    ADD("%d", (int)h);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(jint, step)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "step");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
    return 1;
}

FN(void, onPause)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onPause");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onResume)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onResume");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onChangeDisplayOrientation)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onChangeDisplayOrientation");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onTouch)(JNIEnv *env, jclass cls, jint action, jint pos_x, jint pos_y) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "onTouch");
    ADD("%d", (int)action);
    ADD("%d", (int)pos_x);
    ADD("%d", (int)pos_y);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onCharKeyReceive)(JNIEnv *env, jclass cls, jint unicode16) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "onCharKeyReceive");
    ADD("%d", (int)unicode16);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, tryReplaceText)(JNIEnv *env, jclass cls, jstring resStr) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "tryReplaceText");
    add_str(env, buf, sizeof(buf), resStr, !k++);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(jstring, filterInputText)(JNIEnv *env, jclass cls, jstring inputStr) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "filterInputText");
    add_str(env, buf, sizeof(buf), inputStr, !k++);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
    return inputStr;
}

FN(void, onBackPressed)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onBackPressed");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onNeverAgainNotifyRequest)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onNeverAgainNotifyRequest");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onSkipNotifyRequest)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onSkipNotifyRequest");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onGrantedNotifyRequest)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onGrantedNotifyRequest");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, init0)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "init0");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onZoomPinch)(JNIEnv *env, jclass cls, jint action, jfloat scale, jfloat focusX, jfloat focusY) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "onZoomPinch");
    ADD("%d", (int)action);
    ADD("%g", (double)scale);
    ADD("%g", (double)focusX);
    ADD("%g", (double)focusY);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(jstring, GetIdentifier)(JNIEnv *env, jclass cls, jstring category, jstring name) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "GetIdentifier");
    add_str(env, buf, sizeof(buf), category, !k++);
    add_str(env, buf, sizeof(buf), name, !k++);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
    return (*env)->NewStringUTF(env, "");
}

FN(void, ClearExpectedPurchase)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "ClearExpectedPurchase");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, SetExpectedPurchase)(JNIEnv *env, jclass cls, jstring storeProductId) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "SetExpectedPurchase");
    add_str(env, buf, sizeof(buf), storeProductId, !k++);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, SetExperimentData)(JNIEnv *env, jclass cls, jstring key, jstring value) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "SetExperimentData");
    add_str(env, buf, sizeof(buf), key, !k++);
    add_str(env, buf, sizeof(buf), value, !k++);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, SetAssetManager)(JNIEnv *env, jclass cls, jobject am) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "SetAssetManager");
    ADD("%s", am ? "<object>" : "null");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, callNativeCallback)(JNIEnv *env, jclass cls, jint callbackId) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "callNativeCallback");
    ADD("%d", (int)callbackId);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(jboolean, IsDevBuild)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "IsDevBuild");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
    return JNI_FALSE;
}

FN(void, onRecievePushToken)(JNIEnv *env, jclass cls, jstring token) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "onRecievePushToken");
    add_str(env, buf, sizeof(buf), token, !k++);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, SetFirebaseInstallToken)(JNIEnv *env, jclass cls, jstring token) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "SetFirebaseInstallToken");
    add_str(env, buf, sizeof(buf), token, !k++);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onWindowFocusChanged)(JNIEnv *env, jclass cls, jboolean hasFocus) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "onWindowFocusChanged");
    ADD("%s", hasFocus ? "true" : "false");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, FBTransferToken)(JNIEnv *env, jclass cls, jstring token, jstring userId) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "FBTransferToken");
    add_str(env, buf, sizeof(buf), token, !k++);
    add_str(env, buf, sizeof(buf), userId, !k++);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, FBLoginFinished)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "FBLoginFinished");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, notifyIapFetchFinished)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "notifyIapFetchFinished");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, notifyIapFetchFailedReason)(JNIEnv *env, jclass cls, jint reason, jstring message) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "notifyIapFetchFailedReason");
    ADD("%d", (int)reason);
    add_str(env, buf, sizeof(buf), message, !k++);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, ReportIapPrice)(JNIEnv *env, jclass cls, jstring productId, jfloat price, jfloat freeTrialPeriod, jstring priceCurrencyCode, jstring introductoryPrice) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "ReportIapPrice");
    add_str(env, buf, sizeof(buf), productId, !k++);
    ADD("%g", (double)price);
    ADD("%g", (double)freeTrialPeriod);
    add_str(env, buf, sizeof(buf), priceCurrencyCode, !k++);
    add_str(env, buf, sizeof(buf), introductoryPrice, !k++);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onPurchaseCancel)(JNIEnv *env, jclass cls, jboolean inApp, jboolean isUpgradeSub) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "onPurchaseCancel");
    ADD("%s", inApp ? "true" : "false");
    ADD("%s", isUpgradeSub ? "true" : "false");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onPurchaseReceive)(JNIEnv *env, jclass cls, jstring productId, jstring transactionId, jboolean isInApp, jboolean isUpgradeSub) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "onPurchaseReceive");
    add_str(env, buf, sizeof(buf), productId, !k++);
    add_str(env, buf, sizeof(buf), transactionId, !k++);
    ADD("%s", isInApp ? "true" : "false");
    ADD("%s", isUpgradeSub ? "true" : "false");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onSubscriptionReceived)(JNIEnv *env, jclass cls, jstring productId, jstring transactionId, jboolean isUpgradeSub) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "onSubscriptionReceived");
    add_str(env, buf, sizeof(buf), productId, !k++);
    add_str(env, buf, sizeof(buf), transactionId, !k++);
    ADD("%s", isUpgradeSub ? "true" : "false");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onPurchaseHistoryReceived)(JNIEnv *env, jclass cls, jstring productId, jstring purchaseToken, jstring originalJson, jboolean isInApp) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "onPurchaseHistoryReceived");
    add_str(env, buf, sizeof(buf), productId, !k++);
    add_str(env, buf, sizeof(buf), purchaseToken, !k++);
    add_str(env, buf, sizeof(buf), originalJson, !k++);
    ADD("%s", isInApp ? "true" : "false");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onSubscriptionHistoryReceived)(JNIEnv *env, jclass cls, jstring productId) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "onSubscriptionHistoryReceived");
    add_str(env, buf, sizeof(buf), productId, !k++);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onNonconsumedTransactionsProcessed)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onNonconsumedTransactionsProcessed");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, notifyHistoryFetchStart)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "notifyHistoryFetchStart");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, notifyHistoryFetchFinished)(JNIEnv *env, jclass cls, jboolean isInApp) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "notifyHistoryFetchFinished");
    ADD("%s", isInApp ? "true" : "false");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, notifySubsHistoryFetchFinished)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "notifySubsHistoryFetchFinished");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, notifyBillingDisconnect)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "notifyBillingDisconnect");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(jboolean, IsPreloaderActive)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "IsPreloaderActive");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
    return JNI_FALSE;
}

FN(jboolean, IsOldStyleUpgradeSubscription)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "IsOldStyleUpgradeSubscription");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
    return JNI_FALSE;
}

FN(void, onAdsVideoLoad)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onAdsVideoLoad");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onAdsVideoOpened)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onAdsVideoOpened");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onAdsVideoClose)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onAdsVideoClose");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onAdsVideoPlayed)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onAdsVideoPlayed");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onAdsVideoFailed)(JNIEnv *env, jclass cls, jint errorCode) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "onAdsVideoFailed");
    ADD("%d", (int)errorCode);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onEarnedCurrency)(JNIEnv *env, jclass cls, jint currencyAmount) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "onEarnedCurrency");
    ADD("%d", (int)currencyAmount);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onAdjustAttributionChanged)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onAdjustAttributionChanged");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onAdjustPurchaseVerificationFinished)(JNIEnv *env, jclass cls, jstring eventToken, jstring orderId, jstring verificationStatus, jint code, jstring message) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "onAdjustPurchaseVerificationFinished");
    add_str(env, buf, sizeof(buf), eventToken, !k++);
    add_str(env, buf, sizeof(buf), orderId, !k++);
    add_str(env, buf, sizeof(buf), verificationStatus, !k++);
    ADD("%d", (int)code);
    add_str(env, buf, sizeof(buf), message, !k++);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onLocalyticsSessionOpen)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onLocalyticsSessionOpen");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onCrashlyticsDidDetectCrashDuringPreviousExecution)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onCrashlyticsDidDetectCrashDuringPreviousExecution");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onGPGSLoginResult)(JNIEnv *env, jclass cls, jboolean isSuccessed, jstring token) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "onGPGSLoginResult");
    ADD("%s", isSuccessed ? "true" : "false");
    add_str(env, buf, sizeof(buf), token, !k++);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onGPGSConnectionLost)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onGPGSConnectionLost");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onAdRevenuePaid)(JNIEnv *env, jclass cls, jstring adUnitId, jstring adFormat, jstring adNetwork, jstring revenueCurrency, jfloat revenue, jstring revenuePrecision) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "onAdRevenuePaid");
    add_str(env, buf, sizeof(buf), adUnitId, !k++);
    add_str(env, buf, sizeof(buf), adFormat, !k++);
    add_str(env, buf, sizeof(buf), adNetwork, !k++);
    add_str(env, buf, sizeof(buf), revenueCurrency, !k++);
    ADD("%g", (double)revenue);
    add_str(env, buf, sizeof(buf), revenuePrecision, !k++);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onInterstitialVideoOpened)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onInterstitialVideoOpened");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onInterstitialVideoClosed)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onInterstitialVideoClosed");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onOfferwallConnected)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onOfferwallConnected");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onOfferwallConnectFailure)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onOfferwallConnectFailure");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onOfferwallContentReady)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onOfferwallContentReady");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onOfferwallContentShow)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onOfferwallContentShow");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onOfferwallContentDismiss)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onOfferwallContentDismiss");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onOfferwallContentRequestFailure)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onOfferwallContentRequestFailure");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onOfferwallBalanceUpdated)(JNIEnv *env, jclass cls, jboolean success, jint balance) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "onOfferwallBalanceUpdated");
    ADD("%s", success ? "true" : "false");
    ADD("%d", (int)balance);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onOfferwallCurrencySpent)(JNIEnv *env, jclass cls, jboolean success, jint balance) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "onOfferwallCurrencySpent");
    ADD("%s", success ? "true" : "false");
    ADD("%d", (int)balance);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(jstring, GetLocalizedString)(JNIEnv *env, jclass cls, jstring text) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "GetLocalizedString");
    add_str(env, buf, sizeof(buf), text, !k++);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
    return text;
}

FN(void, setDisplayCutouts)(JNIEnv *env, jclass cls, jint left, jint top, jint right, jint bottom) {
    char buf[2048];
    int k = 0;
    snprintf(buf, sizeof(buf), "%s(", "setDisplayCutouts");
    ADD("%d", (int)left);
    ADD("%d", (int)top);
    ADD("%d", (int)right);
    ADD("%d", (int)bottom);
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}

FN(void, onDeviceLost)(JNIEnv *env, jclass cls) {
    char buf[2048];
    snprintf(buf, sizeof(buf), "%s(", "onDeviceLost");
    strncat(buf, ")", sizeof(buf) - strlen(buf) - 1);
    say(env, buf);
}
