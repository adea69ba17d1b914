// Stand-in for the WeChat open SDK (not served by any registry): only the members the app calls.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;
import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;
    public String imagePath;

    public WXImageObject() {}

    public WXImageObject(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }

    @Override public boolean checkArgs() {
        return (imageData != null && imageData.length > 0) || (imagePath != null && imagePath.length() > 0);
    }
}
