/*
 * Static helpers that read facts about the app and the device: version name, device name, Android
 * version and SDK level, default language, ANDROID_ID, and the largest OpenGL ES texture size.
 * Most are single reads of Build, Locale, Settings or the package manager. The texture size needs
 * a short-lived offscreen EGL context, which is set up and torn down within one call.
 */
package com.solnetix.rahavard365.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.GLES20;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * Facts about the app and the device, for the User-Agent, push registration and image sizes.
 */
public class AndroidUtils {

    /**
     * The manifest's versionName, or "" when the package can't be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A package that can't be found gives "" rather than null, after the stack trace is
            // printed.
            return "";
        }
    }

    /**
     * Manufacturer and model, e.g. "Samsung SM-G960F"; the model alone when it already starts
     * with the manufacturer.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Both sides are lowercased with Locale.ENGLISH so the prefix test doesn't depend on the
        // device locale's case rules.
        if (model.toLowerCase(Locale.ENGLISH).startsWith(manufacturer.toLowerCase(Locale.ENGLISH)))
            return model;
        return manufacturer + " " + model;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The largest texture side OpenGL ES reports, or 0 when no GL context can be made to ask.
     */
    public static int getMaxTextureSize() {
        try {
            EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            // Without a display, or when initialization fails, there is nothing to query; version
            // receives the EGL major and minor numbers at offsets 0 and 1.
            if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1))
                return 0;
            try {
                EGLConfig[] configs = new EGLConfig[1];
                int[] count = new int[1];
                int[] configAttributes = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                        EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
                // Asks for one config that can render OpenGL ES 2 into a pbuffer; if none is
                // found, the result is 0.
                if (!EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, count, 0) || count[0] == 0)
                    return 0;
                android.opengl.EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                        new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
                // glGetIntegerv reads from the current context, so the context is made current
                // here with a 1x1 pbuffer surface that is used only for this query.
                android.opengl.EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                        new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
                EGL14.eglMakeCurrent(display, surface, surface, context);
                int[] maxSize = new int[1];
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
                // The context is released from the thread before the surface and context are
                // destroyed.
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(display, surface);
                EGL14.eglDestroyContext(display, context);
                return maxSize[0];
            } finally {
                // Runs on every exit after a successful eglInitialize, including the early return
                // when no config is found.
                EGL14.eglTerminate(display);
            }
        } catch (RuntimeException | LinkageError e) {
            // Any runtime failure or missing class during the EGL calls yields 0 instead of a
            // crash.
            return 0;
        }
    }
}
