/*
 * Robolectric tests of the novel detail, chapter list, reading and epub download flows, plus a
 * direct check of one download thread's byte range. login signs in for the shared HTTP clients,
 * openDetail reaches a book's detail the way the home screen does, and tapChapter goes on into the
 * chapter list. The epub tests wait for values the detail stores in Database per book (turnUrl…
 * and loadFinishedFlg…) before tapping. The failed-download test stops the shared server and
 * restarts it in a finally block, so later tests still reach it.
 */
package com.melrinia.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinia.App;
import com.melrinia.AppTest;
import com.melrinia.activity.Main2Activity;
import com.melrinia.bean.Channel;
import com.melrinia.bean.help.Template;
import com.melrinia.util.FinalHttp;
import com.sylevel.http.proxy.VolleyClient;
import com.zennora.reader.R;
import com.zennora.reader.act.NovelInfoActivity;
import com.zennora.reader.act.NovelJuanChapterActivity;
import com.zennora.reader.act.NovelPayActivity;
import com.zennora.reader.act.ReaderActivity;
import com.zennora.reader.utils.mutilThreadDownLoadFile.FileDownloadThread;

import android.os.Environment;

import java.io.File;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NovelTest extends AppTest {

    /** Signs in as LoginActivity does: the stored login, the shared header and the Volley token. */
    public static void login(String phone) throws Exception {
        // signIn comes from AppTest and yields the access token for the phone number.
        String token = signIn(phone);
        // FinalHttp and VolleyClient are two separate clients, and each is given the token here.
        FinalHttp.addHeader("accessToken", token);
        VolleyClient.token = token;
    }

    /** Opens the novel detail as App.gotoDetail does for a novel-channel item, from the home screen. */
    /** Detail of 列车夜话 → its chapter list → tap the chapter at pos: the screen that tap starts. */
    static Intent tapChapter(int pos) throws Exception {
        // Same book and list as j31: two volumes and five chapters.
        NovelInfoActivity detail = NovelTest.openDetail("4201", "列车夜话");
        detail.findViewById(R.id.novel_menu).performClick();
        NovelJuanChapterActivity list = Robolectric.buildActivity(NovelJuanChapterActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView chapters = list.findViewById(R.id.listview2);
        // pos indexes the five chapters; the started intent is returned unchecked for the caller
        // to inspect.
        idleUntil(() -> chapters.getAdapter().getCount() == 5, 10000);
        shadowOf(chapters).performItemClick(pos);
        return shadowOf(list).getNextStartedActivity();
    }

    static NovelInfoActivity openDetail(String id, String name) throws Exception {
        // A home screen is built first so nextStarted can read the intent gotoDetail starts.
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        Channel book = new Channel();
        // The NOVEL template is what makes gotoDetail open the novel detail screen, as the
        // assertion below checks.
        book.setTemplate(Template.NOVEL.getValue());
        book.setId(id);
        // Parent id "42" matches the channel id passed to gotoDetail.
        book.setParentId("42");
        book.setName(name);
        App.get().gotoDetail(book, "42", "都市");
        Intent next = nextStarted(home);
        assertEquals(NovelInfoActivity.class.getName(), next.getComponent().getClassName());
        NovelInfoActivity detail = Robolectric.buildActivity(NovelInfoActivity.class, next).setup().get();
        TextView title = detail.findViewById(R.id.novel_name);
        // contentEquals compares with the TextView's CharSequence; the wait ends once the detail
        // has loaded the book's name.
        idleUntil(() -> name.contentEquals(title.getText()), 10000);
        return detail;
    }

    @Test
    public void j30_detailShowsTheBookAndOthersOfItsType() throws Exception {
        NovelInfoActivity detail = openDetail("4201", "列车夜话");
        assertEquals("作者：林远", ((TextView) detail.findViewById(R.id.novel_auther)).getText().toString());
        assertEquals("字数：123.46万字", ((TextView) detail.findViewById(R.id.novel_size)).getText().toString());
        assertEquals("章节(7)", ((Button) detail.findViewById(R.id.novel_menu)).getText().toString());
        GridView like = detail.findViewById(R.id.novel_gridview);
        // The similar-books grid loads separately, so it gets its own wait.
        idleUntil(() -> like.getAdapter().getCount() == 3, 10000);
        assertEquals("开始阅读", ((Button) detail.findViewById(R.id.novel_reader)).getText().toString());
    }

    @Test
    public void j31_chaptersShowTheirLockAndATapReadsBuysOrRefuses() throws Exception {
        login("13900001201");
        NovelInfoActivity detail = openDetail("4201", "列车夜话");
        detail.findViewById(R.id.novel_menu).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        NovelJuanChapterActivity list = Robolectric.buildActivity(NovelJuanChapterActivity.class, next).setup().get();
        ListView juans = list.findViewById(R.id.listview1);
        ListView chapters = list.findViewById(R.id.listview2);
        // Both lists load from the network; chapters are tapped by position only once both counts
        // match.
        idleUntil(() -> juans.getAdapter().getCount() == 2 && chapters.getAdapter().getCount() == 5, 10000);
        // The fifth chapter is not for sale: the tap only shows a toast.
        shadowOf(chapters).performItemClick(4);
        assertEquals("禁售，无法阅读", ShadowToast.getTextOfLatestToast());
        // The third chapter is locked: the tap opens the pay screen with that chapter's info id.
        shadowOf(chapters).performItemClick(2);
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(NovelPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1003", pay.getStringExtra("infoId"));
        // The second chapter is readable and opens the reader directly.
        shadowOf(chapters).performItemClick(1);
        assertEquals(ReaderActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void epubIsDownloadedWholeAndOnlyOnce() throws Exception {
        login("13900001202");
        // The epub is expected under external storage, named after the book id.
        File epub = new File(Environment.getExternalStorageDirectory(), "epub/4203.epub");
        // the detail's read button: two threads
        NovelInfoActivity detail = openDetail("4203", "远方的信");
        // The detail stores the book's content URL under turnUrl plus the id, and the read button
        // acts on it, so the tap waits until that URL is an epub.
        idleUntil(() -> com.lanvoro.ads.library.utils.Database.getString(detail, "turnUrl4203").endsWith(".epub"), 10000);
        detail.findViewById(R.id.novel_reader).performClick();
        Intent book = nextStarted(detail);
        assertEquals(FBReader.class.getName(), book.getComponent().getClassName());
        // The reader is given the local file path, not the URL.
        assertEquals(epub.getPath(), book.getStringExtra("url"));
        assertEquals(484, epub.length()); // the whole file (stubs/portal/data/files/novel/4203.epub)

        // the chapter list's reader: three threads, 484 % 3 = 1 byte left over for the last one
        assertTrue(epub.delete());
        detail.findViewById(R.id.novel_menu).performClick();
        NovelJuanChapterActivity list = Robolectric.buildActivity(NovelJuanChapterActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView chapters = list.findViewById(R.id.listview2);
        // The epub book lists a single chapter entry.
        idleUntil(() -> chapters.getAdapter().getCount() == 1, 10000);
        shadowOf(chapters).performItemClick(0);
        Intent[] next = new Intent[1];
        // The download runs in the background, so the started intent is polled from the
        // application; the array holds what the lambda assigns.
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        assertEquals(FBReader.class.getName(), next[0].getComponent().getClassName());
        assertEquals(epub.getPath(), next[0].getStringExtra("url"));
        // The whole file again, this time written by three threads.
        assertEquals(484, epub.length());
        // downloaded once: the next tap opens the book at once
        idleUntil(() -> "true".equals(com.lanvoro.ads.library.utils.Database.getString(list, "loadFinishedFlg4203.epub")), 5000);
        shadowOf(chapters).performItemClick(0);
        // No wait here: the tap must start the reader at once.
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FBReader.class.getName(), again.getComponent().getClassName());
        assertEquals(epub.getPath(), again.getStringExtra("url"));
    }

    @Test
    public void aFailedEpubDownloadClosesItsDialogAndTheNextTapDownloadsAgain() throws Exception {
        login("13900001204");
        NovelInfoActivity detail = openDetail("4203", "远方的信");
        idleUntil(() -> com.lanvoro.ads.library.utils.Database.getString(detail, "turnUrl4203").endsWith(".epub"), 10000);
        detail.findViewById(R.id.novel_menu).performClick();
        NovelJuanChapterActivity list = Robolectric.buildActivity(NovelJuanChapterActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView chapters = list.findViewById(R.id.listview2);
        idleUntil(() -> chapters.getAdapter().getCount() == 1, 10000);
        // Stopping the shared server makes every request fail; the finally block restarts it even
        // when an assertion throws.
        server.stop(); // the network goes
        try {
            detail.findViewById(R.id.novel_reader).performClick();
            // The read button shows a loading dialog while downloading; it is taken here so the
            // wait can watch it close.
            android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            idleUntil(() -> !loading.isShowing(), 10000);
            assertEquals("图书加载失败", ShadowToast.getTextOfLatestToast());
            // the chapter list's reader closes its dialog too
            shadowOf(chapters).performItemClick(0);
            android.app.Dialog again = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // The wait fails if the chapter list's dialog stays open after its download fails.
            idleUntil(() -> !again.isShowing(), 10000);
        } finally {
            server.start(); // and comes back
        }
        // With the server back, the same read button downloads again instead of keeping the
        // failure.
        detail.findViewById(R.id.novel_reader).performClick();
        assertEquals(FBReader.class.getName(), nextStarted(detail).getComponent().getClassName());
    }

    @Test
    public void aDownloadThreadWritesItsRangeUpToTheLastByte() throws Exception {
        File book = File.createTempFile("book", ".epub"), copy = File.createTempFile("copy", ".epub");
        book.deleteOnExit();
        copy.deleteOnExit();
        // 8193 zero bytes: one full 8192-byte buffer plus one byte.
        java.nio.file.Files.write(book.toPath(), new byte[8193]); // one buffer and one byte
        // The range 0 to 8192 includes both ends: 8192 − 0 + 1 = 8193 bytes, the whole file.
        FileDownloadThread range = new FileDownloadThread(book.toURI().toURL(), copy, 0, 8192);
        // run() is called directly, so the copy happens on this thread and is done when it
        // returns.
        range.run();
        assertEquals(8193, range.getDownloadSize());
        assertEquals(8193, copy.length());
    }

    @Test
    public void aDetailOpenedFromYouMayLikeLeavesTheFirstDetailsBookAlone() throws Exception {
        login("13900001203");
        NovelInfoActivity paged = openDetail("4201", "列车夜话");
        GridView like = paged.findViewById(R.id.novel_gridview);
        idleUntil(() -> like.getAdapter().getCount() == 3
                && !com.lanvoro.ads.library.utils.Database.getString(paged, "turnUrl4201").isEmpty(), 10000);
        // The third similar book is 4203, the epub book.
        shadowOf(like).performItemClick(2);
        Intent other = shadowOf(paged).getNextStartedActivity();
        assertEquals("4203", other.getStringExtra("id"));
        NovelInfoActivity epub = Robolectric.buildActivity(NovelInfoActivity.class, other).setup().get();
        // The second detail stores its epub URL under its own key before the first detail's button
        // is tapped.
        idleUntil(() -> com.lanvoro.ads.library.utils.Database.getString(epub, "turnUrl4203").endsWith(".epub"), 10000);
        // back on the first book: it still reads its own chapters, not the other book's epub
        paged.findViewById(R.id.novel_reader).performClick();
        // The first book opens ReaderActivity, not FBReader, so its button used its own book's
        // data.
        assertEquals(ReaderActivity.class.getName(), shadowOf(paged).getNextStartedActivity().getComponent().getClassName());
        // the chapters it hands to the reader know their volume (the reader's pay button sends it)
        assertEquals("420101", ReaderActivity.chapterss.get(2).getNodeId());
    }
}
