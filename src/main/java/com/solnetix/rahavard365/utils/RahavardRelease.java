/*
 * Holds one process-wide Android release list and notifies every attached RahavardReleaseMethod
 * whenever the list is set.
 */
package com.solnetix.rahavard365.utils;

import com.solnetix.sdk.rahavard365_sdk.models.Release;

import java.util.ArrayList;
import java.util.List;

public class RahavardRelease {

    private List<RahavardReleaseMethod> methods = new ArrayList<>();
    private List<Release> androidReleases;

    private static RahavardRelease instance;
    private RahavardRelease() {

    }

    /**
     * Creation is synchronized and lazy, so concurrent first calls still share one instance.
     */
    public static synchronized RahavardRelease getInstance() {
        if (instance == null)
            instance = new RahavardRelease();
        return instance;
    }

    public List<Release> getAndroidReleases() {
        return androidReleases;
    }

    /**
     * Stores the list before notifying, so observers reading getAndroidReleases inside update see
     * the new value. Notification runs synchronously, in attach order.
     */
    public void setAndroidReleases(List<Release> androidReleases) {
        this.androidReleases = androidReleases;
        notifyAllMethods();
    }

    /**
     * Observers are only added, never removed, and one attached twice is notified twice.
     */
    public void attach(RahavardReleaseMethod rahavardReleaseMethod) {
        this.methods.add(rahavardReleaseMethod);
    }

    public void notifyAllMethods() {
        for (RahavardReleaseMethod method : this.methods) {
            method.update();
        }
    }
}
