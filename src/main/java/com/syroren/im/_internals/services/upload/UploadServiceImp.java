/*
 * Sends file uploads to one registered Uploader and merges concurrent requests for the same path.
 * uploadFile runs on the HMRContext.work queue and keeps one UploadTask per path in tasks. Later
 * callers for that path join the existing task's callback set instead of starting a second upload.
 * Progress, success and failure events from the uploader fan out to every joined callback. Success
 * or failure removes the task, so the next request for that path starts a fresh upload.
 * openService installs AliOSS as the uploader, so it must run before uploadFile.
 */
package com.syroren.im._internals.services.upload;

import androidx.annotation.NonNull;

import com.syroren.im.Error;
import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.services.upload.YYaliOSS.AliOSS;
import com.syroren.im._internals.services.user.UserService;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.service.UploadService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UploadServiceImp implements ServiceProvider.Service, UploadService {
  private static final String TAG = "UploadServiceImp";
  /**
   * Static, so whichever instance registered an uploader last decides the uploader every instance
   * uses.
   */
  private static Uploader mUploader;
  /**
   * Keyed by file path; an entry exists only while its upload is running.
   */
  private Map<String, UploadTask> tasks = new HashMap<>();

  @Override
  public Class[] inherentDynamicDependencies() {
    return new Class[] {UserService.class};
  }


  @Override
  public Class[] plantingDynamicDependencies() {
    return new Class[0];
  }

  @Override
  public Class[] staticDependencies() {
    return null;
  }

  @Override
  public void initService() {

  }

  @Override
  public void openService(@NonNull RichCompletion completion) {
    registerUploader(new AliOSS());
    CompletionUtils.dispatchSuccess(completion);
  }

  @Override
  public void closeService() {

  }

  @Override
  public void registerUploader(@NonNull Uploader uploader) {
    mUploader = uploader;
  }

  @Override
  public Uploader getUploader() {
    return mUploader;
  }

  @Override
  public void uploadFile(@NonNull String filePath, @NonNull Uploader.UploadCallback<String> clientCallback) {
    HMRContext.work.async(new Runnable() {
      @Override
      public void run() {
        // The lookup and insert both happen on the work queue, so two calls for the same path are
        // handled one after the other. Only the first creates a task.
        UploadTask task = tasks.get(filePath);
        if (task == null) {
          Log.i(TAG, Trace.once()
              .method("uploadFile")
              .msg("New task")
              .info("path", filePath));
          final UploadTask finalTask = new UploadTask(filePath);
          UploadServiceImp.this.tasks.put(filePath, finalTask);
          finalTask.callbacks.add(clientCallback);
          mUploader.uploadFile(filePath, new Uploader.UploadCallback<String>() {
            @Override
            public void onProgress(float progress) {
              finalTask.notifyProgress(progress);
            }

            @Override
            public void onSuccess(String url) {
              finalTask.notifySuccess(url);
              // The task is removed after notifying, so every callback attached before this point
              // receives the result.
              UploadServiceImp.this.tasks.remove(filePath);
            }

            @Override
            public void onFailure(Error e) {
              finalTask.notifyFailed(e);
              UploadServiceImp.this.tasks.remove(filePath);
            }
          });
        } else {
          Log.i(TAG, Trace.once()
              .method("uploadFile")
              .msg("Existed task")
              .info("path", filePath));
          task.callbacks.add(clientCallback);
        }
      }
    });
  }

  @Override
  public void cancelUploadFile(String filePath) {
    // A path with no running task is ignored. The task stays in the map until the uploader reports
    // success or failure.
    UploadTask task = tasks.get(filePath);
    if (task == null) {
      return;
    }
    mUploader.cancelUploadFile(filePath);
  }

  private static final class UploadTask {
    String path;
    /**
     * A set, so adding the same callback object twice notifies it only once.
     */
    Set<Uploader.UploadCallback<String>> callbacks = new HashSet<>();

    UploadTask(String path) {
      this.path = path;
    }

    void notifyProgress(float progress) {
      for (Uploader.UploadCallback<String> callback : callbacks) {
        callback.onProgress(progress);
      }
    }

    void notifySuccess(String url) {
      for (Uploader.UploadCallback<String> callback : callbacks) {
        callback.onSuccess(url);
      }
    }

    void notifyFailed(Error error) {
      for (Uploader.UploadCallback<String> callback : callbacks) {
        callback.onFailure(error);
      }
    }
  }
}
