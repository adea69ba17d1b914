/*
 * Caches the audio the engine plays for each room and user, and files audit reports about a user.
 * init registers this adapter with the engine and turns on audio data callbacks. Each
 * onAudioPlayData chunk is then stored in AudioCacheService under the current room id. reportAudio
 * either sends a report without audio, or writes the user's recent audio to a file, uploads it and
 * reports the resulting URL through AuditReporter. close unregisters the adapter and drops the
 * room's cache, so it belongs after init.
 */
package tv.athena.live.component.business.report;

import android.content.Context;
import android.text.TextUtils;

import com.yy.liveplatform.proto.nano.LpfAudit;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import tv.athena.live.api.report.ReportApi;
import tv.athena.live.base.arch.IComponentViewModel;
import tv.athena.live.base.manager.RoomApiManager;
import tv.athena.live.basesdk.event.ThunderEngineProxy;
import tv.athena.live.basesdk.event.ThunderEventAdapter;
import tv.athena.live.basesdk.event.PlatformConfigManager;
import tv.athena.live.component.business.report.audit.AuditReporter;
import tv.athena.live.component.business.report.cache.AudioCacheService;
import tv.athena.live.utils.AthliveLog;
import tv.athena.live.utils.UploadUtil;
import tv.athena.service.api.IMessageCallback;
import tv.athena.service.api.ServiceFailResult;
import tv.athena.service.api.ServiceResponse;
import tv.athena.util.common.FileUtils;

public class ReportViewModel extends ThunderEventAdapter implements IComponentViewModel {

    private static final String TAG = "b";
    private RoomApiManager owner;
    /**
     * One reporter per view model builds and sends every request this class makes.
     */
    private AuditReporter auditor = new AuditReporter();

    public ReportViewModel(RoomApiManager owner) {
        this.owner = owner;
    }

    /**
     * Uses the current room's sid as text, or "" when the manager or room info is missing; callers
     * treat "" as having no room.
     */
    private String getRoomId() {
        return owner == null || owner.getRoomInfo() == null ? "" : owner.getRoomInfo().getSid() + "";
    }

    public void init() {
        AthliveLog.logInfo(TAG, "init");

        // Registering here is what routes the engine's callbacks, including onAudioPlayData, to
        // this adapter.
        ThunderEngineProxy.Companion.getInstance().addListener(this);
        // 开启收集音频数据
        ThunderEngineProxy.Companion.getInstance().enableAudioDataIndication2(true);
    }

    @Override
    public void onJoinRoomSuccess(String room, String uid, int elapsed) {
        AthliveLog.logInfo(TAG, "onJoinRoomSuccess");
        super.onJoinRoomSuccess(room, uid, elapsed);
    }

    @Override
    public void onAudioPlayData(byte[] bytes, long cpt, long pts, String uid, long duration) {
        AthliveLog.logInfo(TAG, "onAudioPlayData cpt = " + cpt + " pts = " + pts + " uid = " + uid + " duration = " + duration);
        super.onAudioPlayData(bytes, cpt, pts, uid, duration);

        // Chunks that arrive before a room is known are dropped rather than cached under an empty
        // key.
        if (TextUtils.isEmpty(getRoomId())) {
            AthliveLog.logInfo(TAG, "onAudioPlayData roomId is empty! ");
            return;
        }

        // uid must be a decimal number, because it is parsed into the long key that the per-room
        // cache uses.
        AudioCacheService.INSTANCE.cacheAudioData(getRoomId(), Long.parseLong(uid), bytes, duration);
    }

    public void reportAudio(Context context, final long uid,
                            final int reportType, final int auditType, final ReportApi.OnReportListener listener, final String ext) {
        // Reports of AUDIT_TYPE_IM carry no audio, so the content is empty and nothing is read
        // from the cache.
        if (AuditReporter.AUDIT_TYPE_IM == auditType) {
            sendReport("", uid, reportType, auditType, listener, ext);
        } else {
            // The window is 1000 * 20 = 20000 ms. At now = 100000, only chunks stamped after 80000
            // qualify, the copy is capped at 1 MiB, and the cache returns null if the user's
            // chunks total under 1000 in duration.
            byte[] audioData = AudioCacheService.INSTANCE.getCachedUserAudio(getRoomId(), uid, System.currentTimeMillis() - (1000 * 20));
            if (audioData != null && audioData.length > 0) {
                // A null path means a write failure; the listener then gets -1 and no report is
                // sent.
                final String filePath = saveAudioToFile(audioData);
                if (filePath == null) {
                    AthliveLog.logInfo(TAG, "failed to save audio file");
                    if (listener != null) {
                        listener.onFailed(-1, "failed to save audio file");
                    }
                    return;
                }

                // The upload is asynchronous. Both callbacks delete the file, so it does not
                // outlive the attempt.
                UploadUtil.getInstance().upload(context, filePath, new UploadUtil.UploadCallBack() {
                    @Override
                    public void onSuccess(String url) {
                        AthliveLog.logInfo(TAG, "upload success url = " + url);

                        // The report only needs the URL, so the local file can be deleted as soon
                        // as the report is sent.
                        sendReport(url, uid, reportType, auditType, listener, ext);

                        FileUtils.deleteFile(filePath);
                    }

                    @Override
                    public void onFail() {
                        if (listener != null) {
                            listener.onFailed(-1, "failed to upload");
                        }

                        AthliveLog.logInfo(TAG, "upload failed url");
                        FileUtils.deleteFile(filePath);
                    }
                });
            } else {
                AthliveLog.logWarn(TAG, "audioData is empty");
                // With no usable audio, the report is downgraded to AUDIT_TYPE_IM. That also makes
                // audioDecode false in sendReport.
                sendReport("", uid, reportType, AuditReporter.AUDIT_TYPE_IM, listener, ext);
            }
        }
    }

    /**
     * Returns the file path, or null on empty data or an IO error; the file name is timestamped to
     * the millisecond.
     */
    private String saveAudioToFile(byte[] audioData) {
        if (audioData == null || audioData.length == 0) {
            return null;
        }

        // The target is the app's internal cache dir, which needs no storage permission.
        String directory = PlatformConfigManager.getInstance().getApplication().getCacheDir().getAbsolutePath()
                + File.separator + ".audioOutput";
        // If the directory cannot be made, opening the stream throws FileNotFoundException and the
        // method returns null.
        FileUtils.createOrExistsDir(directory);

        FileOutputStream outputStream = null;
        try {
            String filePath = directory + File.separator + "report_" + System.currentTimeMillis();
            outputStream = new FileOutputStream(filePath);
            outputStream.write(audioData);
            outputStream.flush();
            // The return still runs the finally block, so the stream is closed before the uploader
            // reads the path.
            return filePath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after one of the caught exceptions.
        return null;
    }

    /**
     * The reported user goes into the request's uid and the local user's uid into reportUid.
     * audioDecode is true for every audit type except AUDIT_TYPE_IM.
     */
    private void sendReport(String content, long reportUid, int reportType, final int auditType, final ReportApi.OnReportListener listener, String ext) {
        auditor.reportAudit(Long.parseLong(getRoomId()), reportUid, owner.getRoomInfo().getUid(), 8, auditType, content, reportType, auditType != AuditReporter.AUDIT_TYPE_IM, ext,
                new IMessageCallback<LpfAudit.AuditReportResp>() {
                    @Override
                    @NotNull
                    public LpfAudit.AuditReportResp get() {
                        return new LpfAudit.AuditReportResp();
                    }

                    @Override
                    public void onMessageSuccess(ServiceResponse<LpfAudit.AuditReportResp> response) {
                        // The code stays -1 when the response or its message is missing, so that
                        // case goes to onFailed.
                        int code = -1;
                        if (response != null && response.getMessage() != null) {
                            code = response.getMessage().code;
                        }

                        AthliveLog.logInfo(TAG, "senReport success reason code = " + code);

                        // Only code 0 counts as success; then the listener receives the message's
                        // data.
                        if (code != 0) {
                            if (listener != null) {
                                listener.onFailed(code, response != null && response.getMessage() != null
                                        ? response.getMessage().message : "");
                            }
                        } else {
                            if (listener != null) {
                                listener.onSuccess(response == null ? "" : response.getMessage().data);
                            }
                        }
                    }

                    @Override
                    public void onMessageFail(ServiceFailResult result, Exception e) {
                        // A transport failure with no result object reports code -1 and an empty
                        // description.
                        AthliveLog.logInfo(TAG, "senReport failed reason = " + (result == null ? "" : result.toString()));

                        if (listener != null) {
                            listener.onFailed(result == null ? -1 : result.getCode(), result == null ? "" : result.getDescription());
                        }
                    }
                });
    }

    public void close() {
        AthliveLog.logInfo(TAG, "close");
        // Removing the listener first stops further engine chunks from recreating the room entry
        // after it is cleared.
        ThunderEngineProxy.Companion.getInstance().removeListener(this);

        // If the room info is already gone, the id is "" and nothing is removed, since empty ids
        // are never stored.
        AudioCacheService.INSTANCE.clearRoomCache(getRoomId());
    }
}
