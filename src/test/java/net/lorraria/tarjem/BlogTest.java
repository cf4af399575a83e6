/*
 * Checks that opening One syncs the blog from the server that Host starts. The test seeds one
 * post, waits for the list to show four rows, checks how the three fetched posts were stored, then
 * checks that a second open adds none.
 */
package net.lorraria.tarjem;

import static net.lorraria.tarjem.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One's sync of the blog from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BlogTest {

    Context app = RuntimeEnvironment.getApplication();
    Mydb mydb = new Mydb(app);

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @Before
    public void notFirstRun() {
        Host.notFirstRun();
    }

    @Test
    public void syncStoresEachNewPostOnceWithItsImageAndListsItFirst() throws Exception {
        // This post is stored before the sync, and it must end up at index 3, behind all three
        // fetched posts.
        mydb.insert_blog_Raw("stored before", "https://blog.app.example/?p=1", "/none.jpg");
        One one = open(One.class);
        RecyclerView list = one.findViewById(R.id.Listwp);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 4);

        List<wp> posts = mydb.get_blog();
        assertEquals("stored before", posts.get(3).title);
        HashSet<String> links = new HashSet<>();
        for (wp post : posts.subList(0, 3)) {
            links.add(post.url);
            // Each fetched post's image needs a 36-character name of hex digits and dashes, under
            // the app's blog_image folder, and the file must hold bytes.
            assertTrue(post.img.matches(app.getFilesDir() + "/blog_image/[-0-9a-f]{36}\\.jpg"));
            assertTrue(new File(post.img).length() > 0);
        }
        assertEquals(new HashSet<>(List.of("https://blog.app.example/?p=11", "https://blog.app.example/?p=12",
                "https://blog.app.example/?p=13")), links);
        assertTrue(new HashSet<>(List.of("Five habits of good translators", "كيف تترجم الأمثال الشعبية",
                "Les faux amis entre le français et l'anglais")).contains(posts.get(0).title));

        // A second launch, with every task waited out, must leave the count at 4, so posts that
        // are already stored are not stored again.
        open(One.class);
        Host.finishTasks();
        assertEquals(4, mydb.blogcount());
    }
}
