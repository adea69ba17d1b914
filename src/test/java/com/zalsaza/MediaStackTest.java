/*
 * Checks the media stack's Java parts under Robolectric: filter sessions and their JSON config,
 * WAV writing with muted playback, face detection gated on a model file, nearest-frame lookup by
 * timestamp, and time mapping for a slowed segment. TimeEffectParameter comes from getInstance and
 * is reset before and after use, so its config is not left for other tests.
 */
package com.zalsaza;

import static org.junit.Assert.*;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.venus.Venus;
import com.zalsaza.audio.MutingAudioPlayer;
import com.zalsaza.audio.WavFileWriter;
import com.zalsaza.common.CommonContext;
import com.zalsaza.facedetection.FaceDetectionManager;
import com.zalsaza.gpuimagefilter.filter.FilterCenter;
import com.zalsaza.gpuimagefilter.filter.FilterSession;
import com.zalsaza.gpuimagefilter.filter.PlayerFilter;
import com.zalsaza.gpuimagefilter.param.BeautyFaceFilterParameter;
import com.zalsaza.gpuimagefilter.param.FilterParameter;
import com.zalsaza.gpuimagefilter.param.ParamUtil;
import com.zalsaza.gpuimagefilter.param.TimeEffectParameter;
import com.zalsaza.gpuimagefilter.utils.FrameInfo2;
import com.zalsaza.gpuimagefilter.utils.FrameTimeIndex;
import com.zalsaza.gpuimagefilter.utils.TimestampIndex;
import com.zalsaza.toolbox.camera.core.CameraParams;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaStackTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void filterParametersGoThroughTheSessionIntoTheConfig() throws Exception {
        FilterSession session = FilterCenter.getInstance().createFilterSession();
        // addParameter returns the node id that addFilter, updateFilter and getFilterParams take;
        // the first filter added to it gets id 0.
        int node = session.addParameter(7, "beauty", 1);
        BeautyFaceFilterParameter beauty = new BeautyFaceFilterParameter();
        beauty.beautyFaceParam = 0.3f;
        int id = session.addFilter(node, beauty);
        assertEquals(0, id);
        BeautyFaceFilterParameter change = new BeautyFaceFilterParameter();
        // The change names the filter through parameterId, and updating replaces 0.3 with 0.8.
        change.parameterId = id;
        change.beautyFaceParam = 0.8f;
        session.updateFilter(node, change);
        assertEquals(0.8f, ((BeautyFaceFilterParameter) session.getFilterParams(node).get(0)).beautyFaceParam, 0f);
        // findFilterIds("beauty", true) returns the one node added under that name.
        assertEquals(Arrays.asList(node), session.findFilterIds("beauty", true));
        // the config carries the parameter, which reads back into a parameter of the same type
        JSONObject param = new JSONObject(session.getFilterConfig()).getJSONArray("key_filter_setting")
                .getJSONObject(0).getJSONArray("key_parameter").getJSONObject(0);
        // createParameter(7), the type the node was added with, yields a BeautyFaceFilterParameter
        // that unmarshall fills from the config's JSON.
        FilterParameter back = ParamUtil.createParameter(7);
        back.unmarshall(param);
        assertEquals(0.8f, ((BeautyFaceFilterParameter) back).beautyFaceParam, 0f);
        // a disabled session writes no filters; an unknown node takes no parameter
        session.disableFilter();
        // Looks for key_parameter followed by a quote, the form the key takes in the JSON.
        assertFalse(session.getFilterConfig().contains("key_parameter\""));
        assertTrue(session.findFilterIds("beauty", true).isEmpty());
        // A node id that was never added gives -1, and an unknown type gives null.
        assertEquals(-1, session.addFilter(node + 100, new BeautyFaceFilterParameter()));
        assertNull(ParamUtil.createParameter(99));
    }

    @Test
    public void playerFilterSharesTheDefaultSession() {
        PlayerFilter player = new PlayerFilter();
        // A new PlayerFilter reports the default session's filter id as its action count, while a
        // negative session number yields a session whose filter id is -1.
        assertEquals(FilterCenter.getInstance().getFilterSession().getFilterId(), player.getActionCount());
        assertEquals(-1, FilterCenter.getInstance().getFilterSession(-5).getFilterId());
    }

    @Test
    public void recordedWavPlaysBackAndMutes() {
        String path = new File(context.getFilesDir(), "a.wav").getPath();
        // 8820 bytes of PCM, each byte 1 to 100, so no byte is zero and muted output, which is all
        // zeros, differs from the original.
        byte[] pcm = new byte[4410 * 2];
        for (int i = 0; i < pcm.length; i++) pcm[i] = (byte) (i % 100 + 1);
        WavFileWriter writer = new WavFileWriter();
        writer.open(path, 44100, 1);
        writer.write(pcm, 0, pcm.length);
        writer.close();
        MutingAudioPlayer player = new MutingAudioPlayer(44100);
        // setDataSource returns 100 for the written file; the last line shows it returns 0 for a
        // file that does not exist.
        assertEquals(100, player.setDataSource(path));
        byte[] out = new byte[pcm.length];
        assertEquals(0, player.read(out, out.length, 0)); // not started
        player.start();
        assertTrue(player.canPlay(0));
        // Once started, one read returns the whole buffer byte for byte.
        assertEquals(pcm.length, player.read(out, out.length, 0));
        assertArrayEquals(pcm, out);
        player.seek(0);
        player.setMuted(true);
        // After seeking back to 0, a muted read still returns the full length, but every byte is
        // zero.
        assertEquals(pcm.length, player.read(out, out.length, 0));
        assertArrayEquals(new byte[pcm.length], out);
        player.setVolume(0f);
        // Volume 0 makes canPlay false.
        assertFalse(player.canPlay(0));
        assertEquals(0, new MutingAudioPlayer(44100).setDataSource(new File(context.getFilesDir(), "none.wav").getPath()));
    }

    @Test
    public void faceDetectionRunsOnceTheModelsArePresent() throws Exception {
        FaceDetectionManager manager = new FaceDetectionManager(context);
        CameraParams params = new CameraParams();
        // A 64×48 frame at 1.5 bytes per pixel, the YUV 4:2:0 size: 4608 bytes.
        byte[] frame = new byte[64 * 48 * 3 / 2];
        CommonContext.getInstance().setVenusModelPaths(new String[]{context.getFilesDir() + "/m.vnmodel"});
        manager.detectVenusFace(frame, 64, 48, params, 1, 0, 0);
        // The model path is set before any file exists there, so this first call yields null.
        assertNull(manager.getFaceFrameData()); // model file missing: nothing detected
        new File(context.getFilesDir(), "m.vnmodel").createNewFile();
        manager.detectVenusFace(frame, 64, 48, params, 1, 0, 0);
        Venus.VN_FaceFrameDataArr faces = manager.getFaceFrameData();
        assertEquals(64, faces.width);
        // With an empty file now at that path, detection returns a result 64 wide with no faces in
        // the all-zero frame.
        assertEquals(0, faces.faceCount);
    }

    @Test
    public void aTimeBetweenTwoFramesFindsTheNearerOne() {
        List<FrameInfo2> frames = new ArrayList<>();
        // Frames sit at 0, 33 and 66 ms; 45 is 12 from 33 and 21 from 66, so both lookups pick
        // index 1.
        for (long t : new long[]{0, 33, 66}) {
            FrameInfo2 frame = new FrameInfo2();
            frame.timestamp = t;
            frames.add(frame);
        }
        TimestampIndex index = new TimestampIndex();
        index.frames = frames;
        assertEquals(1, index.findNearest(45).index);
        FrameTimeIndex timeIndex = new FrameTimeIndex();
        timeIndex.frames = frames;
        assertEquals(1, timeIndex.findFrame(45).index);
    }

    @Test
    public void aSlowedSegmentShiftsTheTimesAfterIt() {
        TimeEffectParameter speed = TimeEffectParameter.getInstance();
        speed.reset();
        // A segment from 1000 ms lasting 2000 ms with multiplier 2, in a 10000 ms video.
        speed.setConfig("{\"beginTime\":\"1000\",\"duration\":\"2000\",\"multiplier\":\"2\",\"videoDuration\":\"10000\"}");
        // Before the segment, times map unchanged: 500 stays 500.
        assertEquals(500f, speed.getMappedTime(500), 0f);
        // Inside the segment the time past 1000 is halved: 1500 maps to 1000 + 500 / 2 = 1250, and
        // 3000 maps to 1000 + 2000 / 2 = 2000.
        assertEquals(1250f, speed.getMappedTime(1500), 0f);
        assertEquals(2000f, speed.getMappedTime(3000), 0f); // the segment's end
        // After the segment, times move back by the 1000 ms it lost: 4000 maps to 3000.
        assertEquals(3000f, speed.getMappedTime(4000), 0f);
        speed.reset();
    }
}
