/*
 * Something an owner gives up once it is finished with it.
 */
package com.duowan.bi.videocropper.media;

public interface Releasable {
    void release();
}
