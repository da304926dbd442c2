/*
 * Robolectric tests of the capture album. Each test writes small files with chosen modification
 * times into a directory whose path is the public Pictures path with "Video" appended directly,
 * with no separator. It then opens the album from the personal center and waits for the activity's
 * day groups to be built. The tests tap thumbnails to open the image and video dialogs, use edit
 * or select-all with the delete button, and check on disk which files are left. `save` supplies
 * the timestamps that grouping depends on, `groups` synchronises with the album's delayed loading,
 * and `item` reaches a thumbnail through the outer list and the day row's nested grid.
 */
package com.welravia.global.video;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welravia.global.video.activity.CapturePicsActivity;
import com.welravia.global.video.activity.PersonalCenterActivity;
import com.welravia.global.video.bean.CaptureBean;
import com.welravia.global.video.view.FullScreenVideoPop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static com.welravia.global.video.PersonalCenterTest.click;
import static com.welravia.global.video.PersonalCenterTest.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album (J41): what the players saved in Pictures + "Video", by day. */
@RunWith(RobolectricTestRunner.class)
public class CapturePicsTest {
    /**
     * One day in milliseconds (86,400,000). The last factor is a long, so products such as 2 * DAY
     * are computed in long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Writes three bytes so the file is not empty, then stamps the time. The returned file is what
     * the tests compare paths against and check with exists().
     */
    static File save(File dir, String name, long time) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        // setLastModified returns false when the time could not be set; the tests expect files to
        // be grouped by this time, so the test fails here rather than later with a misplaced file.
        assertTrue(f.setLastModified(time));
        return f;
    }

    /** Waits past the album's 500 ms delays until its groups are built. */
    static List<CaptureBean> groups(CapturePicsActivity album, int count) throws Exception {
        RecyclerView rv = album.findViewById(R.id.rv_capture);
        List<CaptureBean> data = PersonalCenterTest.field(album, "list");
        // The main looper runs on a paused clock, so 600 ms are advanced explicitly; real waiting
        // alone would never run the album's 500 ms posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Both conditions are needed: the data list may already hold the groups while the
        // RecyclerView has not yet laid out that many rows.
        assertTrue(AppRun.waitFor(() -> data.size() == count && rv.getChildCount() == count));
        return data;
    }

    /** The thumbnail at this place of a day's grid. */
    static View item(CapturePicsActivity album, int day, int index) {
        RecyclerView rv = album.findViewById(R.id.rv_capture);
        // getChildAt counts only attached rows, so day and index address rows and thumbnails
        // currently laid out, not adapter positions.
        RecyclerView grid = rv.getChildAt(day).findViewById(R.id.rv_capture_child);
        return grid.getChildAt(index);
    }

    @Test
    public void albumGroupsByDayOpensImagesAndVideosAndDeletesTheSelection() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "Video");
        // Creates the directory when it is missing; the test fails if it neither exists nor can be
        // made.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        long now = System.currentTimeMillis();
        // Worked case: rec.mp4 is dated now, snap1.jpg two days and one second earlier, snap0.png
        // two days and two seconds earlier. The expected groups are today {rec.mp4} and two days
        // ago {snap1.jpg, snap0.png}, newest first within a day.
        File video = save(dir, "rec.mp4", now), older = save(dir, "snap1.jpg", now - 2 * DAY - 1000),
                oldest = save(dir, "snap0.png", now - 2 * DAY - 2000);
        // notes.txt carries today's date but must stay out of the album; the size 1 asserted for
        // the first day proves it was skipped.
        save(dir, "notes.txt", now);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalCenterActivity pc = PersonalCenterTest.open("admin", "3.5.1");
        click(pc.findViewById(R.id.ll_capturePics));
        CapturePicsActivity album = PersonalCenterTest.follow(CapturePicsActivity.class);
        List<CaptureBean> days = groups(album, 2);
        assertEquals(1, days.get(0).getList().size());
        assertEquals(video.getPath(), days.get(0).getList().get(0).getPath());
        assertEquals(older.getPath(), days.get(1).getList().get(0).getPath());
        assertEquals(oldest.getPath(), days.get(1).getList().get(1).getPath());
        // The first text of the first day row must begin with today's date in yyyy-MM-dd,
        // formatted in the default time zone as the album's header is expected to be.
        assertTrue(AppRun.texts(album.findViewById(R.id.rv_capture)).get(0).startsWith(
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(now))));

        // Day 1, index 0 is snap1.jpg, so this tap must open the image dialog.
        click(item(album, 1, 0));
        Dialog image = AppRun.shownDialog();
        assertNotNull("the image opens", image);
        image.dismiss();
        // Day 0, index 0 is rec.mp4, so this tap must open the player dialog.
        click(item(album, 0, 0));
        Dialog player = AppRun.shownDialog();
        View v = player.findViewById(R.id.pop_video);
        while (v != null && !(v instanceof FullScreenVideoPop)) v = (View) v.getParent();
        assertNotNull("the video plays", v);
        player.dismiss();

        // Edit, pick one, delete: only that file goes.
        View title = album.findViewById(R.id.title_bar);
        clickText(title, "编辑");
        assertEquals(View.VISIBLE, album.findViewById(R.id.bt_del).getVisibility());
        // Day 1, index 1 is snap0.png, the only file picked before the delete.
        click(item(album, 1, 1));
        click(album.findViewById(R.id.bt_del));
        // Two groups remain because snap1.jpg still fills the older day.
        days = groups(album, 2);
        assertEquals(video.getPath(), days.get(0).getList().get(0).getPath());
        assertFalse(oldest.exists());
        assertTrue(older.exists() && video.exists());

        // Select all, delete: the album is empty.
        clickText(title, "全选");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the next frame
        click(album.findViewById(R.id.bt_del));
        // Waiting for zero groups shows that the album also drops days left without files.
        groups(album, 0);
        assertFalse(older.exists() || video.exists());
    }

    @Test
    public void albumOpensTheTappedPictureAndKeepsAPickWhileScrolling() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "Video");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        long t = 1_700_000_000_000L; // 13 minutes past an hour: a second earlier is the same day in any zone
        // Day 0 will hold clip.mp4, pic.jpg and pic2.jpg in that order: newest first, one and two
        // seconds apart.
        File video = save(dir, "clip.mp4", t), pic = save(dir, "pic.jpg", t - 1000), pic2 = save(dir, "pic2.jpg", t - 2000);
        // One picture on each of the five preceding days, so the album has six day groups in all.
        for (int i = 1; i <= 5; i++) save(dir, "day" + i + ".jpg", t - i * DAY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalCenterActivity pc = PersonalCenterTest.open("admin", "3.5.1");
        click(pc.findViewById(R.id.ll_capturePics));
        CapturePicsActivity album = PersonalCenterTest.follow(CapturePicsActivity.class);
        RecyclerView rv = album.findViewById(R.id.rv_capture);
        List<CaptureBean> data = PersonalCenterTest.field(album, "list");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Only "more than zero" rows are awaited, since not all six days need to be laid out on
        // screen at once.
        assertTrue(AppRun.waitFor(() -> data.size() == 6 && rv.getChildCount() > 0));

        // The day shows the video first; its first picture opens as the first of the day's two.
        click(item(album, 0, 1));
        Dialog image = AppRun.shownDialog();
        assertTrue(AppRun.texts(image.getWindow().getDecorView()).contains("1/2"));
        image.dismiss();

        // A picked picture stays picked after the days scroll away and back.
        clickText(album.findViewById(R.id.title_bar), "编辑");
        click(item(album, 0, 1));
        // Scrolling to the last day and back lets day 0's row be recycled and bound again; each
        // idle lets that layout run before the next step.
        rv.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        click(album.findViewById(R.id.bt_del));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Only pic.jpg was picked, so it alone is gone and the day keeps its video and pic2.jpg.
        assertFalse(pic.exists());
        assertTrue(video.exists() && pic2.exists());

        // Select all, delete: the days not scrolled to go too.
        assertTrue(AppRun.waitFor(() -> data.size() == 6));
        clickText(album.findViewById(R.id.title_bar), "全选");
        click(album.findViewById(R.id.bt_del));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // An empty directory shows that select-all also covered days whose rows were never laid
        // out again after scrolling.
        assertEquals(0, dir.list().length);
    }
}
