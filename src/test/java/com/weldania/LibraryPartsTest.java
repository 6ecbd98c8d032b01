/*
 * Checks a set of bundled library helpers through their public calls alone: an Aztec barcode
 * writer read back with ZXing's reader, typeface creation and caching from font resources, Room
 * queries with bound arguments, a gzip routine reached by reflection, the job service's
 * registration, the activity base class's list and toolbar setup, and small RxJava, nested-scroll,
 * insert and cursor-adapter helpers. Each test builds its own inputs and does not depend on the
 * others; what they share is the app context and its cache folder from AppTest.
 */
package com.weldania;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.room.Room;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.aztec.AztecReader;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.weldania.db.AppDatabase;
import com.weldania.firebasemsg.WeldaNiaJobService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import unnamed.AztecBarcodeWriter;
import unnamed.IdentityFlowable;
import unnamed.InsertIfAbsentHelper;
import unnamed.LayoutCursorAdapter;
import unnamed.NestedScrollDelegate;
import unnamed.SchedulerPlugins;
import unnamed.SimpleSQLiteQuery;
import unnamed.TypefaceCompat;
import unnamed.TypefaceCompatUtil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library parts, through what they offer a caller. */
public class LibraryPartsTest extends AppTest {

    @Test
    public void aztecBarcodeOfTheAskedSizeReadsBack() throws Exception {
        AztecBarcodeWriter writer = new AztecBarcodeWriter();
        // Asked for 200 by 160, the writer returns a matrix of exactly that size.
        BitMatrix code = writer.encode("WELDANIA track 42", BarcodeFormat.AZTEC, 200, 160);
        assertEquals(200, code.getWidth());
        assertEquals(160, code.getHeight());
        assertEquals("WELDANIA track 42", read(code));

        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, 50);
        // Asked for 10 by 10, the matrix comes back wider than requested.
        assertTrue(writer.encode("Les Étoiles", BarcodeFormat.AZTEC, 10, 10, hints).getWidth() > 10); // never below the symbol
        BitMatrix utf8 = writer.encode("Les Étoiles", BarcodeFormat.AZTEC, 100, 100, hints);
        // The reader returns raw bytes as ISO-8859-1 characters, so encoding its text back as
        // ISO-8859-1 recovers those bytes, which must equal the input's UTF-8 bytes.
        assertArrayEquals("Les Étoiles".getBytes(StandardCharsets.UTF_8), read(utf8).getBytes(StandardCharsets.ISO_8859_1));

        // Any format other than Aztec is refused.
        assertThrows(IllegalArgumentException.class, () -> writer.encode("x", BarcodeFormat.QR_CODE, 100, 100));
    }

    private static String read(BitMatrix matrix) throws Exception {
        // A 10-pixel white margin on every side, hence +20, gives the reader a quiet zone around
        // the symbol.
        int width = matrix.getWidth() + 20;
        int height = matrix.getHeight() + 20;
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, 0xFFFFFFFF);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    // Each set module becomes one opaque black pixel shifted by 10 in x and y;
                    // module (0, 0) lands at index 10 * width + 10.
                    pixels[(y + 10) * width + x + 10] = 0xFF000000;
                }
            }
        }
        // HybridBinarizer turns the pixels into black and white; decode throws when it finds no
        // code, which fails the test.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        return new AztecReader().decode(image).getText();
    }

    @Test
    public void typefaceFromFontResourceIsCached() {
        android.content.res.Resources res = app.getResources();
        // Two files, weight 400 and weight 500, each tied to its font resource id.
        FontFamilyFilesResourceEntry family = new FontFamilyFilesResourceEntry(new FontFileResourceEntry[]{
                new FontFileResourceEntry("res/font/font_googlesans.ttf", 400, false, null, 0, R.font.font_googlesans),
                new FontFileResourceEntry("res/font/font_googlesans_medium.ttf", 500, false, null, 0,
                        R.font.font_googlesans_medium)});
        // Records every callback outcome in order, so the last check sees both the success and the
        // failure.
        List<Object> told = new ArrayList<>();
        ResourcesCompat.FontCallback callback = new ResourcesCompat.FontCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface) {
                told.add(typeface);
            }

            @Override
            public void onFontRetrievalFailed(int reason) {
                told.add(reason);
            }
        };
        // BOLD is asked of the whole family; the result is cached under the resource id and style.
        Typeface bold = TypefaceCompat.createFromFontFamilyFilesResourceEntry(app, family, res,
                R.font.font_googlesans, Typeface.BOLD, callback, null, false);
        assertNotNull(bold);
        assertSame(bold, TypefaceCompat.getCachedTypeface(res, R.font.font_googlesans, Typeface.BOLD));
        // The cache key includes the style: the same resource with ITALIC has no entry.
        assertNull(TypefaceCompat.getCachedTypeface(res, R.font.font_googlesans, Typeface.ITALIC));

        // One file that cannot be loaded, under an id the app's resources do not hold.
        FontFamilyFilesResourceEntry missing = new FontFamilyFilesResourceEntry(new FontFileResourceEntry[]{
                new FontFileResourceEntry("res/font/none.ttf", 400, false, null, 0, 0x7f7f0000)});
        assertNull(TypefaceCompat.createFromFontFamilyFilesResourceEntry(app, missing, res,
                R.font.font_googlesans_medium, Typeface.NORMAL, callback, null, false));
        assertNull(TypefaceCompat.getCachedTypeface(res, R.font.font_googlesans_medium, Typeface.NORMAL));
        // Lets queued callbacks run before their record is checked.
        StartApp.settle(50);
        // One success carrying the created typeface, then the failure reason -3.
        assertEquals(Arrays.asList(bold, -3), told);

        ByteBuffer font = TypefaceCompatUtil.loadFontBuffer(app, res, R.font.font_googlesans);
        assertEquals(0x00010000, font.getInt(0)); // a TrueType font
        // No temporary ".font" files may be left in the cache folder; listFiles returns null when
        // the folder cannot be listed, counted as none.
        File[] left = app.getCacheDir().listFiles((dir, name) -> name.startsWith(".font"));
        assertEquals(0, left == null ? 0 : left.length);
    }

    @Test
    public void simpleQueryRunsOnTheAppDatabase() {
        // allowMainThreadQueries lets this test query directly, unlike inDatabase in HomeTest,
        // which uses a worker thread.
        AppDatabase database = Room.databaseBuilder(app, AppDatabase.class, "music_db").allowMainThreadQueries().build();
        try {
            unnamed.CacheEntry entry = new unnamed.CacheEntry(0L, "ok", "playlist");
            // The entry is stored under cache id 11 and type "playlist"; the first query finds it
            // by both.
            entry.cacheId = 11;
            database.cacheDao().insert(entry);
            try (Cursor cursor = database.query(new SimpleSQLiteQuery(
                    "SELECT name FROM caches WHERE cache_id = ? AND type = ?", new Object[]{11, "playlist"}))) {
                assertTrue(cursor.moveToFirst());
                assertEquals("ok", cursor.getString(0));
            }
            // Each placeholder binds by Java type: true reads back as 1, 0.5f as 0.5, the byte as
            // 7, null as SQL NULL and the array as a blob.
            try (Cursor cursor = database.query(new SimpleSQLiteQuery("SELECT ?, ?, ?, ?, ?",
                    new Object[]{true, 0.5f, (byte) 7, null, new byte[]{1, 2}}))) {
                assertTrue(cursor.moveToFirst());
                assertEquals(1, cursor.getLong(0));
                assertEquals(0.5, cursor.getDouble(1), 0);
                assertEquals(7, cursor.getLong(2));
                assertTrue(cursor.isNull(3));
                assertArrayEquals(new byte[]{1, 2}, cursor.getBlob(4));
            }
            // A char argument has no binding and is refused.
            assertThrows(IllegalArgumentException.class,
                    () -> database.query(new SimpleSQLiteQuery("SELECT ?", new Object[]{'c'})));
        } finally {
            database.close();
        }
    }

    @Test
    public void gzipsFilesIntoFolderSkippingMissingStreams() throws Exception {
        File folder = new File(app.getCacheDir(), "reports");
        // mkdirs must create the folder here; a leftover folder would fail this check.
        assertTrue(folder.mkdirs());
        // Four entries: two readable, one with a null stream and one whose stream throws on its
        // first read.
        List<Object> files = Arrays.asList(
                file("log.gz", new ByteArrayInputStream("first log".getBytes())),
                file("gone.gz", null),
                file("broken.gz", new InputStream() {
                    @Override
                    public int read() throws IOException {
                        throw new IOException("unreadable");
                    }
                }),
                file("keys.gz", new ByteArrayInputStream("second".getBytes())));
        // Class z and its static method b are reached by reflection, with the folder and the list
        // of proxies as arguments.
        Method gzip = Class.forName("com.google.firebase.crashlytics.internal.common.z")
                .getDeclaredMethod("b", File.class, List.class);
        gzip.setAccessible(true);
        gzip.invoke(null, folder, files);
        // The checks require the two readable entries to gunzip back to their text and no gone.gz
        // file; broken.gz is not checked.
        assertEquals("first log", gunzip(new File(folder, "log.gz")));
        assertEquals("second", gunzip(new File(folder, "keys.gz")));
        assertFalse(new File(folder, "gone.gz").exists());
    }

    /** A "y" (crashlytics' named stream) with the given name and stream. */
    private static Object file(String name, InputStream stream) throws Exception {
        Class<?> y = Class.forName("com.google.firebase.crashlytics.internal.common.y");
        // The proxy answers a with the name, t with the stream, and null to every other call,
        // toString and equals included.
        return Proxy.newProxyInstance(y.getClassLoader(), new Class<?>[]{y},
                (proxy, method, args) -> method.getName().equals("a") ? name
                        : method.getName().equals("t") ? stream : null);
    }

    private static String gunzip(File file) throws IOException {
        try (InputStream in = new GZIPInputStream(new FileInputStream(file))) {
            // One read into 256 bytes is enough for these short texts; a longer payload would be
            // cut off at whatever one read returns.
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            return new String(buffer, 0, length);
        }
    }

    @Test
    public void jobServiceIsRegisteredAndEndsEachJob() {
        Intent execute = new Intent("com.firebase.jobdispatcher.ACTION_EXECUTE").setPackage(app.getPackageName());
        // The intent resolves only if the manifest registers the service for this action in this
        // package.
        assertEquals(WeldaNiaJobService.class.getName(),
                app.getPackageManager().resolveService(execute, 0).serviceInfo.name);
        // One start command is enough for the service to stop itself.
        WeldaNiaJobService service = Robolectric.buildService(WeldaNiaJobService.class,
                execute).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void screenFrameworkTakesTheColumnsColorsAndSavedScreensGiven() {
        Bundle saved = new Bundle(); // a follow list as the system hands it back
        saved.putString("username", "Demo User");
        saved.putLong("target_id", 1);
        // The tag list names a fragment that will not be found.
        saved.putStringArrayList("key_fragment_tags", new ArrayList<>(Collections.singletonList("TAG_GONE")));
        // setup(saved) passes the bundle to the activity's creation and carries it on to resumed.
        ActivityController<WeldaNiaFollowActivity> controller = Robolectric.buildActivity(WeldaNiaFollowActivity.class).setup(saved);
        controller.saveInstanceState(new Bundle()); // a screen that was not found again is left out

        WeldaNiaFollowActivity screen = controller.get();
        RecyclerView grid = new RecyclerView(screen);
        // Three spans; the two nulls leave the other setup arguments out.
        screen.setupStaggeredRecyclerView(grid, 3, null, null);
        assertEquals(3, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Red background, black title text, with the flag off.
        screen.setupToolbar(Color.RED, Color.BLACK, false);
        Toolbar toolbar = screen.findViewById(R.id.my_toolbar);
        assertEquals(Color.RED, ((ColorDrawable) toolbar.getBackground()).getColor());
        toolbar.setTitle("Followers");
        // findText finds the toolbar's title view by its text, then its colour is read.
        assertEquals(Color.BLACK, ((TextView) findText(toolbar, "Followers")).getCurrentTextColor());
    }

    @Test
    public void smallPartsOfferWhatTheyPromise() {
        // IdentityFlowable passes its source's items and end on
        new IdentityFlowable<>(Flowable.just(1, 2, 3)).test().assertResult(1, 2, 3);

        // SchedulerPlugins: with no handler set, schedulers pass through; a null one is refused
        Scheduler scheduler = Schedulers.trampoline();
        // With no handler installed, both calls return the scheduler they were given.
        assertSame(scheduler, SchedulerPlugins.onScheduler(scheduler));
        assertSame(scheduler, SchedulerPlugins.initComputationScheduler(() -> scheduler));
        // A supplier returning null is refused with NullPointerException; one throwing a checked
        // exception is wrapped in a RuntimeException.
        assertThrows(NullPointerException.class, () -> SchedulerPlugins.initComputationScheduler(() -> null));
        assertThrows(RuntimeException.class, () -> SchedulerPlugins.initComputationScheduler(() -> {
            throw new IOException("no scheduler");
        }));

        // NestedScrollDelegate keeps touch and non-touch axes apart
        NestedScrollDelegate scroll = new NestedScrollDelegate(new FrameLayout(app));
        // Type 1 is the non-touch type; axes are kept per type and reported ORed together.
        scroll.startNestedScroll(null, null, View.SCROLL_AXIS_VERTICAL);
        scroll.setScrollAxes(null, null, View.SCROLL_AXIS_HORIZONTAL, 1);
        assertEquals(View.SCROLL_AXIS_VERTICAL | View.SCROLL_AXIS_HORIZONTAL, scroll.getScrollAxes());
        // Stopping touch scrolling clears only vertical; stopping type 1 then clears horizontal,
        // leaving 0.
        scroll.stopNestedScroll(null);
        assertEquals(View.SCROLL_AXIS_HORIZONTAL, scroll.getScrollAxes());
        scroll.stopNestedScrollOfType(null, 1);
        assertEquals(0, scroll.getScrollAxes());

        // InsertIfAbsentHelper inserts only what it cannot find
        List<String> rows = new ArrayList<>(Collections.singletonList("a"));
        InsertIfAbsentHelper<String> helper = new InsertIfAbsentHelper<String>() {
            @Override
            public long findId(String object) {
                // indexOf gives 0 for "a" and -1 for any string not in the list.
                return rows.indexOf(object);
            }

            @Override
            public void insert(String object) {
                rows.add(object);
            }
        };
        // "a" is found at 0 and not added again; "b" is missing and appended, giving [a, b].
        helper.insertIfAbsent("a");
        helper.insertIfAbsent("b");
        assertEquals(Arrays.asList("a", "b"), rows);

        // LayoutCursorAdapter inflates its layout for list and drop-down rows
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "name"});
        cursor.addRow(new Object[]{1, "Pop"});
        cursor.addRow(new Object[]{2, "Rock"});
        LayoutCursorAdapter adapter = new LayoutCursorAdapter(app, android.R.layout.simple_list_item_1, cursor, false) {
            @Override
            public void bindView(View view, Context context, Cursor c) {
                ((TextView) view).setText(c.getString(1));
            }
        };
        ListView parent = new ListView(app);
        // getView and getDropDownView both inflate the same layout and go through bindView;
        // positions 0 and 1 map to the cursor's two rows.
        assertEquals("Pop", ((TextView) adapter.getView(0, null, parent)).getText().toString());
        assertEquals("Rock", ((TextView) adapter.getDropDownView(1, null, parent)).getText().toString());
        cursor.close();
    }
}
