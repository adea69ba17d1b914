package com.syroren.im.service;

import com.syroren.im._internals.services.upload.Uploader;

/** Uploads the files of media messages through the registered uploader. */
public interface UploadService {
    void registerUploader(Uploader uploader);

    Uploader getUploader();

    void uploadFile(String filePath, Uploader.UploadCallback<String> callback);

    /**
     * Uploads are cancelled by file path.
     */
    void cancelUploadFile(String filePath);
}
