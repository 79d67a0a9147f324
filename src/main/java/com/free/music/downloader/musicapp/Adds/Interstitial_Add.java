/*
 * Loads and shows one full-screen interstitial ad through one shared instance, then runs the
 * caller's callback once the ad is dismissed, fails to load or show, or loads while the app is in
 * the background. loadintertialads starts the async load and right away calls displayInterstitial,
 * which either shows a cached ad or puts up a non-cancelable progress dialog that the load
 * callbacks later close. The dialog sits in a static field so any callback can dismiss it.
 * myCallback is set to null after each run, so a stored callback runs at most once.
 */
package com.free.music.downloader.musicapp.Adds;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

import com.free.music.downloader.musicapp.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Interstitial_Add {
    private static ProgressDialog progressDialog;
    private static Interstitial_Add mInstance = null;
    public static boolean isAdLoadedOnce = false;
    AdRequest adRequest;
    public InterstitialAd mInterstial;
    MyCallback myCallback;

    /**
     * Creates the shared instance on the first call and returns that same one afterwards, so the
     * cached ad and pending callback are shared by all callers.
     */
    public static Interstitial_Add getInstance() {
        if (mInstance == null) {
            mInstance = new Interstitial_Add();
        }
        return mInstance;
    }

    /**
     * Shows an ad already cached through displayInterstitial without loading another. Otherwise
     * it starts an async load and calls displayInterstitial, which puts up a blocking dialog until
     * one of the load callbacks dismisses it.
     */
    public void loadintertialads(final Context context, MyCallback myCallback) {
        if (this.mInterstial != null) {
            displayInterstitial(context, myCallback);
            return;
        }
        // Stored in the field because the async callbacks read the field, not this parameter, when
        // they later decide whether to run it.
        this.myCallback = myCallback;
        this.adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, context.getString(R.string.interstitial_ad_unit_id), this.adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Interstitial_Add.this.mInterstial = interstitialAd;
                // Closes the waiting dialog put up by displayInterstitial before the ad is shown
                // or skipped.
                if (Interstitial_Add.progressDialog != null && Interstitial_Add.progressDialog.isShowing()) {
                    Interstitial_Add.progressDialog.dismiss();
                    Interstitial_Add.progressDialog = null;
                }
                // The ad is shown only while the app is in the foreground; context must be an
                // Activity, or the cast throws.
                if (Interstitial_Add.this.mInterstial != null && !Interstitial_Add.this.isAppIsInBackground(context)) {
                    Interstitial_Add.isAdLoadedOnce = true;
                    Interstitial_Add.this.mInterstial.show((Activity) context);
                } else if (Interstitial_Add.this.myCallback != null) {
                    // The ad stays cached for later; the caller goes on now.
                    Interstitial_Add.this.myCallback.callbackCall();
                    Interstitial_Add.this.myCallback = null;
                }
                if (Interstitial_Add.this.mInterstial != null) {
                    // Dismissal and show failure both clear the cached ad so the next request
                    // loads a new one, and both run the pending callback.
                    Interstitial_Add.this.mInterstial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Interstitial_Add.isAdLoadedOnce = false;
                            Interstitial_Add.this.mInterstial = null;
                            if (Interstitial_Add.this.myCallback != null) {
                                Interstitial_Add.this.myCallback.callbackCall();
                                Interstitial_Add.this.myCallback = null;
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Interstitial_Add.this.mInterstial = null;
                            Interstitial_Add.isAdLoadedOnce = false;
                            if (Interstitial_Add.progressDialog != null && Interstitial_Add.progressDialog.isShowing()) {
                                Interstitial_Add.progressDialog.dismiss();
                                Interstitial_Add.progressDialog = null;
                            }
                            if (Interstitial_Add.this.myCallback != null) {
                                Interstitial_Add.this.myCallback.callbackCall();
                                Interstitial_Add.this.myCallback = null;
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Marks the ad as showing and drops the dialog if it is still up.
                            Interstitial_Add.isAdLoadedOnce = true;
                            if (Interstitial_Add.progressDialog != null && Interstitial_Add.progressDialog.isShowing()) {
                                Interstitial_Add.progressDialog.dismiss();
                                Interstitial_Add.progressDialog = null;
                            }
                        }
                    });
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Nothing is cached after a failed load, so the next request starts a new load;
                // the callback still runs so the caller's flow goes on without an ad.
                Interstitial_Add.isAdLoadedOnce = false;
                if (Interstitial_Add.progressDialog != null && Interstitial_Add.progressDialog.isShowing()) {
                    Interstitial_Add.progressDialog.dismiss();
                    Interstitial_Add.progressDialog = null;
                }
                if (Interstitial_Add.this.myCallback != null) {
                    Interstitial_Add.this.myCallback.callbackCall();
                    Interstitial_Add.this.myCallback = null;
                }
            }
        });
        // mInterstial was null at the check above, so on this path the call normally puts up the
        // waiting dialog rather than showing an ad.
        displayInterstitial(context, this.myCallback);
    }

    /**
     * Shows the cached ad at once if there is one; otherwise it shows a loading dialog that the
     * user cannot cancel and that only the load or show callbacks close. It replaces any stored
     * callback with the one given.
     */
    public void displayInterstitial(Context context, MyCallback myCallback) {
        this.myCallback = myCallback;
        if (this.mInterstial != null) {
            isAdLoadedOnce = true;
            this.mInterstial.show((Activity) context);
            return;
        }
        progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
        progressDialog.setTitle("Loading Ad");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        // No dialog is shown for a finishing activity; the try logs any exception from dismiss or
        // show instead of letting it propagate.
        if (!((Activity) context).isFinishing()) {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true unless a process at foreground importance lists this package. Below API 21 it
     * instead compares the package of the top running task.
     */
    public boolean isAppIsInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isInBackground = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String packageName : processInfo.pkgList) {
                        if (packageName.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
            return isInBackground;
        }
        // getRunningTasks(1) returns at most one task, and get(0) throws if the list comes back
        // empty.
        return !activityManager.getRunningTasks(1).get(0).topActivity.getPackageName().equals(context.getPackageName());
    }

    /**
     * Implemented by callers to continue their own flow once the ad step ends, whatever its
     * outcome.
     */
    public interface MyCallback {
        void callbackCall();
    }
}
