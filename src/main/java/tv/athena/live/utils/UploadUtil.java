/*
 * Uploads a local file to object storage in two steps. First, a getOssSts request to the lpfConfig
 * service returns temporary credentials, an endpoint, a bucket and a list of target object
 * entries. Then an OSS client is built from those values and the file is put on a background task.
 * The caller's UploadCallBack receives onSuccess with the URL of the first object entry. It
 * receives onFail when the response lacks credentials or entries, when the service call fails, or
 * when the put throws. A single instance holds one ClientConfiguration, which every client it
 * builds shares.
 */
package tv.athena.live.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.yy.liveplatform.proto.nano.LpfConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

import tv.athena.service.api.IMessageCallback;
import tv.athena.service.api.ServiceFailResult;
import tv.athena.service.api.ServiceResponse;
import tv.athena.util.FP;
import tv.athena.util.taskexecutor.TaskBuilder;

public class UploadUtil {
    private static final String logTag = "UploadUtil";

    /**
     * Shared by every OSSClient that uploadToOss creates, so changing it affects all later
     * uploads.
     */
    private ClientConfiguration clientConfig = new ClientConfiguration();

    /**
     * Sets 15000 ms connect and socket timeouts, at most 5 concurrent requests and up to 2 retries
     * for a failed request.
     */
    private UploadUtil() {
        clientConfig.setConnectionTimeout(15 * 1000);
        clientConfig.setSocketTimeout(15 * 1000);
        clientConfig.setMaxConcurrentRequest(5);
        clientConfig.setMaxErrorRetry(2);
    }

    public static UploadUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * builds INSTANCE exactly once.
     */
    private static class SingletonHolder {
        private static final UploadUtil INSTANCE = new UploadUtil();
    }

    private void requestStsInfo(String path, String fileName, IMessageCallback<LpfConfig.GetOssStsResp> callback) {
        LpfConfig.GetOssStsReq req = new LpfConfig.GetOssStsReq();
        // Both values are set only when both are non-null; otherwise the request keeps its default
        // field values.
        if (path != null && fileName != null) {
            req.path = path;
            req.fileName = fileName;
        }
        ServiceUtils.ServiceReq serviceReq = new ServiceUtils.ServiceReq();
        serviceReq.functionName = "getOssSts";
        serviceReq.serverName = "lpfConfig";
        serviceReq.content = "getStsInfo";
        serviceReq.reqParam = req;
        ServiceUtils.sendRequest(serviceReq, callback);
    }

    /**
     * Builds a client and does a blocking put on TaskBuilder.BACKGROUND_CONTEXT. It then delivers
     * true or false to the callback on TaskBuilder.MAIN_CONTEXT, so the outcome returns to the
     * callback through a single boolean.
     */
    private void uploadToOss(Context ctx, String filePath,
                             String accessKeyId, String accessKeySecret, String securityToken,
                             String endpoint, String bucket, String objectKey,
                             final Function1<Boolean, Unit> callback) {
        // 上传任务
        new TaskBuilder<Boolean>(new Function1<CoroutineScope, Boolean>() {
            @Override
            public Boolean invoke(CoroutineScope coroutineScope) {
                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
                // A new client is created for each upload because the credentials are temporary
                // and arrive with each STS response.
                OSS oss = new OSSClient(ctx, endpoint, credentialProvider, clientConfig);
                PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, objectKey, filePath);
                // Every exception becomes false, so the callback gets a result even when the put
                // throws something other than a client or service exception.
                try {
                    oss.putObject(putObjectRequest);
                    AthliveLog.logError(logTag, "uploadSuccess");
                    return true;
                } catch (ClientException e) {
                    // 本地异常如网络异常等
                    e.printStackTrace();
                    AthliveLog.logErrorWithThrowable(logTag, "uploadfail", e);
                    return false;
                } catch (ServiceException e) {
                    // 服务异常
                    e.printStackTrace();
                    AthliveLog.logErrorWithThrowable(logTag, "uploadfail", e);
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    AthliveLog.logErrorWithThrowable(logTag, "uploadfail", e);
                    return false;
                }
            }
        }).setCallbackContext(TaskBuilder.MAIN_CONTEXT)
                .setTaskContext(TaskBuilder.BACKGROUND_CONTEXT)
                // 结果回调
                .setOnResponse(callback)
                .execute();
    }

    /**
     * Passes null for path and fileName, so the STS request carries neither value.
     */
    public void upload(Context context, String filePath, UploadCallBack callBack) {
        upload(context, filePath, null, null, callBack);
    }

    public void upload(final Context context, final String filePath, String path, String fileName, final UploadCallBack callback) {
        requestStsInfo(path, fileName, new IMessageCallback<LpfConfig.GetOssStsResp>() {

            @NotNull
            @Override
            public LpfConfig.GetOssStsResp get() {
                // Supplies an empty instance of the expected response type for the service layer
                // to fill in.
                return new LpfConfig.GetOssStsResp();
            }

            @Override
            public void onMessageSuccess(@NotNull final ServiceResponse<LpfConfig.GetOssStsResp> res) {
                final LpfConfig.GetOssStsResp resp = res.getMessage();
                // Rejects a missing message, missing credentials, or a null or empty object list,
                // because the steps below index fileObjs[0] directly.
                if (resp == null || resp.ossSts == null || FP.empty(resp.ossSts.fileObjs)) {
                    // 异常
                    AthliveLog.logError(logTag, "reqStsInfo onMessageSuccess null");
                    callback.onFail();
                    return;
                }
                // Only the first object entry is used: its fileName becomes the storage object
                // key, and its url is reported on success.
                UploadUtil.getInstance().uploadToOss(context, filePath
                        , resp.ossSts.accessKeyId, resp.ossSts.accessKeySecret, resp.ossSts.securityToken
                        , resp.ossSts.endpoint, resp.ossSts.bucket, resp.ossSts.fileObjs[0].fileName
                        , new Function1<Boolean, Unit>() {
                            @Override
                            public Unit invoke(Boolean result) {
                                if (result) {
                                    callback.onSuccess(resp.ossSts.fileObjs[0].url);
                                } else {
                                    // 上传失败
                                    callback.onFail();
                                }
                                return null; // Unit 是一个类型，Java 中这里必须 return 一个值
                            }
                        });
            }

            @Override
            public void onMessageFail(ServiceFailResult serviceFailResult, Exception e) {
                // A failed STS request ends the upload here, and no storage client is created.
                callback.onFail();
                AthliveLog.logInfo(logTag, e.getMessage());
            }
        });
    }

    public interface UploadCallBack {
        void onSuccess(String url);

        void onFail();
    }
}
