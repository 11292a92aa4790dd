package RalmeVo.works.Expo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IeaseTest extends Screens {
    @Test
    public void onlineShowsHotPavilionsAndActivitiesFromTheServer() throws Exception {
        Iease home = Robolectric.setupActivity(Iease.class);
        read(home, R.id.ha);
        assertFalse(home.isFinishing());
        assertEquals(R.drawable.bg460, image(home, R.id.bg));
        assertEquals(R.drawable.partytag, image(home, R.id.hp));
        assertEquals(R.drawable.bartag, image(home, R.id.hb));
        assertEquals(Arrays.asList("中国国家馆", "城市未来馆", "城市人馆", "城市地球馆"), rows(home, R.id.hotpavilion, R.id.name));
        assertEquals(Arrays.asList("世博文化中心开幕演出", "宝钢大舞台 & 夜场音乐会"), rows(home, R.id.ha, R.id.name));

        Intent activity = click(home, R.id.ha, 1);
        assertEquals(single.class.getName(), activity.getComponent().getClassName());
        assertEquals("102", activity.getStringExtra("selected"));
        assertEquals("web", activity.getStringExtra("flag"));

        Intent pavilion = click(home, R.id.hotpavilion, 3);
        assertEquals("dq_tpl_2093", pavilion.getStringExtra("selected"));
        assertEquals("local", pavilion.getStringExtra("flag"));
    }

    @Test
    public void offlineOnlyAlerts() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Iease home = Robolectric.setupActivity(Iease.class);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("系统提示", shadowOf(alert).getTitle());
        assertEquals("网络未连接", shadowOf(alert).getMessage());
        assertFalse(home.findViewById(R.id.place).hasOnClickListeners());
        assertNull(((ListView) home.findViewById(R.id.ha)).getAdapter());
    }
}
