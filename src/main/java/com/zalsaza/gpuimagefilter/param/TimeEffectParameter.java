/*
 * Maps a real video timestamp to the timestamp to display, and reports a playback rate, for
 * sections whose speed is changed by a multiplier. One shared instance is configured from JSON
 * through setConfig, which appends a segment and sets the configured flag. isValid reports whether
 * mapping can run. getMappedTime and getSpeed read the segments together with the single
 * multiplier.
 */
package com.zalsaza.gpuimagefilter.param;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import com.zalsaza.toolbox.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频加减速参数
 *
 * 通过外界传入原时间戳，得到当前需要显示的时间戳
 */
public class TimeEffectParameter{

    private static TimeEffectParameter instance = null;
    /**
     * Segments are kept in the order parseConfig added them. Each successful parse appends one and
     * earlier ones stay, while multiplier and videoDuration keep only the latest config's values.
     */
    private List<TimeSegment> segments = new ArrayList<>();
    private static final byte[] LOCK = new byte[1];
    private AtomicBoolean configured = new AtomicBoolean(false);
    private float multiplier;
    //视频总时长
    private long videoDuration;



    private class TimeSegment{

        private float startTime;
        private float duration;

        private TimeSegment(float startTime, float duration) {
            this.startTime = startTime;
            this.duration = duration;
        }
    }

    public static TimeEffectParameter getInstance(){
        if(instance == null){
            synchronized (LOCK){
                if(instance == null){
                    instance = new TimeEffectParameter();
                }
            }
        }
        return instance;
    }

    private void parseConfig(String json) {
        synchronized (this) {
            configured.set(false);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Each value is read as a string, trimmed and parsed. A missing key throws
                // JSONException, which is logged at info. An unparseable number throws
                // NumberFormatException, which the second catch logs at error.
                long startTime = Long.parseLong(jsonObject.getString("beginTime").trim());
                long duration = Long.parseLong(jsonObject.getString("duration").trim());
                multiplier = Float.parseFloat(jsonObject.getString("multiplier").trim());
                videoDuration = Long.parseLong(jsonObject.getString("videoDuration").trim());
                configured.set(true);
                // A failure above adds no segment, although multiplier may already hold the new
                // value.
                segments.add(new TimeSegment(startTime, duration));
            } catch (JSONException e) {
                Logger2.info("TimeEffectParameter", "Exception: " + e.getMessage());
            } catch (Exception e) {
                Logger2.error((Object) "TimeEffectParameter", "Exception: " + e.getMessage());
            }
        }
    }

    public void setConfig(String json) {
        Logger2.info("TimeEffectParameter", "setConfig " + json);
        parseConfig(json);
    }

    /**
     * 重置状态
     */
    public void reset(){
        // reset and clear both empty the segments and drop the flag.
        segments.clear();
        configured.set(false);
    }

    /**
     * 初始化状态，表示可以进行加减速处理
     */
    public boolean isValid(){
        if(configured.get() && segments.size()>0){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 返回输入真实时间戳，返回应该属于多少时间戳
     */
    public float getMappedTime(long realTimeStamp){
        // Before every segment the real timestamp is returned unchanged.
        float virtualTimeStamp = realTimeStamp;

        for (TimeSegment segment : segments) {
            if (realTimeStamp > segment.startTime) {
                // 在区间内或之后
                // 1、开始阶段
                virtualTimeStamp = segment.startTime;
                // Example: startTime 1000, duration 2000, multiplier 2. Real 2000 lies strictly
                // inside (1000, 3000) and maps to 1000 + 1000 / 2 = 1500. The loop stops at the
                // first segment that contains the timestamp.
                if(realTimeStamp > segment.startTime && realTimeStamp < segment.startTime + segment.duration){
                  virtualTimeStamp  = virtualTimeStamp + (realTimeStamp - segment.startTime) / multiplier;
                  break;
                }else{
                  // 2、结束阶段
                  // After the segment time runs at its normal speed again, shifted by the
                  // slowed segment: with the example above, real 4000 gives 3000.
                  if(realTimeStamp >= segment.startTime + segment.duration){
                      // At exactly the segment end, real 3000 gives 1000 + 2000 / 2 = 2000, which
                      // matches the in-segment formula, so the mapping has no jump.
                      virtualTimeStamp = virtualTimeStamp + segment.duration / multiplier + (realTimeStamp - segment.startTime - segment.duration);
                  }
                }
            }
        }

        return virtualTimeStamp;
    }

    /**
     * 获取当前时间戳对应的速率
     */
    public float getSpeed(long realTimeStamp){
        // Only the first segment is consulted. With an empty list, get(0) throws
        // IndexOutOfBoundsException, a case isValid rules out when it returns true.
        TimeSegment slowSegment = segments.get(0);
        if(realTimeStamp > slowSegment.startTime && realTimeStamp < slowSegment.startTime + slowSegment.duration){
            return 1/multiplier;
        }else{
            if(slowSegment.duration >= videoDuration) {
                return 1f;
            }else{
                // Outside the segment the rate is (videoDuration - duration) / (videoDuration -
                // duration * multiplier). Example: videoDuration 10000, duration 2000 and
                // multiplier 2 give 8000 / 6000, about 1.33.
                return 1/((videoDuration * 1.0f - slowSegment.duration * multiplier)*1.0f/(videoDuration - slowSegment.duration));
            }
        }
    }

    public void clear() {
        segments.clear();
        configured.set(false);
        Logger2.info("TimeEffectParameter", "clear success. ");
    }

}
