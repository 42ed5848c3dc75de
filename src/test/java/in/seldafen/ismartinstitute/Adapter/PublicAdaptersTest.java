/*
 * Robolectric tests of the app's list adapters and a layout manager, each run inside a bare
 * Activity. The view under test is made the activity's content and the main looper is drained so
 * its rows are created. The tests then read texts and drawable resource ids out of those rows.
 * They cover one row per item, HTML dates shown as text, the View More cut of long testimonials,
 * grid icons, event title filtering and when its result lands, per-instance file lists, and smooth
 * scrolling to the end.
 */
package in.seldafen.ismartinstitute.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import in.seldafen.ismartinstitute.BAL.EventBAL;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.TestServer;
import in.seldafen.ismartinstitute.Utility.BaseAdapterAssignmentImage;
import in.seldafen.ismartinstitute.Utility.CustomGrid;
import in.seldafen.ismartinstitute.activities.CustomLinearLayoutManager;

@RunWith(RobolectricTestRunner.class)
public class PublicAdaptersTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and content set
     * by one test does not leak into another.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private <T extends View> T show(T list) {
        activity.setContentView(list);
        // Running the queued main-thread work lets the view measure, lay out and create its child
        // rows before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ArrayList<String> list(String... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    private static int shownResource(View row, int id) {
        // Robolectric's shadow records the resource id a drawable was loaded from, which lets a
        // test compare icons by id.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void imagesAdapterShowsAPhotoRowPerImage() {
        AbsListView lv = new ListView(activity);
        lv.setAdapter(new BaseAdapterImages(activity, list("1", "2"), list("16", "16"), list("a.png", "b.png"),
                list("1", "1"), list("1", "1"), list("<b>01-11-2026</b>", "02-11-2026")));
        View row = show(lv).getChildAt(0);
        assertEquals(2, lv.getChildCount());
        assertEquals("a.png", text(row, R.id.tviimage));
        assertEquals("01-11-2026", text(row, R.id.tviLastModifiedOn));
    }

    /**
     * Native graphics gives the TextView real line measurements, which a View More cut based on
     * line counts needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void testimonialAdapterCutsALongMessageWithViewMore() {
        String message = "A very long testimonial message that goes on and on. ";
        // Doubling 4 times makes 16 copies of the 53-character sentence, 848 characters, far more
        // than fits in the cut.
        for (int i = 0; i < 4; i++) {
            message += message;
        }
        AbsListView lv = new ListView(activity);
        lv.setAdapter(new BaseAdapterTestimonial(activity, list("1"), list("16"), list("Asha Rao"), list("Parent"),
                list(message), list("t.png"), list("1"), list("1"), list("01-11-2026")));
        View row = show(lv).getChildAt(0);
        assertEquals("Asha Rao", text(row, R.id.tvtName));
        String shown = text(row, R.id.tvtMessage);
        // Passing shown as the message prints the actual text if the suffix check fails.
        assertTrue(shown, shown.endsWith(" View More"));
        assertTrue(shown.length() < message.length());
    }

    @Test
    public void customGridShowsEachLabelWithItsIcon() {
        GridView grid = new GridView(activity);
        grid.setNumColumns(2);
        grid.setAdapter(new CustomGrid(activity, new String[]{"Fees", "News"},
                new int[]{R.drawable.ic_home_black_24dp, R.drawable.ic_today_blac_24dp}));
        // With 2 columns, child 1 is the right cell of the first row, which holds the second
        // label.
        View second = show(grid).getChildAt(1);
        assertEquals("News", text(second, R.id.grid_text));
        assertEquals(R.drawable.ic_today_blac_24dp, shownResource(second, R.id.grid_image));
    }

    private static List<EventBAL> events(int count) {
        List<EventBAL> events = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            EventBAL event = new EventBAL();
            // Index 1 is titled Sports Meet and every other index is Annual Day plus the index, so
            // events(2) holds Annual Day 0 and Sports Meet.
            event.setData("" + i, "16", "3", "0", i == 1 ? "Sports Meet" : "Annual Day " + i, "About", "14-11-2026",
                    "17:00", "1", R.drawable.green, "1", "1", "01-11-2026", R.drawable.ic_today_blac_24dp);
            events.add(event);
        }
        return events;
    }

    @Test
    public void eventRecyclerAdapterShowsEventsAndFiltersByTitle() {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        EventRecyclerAdapter adapter = new EventRecyclerAdapter(activity, events(2));
        rv.setAdapter(adapter);
        View first = show(rv).getChildAt(0);
        assertEquals(2, rv.getChildCount());
        assertEquals("Annual Day 0", text(first, R.id.tveTitle));
        assertEquals(R.drawable.green, shownResource(first, R.id.image));

        // A lower-case query against Sports Meet, so the assertion expects a case-insensitive
        // match. The new list appears later, hence the waitFor.
        adapter.filter("sports");
        TestServer.waitFor(() -> rv.getChildCount() == 1 && text(rv.getChildAt(0), R.id.tveTitle).equals("Sports Meet"));
    }

    @Test
    public void eventRecyclerAdapterFilterChangesTheShownListOnlyOnTheUiThread() throws InterruptedException {
        EventRecyclerAdapter adapter = new EventRecyclerAdapter(activity, events(3));
        shadowOf(Looper.getMainLooper()).idle();
        adapter.filter("sports");
        // Waits up to 500 × 10 ms = 5 s for the filter to post work to the main looper, so the
        // next check runs while that work is still queued.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        // Still 3 before the looper runs, because only the posted task applies the filtered list;
        // once it runs, 1 row remains.
        assertEquals(3, adapter.getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void assignmentImageAdapterKeepsItsOwnFilesWhenAnotherIsMade() {
        BaseAdapterAssignmentImage first = new BaseAdapterAssignmentImage(activity, new ArrayList<>(Arrays.asList("a.jpg", "b.jpg")));
        // The second adapter exists only to check that its files do not replace the first
        // adapter's.
        new BaseAdapterAssignmentImage(activity, new ArrayList<>(Arrays.asList("c.jpg")));
        assertEquals(2, first.getCount());
    }

    @Test
    public void customLinearLayoutManagerSmoothScrollsToThePosition() {
        RecyclerView rv = new RecyclerView(activity);
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(activity);
        rv.setLayoutManager(manager);
        rv.setAdapter(new EventRecyclerAdapter(activity, events(40)));
        // Item 39 is the last of 40 and far below the first screen, so the smooth scroll is still
        // running right after the call.
        show(rv).smoothScrollToPosition(39);
        assertTrue(manager.isSmoothScrolling());
        // Ten seconds of main-looper time lets the animated scroll finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(manager.isSmoothScrolling());
        assertEquals(39, manager.findLastVisibleItemPosition());
    }
}
