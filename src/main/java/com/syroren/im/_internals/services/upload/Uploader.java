package com.syroren.im._internals.services.upload;

import androidx.annotation.NonNull;

import com.syroren.im.Error;

/**
 * The upload backend behind UploadService. AliOSS is the implementation registered when the
 * service opens.
 */
public interface Uploader {
  void uploadFile(@NonNull String filePath, @NonNull UploadCallback<String> callback);

  void cancelUploadFile(@NonNull String filePath);

  /**
   * 获取缩略图 URL
   *
   * @param url      图片原始 url，不能包含任何参数
   * @param width    宽度，单位 px
   * @param height   高度，单位 px
   * @return 缩略图 url
   */
  String acquireThumbImageUrl(String url, int width, int height);

  /**
   * Callbacks for one upload. In AliOSS, either onSuccess or onFailure is called once.
   */
  interface UploadCallback<T> {

    void onProgress(float progress);

    void onSuccess(T url);

    void onFailure(Error e);
  }
}
