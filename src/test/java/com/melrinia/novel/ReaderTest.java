/*
 * Tests the reader under Robolectric with native graphics on a fixed 360×640dp xhdpi screen, so
 * text is split into pages with real measurements. openReader reaches the reader through
 * NovelTest.tapChapter and redraws the window on every layout, which gives the measuring text view
 * a height. It then waits until the pager holds more than one page. One test reads chapter 2,
 * enlarges the font, switches night mode and pages into the unbought VIP chapter. It then checks
 * the pay intent and the position saved on pause. The other test opens a VIP chapter with a card
 * the account already holds and expects no pay bar.
 */
package com.melrinia.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvoro.ads.library.utils.Database;
import com.melrinia.AppTest;
import com.zennora.reader.R;
import com.zennora.reader.act.ReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderTest extends AppTest {

    /** Draws the screen once, as the display does (the measuring text view learns its height when drawn). */
    static void draw(Activity activity) {
        // The decor view is drawn into a throwaway bitmap only for its side effect on views that
        // measure while drawing.
        View root = activity.getWindow().getDecorView();
        // Math.max keeps both sides at least 1, because createBitmap throws on a zero width or
        // height, which the view has before its first layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
    }

    /** Detail → chapters → tap chapter pos → the reader, drawn and showing its pages. */
    static ActivityController<ReaderActivity> openReader(int pos) throws Exception {
        Intent next = NovelTest.tapChapter(pos);
        assertEquals(ReaderActivity.class.getName(), next.getComponent().getClassName());
        // Only create runs here, so the layout listener is in place before start, resume and
        // visible first lay the window out.
        ActivityController<ReaderActivity> c = Robolectric.buildActivity(ReaderActivity.class, next).create();
        // drawn whenever laid out, as the display does: the text that comes 100 ms later is split for the drawn height
        c.get().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> draw(c.get()));
        // visible attaches the window, which triggers the layouts and the draws they fire.
        c.start().postCreate(null).resume().visible();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewPager pager = c.get().findViewById(R.id.readerViewPager);
        // More than one page shows the chapter text has arrived and been split for the drawn
        // height.
        idleUntil(() -> pager.getAdapter().getCount() > 1, 10000);
        return c;
    }

    @Test
    public void j32_readerPagesTheChapterAndKeepsThePosition() throws Exception {
        NovelTest.login("13900001211");
        ActivityController<ReaderActivity> c = openReader(1);
        ReaderActivity reader = c.get();
        ViewPager pager = reader.findViewById(R.id.readerViewPager);
        // The page count at the starting font size is kept as the baseline for the font step.
        int pages = pager.getAdapter().getCount();
        assertEquals("第二章 热水", ((TextView) reader.findViewById(R.id.chaptername)).getText().toString());
        assertEquals("40%", ((TextView) reader.findViewById(R.id.context_progress)).getText().toString());

        // a larger font gives more pages
        reader.findViewById(R.id.novel_settings).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // a user's second tap comes in a later turn
        reader.findViewById(R.id.textsize_add).performClick();
        // After one font step, the test waits for the chapter to be split again into more pages
        // than the baseline.
        idleUntil(() -> pager.getAdapter().getCount() > pages, 10000);
        assertEquals("55", ((TextView) reader.findViewById(R.id.textsize_num)).getText().toString());

        // night mode
        reader.findViewById(R.id.bai_hei_day).performClick();
        assertEquals("黑夜", ((Button) reader.findViewById(R.id.bai_hei_day)).getText().toString());

        // the last page reaches chapter 3, a VIP chapter not bought: the pay bar shows
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idleUntil(() -> reader.findViewById(R.id.no_pay).getVisibility() == View.VISIBLE, 10000);
        reader.findViewById(R.id.no_pay_button).performClick();
        Intent pay = shadowOf(reader).getNextStartedActivity();
        // The pay intent carries the unbought chapter's infoId and nodeId.
        assertEquals("1003", pay.getStringExtra("infoId"));
        assertEquals("420101", pay.getStringExtra("nodeId"));

        // The position is read back only after pause. Index 1 is the chapter opened by
        // openReader(1), and the page index must be past 0.
        c.pause();
        assertEquals(1, Database.getInt(reader, "CurrentChapterIdIndex4201"));
        assertTrue(Database.getInt(reader, "CurrentChapterIdIndexPage4201") > 0);
    }

    @Test
    public void aMonthCardHeldFromBeforeReadsAVipChapter() throws Exception {
        NovelTest.login("13900000091"); // account-cards.json
        ReaderActivity reader = openReader(2).get();
        assertEquals("第三章 旧信", ((TextView) reader.findViewById(R.id.chaptername)).getText().toString());
        // GONE for no_pay means the card let the VIP chapter open without the pay bar.
        assertEquals(View.GONE, reader.findViewById(R.id.no_pay).getVisibility());
    }
}
