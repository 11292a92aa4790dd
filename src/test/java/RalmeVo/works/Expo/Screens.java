package RalmeVo.works.Expo;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;

/** Starts the app's screens the way the app does, against the guide server's stand-in, and reads what they show. */
public abstract class Screens {
    /** The threads that have opened a connection to the server; Android refuses one on its main thread. */
    static final Set<Thread> readers = ConcurrentHashMap.newKeySet();

    @BeforeClass
    public static void server() throws Exception {
        guide.GuideServer.start();
        ResponseCache.setDefault(new ResponseCache() {
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                readers.add(Thread.currentThread());
                return null;
            }

            public CacheRequest put(URI uri, URLConnection connection) {
                return null;
            }
        });
    }

    /** Waits for a screen's background read to fill its list, or to finish the screen, and asserts it left the main thread alone. */
    static void read(Activity screen, int list) throws InterruptedException {
        ListView lv = screen.findViewById(list);
        for (int i = 0; i < 500 && (lv.getAdapter() == null || lv.getAdapter().isEmpty() && !screen.isFinishing()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("read on the main thread", readers.contains(Looper.getMainLooper().getThread()));
    }

    /** The drawable resource that an image view shows. */
    static int image(Activity screen, int view) {
        return shadowOf(((ImageView) screen.findViewById(view)).getDrawable()).getCreatedFromResId();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen, Bundle extras) {
        return start(screen, new Intent().putExtras(extras));
    }

    /** The texts of a list's rows, as its row layout shows them. */
    static List<String> rows(Activity screen, int list, int text) {
        ListView lv = screen.findViewById(list);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            texts.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(text)).getText().toString());
        return texts;
    }

    /** Clicks a row and returns the intent that the click started. */
    static Intent click(Activity screen, int list, int position) {
        ListView lv = screen.findViewById(list);
        lv.performItemClick(null, position, position);
        return shadowOf(screen).getNextStartedActivity();
    }

    static Bundle bundle(String... pairs) {
        Bundle b = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) b.putString(pairs[i], pairs[i + 1]);
        return b;
    }
}
