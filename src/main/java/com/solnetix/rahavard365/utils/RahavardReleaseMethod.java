/*
 * Base for release observers, holding the context and the release subject.
 */
package com.solnetix.rahavard365.utils;

import android.content.Context;

abstract class RahavardReleaseMethod {
    protected Context activity;
    RahavardRelease rahavardRelease;

    public abstract void update();
}
