/*
 * Uploads a local file to Alibaba Cloud OSS, returns its URL, and builds resized-image URLs for
 * files stored this way. uploadFile checks that the file exists on the work queue. startUploading
 * then does the blocking transfer on a new "hmr_upload" thread. That thread picks the OSS region
 * from the app's area, names the object by user id and a random UUID, and posts progress, success
 * and failure back to the work queue. Credentials come from an OSSCredentialProviderImpl for the
 * chosen region, which is told when the SDK retries.
 */
package com.syroren.im._internals.services.upload.YYaliOSS;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.callback.OSSRetryCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.syroren.im.Error;
import com.syroren.im.HMR;
import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.services.upload.Uploader;
import com.syroren.im._internals.shared.FileUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class AliOSS implements Uploader {
  private static final String TAG = "AliOSS";
  private static final String DEFAULT_OSS_REGION = "cn-shenzhen";
  /**
   * Maps HMRContext.region.area to an OSS region id. The lookup is case-sensitive, and several
   * areas share one region.
   */
  private static final Map<String, String> REGION_BUCKET_MAP = new HashMap<>();

  static {
    REGION_BUCKET_MAP.put("china", DEFAULT_OSS_REGION);
    REGION_BUCKET_MAP.put("shenzhen", DEFAULT_OSS_REGION);
    REGION_BUCKET_MAP.put("indonesia", "ap-southeast-5");
    REGION_BUCKET_MAP.put("america", "us-east-1");
    REGION_BUCKET_MAP.put("brazil", "us-east-1");
    REGION_BUCKET_MAP.put("india", "ap-south-1");
    REGION_BUCKET_MAP.put("Dubai", "me-east-1");
    REGION_BUCKET_MAP.put("KL", "ap-southeast-3");
  }

  @Override
  public void uploadFile(@NonNull String filePath, @NonNull final UploadCallback<String> clientCallback) {
    HMRContext.work.async(new Runnable() {
      @Override
      public void run() {
        // A missing file fails at once with code 1003, and no upload thread is started.
        if (!FileUtils.exists(filePath)) {
          clientCallback.onFailure(new Error(1003, "File not existed!"));
          return;
        }
        AliOSS.startUploading(filePath, new UploadCallback<String>() {
          @Override
          public void onProgress(float progress) {
            clientCallback.onProgress(progress);
          }

          @Override
          public void onSuccess(String url) {
            clientCallback.onSuccess(url);
          }

          @Override
          public void onFailure(Error e) {
            clientCallback.onFailure(e);
          }
        });
      }
    });
  }

  @Override
  public void cancelUploadFile(@NonNull String filePath) {
    //todo 取消上传功能暂未实现，可以参考OSSAysncTask
  }

  @Nullable
  @Override
  public String acquireThumbImageUrl(String url, int width, int height) {
    // Accepts only URLs shaped like those startUploading returns: a host starting with cim-oss, a
    // numeric first path segment and no query string. Any other URL gives null.
    if (!url.matches("^https?://cim-oss.*/\\d+/[^?]*$")) {
      return null;
    }
    // Height comes before width in the parameter. For example, width 100 and height 200 give
    // "image/resize,m_lfit,h_200,w_100".
    String param = String.format(Locale.US, "image/resize,m_lfit,h_%d,w_%d", height, width);
    return url + "?x-oss-process=" + param;
  }

  private static void startUploading(@NonNull String filePath, @NonNull final UploadCallback<String> callback) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        final long time = System.currentTimeMillis();
        //获取 region
        final String region;
        String _region = REGION_BUCKET_MAP.get(HMRContext.region.area);
        // An unknown or unset area logs an error and falls back to the default region instead of
        // failing the upload.
        if (TextUtils.isEmpty(_region)) {
          Log.e(TAG, Trace.once()
              .method("startUploading")
              .info("region.area", HMRContext.region.area)
          );
          _region = DEFAULT_OSS_REGION;
        }
        region = _region;

        // 根据文件路径，获取文件名称（bucket里的key）
        String extension = "";
        // The extension keeps its dot, so "/sdcard/a.jpg" for user 42 gives a key like
        // "42/<uuid>.jpg". An index of 0 is not accepted, so a path starting with a dot gets no
        // extension.
        int index = filePath.lastIndexOf(".");
        if (index > 0) {
          extension = filePath.substring(index);
        }
        final String ossFileName = new StringBuilder(HMR.getMe().getId() + "")
            .append("/")
            .append(UUID.randomUUID().toString())
            .append(extension)
            .toString();

        //解析 endpoint 和 bucket
        final String endpoint = "https://oss-" + region + ".aliyuncs.com";
        final String bucketPrefix = "cim-" + region;
        // Uses the same "cim-<region>" prefix that GetOSSTokenMessage requests a token for, with
        // the app id appended.
        String bucket = bucketPrefix + "-" + HMRContext.appId;

        //初始化 OSS client
        final OSSCredentialProviderImpl mOSSCreditProvider = new OSSCredentialProviderImpl(region);
        ClientConfiguration conf = new ClientConfiguration();
        // The SDK retries a failing request up to three times, and each retry fires the retry
        // callback set below.
        conf.setMaxErrorRetry(3);
        final OSS oss = new OSSClient(HMRContext.getAppContext(), endpoint, mOSSCreditProvider, conf);

        //创建 PutObjectRequest
        final float[] progress = new float[]{0f};
        PutObjectRequest put = new PutObjectRequest(bucket, ossFileName, filePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
          @Override
          public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            float p = totalSize == 0 ? 0f : currentSize / (float) totalSize;
            // progress is a one-element array so the anonymous callback can keep the last value it
            // posted. Only rises of at least one percentage point are forwarded. For example,
            // after 0.49 a ratio of 0.4987 is dropped, while 0.5012 is truncated to 0.5 and
            // posted. A totalSize of 0 counts as 0 progress.
            if (p - progress[0] >= 0.01f) {
              //注意：此处的 callback 不是在主线程中的
              progress[0] = (int) (p * 100) / 100f; //保留两位小数
              HMRContext.work.async(new Runnable() {
                @Override
                public void run() {
                  callback.onProgress(progress[0]);
                }
              });
            }
          }
        });
        put.setRetryCallback(new OSSRetryCallback() {
          @Override
          public void onRetryCallback() {
            mOSSCreditProvider.setRetrying(true);
          }
        });

        try {
          oss.putObject(put);
          // Reached only when putObject returns without throwing, so the provider's retrying flag
          // is cleared after a successful upload.
          mOSSCreditProvider.setRetrying(false);

          // The URL is built from region, app id and object key rather than read from the SDK
          // response. It matches the pattern acquireThumbImageUrl accepts.
          final String url = "https://cim-oss-" + region + "-" + HMRContext.appId + ".files.example/" + ossFileName;
          final long duration = System.currentTimeMillis() - time;
          HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
              Log.i(TAG, Trace.once()
                  .method("startUploading")
                  .msg("Success")
                  .info("duration", duration + "ms")
              );
              callback.onSuccess(url);
            }
          });
        } catch (ClientException e) {
          // Client-side and service-side failures both end in the same 1010 error for the caller;
          // only their log fields differ.
          Log.e(TAG, Trace.once()
              .method("startUploading")
              .msg("Failed")
              .info("localPath", filePath)
              .info("remotePath", ossFileName)
              .info("exception", e.getMessage())
          );
          HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
              callback.onFailure(new Error(1010, "Upload failed"));
            }
          });
        } catch (ServiceException e) {
          Log.e(TAG, Trace.once()
              .method("startUploading")
              .msg("Failed")
              .info("localPath", filePath)
              .info("remotePath", ossFileName)
              .info("requestId", e.getRequestId())
              .info("host", e.getHostId())
              .info("msg", e.getRawMessage())
          );
          HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
              callback.onFailure(new Error(1010, "Upload failed"));
            }
          });
        }
      }
    }, "hmr_upload").start();
  }
}
