/*
 * Sets up face detection for the video engine. It prepares the face-model files on a background
 * task, initializes a VenusFaceDetector with them on the main context, and attaches that detector
 * to the engine agent as both face detector and capture-frame observer. Preparation copies a model
 * zip from the configured assets into a versioned cache directory and unzips it, and it skips this
 * work when the saved file snapshot still verifies. After release nulls the detector, register,
 * unregister, the frame calls and a pending initVenus all do nothing.
 */
package tv.athena.live.component.videoeffect.thunderbolt;

import android.content.Context;
import android.util.Log;

import java.io.File;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import tv.athena.live.component.videoeffect.render.IVideoEngineAgent;
import tv.athena.live.component.videoeffect.render.VideoEffectConfig;
import tv.athena.live.component.videoeffect.thunderbolt.beauty.AssetCopier;
import tv.athena.live.component.videoeffect.thunderbolt.beauty.FileSnapshotHelper;
import tv.athena.live.component.videoeffect.thunderbolt.face.VenusFaceDetector;
import tv.athena.util.AppContext;
import tv.athena.util.taskexecutor.TaskBuilder;

public class FaceDetectionConsumer {
    private Context        context;
    private IVideoEngineAgent videoEngineAgent;
    private VenusFaceDetector  faceDetector;
    private VideoEffectConfig config;

    public FaceDetectionConsumer(Context context, IVideoEngineAgent videoEngineAgent, VideoEffectConfig config) {
        this.context = context.getApplicationContext();
        this.videoEngineAgent = videoEngineAgent;
        this.config = config;
        faceDetector = new VenusFaceDetector(this.context);

        // The model version is part of the directory name, so version "2" gives
        // <cacheDir>/venusFaceData_2 and a null version gives the suffix "null". The task starts
        // after one second, and its result (the model files or null) goes to initVenus on the main
        // context.
        final String modelDataPath = AppContext.context.getCacheDir().getPath()
                + "/venusFaceData_"
                + config.getFaceModelVersion();

        // 复制模型文件
        new TaskBuilder<>(scope -> prepareFaceModelData(modelDataPath, scope))
                .setTaskContext(TaskBuilder.BACKGROUND_CONTEXT) // 子线程:分发任务
                .setCallbackContext(TaskBuilder.MAIN_CONTEXT)    // 主线程:显示结果
                .setOnResponse(files -> initVenus(modelDataPath, files))
                .executeWithDelay(1000L);
    }

    /**
     * Returns the .vnmodel files in the directory. It returns null when the zip is missing,
     * unzipping fails or any step throws, and initVenus treats null as failure.
     */
    private File[] prepareFaceModelData(String faceModeData, CoroutineScope scope) {
        if (FileSnapshotHelper.verifySnapshot(faceModeData)) {
            VideoEffectLog.logInfo("FaceDetectionConsumer", "faceModeData {" + faceModeData  + "} is exist, ignore copy");
        } else {
            try {
                // Clears any leftover contents first, so the copy and the unzip start from an
                // empty directory.
                deleteRecursively(new File(faceModeData));

                String path = config.getFaceModelAssetsPath();

                // copy
                AssetCopier.copyAssets(context, path, faceModeData);
                // unzip
                String modelZip = faceModeData + "/" + path.substring(path.lastIndexOf("/") + 1);
                // The zip is expected under its asset file name inside the target directory. For
                // example, an assets path of "face/model.zip" gives <dir>/model.zip.
                if (!new File(modelZip).exists()) {
                    VideoEffectLog.logWarn("FaceDetectionConsumer", "FaceMode zip not exist: " + modelZip);
                    return null;
                }
                // The zip is unpacked into the same directory it sits in. On success the
                // directory's snapshot is logged, and verifySnapshot on a later start decides
                // whether this copy is repeated.
                if (UnzipFileUtil.unzip(modelZip, faceModeData)) {
                    VideoEffectLog.logInfo("FaceDetectionConsumer", "faceModeData copy end\n"
                            + FileSnapshotHelper.takeSnapshot(faceModeData));
                } else {
                    VideoEffectLog.logWarn("FaceDetectionConsumer", "FaceMode unzip failed: " + modelZip);
                    return null;
                }
            } catch (Exception exception) {
                VideoEffectLog.logInfo("FaceDetectionConsumer", "faceModeData copy error\n" + Log.getStackTraceString(exception));
                return null;
            }
        }

        // Only names ending in .vnmodel are kept, and listFiles yields null if the directory does
        // not exist.
        return new File(faceModeData).listFiles((dir, name) -> isModelFile(dir, name));
    }

    private static boolean isModelFile(File dir, String name) {
        return name != null && name.endsWith(".vnmodel");
    }

    /**
     * Runs on the main context after preparation. The faceDetector check also covers a release
     * that ran during the startup delay.
     */
    private Unit initVenus(String faceModeData, File[] files) {
        if (faceDetector == null || files == null || files.length <= 0){
            VideoEffectLog.logInfo("FaceDetectionConsumer", "Face model copy failed, Ignore initVenus");
            return null;
        }
        // Exactly seven model files must be present, and any other count skips init entirely. The
        // paths passed on are the fixed names model0 to model6, not the names of the listed files.
        if (files.length == 7) {
            // the seven model files are passed by their fixed names
            String[] modelPath = new String[7];
            modelPath[0] = faceModeData + "/model0.vnmodel";
            modelPath[1] = faceModeData + "/model1.vnmodel";
            modelPath[2] = faceModeData + "/model2.vnmodel";
            modelPath[3] = faceModeData + "/model3.vnmodel";
            modelPath[4] = faceModeData + "/model4.vnmodel";
            modelPath[5] = faceModeData + "/model5.vnmodel";
            modelPath[6] = faceModeData + "/model6.vnmodel";
            for (String s: modelPath) {
                VideoEffectLog.logInfo("FaceDetectionConsumer", "->" + s);
            }

            faceDetector.setFaceModelPathOption(modelPath);
            VideoEffectLog.logInfo("FaceDetectionConsumer", "setFaceModelSize: " + modelPath.length + ", FaceDetection.init()");
            faceDetector.init();
        } else {
            VideoEffectLog.logInfo("FaceDetectionConsumer", "Face model count < 7, Ignore initVenus");
        }
        return null;
    }

    /**
     * Deletes depth-first, removing children before their directory, because File.delete fails on
     * a non-empty directory. Failed deletes are ignored.
     */
    private static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.exists()) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (File child : files) {
                    if (child.isDirectory()) {
                        deleteRecursively(child);
                    } else {
                        if (child.exists()) {
                            child.delete();
                        }
                    }
                }
            }
            fileOrDirectory.delete();
        }
    }

    /**
     * Attaches the detector both for face detection and as the capture-frame observer, and
     * unregister detaches both in the same order.
     */
    public void register() {
        if (faceDetector != null && videoEngineAgent != null) {
            VideoEffectLog.logInfo("FaceDetectionConsumer", "faceDetection register");
            videoEngineAgent.registerFaceDetection(faceDetector);

            startFrameDetection();
        }
    }

    public void unregister() {
        if (faceDetector != null & videoEngineAgent != null) {
            VideoEffectLog.logInfo("FaceDetectionConsumer", "faceDetection unRegister");
            videoEngineAgent.unRegisterFaceDetection();

            stopFrameDetection();
        }
    }

    public void startFrameDetection() {
        if (faceDetector != null && videoEngineAgent != null) {
            // The agent's return code is only logged, so a failed registration leaves no trace
            // beyond the log line.
            int code = videoEngineAgent.registerVideoCaptureFrameObserver(faceDetector);
            VideoEffectLog.logInfo("FaceDetectionConsumer", "faceDetection start, code=" + code);
        }
    }

    public void stopFrameDetection() {
        if (faceDetector != null && videoEngineAgent != null) {
            int code = videoEngineAgent.unRegisterVideoCaptureFrameObserver();
            VideoEffectLog.logInfo("FaceDetectionConsumer", "faceDetection stop, code=" + code);
        }
    }

    /**
     * Needs the agent as well as the detector: without an agent, the detector is neither
     * deinitialized nor cleared.
     */
    public void release() {
        if (faceDetector != null && videoEngineAgent != null) {
            VideoEffectLog.logInfo("FaceDetectionConsumer", "face detection release");
            faceDetector.deInit();
            faceDetector = null;
        }
    }
}
