package RalmeVo.works.Expo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;

/** Starts the app's screens the way the app does, against the guide server's stand-in, and reads what they show. */
public abstract class Screens {
    @BeforeClass
    public static void server() throws Exception {
        guide.GuideServer.start();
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
        ListView lv = (ListView) screen.findViewById(list);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            texts.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(text)).getText().toString());
        return texts;
    }

    /** Clicks a row and returns the intent that the click started. */
    static Intent click(Activity screen, int list, int position) {
        ListView lv = (ListView) screen.findViewById(list);
        lv.performItemClick(null, position, position);
        return shadowOf(screen).getNextStartedActivity();
    }

    static Bundle bundle(String... pairs) {
        Bundle b = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) b.putString(pairs[i], pairs[i + 1]);
        return b;
    }
}
