/*
 * Drives the app's social screens end to end under Robolectric: each test logs in through
 * AppTestRunner, taps through the personal-world or mine tab, and checks on-screen text, toasts
 * and, once, the local server's log. The private helpers form a small UI driver. shown, shownIn
 * and collect flatten visible text views into newline-separated text; find and row locate a text
 * view and its list row; tap, tapText and drag synthesize input; next hands over the activity the
 * app started. Lookups by activity or window go through layout first, so a text only counts once
 * it lies inside a measured, drawn screen. Most steps end in waitFor so posted work and server
 * replies settle before the next check.
 */
package com.velriria.horoyoffice;

import static com.velriria.horoyoffice.AppTestRunner.lastToast;
import static com.velriria.horoyoffice.AppTestRunner.login;
import static com.velriria.horoyoffice.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velriria.horoyoffice.fragment.CircleListIndexFragment;
import com.velriria.horoyoffice.fragment.PersonalWorldFragment;
import com.velriria.horoyoffice.fragment.ReplyListFragment;
import com.velriria.horoysdk.framework.util.RequestPhoto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Circles, posts, messages and collections, from the personal-world and mine tabs. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SocialJobsTest {

    /** The device: storage mounted, and the storage permission the app asks for at start granted. */
    @Before
    public void device() {
        // Sets the shadow storage state before each test, so the app's checks for mounted external
        // storage pass.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granted up front so the app never stops at a runtime permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The say-say feed shows the project's posts; a post with a photo is refused empty, then published and listed. */
    @Test
    public void saySayFeedAndNewPostWithPhoto() throws Exception {
        // The phone number chooses the seeded user the server answers for; tests using the other
        // number expect other posts, circles and collections.
        Activity main = login("13800000001");
        click(main.findViewById(R.id.btn_world));
        waitShown(main, "今天的咖啡格外好喝");
        // This post is the one myPosts lists as this same user's own, so the feed must leave it
        // out.
        assertFalse(shown(main).contains("云岭商务中心的樱花开了"));

        // In the personal-world fragment the right title icon opens the post editor.
        click(view(main, PersonalWorldFragment.class, R.id.iv_title_right));
        Activity create = next();
        click(create.findViewById(R.id.tv_title_right));
        // Asserted straight after the click with no wait, so the empty-content check must raise
        // its toast within the click handler itself.
        assertEquals("请填写帖子内容", lastToast());

        ((TextView) create.findViewById(R.id.et_content)).setText("新的一周从跑步开始");
        RecyclerView photos = create.findViewById(R.id.pick_photo_view);
        // Position 0 of the picker is the tile that starts picking.
        pickPhoto(create, photos.getChildAt(0), picture("run.png"));
        // The picker goes from one child to two once the chosen photo is added after the album
        // result.
        waitFor(() -> photos.getAdapter().getItemCount() == 2);
        click(create.findViewById(R.id.tv_title_right));
        // The editor finishes itself only after the publish succeeds.
        waitFor(create::isFinishing);
        assertEquals("发布成功", lastToast());
        waitShown(main, "新的一周从跑步开始");
        // (?s) lets each .* span lines of the whole log; the pattern asks that a topicCreate.do
        // request began its body with shareImgs set to one .png URL under the local server's files
        // path, on any port.
        assertTrue(serverLog().matches("(?s).*topicCreate.do \\{\"shareImgs\":\"http://127.0.0.1:\\d+/files/[^\"]+\\.png\".*"));
    }

    /** Circle posts: followed, hot and newest; a private recommended circle applied to, the list then opens a circle once per tap; a recommended circle followed from the list. */
    @Test
    public void circlePostsAndRecommendedCircles() throws Exception {
        Activity main = login("13800000001");
        click(main.findViewById(R.id.btn_world));
        tapText(main, "圈子");
        waitShown(main, "本周三晚7点约球");
        waitShown(main, "摄影交流");
        assertFalse(shown(main).contains("园区的晚霞"));

        // an application to a private circle lists the posts afresh; one tap on a circle then opens it once
        tap(row(main, "吉他社").findViewById(R.id.btn_concern));
        // Waits for the dialog holding this text and returns its root, so its fields are looked up
        // in that window.
        View dialog = window("申请加入");
        ((TextView) dialog.findViewById(R.id.et_reason)).setText("想学弹唱");
        click(dialog.findViewById(R.id.btn_ok));
        // Polled rather than asserted, since this toast follows the server's reply.
        waitFor(() -> "申请成功，请耐心等待审核".equals(lastToast()));
        waitShown(main, "审核中");
        tap(row(main, "摄影交流"));
        waitShown(next(), "分享园区里的美好瞬间");
        // After next has handed over the circle screen, any further queued start would mean the
        // single tap opened it twice.
        assertEquals("one tap opened the circle again", null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        tap(row(main, "摄影交流").findViewById(R.id.btn_concern));
        waitFor(() -> "关注成功".equals(lastToast()));
        // The row is found again on each poll, since the list may rebind its rows after the
        // follow.
        waitFor(() -> shownIn(row(main, "摄影交流")).contains("已关注"));

        tapText(main, "热门贴");
        waitShown(main, "园区的晚霞");
        String hot = shown(main);
        // shown lists text in view-tree order, top to bottom for a vertical list; a missing post
        // would give indexOf -1, which fails the comparison as well.
        assertTrue(hot.indexOf("园区的晚霞") < hot.indexOf("本周三晚7点约球"));
        tapText(main, "最新贴");
        waitShown(main, "推荐A座楼下新开的轻食店");
        String newest = shown(main);
        assertTrue(newest.indexOf("推荐A座楼下新开的轻食店") < newest.indexOf("园区的晚霞"));
    }

    /** Circles: search, tabs, apply to a private circle, create one with a cover, its detail with a post, share, delete. */
    @Test
    public void circlesSearchApplyCreateDetailShareDelete() throws Exception {
        Activity main = login("13800000002");
        click(main.findViewById(R.id.btn_world));
        tapText(main, "圈子");
        // The right title view of the circles tab opens the full circle list.
        click(view(main, PersonalWorldFragment.class, R.id.tv_title_right));
        Activity circles = next();
        waitShown(circles, "美食探店");
        assertFalse(shown(circles).contains("摄影交流"));

        ((TextView) circles.findViewById(R.id.et_search)).setText("吉他");
        // The search text is set first; after the tab switch only the matching circle is expected,
        // so the tab's load must apply it.
        tapText(circles, "热门圈子");
        waitShown(circles, "吉他社");
        assertFalse(shown(circles).contains("美食探店"));
        tap(row(circles, "吉他社").findViewById(R.id.btn_concern));
        View dialog = window("申请加入");
        click(dialog.findViewById(R.id.btn_ok));
        // An empty reason is refused synchronously, and the dialog stays open for the second try.
        assertEquals("请输入加入圈子的理由", lastToast());
        ((TextView) dialog.findViewById(R.id.et_reason)).setText("想学弹唱");
        click(dialog.findViewById(R.id.btn_ok));
        waitFor(() -> "申请成功，请耐心等待审核".equals(lastToast()));
        waitFor(() -> shownIn(row(circles, "吉他社")).contains("审核中"));

        ((TextView) circles.findViewById(R.id.et_search)).setText("");
        click(view(circles, CircleListIndexFragment.class, R.id.tv_title_right));
        Activity create = next();
        ((TextView) create.findViewById(R.id.et_circle_name)).setText("夜跑团");
        click(create.findViewById(R.id.tv_title_right));
        // With a name but no cover, publishing is refused with the missing-picture toast.
        assertEquals("请添加圈子图片", lastToast());
        ((TextView) create.findViewById(R.id.et_remark)).setText("每周二南门集合夜跑");
        android.widget.ImageView cover = create.findViewById(R.id.iv_image);
        // The old drawable is kept so the wait below can see the cover replaced, which happens
        // after the album result.
        android.graphics.drawable.Drawable before = cover.getDrawable();
        pickPhoto(create, cover, picture("cover.png"));
        waitFor(() -> cover.getDrawable() != before);
        click(create.findViewById(R.id.tv_title_right));
        waitFor(create::isFinishing);
        assertEquals("圈子创建成功", lastToast());
        // The new circle is expected under the followed tab of the list screen opened earlier.
        tapText(circles, "关注的圈子");
        waitShown(circles, "夜跑团");

        tap(row(circles, "夜跑团"));
        Activity detail = next();
        waitShown(detail, "每周二南门集合夜跑");
        click(detail.findViewById(R.id.btn_publish));
        Activity post = next();
        ((TextView) post.findViewById(R.id.et_content)).setText("今晚八点南门见");
        click(post.findViewById(R.id.tv_title_right));
        waitFor(post::isFinishing);
        waitShown(detail, "今晚八点南门见");

        click(detail.findViewById(R.id.iv_title_right));
        // A null activity searches the topmost windows, where the title menu's pop-up appears.
        tapText(null, "分 享");
        tapText(null, "微信");
        // Sending from the share dialog is expected to end in the share-failed toast.
        click(window("来自").findViewById(R.id.btn_send));
        waitFor(() -> "分享失败".equals(lastToast()));

        click(detail.findViewById(R.id.iv_title_right));
        tapText(null, "删 除");
        tapText(null, "确定");
        waitFor(detail::isFinishing);
        assertEquals("圈子删除成功", lastToast());
        // The list screen behind the closed detail must drop the deleted circle.
        waitFor(() -> !shown(circles).contains("夜跑团"));
    }

    /** Post detail: its comments, praise, comment (an empty one refused) and reply, comment praise and delete (a reply from a row that moved up goes under its comment), collect, share. */
    @Test
    public void postDetailPraiseCommentReplyCollectShare() throws Exception {
        Activity main = login("13800000002");
        click(main.findViewById(R.id.btn_world));
        tapText(main, "圈子");
        waitShown(main, "推荐A座楼下新开的轻食店");
        tap(row(main, "推荐A座楼下新开的轻食店"));
        Activity detail = next();
        waitShown(detail, "去过了，确实不错");
        waitShown(detail, "下次一起去");

        TextView praise = detail.findViewById(R.id.tv_praise_count);
        click(praise);
        waitFor(() -> "点赞成功".equals(lastToast()));
        // Read right after the toast, so the count must already read 1 when the praise toast
        // appears.
        assertEquals("1", praise.getText().toString());

        click(detail.findViewById(R.id.btn_send));
        assertEquals("请输入评论内容", lastToast());
        ((TextView) detail.findViewById(R.id.et_reply)).setText("我也想去");
        click(detail.findViewById(R.id.btn_send));
        waitFor(() -> "评论成功".equals(lastToast()));
        waitShown(detail, "我也想去");

        // Tapping a comment's row makes the next send a reply to it, shown as a reply line under
        // that comment.
        tap(row(detail, "去过了，确实不错"));
        ((TextView) detail.findViewById(R.id.et_reply)).setText("周末见");
        click(detail.findViewById(R.id.btn_send));
        waitShown(detail, "回复 李华: 周末见");

        // a comment of mine with a reply, below 我也想去: once 我也想去 is deleted, a reply from its shifted row goes under it
        ((TextView) detail.findViewById(R.id.et_reply)).setText("几点出发");
        click(detail.findViewById(R.id.btn_send));
        // The third-floor label shows the new comment landed in the list, below the earlier ones.
        waitShown(detail, "3楼");
        // Dragging up by one row's height scrolls the new comment and its later reply into view.
        drag(row(detail, "去过了，确实不错"), row(detail, "去过了，确实不错").getHeight());
        waitShown(detail, "几点出发");
        tap(row(detail, "几点出发"));
        ((TextView) detail.findViewById(R.id.et_reply)).setText("十点半");
        click(detail.findViewById(R.id.btn_send));
        waitShown(detail, "回复 李华: 十点半");

        tap(row(detail, "我也想去").findViewById(R.id.tv_praise_count));
        // shown is never null; it is called to lay the window out again so row finds the rebound
        // count.
        waitFor(() -> shown(detail) != null && "1".equals(((TextView) row(detail, "我也想去").findViewById(R.id.tv_praise_count)).getText().toString()));
        tap(row(detail, "我也想去").findViewById(R.id.btn_delete));
        tapText(null, "确定");
        waitFor(() -> "删除成功".equals(lastToast()));
        waitFor(() -> !shown(detail).contains("我也想去"));
        // After the deletion this reply's row has moved up; replying from it must still go under
        // its own comment, checked below.
        tap(find(detail, "十点半"));
        ((TextView) detail.findViewById(R.id.et_reply)).setText("南门集合");
        click(detail.findViewById(R.id.btn_send));
        waitFor(() -> shownIn(row(detail, "几点出发")).contains("回复 李华: 南门集合"));
        tap(row(detail, "几点出发").findViewById(R.id.btn_delete));
        tapText(null, "确定");
        waitFor(() -> !shown(detail).contains("几点出发"));

        click(detail.findViewById(R.id.iv_title_right));
        tapText(null, "收 藏");
        waitFor(() -> "收藏成功".equals(lastToast()));

        click(detail.findViewById(R.id.iv_title_right));
        tapText(null, "分 享");
        tapText(null, "微信");
        click(window("来自").findViewById(R.id.btn_send));
        waitFor(() -> "分享失败".equals(lastToast()));
    }

    /** Circle messages: a reply answered, the praises, join requests approved and refused. */
    @Test
    public void circleMessagesReplyPraiseVerify() throws Exception {
        Activity main = login("13800000001");
        click(main.findViewById(R.id.btn_world));
        // In the personal-world fragment the back-title view opens the message screen instead of
        // leaving.
        click(view(main, PersonalWorldFragment.class, R.id.iv_title_back));
        Activity messages = next();
        waitShown(messages, "去过了，确实不错");
        tap(row(messages, "去过了，确实不错").findViewById(R.id.btn_reply));
        ((TextView) view(messages, ReplyListFragment.class, R.id.et_reply)).setText("谢谢捧场");
        click(view(messages, ReplyListFragment.class, R.id.btn_send));
        waitFor(() -> "评论成功".equals(lastToast()));

        tapText(messages, "赞");
        waitShown(messages, "周五下午有人一起跑步吗？");
        assertTrue(shownIn(row(messages, "周五下午有人一起跑步吗？")).contains("李华"));

        tapText(messages, "审核");
        waitShown(messages, "王芳 申请加入 读书会");
        waitShown(messages, "我也爱读书");
        // The red button approves a request; the gray one refuses it after a confirmation.
        tap(row(messages, "王芳 申请加入 读书会").findViewById(R.id.btn_red));
        waitFor(() -> shownIn(row(messages, "王芳 申请加入 读书会")).contains("已通过"));
        tap(row(messages, "李华 申请加入 读书会").findViewById(R.id.btn_gray));
        tapText(null, "确定");
        // shown lays the window out before the row is found; a refused request must hide its
        // approve button.
        waitFor(() -> shown(messages) != null && !row(messages, "李华 申请加入 读书会").findViewById(R.id.btn_red).isShown());
        assertTrue(shownIn(row(messages, "李华 申请加入 读书会")).contains("不通过"));
    }

    /** My collections: activities, offers, say-say and circle posts, each in its tab. */
    @Test
    public void collections() throws Exception {
        Activity main = login("13800000002");
        click(main.findViewById(R.id.btn_mine));
        click(main.findViewById(R.id.mine_collection));
        Activity collections = next();
        waitShown(collections, "职场沙龙：高效沟通");
        tapText(collections, "会员福利");
        waitShown(collections, "星河科技园轻食沙拉店");
        tapText(collections, "说说");
        waitShown(collections, "周五下午有人一起跑步吗？");
        tapText(collections, "圈子");
        waitShown(collections, "园区的晚霞");
        // The circle tab must list only collected circle posts, not every post.
        assertFalse(shown(collections).contains("本周三晚7点约球"));
    }

    /** My posts: say-say and circle posts with my circles; a post of mine deleted from its detail. */
    @Test
    public void myPosts() throws Exception {
        Activity main = login("13800000001");
        click(main.findViewById(R.id.btn_mine));
        click(main.findViewById(R.id.mine_release));
        Activity mine = next();
        waitShown(mine, "云岭商务中心的樱花开了");
        // My posts must leave out others' posts that the feed shows.
        assertFalse(shown(mine).contains("今天的咖啡格外好喝"));
        tapText(mine, "圈子");
        waitShown(mine, "推荐A座楼下新开的轻食店");
        waitShown(mine, "读书会");

        tapText(mine, "说说");
        tap(row(mine, "云岭商务中心的樱花开了"));
        Activity detail = next();
        waitShown(detail, "云岭商务中心的樱花开了");
        click(detail.findViewById(R.id.iv_title_right));
        tapText(null, "删 除");
        tapText(null, "确定");
        waitFor(detail::isFinishing);
        assertEquals("帖子删除成功", lastToast());
        // The list screen behind the closed detail must drop the deleted post.
        waitFor(() -> !shown(mine).contains("云岭商务中心的樱花开了"));
    }

    // ------------------------------------------------------------------ helpers

    /** Clicks a view and lets the app handle it. */
    private static void click(View view) throws Exception {
        // performClick runs the click listener at once; anything it posts or asks the server for
        // is left to the wait.
        view.performClick();
        // An always-true condition returns at waitFor's first check; it is called for whatever
        // waitFor does before checking, as after every input in these helpers.
        waitFor(() -> true);
    }

    /** The screen the app opens next, once it has opened it (some taps first ask the server). */
    private static Activity next() throws Exception {
        // peek leaves the started intent queued, so AppTestRunner.startNext still receives it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppTestRunner.startNext();
    }

    /** The view of this id inside the fragment of this class. */
    private static View view(Activity activity, Class<? extends Fragment> cls, int id) {
        // The activity must be a FragmentActivity; with no matching added fragment the lookup
        // returns null and getView fails.
        Fragment fragment = fragment(((FragmentActivity) activity).getSupportFragmentManager(), cls);
        return fragment.getView().findViewById(id);
    }

    /**
     * Depth-first over each manager's fragments in list order, descending into child managers;
     * fragments not added are neither matched nor searched, and null means none was found.
     */
    private static <F extends Fragment> F fragment(FragmentManager manager, Class<F> cls) {
        for (Fragment fragment : manager.getFragments()) {
            if (cls.isInstance(fragment) && fragment.isAdded()) {
                return cls.cast(fragment);
            }
            F found = fragment.isAdded() ? fragment(fragment.getChildFragmentManager(), cls) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String serverLog() throws Exception {
        // Reads the whole server log as UTF-8, so a pattern can search every request the tests
        // sent.
        return new String(java.nio.file.Files.readAllBytes(new File(AppTestRunner.BUILD, "stand-server.log").toPath()), "UTF-8");
    }

    /** The windows on screen, the topmost last (activities, dialogs, pop-ups). */
    private static List<View> windows() {
        List<View> roots = new ArrayList<>();
        // Only root views that are shown are kept, in the order the window manager names them.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root != null && root.isShown()) {
                roots.add(root);
            }
        }
        return roots;
    }

    /** Lays the window out and draws it, as the screen does each frame (a paging tab scrolls while drawn). */
    private static void layout(View root) {
        // Measures, draws into a 1080 by 1920 bitmap, which is the 360dp by 640dp qualifier at
        // xxhdpi's factor of 3, then measures again, since drawing can move a scrolling page and
        // request a fresh layout.
        measure(root);
        root.draw(new android.graphics.Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        measure(root);
    }

    private static void measure(View root) {
        // Only a window never laid out or one that asked for layout is measured again. A root that
        // is its own root view and still 0 wide gets exactly 1080 by 1920; otherwise AT_MOST lets
        // a dialog keep its wrapped size. Laid out at 0,0, so its global coordinates match its
        // window's.
        if (root.getWidth() == 0 || root.isLayoutRequested()) {
            boolean full = root == root.getRootView() && root.getWidth() == 0;
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, full ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(1920, full ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
    }

    /** The text the user sees in the activity's window: shown views inside the screen, one a line. */
    private static String shown(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        layout(decor);
        return shownIn(decor);
    }

    private static String shownIn(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // A hidden view, or one clipped entirely off screen, is skipped along with all its
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Only non-empty text counts, one entry per line; an EditText is a TextView, so typed text
        // is included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static void waitShown(Activity activity, String text) throws Exception {
        try {
            waitFor(() -> shown(activity).contains(text));
        } catch (AssertionError e) {
            // Rethrown with the screen's current text so a timeout shows what was there instead.
            throw new AssertionError("not shown: " + text + "\n" + shown(activity), e);
        }
    }

    /** The shown text view whose text holds this text, in the activity's window (or in the topmost window that has it). */
    private static TextView find(Activity activity, String text) {
        // With an activity only its window is searched; with null, every shown window, topmost
        // first.
        List<View> roots = windows();
        if (activity != null) {
            roots.clear();
            roots.add(activity.getWindow().getDecorView());
        }
        for (int i = roots.size() - 1; i >= 0; i--) {
            layout(roots.get(i));
            TextView found = find(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        // window relies on this AssertionError to tell that a text is not shown yet.
        throw new AssertionError("not shown: " + text);
    }

    /**
     * Depth-first in child order, returning the first match; matching is by substring, so a short
     * label hits the first view that contains it anywhere in its text.
     */
    private static TextView find(View view, String text) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The root view of the topmost window that shows this text (a dialog). */
    private static View window(String text) throws Exception {
        // Polls until some window shows the text, treating find's AssertionError as not yet.
        waitFor(() -> {
            try {
                find((Activity) null, text);
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        return find((Activity) null, text).getRootView();
    }

    /** Taps the view that shows this text: a list item of a dialog is chosen, anything else tapped. */
    private static void tapText(Activity activity, String text) throws Exception {
        if (activity == null) {
            // With no activity, waits for a dialog or pop-up with this text to appear first.
            window(text);
        }
        TextView view = find(activity, text);
        // An item of an AdapterView must go through performItemClick; clicking the item view
        // itself would not reach the list's item listener.
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            View target = view;
            // Climbs to the nearest clickable ancestor but stops below a RecyclerView, so a row at
            // most is clicked, never the list itself.
            while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof RecyclerView)) {
                target = (View) target.getParent();
            }
            if (target.isClickable()) {
                target.performClick();
                // Advances the main looper by a second so a tab's page scroll can finish.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            } else {
                // With nothing clickable, a touch tap reaches views that react only to touches.
                tap(view);
            }
        }
        waitFor(() -> true);
    }

    /** The list row (a RecyclerView's child) that shows this text. */
    private static View row(Activity activity, String text) {
        View view = find(activity, text);
        // Climbs until the parent is a RecyclerView; text outside any RecyclerView would climb
        // past the root and fail the cast.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps a view as a finger does: down and up at its centre, dispatched from its window. */
    private static void tap(View view) throws Exception {
        Rect visible = new Rect();
        view.getGlobalVisibleRect(visible);
        // The centre of the visible part, in window coordinates, is used, so a row half off screen
        // is touched where it shows.
        float x = visible.exactCenterX(), y = visible.exactCenterY();
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // Down and up at one point 50 ms apart reads as a tap rather than a move.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // a tab's page scrolls into place
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitFor(() -> true);
    }

    /** Drags a finger up the view by dy pixels and lifts it there, as a user scrolls what is below into sight. */
    private static void drag(View view, int dy) throws Exception {
        Rect visible = new Rect();
        view.getGlobalVisibleRect(visible);
        float x = visible.exactCenterX(), y = visible.exactCenterY();
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves 20 ms apart step evenly; with dy 300 the finger sits at y-30, y-60 and so
            // on to y-300 by 200 ms, and lifts there at 500 ms.
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, x, y - dy * step / 10f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, x, y - dy, 0));
        waitFor(() -> true);
    }

    /** A picture file as a camera or album leaves it. */
    private static File picture(String name) throws Exception {
        File dir = new File(RequestPhoto.photoDir);
        // mkdirs makes the photo directory if needed and leaves an existing one alone.
        dir.mkdirs();
        File file = new File(dir, name);
        // A 40 by 30 solid blue bitmap saved as a PNG, enough for the app to load as a photo.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the view that picks photos, chooses the album, and returns the file as the album's result. */
    private static void pickPhoto(Activity activity, View picker, File photo) throws Exception {
        picker.performClick();
        // The picker offers a choice in a pop-up; picking the album starts an activity for a
        // result.
        tapText(null, "相册");
        // Reads the intent the activity started for a result, so the result below answers that
        // same request.
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        ArrayList<String> paths = new ArrayList<>();
        paths.add("file://" + photo.getAbsolutePath());
        result.putStringArrayListExtra("EXTRA_RESULT_DATA", paths);
        // Delivers RESULT_OK with the path list to the activity, as the album would on return.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, result);
    }
}
