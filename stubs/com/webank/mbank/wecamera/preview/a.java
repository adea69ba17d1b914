// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): a preview frame (a() its size, b() its bytes).
package com.webank.mbank.wecamera.preview;

import com.webank.mbank.wecamera.config.feature.Size;

public class a {
    private final Size size;
    private final byte[] data;

    public a(Size size, byte[] data) {
        this.size = size;
        this.data = data;
    }

    public Size a() {
        return size;
    }

    public byte[] b() {
        return data;
    }
}
