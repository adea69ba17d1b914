/*
 * Checks that a game filter parameter updated on a session keeps the caller's name, level and
 * callback object. It also checks that the session's saved config records the game path, and that
 * unmarshalling a saved parameter without that path throws a JSONException.
 */
package com.zalsaza.gpuimagefilter.param;

import static org.junit.Assert.*;

import com.zalsaza.gpuimagefilter.filter.FilterCenter;
import com.zalsaza.gpuimagefilter.filter.FilterSession;
import com.zalsaza.gpuimagefilter.filter.OFGameFilter;
import com.zalsaza.gpuimagefilter.utils.FilterMessageKeys;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A game's settings from the caller reach the session's filter; only its path goes into the saved config. */
@RunWith(RobolectricTestRunner.class)
public class GameFilterParameterTest {
    @Test
    public void gameSettingsReachTheSessionAndItsConfig() throws Exception {
        FilterSession session = FilterCenter.getInstance().createFilterSession();
        int node = session.addParameter(40, "game", 1);
        GameFilterParameter game = new GameFilterParameter();
        game.gamePath = "game1";
        session.addFilter(node, game);
        GameFilterParameter next = new GameFilterParameter();
        // Giving next the first parameter's id makes the update land on that entry, so index 0
        // then holds next's values.
        next.parameterId = game.parameterId;
        next.gamePath = "game2";
        next.gameName = "jump";
        next.level = 3;
        next.callback = new OFGameFilter.GameEventCallBack() { };
        session.updateFilter(node, next);

        GameFilterParameter stored = (GameFilterParameter) session.getFilterParams(node).get(0);
        assertEquals("jump", stored.gameName);
        assertEquals(3, stored.level);
        // The stored parameter holds the very same callback object, not a copy.
        assertSame(next.callback, stored.callback);
        // Walks the saved config down to the first parameter of the first filter setting.
        JSONObject saved = new JSONObject(session.getFilterConfig()).getJSONArray(FilterMessageKeys.filterSetting)
                .getJSONObject(0).getJSONArray(FilterMessageKeys.parameter).getJSONObject(0);
        assertEquals("game2", saved.getString("key_gamepath_param"));
        saved.remove("key_gamepath_param");
        try {
            new GameFilterParameter().unmarshall(saved); // a saved game without its path is refused
            fail();
        } catch (JSONException expected) {
        }
    }
}
