/*
 * Picks camera output sizes from a device's supported list, converts captured Image frames into
 * byte arrays, computes display rotation and checks Camera2 hardware support. Every size picker
 * sorts the caller's list in place, largest area first, using SizeAreaComparator, then scans it,
 * so the list passed in is left reordered. isCamera2Supported queries each camera through
 * CameraManager and hands the level comparison to isHardwareLevelSupported; within this class the
 * two name helpers only feed log lines.
 */
package com.zalsaza.toolbox.camera.camera2;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.Image;
import android.os.Build;

import com.zalsaza.api.config.AspectRatioType;
import com.zalsaza.api.videorecord.CameraDataUtils;
import com.zalsaza.svplayer.YuvProcessor;
import com.zalsaza.toolbox.timing.Stopwatch;
import com.zalsaza.toolbox.camera.core.CameraParams;
import com.zalsaza.toolbox.log.Logger2;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Utils {
    /**
     * In range mode the requested size is swapped for a fixed target: 640x480 or 1280x720 when
     * landscape, 480x640 or 720x1280 otherwise, whichever of 4:3 or 16:9 the requested ratio is
     * nearer. For example, 1920x1080 has ratio 1.78 and becomes 1280x720. A tie goes to 16:9
     * because the test is strict. Other modes pass width and height through unchanged.
     */
    public static CameraDataUtils.Size selectPreviewSize(int orientation, int width, int height, double ratioThreshold, ArrayList<CameraDataUtils.Size> supportedPreviewSizes, CameraDataUtils.CameraResolutionMode resolutionMode) {
        if (resolutionMode == CameraDataUtils.CameraResolutionMode.CAMERA_RESOLUTION_RANGE_MODE) {
            float outputRatio = width * 1.0f / height;
            // A square request falls into the portrait branch: ratio 1.0 is 0.4375 from 9:16 and
            // 0.25 from 3:4, so it becomes 480x640.
            if (width > height) {
                if (Math.abs(outputRatio - 16.0f / 9) > Math.abs(outputRatio - 4.0f / 3)) {
                    width = 640;
                    height = 480;
                } else {
                    width = 1280;
                    height = 720;
                }
            } else {
                if (Math.abs(outputRatio - 9.0f / 16) > Math.abs(outputRatio - 3.0f / 4)) {
                    width = 480;
                    height = 640;
                } else {
                    width = 720;
                    height = 1280;
                }
            }
        }
        return findClosestSize(orientation, width, height, supportedPreviewSizes, ratioThreshold);
    }

    /**
     * Find closest Size from supported size list.
     */
    private static CameraDataUtils.Size findClosestSize(int orientaion, int width, int height, ArrayList<CameraDataUtils.Size> supportedSizes, double ratioThreshold) {
        CameraDataUtils.Size bestSize = null;
        // For orientation 0 or 180 the requested dimensions are read swapped against each size's
        // width/height. For example, orientation 0 with 720x1280 gives a target of 1280/720 =
        // 1.78, which matches a 1280x720 size. The distance below swaps them the same way.
        double targetRatio = (double) height / width;
        if (orientaion == 90 || orientaion == 270) {
            targetRatio = (double) width / height;
        }
        double minDiff = Double.MAX_VALUE;
        int minDistance = Integer.MAX_VALUE;
        // Descending area order means that, among sizes that tie, the larger one is seen first and
        // kept, because a later size must have a strictly smaller distance to replace it.
        Collections.sort(supportedSizes, Collections.reverseOrder(new SizeAreaComparator()));
        for (CameraDataUtils.Size size :
                supportedSizes) {
            double ratio = (double) size.width / size.height;
            Logger2.debug("Camera2Utils", "getSupportedPreviewSizes " + size.width + "x" + size.height + ", ratio:" + ratio);
            int distance;
            if (orientaion == 90 || orientaion == 270) {
                distance = Math.abs(size.width - width) + Math.abs(size.height - height);
            } else {
                distance = Math.abs(size.width - height) + Math.abs(size.height - width);
            }
            // A strictly closer ratio always wins and resets minDistance. Otherwise a size whose
            // ratio error is within ratioThreshold of the current best error wins when its
            // distance is strictly smaller, and minDiff then takes its larger error. So with
            // target 1.78, best error 0.01 and threshold 0.05, a size with error 0.04 and smaller
            // distance takes over and minDiff becomes 0.04. An empty list returns null.
            if (Math.abs(ratio - targetRatio) < minDiff) {
                minDiff = Math.abs(ratio - targetRatio);
                minDistance = distance;
                bestSize = size;
            } else if (Math.abs(Math.abs(ratio - targetRatio) - minDiff) <= ratioThreshold && distance < minDistance) //比例差距在允许范围内，优先尺寸更接近的
            {
                minDiff = Math.abs(ratio - targetRatio);
                minDistance = distance;
                bestSize = size;
            }
        }
        return bestSize;
    }

    /**
     * Uses the same ratio-then-distance rules as findClosestSize, but logs each candidate at info
     * level, labelled as thumbnail or picture according to isThumbnail.
     */
    public static CameraDataUtils.Size findClosestCaptureSize(int orientaion, int width, int height, ArrayList<CameraDataUtils.Size> supportedSizes, double ratioThreshold, boolean isThumbnail) {
        CameraDataUtils.Size bestSize = null;
        double targetRatio = (double) height / width;
        if (orientaion == 90 || orientaion == 270) {
            targetRatio = (double) width / height;
        }
        double minDiff = Double.MAX_VALUE;
        int minDistance = Integer.MAX_VALUE;
        Collections.sort(supportedSizes, Collections.reverseOrder(new SizeAreaComparator()));
        for (CameraDataUtils.Size size :
                supportedSizes) {
            double ratio = (double) size.width / size.height;
            Logger2.info("Camera2Utils", (isThumbnail ? "getSupportedThumbnailSizes " : "getSupportedPictureSizes ") + size.width + "x" + size.height + ", ratio:" + ratio);
            int distance;
            if (orientaion == 90 || orientaion == 270) {
                distance = Math.abs(size.width - width) + Math.abs(size.height - height);
            } else {
                distance = Math.abs(size.width - height) + Math.abs(size.height - width);
            }
            if (Math.abs(ratio - targetRatio) < minDiff) {
                minDiff = Math.abs(ratio - targetRatio);
                minDistance = distance;
                bestSize = size;
            } else if (Math.abs(Math.abs(ratio - targetRatio) - minDiff) <= ratioThreshold && distance < minDistance) //比例差距在允许范围内，优先尺寸更接近的
            {
                minDiff = Math.abs(ratio - targetRatio);
                minDistance = distance;
                bestSize = size;
            }
        }
        return bestSize;
    }

    /**
     * find algorithm:
     * the list is sorted by area, largest first
     * loop from start list:
     *  if found an item whose ratio is within threshold of the desired ratio:
     *      return the size
     *  if there is no such item
     *  return the largest size
     */

    public static CameraDataUtils.Size selectSizeByRatio(ArrayList<CameraDataUtils.Size> supportedSizes, AspectRatioType ratio, double threshold) {
        // Any ratio value other than 16:9 is treated as 4:3.
        double standardRatio = (ratio == AspectRatioType.ASPECT_RATIO_16_9) ? 16.0 / 9.0 : 4.0 / 3.0;

        Collections.sort(supportedSizes, Collections.reverseOrder(new SizeAreaComparator()));
        for (CameraDataUtils.Size size :
                supportedSizes) {
            // The first size within the threshold (strict less-than) is the largest matching one,
            // because the list is sorted by descending area.
            if (Math.abs(standardRatio - (double) size.width / (double) size.height) < threshold) {
                return size;
            }
        }
        // With no match the largest size is returned; an empty list throws
        // IndexOutOfBoundsException here.
        return supportedSizes.get(0);
    }

    /**
     * The caller's array is reused when it is large enough and replaced otherwise, so use the
     * returned reference. When it is reused, only the copied prefix holds frame data. Any other
     * image format or data format returns the array as passed in.
     */
    public static byte[] convertImageToBytes(Image image, byte[] data, CameraDataUtils.CameraDataFormat format) {
        Image.Plane[] planes = image.getPlanes();
        if (image.getFormat() == ImageFormat.JPEG) {
            ByteBuffer buffer1 = planes[0].getBuffer();
            int limit = buffer1.remaining();
            if (data == null || limit > data.length) {
                data = new byte[limit];
            }
            buffer1.get(data, 0, limit);
        } else if (image.getFormat() == ImageFormat.YUV_420_888) {
            if (format == CameraDataUtils.CameraDataFormat.CameraDataYUV_888_Skip1) {
                ByteBuffer buffer1 = planes[0].getBuffer();
                int limit = buffer1.remaining();
                // The buffer is sized at twice the first plane's byte count. The first plane goes
                // at offset 0, the second plane at that count, and the third at 1.5 times it. For
                // 640x480 with 307200 Y bytes, the buffer is 614400 bytes, with offsets 307200 and
                // 460800.
                if (data == null || (1 + 1) * limit > data.length) {
                    data = new byte[(1 + 1) * limit];
                }
                buffer1.get(data, 0, limit);
                limit *= 1;
                buffer1 = planes[1].getBuffer();
                buffer1.get(data, limit, buffer1.remaining());
                // Moves the write offset to 1.5 times the first plane's size, where the third
                // plane starts.
                limit += limit * 1 / 2;
                buffer1 = planes[2].getBuffer();
                buffer1.get(data, limit, buffer1.remaining());
            } else if (format == CameraDataUtils.CameraDataFormat.CameraDataNV21) {
                // 2 selects NV21 output
                data = YuvProcessor.getDataFromImage(image, 2);
            }

        }
        return data;
    }

    /**
     * Returns -1 for null params. Front cameras add rotation and then negate to undo the mirror:
     * orientation 270 with rotation 90 gives (360 % 360) = 0, then 0. Back cameras subtract:
     * orientation 90 with rotation 270 gives (90 - 270 + 360) % 360 = 180.
     */
    public static int getCameraDisplayOrientation(int rotation, CameraParams cameraParams) {
        if (cameraParams == null)
            return -1;
        int result;
        if (cameraParams.facing == CameraDataUtils.CameraFacing.FacingFront) {
            result = (cameraParams.orientation + rotation) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (cameraParams.orientation - rotation + 360) % 360;
        }
        Logger2.info("Camera2Utils", "getCameraDisplayOrientation " + result);
        return result;
    }

    /**
     * Returns true only when at least one camera exists and every camera reports a non-null
     * LENS_FACING and meets checkSupportedLevel. The first failure returns false without checking
     * the remaining cameras. A missing CameraManager or a CameraAccessException also yields false.
     * The stopwatch only times the detection for the log messages.
     */
    public static boolean isCamera2Supported(Context context, int checkSupportedLevel) {
        boolean supported = true;
        Stopwatch stopwatch = new Stopwatch();
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if(manager == null){
            return false;
        }
        try {
            String[] cameraIds = manager.getCameraIdList();
            if (cameraIds.length == 0) { // No camera : got problem
                Logger2.error((Object) "Camera2Utils", "No camera available, detect cost: " + stopwatch.elapsedMillis());
                return false;
            }
            for (String id : cameraIds) {
                CameraCharacteristics character = manager.getCameraCharacteristics(id);
                Integer facingInteger = character.get(CameraCharacteristics.LENS_FACING);
                if (facingInteger == null ) {
                    Logger2.error((Object) "Camera2Utils", "Unexpected state: LENS_FACING null, detect cost: " + stopwatch.elapsedMillis());
                    return false;
                } else {
                    int facing = facingInteger;
                    Logger2.info("Camera2Utils", "camera2 facing: " + getFacingName(facing));
                }
                if(!isHardwareLevelSupported(character, checkSupportedLevel)){
                    Logger2.error((Object) "Camera2Utils", "camera2 support detect fail, detect cost: " + stopwatch.elapsedMillis());
                    return false;
                }
            }
            Logger2.info("Camera2Utils", "camera2 support detect success, detect cost: " + stopwatch.elapsedMillis());
        } catch (CameraAccessException e) {
            e.printStackTrace();
            return false;
        }
        return supported;
    }
    /**
     * sortedHwLevels runs from least to most capable. Whichever of the required level and the
     * device level the loop reaches first decides the result: required first means supported. For
     * example, a LIMITED device asked for LEGACY returns true, and a LEGACY device asked for FULL
     * returns false. Levels missing from the array return false unless they are equal.
     */
    public static boolean isHardwareLevelSupported(CameraCharacteristics c, int requiredLevel) {
        int[] sortedHwLevels = {
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY,
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL,
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED,
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL,
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3,
        };
        Integer deviceLevel = c.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        if(deviceLevel == null){
            Logger2.info("[camera]", "get camera2 level fail");
            return false;
        } else {
            Logger2.info("[camera]", "camera2 leavel : " + getHardwareLevelName(deviceLevel));
        }

        // An exact match returns true even for a level that is not in sortedHwLevels.
        if (requiredLevel == deviceLevel) {
            return true;
        }

        for (int sortedlevel : sortedHwLevels) {
            if (sortedlevel == requiredLevel) {
                return true;
            } else if (sortedlevel == deviceLevel) {
                return false;
            }
        }
        return false;
    }

    /**
     * Maps a hardware level constant to its constant name for logging, or "unknown" for any other
     * value.
     */
    public static String getHardwareLevelName(int level){
        if(level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)
            return "INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY";
        if(level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL)
            return "INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL";
        if(level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            return "INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED";
        if(level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
            return "INFO_SUPPORTED_HARDWARE_LEVEL_FULL";
        if(level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3)
            return "INFO_SUPPORTED_HARDWARE_LEVEL_3";
        return "unknown";
    }

    /**
     * Maps a lens facing constant to a short label, or "face_unknown" for any other value.
     */
    public static String getFacingName(int facing){
        if(facing == CameraCharacteristics.LENS_FACING_BACK)
            return "face_back";
        if(facing == CameraCharacteristics.LENS_FACING_FRONT)
            return "face_front";
        if(facing == CameraCharacteristics.LENS_FACING_EXTERNAL)
            return "face_external";
        return "face_unknown";
    }

    /**
     * Orders sizes by ascending pixel area; the callers wrap it in Collections.reverseOrder to get
     * largest first. Sizes with equal area compare as 0, so their relative order is left to the
     * sort.
     */
    private static class SizeAreaComparator implements Comparator {
        @Override
        public int compare(Object x, Object y) {
            return compareArea((CameraDataUtils.Size) x, (CameraDataUtils.Size) y);
        }

        public int compareArea(CameraDataUtils.Size lhs, CameraDataUtils.Size rhs) {
            int areaLhs = lhs.width * lhs.height;
            int areaRhs = rhs.width * rhs.height;
            if (areaLhs < areaRhs)
                return -1;
            else if (areaLhs > areaRhs)
                return 1;
            else
                return 0;
        }
    }


}
