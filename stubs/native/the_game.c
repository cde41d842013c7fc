/*
 * Stand-in for the game engine, libthe_game.so (native code that is not in this repository).
 * One JNI function for each native method of com.prirorel.android.NativeEngine: each writes its
 * name and arguments through android.util.Log with tag "the_game", as "name(arg, arg)", so runs and
 * tests see what the engine was told, and returns a plain value: GetIdentifier "",
 * filterInputText and GetLocalizedString their input, the boolean queries false, step 1.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

/* Logs name(args); kinds holds one letter per argument: i int, j long, f float, z boolean,
 * s String, o any other object. */
static void said(JNIEnv *env, const char *name, const char *kinds, ...) {
    char buf[2048];
    size_t n = snprintf(buf, sizeof(buf), "%s(", name);
    va_list ap;
    va_start(ap, kinds);
    for (const char *k = kinds; *k && n < sizeof(buf); k++) {
        const char *sep = k == kinds ? "" : ", ";
        if (*k == 'i') n += snprintf(buf + n, sizeof(buf) - n, "%s%d", sep, va_arg(ap, int));
        else if (*k == 'j') n += snprintf(buf + n, sizeof(buf) - n, "%s%lld", sep, (long long)va_arg(ap, jlong));
        else if (*k == 'f') n += snprintf(buf + n, sizeof(buf) - n, "%s%g", sep, va_arg(ap, double));
        else if (*k == 'z') n += snprintf(buf + n, sizeof(buf) - n, "%s%s", sep, va_arg(ap, int) ? "true" : "false");
        else if (*k == 'o') n += snprintf(buf + n, sizeof(buf) - n, "%s%s", sep, va_arg(ap, jobject) ? "<object>" : "null");
        else {
            jstring s = va_arg(ap, jstring);
            const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
            n += snprintf(buf + n, sizeof(buf) - n, "%s%s", sep, c);
            if (s) (*env)->ReleaseStringUTFChars(env, s, c);
        }
    }
    va_end(ap);
    if (n < sizeof(buf) - 1) strcat(buf, ")");
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "the_game"), (*env)->NewStringUTF(env, buf));
}

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_prirorel_android_NativeEngine_##name

FN(void, init)(JNIEnv *env, jclass cls, jint w, jint h) {
    said(env, "init", "ii", w, h);
}
FN(jint, step)(JNIEnv *env, jclass cls) {
    said(env, "step", ""); return 1;
}
FN(void, onPause)(JNIEnv *env, jclass cls) {
    said(env, "onPause", "");
}
FN(void, onResume)(JNIEnv *env, jclass cls) {
    said(env, "onResume", "");
}
FN(void, onChangeDisplayOrientation)(JNIEnv *env, jclass cls) {
    said(env, "onChangeDisplayOrientation", "");
}
FN(void, onTouch)(JNIEnv *env, jclass cls, jint action, jint pos_x, jint pos_y) {
    said(env, "onTouch", "iii", action, pos_x, pos_y);
}
FN(void, onCharKeyReceive)(JNIEnv *env, jclass cls, jint unicode16) {
    said(env, "onCharKeyReceive", "i", unicode16);
}
FN(void, tryReplaceText)(JNIEnv *env, jclass cls, jstring resStr) {
    said(env, "tryReplaceText", "s", resStr);
}
FN(jstring, filterInputText)(JNIEnv *env, jclass cls, jstring inputStr) {
    said(env, "filterInputText", "s", inputStr); return inputStr;
}
FN(void, onBackPressed)(JNIEnv *env, jclass cls) {
    said(env, "onBackPressed", "");
}
FN(void, onNeverAgainNotifyRequest)(JNIEnv *env, jclass cls) {
    said(env, "onNeverAgainNotifyRequest", "");
}
FN(void, onSkipNotifyRequest)(JNIEnv *env, jclass cls) {
    said(env, "onSkipNotifyRequest", "");
}
FN(void, onGrantedNotifyRequest)(JNIEnv *env, jclass cls) {
    said(env, "onGrantedNotifyRequest", "");
}
FN(void, init0)(JNIEnv *env, jclass cls) {
    said(env, "init0", "");
}
FN(void, onZoomPinch)(JNIEnv *env, jclass cls, jint action, jfloat scale, jfloat focusX, jfloat focusY) {
    said(env, "onZoomPinch", "ifff", action, scale, focusX, focusY);
}
FN(jstring, GetIdentifier)(JNIEnv *env, jclass cls, jstring category, jstring name) {
    said(env, "GetIdentifier", "ss", category, name); return (*env)->NewStringUTF(env, "");
}
FN(void, ClearExpectedPurchase)(JNIEnv *env, jclass cls) {
    said(env, "ClearExpectedPurchase", "");
}
FN(void, SetExpectedPurchase)(JNIEnv *env, jclass cls, jstring storeProductId) {
    said(env, "SetExpectedPurchase", "s", storeProductId);
}
FN(void, SetExperimentData)(JNIEnv *env, jclass cls, jstring key, jstring value) {
    said(env, "SetExperimentData", "ss", key, value);
}
FN(void, SetAssetManager)(JNIEnv *env, jclass cls, jobject am) {
    said(env, "SetAssetManager", "o", am);
}
FN(void, callNativeCallback)(JNIEnv *env, jclass cls, jint callbackId) {
    said(env, "callNativeCallback", "i", callbackId);
}
FN(jboolean, IsDevBuild)(JNIEnv *env, jclass cls) {
    said(env, "IsDevBuild", ""); return JNI_FALSE;
}
FN(void, onRecievePushToken)(JNIEnv *env, jclass cls, jstring token) {
    said(env, "onRecievePushToken", "s", token);
}
FN(void, SetFirebaseInstallToken)(JNIEnv *env, jclass cls, jstring token) {
    said(env, "SetFirebaseInstallToken", "s", token);
}
FN(void, onWindowFocusChanged)(JNIEnv *env, jclass cls, jboolean hasFocus) {
    said(env, "onWindowFocusChanged", "z", hasFocus);
}
FN(void, FBTransferToken)(JNIEnv *env, jclass cls, jstring token, jstring userId) {
    said(env, "FBTransferToken", "ss", token, userId);
}
FN(void, FBLoginFinished)(JNIEnv *env, jclass cls) {
    said(env, "FBLoginFinished", "");
}
FN(void, notifyIapFetchFinished)(JNIEnv *env, jclass cls) {
    said(env, "notifyIapFetchFinished", "");
}
FN(void, notifyIapFetchFailedReason)(JNIEnv *env, jclass cls, jint reason, jstring message) {
    said(env, "notifyIapFetchFailedReason", "is", reason, message);
}
FN(void, ReportIapPrice)(JNIEnv *env, jclass cls, jstring productId, jfloat price, jfloat freeTrialPeriod, jstring priceCurrencyCode, jstring introductoryPrice) {
    said(env, "ReportIapPrice", "sffss", productId, price, freeTrialPeriod, priceCurrencyCode, introductoryPrice);
}
FN(void, onPurchaseCancel)(JNIEnv *env, jclass cls, jboolean inApp, jboolean isUpgradeSub) {
    said(env, "onPurchaseCancel", "zz", inApp, isUpgradeSub);
}
FN(void, onPurchaseReceive)(JNIEnv *env, jclass cls, jstring productId, jstring transactionId, jboolean isInApp, jboolean isUpgradeSub) {
    said(env, "onPurchaseReceive", "sszz", productId, transactionId, isInApp, isUpgradeSub);
}
FN(void, onSubscriptionReceived)(JNIEnv *env, jclass cls, jstring productId, jstring transactionId, jboolean isUpgradeSub) {
    said(env, "onSubscriptionReceived", "ssz", productId, transactionId, isUpgradeSub);
}
FN(void, onPurchaseHistoryReceived)(JNIEnv *env, jclass cls, jstring productId, jstring purchaseToken, jstring originalJson, jboolean isInApp) {
    said(env, "onPurchaseHistoryReceived", "sssz", productId, purchaseToken, originalJson, isInApp);
}
FN(void, onSubscriptionHistoryReceived)(JNIEnv *env, jclass cls, jstring productId) {
    said(env, "onSubscriptionHistoryReceived", "s", productId);
}
FN(void, onNonconsumedTransactionsProcessed)(JNIEnv *env, jclass cls) {
    said(env, "onNonconsumedTransactionsProcessed", "");
}
FN(void, notifyHistoryFetchStart)(JNIEnv *env, jclass cls) {
    said(env, "notifyHistoryFetchStart", "");
}
FN(void, notifyHistoryFetchFinished)(JNIEnv *env, jclass cls, jboolean isInApp) {
    said(env, "notifyHistoryFetchFinished", "z", isInApp);
}
FN(void, notifySubsHistoryFetchFinished)(JNIEnv *env, jclass cls) {
    said(env, "notifySubsHistoryFetchFinished", "");
}
FN(void, notifyBillingDisconnect)(JNIEnv *env, jclass cls) {
    said(env, "notifyBillingDisconnect", "");
}
FN(jboolean, IsPreloaderActive)(JNIEnv *env, jclass cls) {
    said(env, "IsPreloaderActive", ""); return JNI_FALSE;
}
FN(jboolean, IsOldStyleUpgradeSubscription)(JNIEnv *env, jclass cls) {
    said(env, "IsOldStyleUpgradeSubscription", ""); return JNI_FALSE;
}
FN(void, onAdsVideoLoad)(JNIEnv *env, jclass cls) {
    said(env, "onAdsVideoLoad", "");
}
FN(void, onAdsVideoOpened)(JNIEnv *env, jclass cls) {
    said(env, "onAdsVideoOpened", "");
}
FN(void, onAdsVideoClose)(JNIEnv *env, jclass cls) {
    said(env, "onAdsVideoClose", "");
}
FN(void, onAdsVideoPlayed)(JNIEnv *env, jclass cls) {
    said(env, "onAdsVideoPlayed", "");
}
FN(void, onAdsVideoFailed)(JNIEnv *env, jclass cls, jint errorCode) {
    said(env, "onAdsVideoFailed", "i", errorCode);
}
FN(void, onEarnedCurrency)(JNIEnv *env, jclass cls, jint currencyAmount) {
    said(env, "onEarnedCurrency", "i", currencyAmount);
}
FN(void, onAdjustAttributionChanged)(JNIEnv *env, jclass cls) {
    said(env, "onAdjustAttributionChanged", "");
}
FN(void, onAdjustPurchaseVerificationFinished)(JNIEnv *env, jclass cls, jstring eventToken, jstring orderId, jstring verificationStatus, jint code, jstring message) {
    said(env, "onAdjustPurchaseVerificationFinished", "sssis", eventToken, orderId, verificationStatus, code, message);
}
FN(void, onLocalyticsSessionOpen)(JNIEnv *env, jclass cls) {
    said(env, "onLocalyticsSessionOpen", "");
}
FN(void, onCrashlyticsDidDetectCrashDuringPreviousExecution)(JNIEnv *env, jclass cls) {
    said(env, "onCrashlyticsDidDetectCrashDuringPreviousExecution", "");
}
FN(void, onGPGSLoginResult)(JNIEnv *env, jclass cls, jboolean isSuccessed, jstring token) {
    said(env, "onGPGSLoginResult", "zs", isSuccessed, token);
}
FN(void, onGPGSConnectionLost)(JNIEnv *env, jclass cls) {
    said(env, "onGPGSConnectionLost", "");
}
FN(void, onAdRevenuePaid)(JNIEnv *env, jclass cls, jstring adUnitId, jstring adFormat, jstring adNetwork, jstring revenueCurrency, jfloat revenue, jstring revenuePrecision) {
    said(env, "onAdRevenuePaid", "ssssfs", adUnitId, adFormat, adNetwork, revenueCurrency, revenue, revenuePrecision);
}
FN(void, onInterstitialVideoOpened)(JNIEnv *env, jclass cls) {
    said(env, "onInterstitialVideoOpened", "");
}
FN(void, onInterstitialVideoClosed)(JNIEnv *env, jclass cls) {
    said(env, "onInterstitialVideoClosed", "");
}
FN(void, onOfferwallConnected)(JNIEnv *env, jclass cls) {
    said(env, "onOfferwallConnected", "");
}
FN(void, onOfferwallConnectFailure)(JNIEnv *env, jclass cls) {
    said(env, "onOfferwallConnectFailure", "");
}
FN(void, onOfferwallContentReady)(JNIEnv *env, jclass cls) {
    said(env, "onOfferwallContentReady", "");
}
FN(void, onOfferwallContentShow)(JNIEnv *env, jclass cls) {
    said(env, "onOfferwallContentShow", "");
}
FN(void, onOfferwallContentDismiss)(JNIEnv *env, jclass cls) {
    said(env, "onOfferwallContentDismiss", "");
}
FN(void, onOfferwallContentRequestFailure)(JNIEnv *env, jclass cls) {
    said(env, "onOfferwallContentRequestFailure", "");
}
FN(void, onOfferwallBalanceUpdated)(JNIEnv *env, jclass cls, jboolean success, jint balance) {
    said(env, "onOfferwallBalanceUpdated", "zi", success, balance);
}
FN(void, onOfferwallCurrencySpent)(JNIEnv *env, jclass cls, jboolean success, jint balance) {
    said(env, "onOfferwallCurrencySpent", "zi", success, balance);
}
FN(jstring, GetLocalizedString)(JNIEnv *env, jclass cls, jstring text) {
    said(env, "GetLocalizedString", "s", text); return text;
}
FN(void, setDisplayCutouts)(JNIEnv *env, jclass cls, jint left, jint top, jint right, jint bottom) {
    said(env, "setDisplayCutouts", "iiii", left, top, right, bottom);
}
FN(void, onDeviceLost)(JNIEnv *env, jclass cls) {
    said(env, "onDeviceLost", "");
}
