/*
 * Exercises the cinema detail and player screens under Robolectric. The private open helper first
 * builds the home screen and reaches the detail only through App.gotoDetail, so each test starts
 * from the intent the app itself builds. The film test passes a Content and the series tests pass
 * a Channel, both parsed from lenient JSON with Gson. Each test waits on idleUntil until the
 * detail's views are filled. The player test registers media info for the background music and
 * plays it. It then checks that opening PlayActivity stops the music and shows the advert first,
 * and that the film follows either on skip or once SuperVideoPlayer.CLIP_MS has passed.
 */
package com.melrinia.cinema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.melrinia.App;
import com.melrinia.AppTest;
import com.melrinia.activity.Main2Activity;
import com.melrinia.bean.Channel;
import com.melrinia.bean.Content;
import com.zennora.reader.R;
import com.zennora.reader.act.DetailsCinemaActivity;
import com.zennora.reader.act.PlayActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** J38-J39: the cinema detail (a film, a series) from the home screen, and the player. */
@RunWith(RobolectricTestRunner.class)
public class CinemaTest extends AppTest {

    /** Opens the detail the way the film channel does: App.gotoDetail from the running home screen. */
    private static DetailsCinemaActivity open(Object item) throws InterruptedException {
        // The home screen must be set up first, because the detail intent is read back as the next
        // activity it started.
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // The assertion below pins the target to DetailsCinemaActivity for both bean types these
        // tests pass.
        App.get().gotoDetail(item, "31", "高铁影院");
        Intent detail = nextStarted(home);
        assertEquals(DetailsCinemaActivity.class.getName(), detail.getComponent().getClassName());
        // The captured intent is replayed into a freshly built detail activity, so its extras are
        // exactly those that gotoDetail set.
        return Robolectric.buildActivity(DetailsCinemaActivity.class, detail).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for a new view at the position instead of reading a laid-out child, so
     * cells outside the grid's visible area can be read too.
     */
    private static String cell(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.name)).getText().toString();
    }

    /**
     * Expects the player's first child to be a TextView whose text ends with the path being
     * played; the casts fail if the layout differs.
     */
    private static String shown(View player) {
        return ((TextView) ((ViewGroup) player).getChildAt(0)).getText().toString();
    }

    @Test
    public void j38_filmShowsItsDetailAndRelatedFilmsAndPlaysItself() throws Exception {
        // Gson's lenient parsing accepts the unquoted keys and single quotes, and the id 5201
        // comes back in the expected video path below.
        DetailsCinemaActivity detail = open(new Gson().fromJson("{id:'5201',type:'2',title:'归途列车'}", Content.class));
        GridView related = detail.findViewById(R.id.info_gridview);
        // The title and the four related films are awaited together, so neither assertion runs on
        // a half-filled screen.
        idleUntil(() -> "归途列车".equals(text(detail.getWindow().getDecorView(), R.id.novel_name))
                && related.getAdapter().getCount() == 4, 10000);
        assertEquals("国家：中国", text(detail.getWindow().getDecorView(), R.id.novel_type));
        assertEquals("主演：钱九, 孙十", text(detail.getWindow().getDecorView(), R.id.novel_size));
        assertEquals("归途列车", cell(related, 0));
        // 换一换: the next related films
        detail.findViewById(R.id.novel_more).performClick();
        // The 换一换 click replaces the related set, which shows as a different first cell.
        idleUntil(() -> "末班车".equals(cell(related, 0)), 10000);

        // Playing hands both the film's address and the advert's address to PlayActivity, as
        // Videopath and Skippath.
        detail.findViewById(R.id.info_play).performClick();
        Intent play = nextStarted(detail);
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://portal.cinema.example/res/video/5201.mp4", play.getStringExtra("Videopath"));
        assertEquals("http://portal.cinema.example/res/video/advert-15s.mp4", play.getStringExtra("Skippath"));
    }

    @Test
    public void j38_seriesShowsItsEpisodesAndPlaysTheOneTapped_anEmptySeriesHasNoAddress() throws Exception {
        // A Channel with template '2' is used here; its three episodes and the three cells of the
        // series grid must all load.
        DetailsCinemaActivity detail = open(new Gson().fromJson("{id:'3101',parentId:'31',name:'高铁纪行',template:'2'}", Channel.class));
        RecyclerView episodes = detail.findViewById(R.id.listview_set);
        GridView series = detail.findViewById(R.id.novel_gridview);
        idleUntil(() -> "高铁纪行".equals(text(detail.getWindow().getDecorView(), R.id.novel_name))
                && episodes.getAdapter().getItemCount() == 3 && series.getAdapter().getCount() == 3, 10000);
        assertEquals("导演：林一", text(detail.getWindow().getDecorView(), R.id.novel_auther));
        assertEquals("山海之间", cell(series, 1));
        // A RecyclerView creates no view holders until it is measured and laid out, so it gets an
        // explicit 720x96 size before findViewHolderForAdapterPosition.
        episodes.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY));
        episodes.layout(0, 0, 720, 96);
        RecyclerView.ViewHolder second = episodes.findViewHolderForAdapterPosition(1);
        // Episodes are labelled from 1, so adapter position 1 reads "2".
        assertEquals("2", ((TextView) second.itemView.findViewById(R.id.text)).getText().toString());
        // Tapping an episode starts the player with that episode's own path, which differs from
        // the series id.
        second.itemView.performClick();
        assertEquals("http://portal.cinema.example/res/video/5102.mp4", nextStarted(detail).getStringExtra("Videopath"));

        DetailsCinemaActivity empty = open(new Gson().fromJson("{id:'3102',parentId:'31',name:'山海之间',template:'2'}", Channel.class));
        // Series 3102 has no content, so the 暂无简介 placeholder shows and the play tap only toasts.
        idleUntil(() -> "暂无简介".equals(text(empty.getWindow().getDecorView(), R.id.novel_info)), 10000);
        empty.findViewById(R.id.linea_play).performClick();
        assertEquals("暂无播放地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j39_playerShowsTheAdvertThenTheFilmOnSkipAndTheHomeStopsItsMusic() throws Exception {
        // The home screen is set up first, since the test's name ties the stopping of the music to
        // it.
        Robolectric.buildActivity(Main2Activity.class).setup();
        // ShadowMediaPlayer needs media info for a data source before it can be prepared, so the
        // music URL is registered with a 180000 ms duration and a 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://portal.12306wifi.cn/res/music.mp3"),
                new ShadowMediaPlayer.MediaInfo(180000, 0));
        App.get().music.play("http://portal.12306wifi.cn/res/music.mp3");
        assertTrue(!App.get().music.isFinish());

        Intent intent = new Intent(App.get(), PlayActivity.class)
                .putExtra("Videopath", "http://portal.cinema.example/res/video/5201.mp4")
                .putExtra("Skippath", "http://portal.cinema.example/res/video/advert-15s.mp4");
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, play.findViewById(R.id.fl_skip).getVisibility());
        assertTrue(shown(play.findViewById(R.id.video_player_item)).endsWith("advert-15s.mp4"));
        // Opening the player is what finished the music started above.
        assertTrue(App.get().music.isFinish());

        play.findViewById(R.id.tv_skip).performClick();
        assertEquals(View.GONE, play.findViewById(R.id.fl_skip).getVisibility());
        assertEquals(View.VISIBLE, play.findViewById(R.id.fl_video).getVisibility());
        assertTrue(shown(play.findViewById(R.id.video_player_item_1)).endsWith("5201.mp4"));

        // without a skip the film follows the advert's end
        PlayActivity unskipped = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        assertEquals(View.GONE, unskipped.findViewById(R.id.fl_video).getVisibility());
        // Advancing the main looper by SuperVideoPlayer.CLIP_MS lets the advert run out, after
        // which the film container becomes visible without any skip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SuperVideoPlayer.CLIP_MS));
        assertEquals(View.VISIBLE, unskipped.findViewById(R.id.fl_video).getVisibility());
        assertTrue(shown(unskipped.findViewById(R.id.video_player_item_1)).endsWith("5201.mp4"));
    }
}
