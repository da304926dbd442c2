/*
 * Checks the multi-camera screen under Robolectric. It starts MultiPlayerActivity with four
 * cameras in the "checkList" extra and waits until VideoPlayTest's recorded players have all
 * reached STARTED. It then matches each played URL to one camera's live-stream pattern. Next it
 * double-taps the second tile's video to enlarge it, double-taps again to restore the grid, and
 * leaves through the back button. Sign-in and player tracking come from VideoPlayTest.prepare,
 * which runs before each test.
 */
package com.welravia.global.video;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.welravia.global.video.activity.MultiPlayerActivity;
import com.welravia.global.video.bean.IpcInfoMoreBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MultiPlayerTest {

    @Before
    public void signIn() throws Exception {
        VideoPlayTest.prepare();
    }

    // J35: one stream request and player per chosen camera; a double tap enlarges a tile, another restores the grid.
    @Test
    public void fourCamerasPlayOneStreamEachAndADoubleTapEnlargesATile() throws Exception {
        String[] ids = {"1001", "1003", "1004", "1005"};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiPlayerActivity.class)
                .putParcelableArrayListExtra("checkList", VideoPlayTest.beans(IpcInfoMoreBean.DataBean.RecordsBean.class, ids));
        MultiPlayerActivity m = Robolectric.buildActivity(MultiPlayerActivity.class, intent).setup().get();
        // Players start on background replies, so the test polls instead of asserting at once. The
        // wait continues while there are fewer than four players or any of them has not started.
        assertTrue(AppRun.waitFor(() -> VideoPlayTest.players.size() == 4
                && VideoPlayTest.players.stream().allMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED)));
        List<String> played = new ArrayList<>();
        // Player order need not follow the order of ids, so each id is searched for across all
        // four URLs rather than by index. The failure message lists every URL.
        for (int i = 0; i < 4; i++) played.add(VideoPlayTest.url(i));
        for (String id : ids) {
            assertTrue(played.toString(), played.stream().anyMatch(u -> u.matches(VideoPlayTest.live(id, 1, 3))));
        }

        int[] tiles = {R.id.container1, R.id.container2, R.id.container3, R.id.container4};
        View video = VideoPlayTest.player(m, R.id.container2).findViewById(R.id.video_layout);
        VideoPlayTest.tap(m, video);
        VideoPlayTest.tap(m, video);
        for (int tile : tiles) {
            ViewGroup.LayoutParams params = m.findViewById(tile).getLayoutParams();
            // After the double tap the chosen tile spans the full screen width and each of the
            // other three tiles is exactly 1 pixel wide.
            assertEquals(tile == R.id.container2 ? ScreenUtils.getScreenWidth() : 1, params.width);
        }
        VideoPlayTest.tap(m, video);
        VideoPlayTest.tap(m, video);
        // A second double tap returns every tile to MATCH_PARENT width.
        for (int tile : tiles) assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, m.findViewById(tile).getLayoutParams().width);

        m.findViewById(R.id.backIv).performClick();
        assertTrue(m.isFinishing());
    }
}
