/*
 * Checks the first load and later syncs of the four practice sets against the server that Host
 * starts once for the class. A first open must store every row the server has for its set and show
 * one of them. A later open, with rows already stored, must add only the missing rows and report
 * this with a toast.
 */
package net.lorraria.tarjem;

import static net.lorraria.tarjem.Host.open;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The first load and later syncs of the four sets from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PracticeSyncTest {

    Mydb mydb = new Mydb(RuntimeEnvironment.getApplication());

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    /**
     * Waits until the screen has put a text into en_view, which happens once the sync's result
     * reaches the main looper.
     */
    static String shown(Activity activity) throws InterruptedException {
        TextView text = activity.findViewById(R.id.en_view);
        Host.waitFor(() -> text.getText().length() > 0);
        return text.getText().toString();
    }

    @Test
    public void enArFirstLoadStoresEveryRowAndShowsTheLast() throws Exception {
        MainActivity screen = open(MainActivity.class);
        // Of the four rows the server holds, the screen shows the last one.
        assertEquals("Please close the door when you leave.", shown(screen));
        ArrayList<Listtexts> rows = mydb.getrecord();
        assertEquals(4, rows.size());
        // getrecord lists the first row first, with its Arabic text and notes as the server sent
        // them.
        assertEquals("الكتاب على الطاولة.", rows.get(0).ar_txt);
        assertEquals("بسيط", rows.get(0).notes);
        assertEquals("4", mydb.getLastId());
    }

    @Test
    public void enArLaterSyncStoresOnlyNewerRowsAndSaysSo() throws Exception {
        mydb.insertRawTexts("1", "one", "واحد", "-", "-", "0");
        mydb.insertRawTexts("2", "two", "اثنان", "-", "-", "0");
        MainActivity screen = open(MainActivity.class);
        // Stored row 1 is shown at once, before the sync has finished.
        assertEquals("one", ((TextView) screen.findViewById(R.id.en_view)).getText().toString());
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The sync's toast uses the not_content string.
        assertEquals(screen.getString(R.string.not_content), ShadowToast.getTextOfLatestToast());
        // A count of 4 means rows 3 and 4 were added and rows 1 and 2 were not stored twice.
        assertEquals(4, mydb.getcount());
        assertEquals("Translation is a bridge between cultures.", ((Listtexts) mydb.getSelectedRecord("3").get(0)).en_txt);
    }

    @Test
    public void arEnFirstLoadMapsTargetSourceAndCategory() throws Exception {
        MainAr screen = open(MainAr.class);
        assertEquals("أين محطة القطار؟", shown(screen));
        Listtexts first = (Listtexts) mydb.getarrecord().get(0);
        assertEquals("Knowledge is light.", first.en_txt);
        assertEquals("العلم نور.", first.ar_txt);
        // The first stored row carries both texts, with its category in type.
        assertEquals("حكمة", first.type);
        assertEquals(3, mydb.getarcount());
    }

    @Test
    public void arEnLaterSyncAsksAfterItsOwnLastStoredId() throws Exception {
        // insertAR takes the English text before the Arabic one. The ar-en set keeps its own last
        // id, which becomes 3 once the server's third row is added.
        mydb.insertAR("1", "Knowledge is light.", "العلم نور.", "notes", "حكمة", "0");
        mydb.insertAR("2", "The weather is nice today.", "الطقس جميل اليوم.", "notes", "جملة", "0");
        open(MainAr.class);
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(3, mydb.getarcount());
        assertEquals("3", mydb.getLastId_ar());
    }

    @Test
    public void frArFirstLoadShowsFrench() throws Exception {
        Fr_ar screen = open(Fr_ar.class);
        assertEquals("Où se trouve la bibliothèque ?", shown(screen));
        ListFr first = (ListFr) mydb.getrecord_frar().get(0);
        assertEquals("تشرق الشمس من الشرق.", first.ar_txt);
        assertEquals(3, mydb.getcount_frar());
    }

    @Test
    public void arFrFirstLoadShowsArabic() throws Exception {
        Ar_fr screen = open(Ar_fr.class);
        assertEquals("كم ثمن هذا الكتاب؟", shown(screen));
        ListFr first = (ListFr) mydb.getrecord_arfr().get(0);
        assertEquals("La patience est la clé du succès.", first.fr_txt);
        assertEquals(3, mydb.getcount_arfr());
    }
}
