package com.telvorix.examples;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;

/**
 * Robolectric's SurfaceView has no surface to draw on; this SurfaceHolder stands in for the screen:
 * lockCanvas gives a canvas on the bitmap, clipped to the dirty area. Its other methods do nothing.
 */
public final class ScreenSurface {

    private ScreenSurface() {
    }

    public static SurfaceHolder on(Bitmap screen) {
        return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
                    if (method.getName().equals("lockCanvas")) {
                        final Canvas canvas = new Canvas(screen);
                        if (args != null && args[0] != null) {
                            canvas.clipRect((android.graphics.Rect) args[0]);
                        }
                        return canvas;
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }
}
