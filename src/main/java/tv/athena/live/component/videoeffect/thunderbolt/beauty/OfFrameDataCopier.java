/*
 * Converts a frame from the media framework's OF types into the OrangeFilter SDK's frame type by
 * filling one shared static instance field by field, and returns that same instance on every call.
 * Scalar fields, and array or object references such as imageData and facePoints, are assigned
 * directly, so the result shares those buffers with the source. New containers are allocated on
 * each call only for the face, gesture, body, audio and AR data. Every call overwrites the shared
 * instance, so a caller must finish using the returned object before the next call.
 */
package tv.athena.live.component.videoeffect.thunderbolt.beauty;

import com.orangefilter.OrangeFilter;
import com.yy.mediaframework.gpuimage.custom.OF;

/**
 * 美颜sdk数据拷贝工具类
 * 每次拷贝都复用同一个静态实例
 */
public class OfFrameDataCopier {
    /**
     * Shared target of every copy. It is public and non-final, so if it is ever set to null,
     * copyFrameData returns null without copying.
     */
    public static OrangeFilter.OF_FrameData cachedFrameData = new OrangeFilter.OF_FrameData();

    public static OrangeFilter.OF_FrameData copyFrameData(OF.OF_FrameData frame_data) {
        // With a null source nothing is copied, and the previous frame's contents come back
        // unchanged.
        if (cachedFrameData == null || frame_data == null) {
            return cachedFrameData;
        }

        // This assigns an array reference, so the returned frame points at the caller's pixel
        // buffer rather than at a copy of it.
        cachedFrameData.imageData = frame_data.imageData;
        cachedFrameData.width = frame_data.width;
        cachedFrameData.height = frame_data.height;
        cachedFrameData.widthStep = frame_data.widthStep;
        cachedFrameData.format = frame_data.format;
        cachedFrameData.rotateType = frame_data.rotateType;

        // A null source face array clears the cached face array. The gesture, body, audio and AR
        // branches below instead leave the previous frame's value in place.
        if (frame_data.faceFrameDataArr != null) {
            // A fresh array on each call means an array handed out earlier is not overwritten in
            // place. Null entries in the source stay null here.
            cachedFrameData.faceFrameDataArr = new OrangeFilter.OF_FaceFrameData[frame_data.faceFrameDataArr.length];
            for(int i = 0; i < frame_data.faceFrameDataArr.length; i++){
                if(frame_data.faceFrameDataArr[i] != null) {
                    cachedFrameData.faceFrameDataArr[i] = new OrangeFilter.OF_FaceFrameData();
                    cachedFrameData.faceFrameDataArr[i].facePoints = frame_data.faceFrameDataArr[i].facePoints;
                    cachedFrameData.faceFrameDataArr[i].openMouthIntensity = frame_data.faceFrameDataArr[i].openMouthIntensity;
                    cachedFrameData.faceFrameDataArr[i].isMouthOpen = frame_data.faceFrameDataArr[i].isMouthOpen;
                    cachedFrameData.faceFrameDataArr[i].isEyeBlink = frame_data.faceFrameDataArr[i].isEyeBlink;
                    cachedFrameData.faceFrameDataArr[i].isHeadYaw = frame_data.faceFrameDataArr[i].isHeadYaw;
                    cachedFrameData.faceFrameDataArr[i].isHeadPitch = frame_data.faceFrameDataArr[i].isHeadPitch;
                    cachedFrameData.faceFrameDataArr[i].isBrowJump = frame_data.faceFrameDataArr[i].isBrowJump;
                }
            }
        } else {
            cachedFrameData.faceFrameDataArr = null;
        }
        if (frame_data.gestureFrameDataArr != null) {
            cachedFrameData.gestureFrameDataArr = new OrangeFilter.OF_GestureFrameData[frame_data.gestureFrameDataArr.length];
            for(int i = 0; i < frame_data.gestureFrameDataArr.length; i++){
                if(frame_data.gestureFrameDataArr[i] != null) {
                    cachedFrameData.gestureFrameDataArr[i] = new OrangeFilter.OF_GestureFrameData();
                    cachedFrameData.gestureFrameDataArr[i].type = frame_data.gestureFrameDataArr[i].type;
                    cachedFrameData.gestureFrameDataArr[i].x = frame_data.gestureFrameDataArr[i].x;
                    cachedFrameData.gestureFrameDataArr[i].y = frame_data.gestureFrameDataArr[i].y;
                    cachedFrameData.gestureFrameDataArr[i].width = frame_data.gestureFrameDataArr[i].width;
                    cachedFrameData.gestureFrameDataArr[i].height = frame_data.gestureFrameDataArr[i].height;
                }
            }
        }
        if (frame_data.bodyFrameDataArr != null) {
            cachedFrameData.bodyFrameDataArr = new OrangeFilter.OF_BodyFrameData[frame_data.bodyFrameDataArr.length];
            for(int i = 0; i < frame_data.bodyFrameDataArr.length; i++){
                // Unlike the face and gesture arrays, every body slot gets an object. A null
                // source entry therefore becomes a body entry with default field values.
                cachedFrameData.bodyFrameDataArr[i] = new OrangeFilter.OF_BodyFrameData();
                if(frame_data.bodyFrameDataArr[i] != null) {
                    cachedFrameData.bodyFrameDataArr[i].bodyPoints = frame_data.bodyFrameDataArr[i].bodyPoints;
                    cachedFrameData.bodyFrameDataArr[i].bodyPointsScore = frame_data.bodyFrameDataArr[i].bodyPointsScore;
                }
            }
        }
        OF.OF_SegmentFrameData segmentFrameData = frame_data.segmentFrameData;

        if(frame_data.audioFrameData != null){
            // A new audio object is built on each call, but frequencyData is shared by reference
            // with the source.
            cachedFrameData.audioFrameData = new OrangeFilter.OF_AudioFrameData();
            cachedFrameData.audioFrameData.beat = frame_data.audioFrameData.beat;
            cachedFrameData.audioFrameData.loudness = frame_data.audioFrameData.loudness;
            cachedFrameData.audioFrameData.loudnessSmooth = frame_data.audioFrameData.loudnessSmooth;
            cachedFrameData.audioFrameData.frequencyData = frame_data.audioFrameData.frequencyData;
        }

        if(frame_data.arCameraData != null){
            cachedFrameData.arCameraData = new OrangeFilter.OF_ArCameraData();
            cachedFrameData.arCameraData.state = frame_data.arCameraData.state;
            cachedFrameData.arCameraData.transform = frame_data.arCameraData.transform;
            cachedFrameData.arCameraData.eulerAngles = frame_data.arCameraData.eulerAngles;
        }

        // Tracking and picking fields are copied with no null checks, so they always follow the
        // current source frame.
        cachedFrameData.trackOn = frame_data.trackOn;
        cachedFrameData.curNode = frame_data.curNode;
        cachedFrameData.pickPoint = frame_data.pickPoint;
        cachedFrameData.pickOn = frame_data.pickOn;
        cachedFrameData.pickResult = frame_data.pickResult;

        cachedFrameData.isUseOFFace  = frame_data.isUseOFFace;

        return cachedFrameData;
    }
}
