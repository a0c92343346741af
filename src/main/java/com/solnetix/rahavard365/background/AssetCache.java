package com.solnetix.rahavard365.background;

import com.solnetix.sdk.db_sdk.models.exchange.AssetList;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one process-wide asset list. Callbacks registered before or after the list arrives are all
 * notified, and a callback is let go once it has had the list.
 */
public class AssetCache {
    private static List<AssetCacheCallback> assetCacheCallbackList = new ArrayList<>();
    private static AssetList assetList;
    private static boolean haveError = false;
    private static String code;
    private static String message;

    /**
     * Registers for the list while there is none, and at once replays any stored list or error.
     * A stored list takes precedence over an error.
     */
    public AssetCache(AssetCacheCallback assetCacheCallback) {
        if (assetCacheCallback != null) {
            if (assetList == null)
                assetCacheCallbackList.add(assetCacheCallback);
            if (assetList != null) {
                assetCacheCallback.onComplete(assetList);
            } else if (haveError) {
                assetCacheCallback.onFail(code, message);
            }
        }
    }

    public static void setAssetList(AssetList assetList) {
        AssetCache.assetList = assetList;
        for (AssetCacheCallback assetCacheCallback : assetCacheCallbackList) {
            if (assetCacheCallback != null) {
                assetCacheCallback.onComplete(assetList);
            }
        }
        // a new list object, so that a notification of an error still running goes on over the old one
        assetCacheCallbackList = new ArrayList<>();
    }

    public static void setError(String code, String message) {
        haveError = true;
        AssetCache.code = code;
        AssetCache.message = message;
        for (AssetCacheCallback assetCacheCallback : assetCacheCallbackList) {
            // Once a list has been stored, later errors are recorded but not delivered.
            if (assetList == null && assetCacheCallback != null) {
                assetCacheCallback.onFail(code, message);
            }
        }
    }

    public interface AssetCacheCallback {
        void onComplete(AssetList assetList);

        // result if are there error
        void onFail(String errorCode, String errorMessage);
    }
}
