/*
 * Checks the filter pipeline from session settings to frames. A FilterSession parameter change
 * reaches a FilterMonitor on the main looper. The monitor's rule registers a DecodedVideoFilter in
 * a shared DataStore and tells a VideoFilterSelector which filter id to apply, and the selector
 * then runs frames through that effect. Session changes take effect only after the main looper is
 * idled. The test then checks the three ways a frame ends up with no filter: a timestamp outside
 * the parameter's range, a disabled session and a removed node.
 */
package com.zalsaza.gpuimagefilter.filter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.orangefilter.OrangeFilter;
import com.zalsaza.gpuimagefilter.param.DecodedVideoFilterParameter;
import com.zalsaza.gpuimagefilter.param.FilterParameter;
import com.zalsaza.gpuimagefilter.utils.DataStore;
import com.zalsaza.gpuimagefilter.utils.FilterInfo2;
import com.zalsaza.ymrmodel.YYMediaSample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FilterChainTest {
    @Test
    public void sessionSettingsBuildTheFilterThatFramesPassThrough() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FilterSession session = FilterCenter.getInstance().createFilterSession();
        DataStore<Integer, BaseFilter> registry = new DataStore<>();
        VideoFilterSelector selector = new VideoFilterSelector(registry);
        DecodedVideoFilter effect = new DecodedVideoFilter();
        // 64x48 is the effect's output size. Frames enter at 32x24, so a width of 64 afterwards
        // shows the effect drew them.
        effect.init(context, 64, 48, false, 0);
        // The effect is the selector's downstream stage, so every frame the selector applies a
        // filter to is drawn by it.
        selector.addDownStream(effect);
        // the app's rule: a node of type 30 becomes the effect filter, its parameters follow the node
        FilterMonitor monitor = new FilterMonitor(Looper.getMainLooper(), session.getFilterId());
        monitor.putRule(30, new FilterMonitor.MonitorRuleInterface() {
            FilterInfo2 info;
            // onAdd only registers the effect under the node's filter id. The effect is not
            // applied until onModify adds that id to the selector.
            public void onAdd(FilterInfo2 i) { info = i; registry.putFilter(0, i.filterId, effect); }
            // Removing the node drops its id from the selector, which is what leaves the last
            // frame unfiltered.
            public void onRemove(Integer id) { selector.removeFilter(id); }
            public void onModify(FilterInfo2 i) { effect.setFilterInfo(i); selector.addFilter(i.filterId); }
            public void onFilterConfUpdate(Integer t, Object o, FilterParameter p) { }
            public FilterInfo2 getFilterInfo() { return info; }
            public void clear() { }
        });
        // Type 30 is the key the rule above was registered under, so this node triggers it.
        int node = session.addParameter(30, "effect", 1);
        File pkg = new File(context.getFilesDir(), "fx/effect.ofeffect");
        pkg.getParentFile().mkdirs();
        // An empty file is created so that the effect path points at something on disk.
        pkg.createNewFile();
        DecodedVideoFilterParameter p = new DecodedVideoFilterParameter();
        // Combines three bit flags, 1, 8 and 0x40, into 73.
        p.opType = 1 | 8 | 0x40;
        p.effectPath = pkg.getPath();
        p.clipInfos = new ArrayList<>();
        // A single message keyed by 20L. The assertions read it back from the effect after the
        // frame at 50 ms.
        p.filterMessages = Collections.singletonMap(20L, "{\"play\":1}");
        p.startTime = 0;
        // The range 0 to 100 ms contains the frame at 50 and excludes the one at 500.
        p.endTime = 100;
        session.addFilter(node, p);
        // Runs the monitor's queued callbacks. Without this step no filter is registered or
        // selected yet.
        shadowOf(Looper.getMainLooper()).idle();

        YYMediaSample sample = frame(50);
        selector.processMediaSample(sample, null);
        // mApplyFilterIDs lists the node ids applied to this frame, here just the one node.
        assertEquals(Collections.singletonList(node), sample.mApplyFilterIDs);
        assertEquals(64, sample.mWidth); // drawn by the effect at its output size
        assertEquals("{\"play\":1}", OrangeFilter.getLastMessage(effect.mFilterId));
        assertEquals(pkg.getPath(), OrangeFilter.getEffectPath(effect.mFilterId));
        // outside the parameter's time range, or once the session is disabled, no filter applies
        selector.processMediaSample(sample = frame(500), null);
        assertTrue(sample.mApplyFilterIDs.isEmpty());
        // The frame after disabling is at 50 ms, inside the range, so only the session state can
        // explain the empty list.
        session.disableFilter();
        selector.processMediaSample(sample = frame(50), null);
        assertTrue(sample.mApplyFilterIDs.isEmpty());
        // once enabled again, removing the node takes its filter off the frames
        session.enableFilter();
        session.removeParameter(node);
        shadowOf(Looper.getMainLooper()).idle();
        selector.processMediaSample(sample = frame(50), null);
        assertTrue(sample.mApplyFilterIDs.isEmpty());
    }

    /**
     * Builds a new 32x24 sample with a fixed texture id at the given timestamp, so every check
     * starts from a fresh frame.
     */
    private static YYMediaSample frame(long ms) {
        YYMediaSample s = new YYMediaSample();
        s.mTimestampMs = ms;
        s.mTextureId = 7;
        s.mWidth = 32;
        s.mHeight = 24;
        return s;
    }
}
