// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): a width (a) and height (b).
package com.webank.mbank.wecamera.config.feature;

public class Size {
    public final int a;
    public final int b;

    public Size(int width, int height) {
        a = width;
        b = height;
    }

    public int a() {
        return a;
    }

    public int b() {
        return b;
    }

    @Override
    public String toString() {
        return a + "x" + b;
    }
}
