package RalmeVo.works.Expo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenusTest extends Screens {
    static Intent press(Iease home, int button) {
        home.findViewById(button).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void pavilionsByZone() {
        list1 zones = start(list1.class, press(Robolectric.setupActivity(Iease.class), R.id.place));
        assertEquals("世博展馆", ((TextView) zones.findViewById(R.id.topic)).getText().toString());
        assertEquals(Arrays.asList("A区", "B区", "C区", "D区", "E区", "所有区"), rows(zones, R.id.list1, R.id.name));

        list2 a = start(list2.class, click(zones, R.id.list1, 0));
        assertEquals("A区", ((TextView) a.findViewById(R.id.topic)).getText().toString());
        assertEquals(Arrays.asList("中国国家馆", "亚洲广场馆"), rows(a, R.id.list2, R.id.name1));
        Intent pavilion = click(a, R.id.list2, 1);
        assertEquals(single.class.getName(), pavilion.getComponent().getClassName());
        assertEquals("gj_tpl_11", pavilion.getStringExtra("selected"));
        assertEquals("local", pavilion.getStringExtra("flag"));

        list2 all = start(list2.class, click(zones, R.id.list1, 5));
        assertEquals(Arrays.asList("中国国家馆", "亚洲广场馆", "城市未来馆", "城市人馆", "城市地球馆", "城市实践案例馆"),
                rows(all, R.id.list2, R.id.name1));
        assertEquals("dq_tpl_2094", click(all, R.id.list2, 3).getStringExtra("selected"));
    }

    @Test
    public void activitiesByCategory() throws Exception {
        list1 kinds = start(list1.class, press(Robolectric.setupActivity(Iease.class), R.id.activity));
        assertEquals(Arrays.asList("世博演出", "国家馆日", "城市活动周", "社区活动"), rows(kinds, R.id.list1, R.id.name));

        list2 shows = start(list2.class, click(kinds, R.id.list1, 0));
        read(shows, R.id.list2);
        assertEquals(Arrays.asList("世博文化中心开幕演出", "宝钢大舞台 & 夜场音乐会"), rows(shows, R.id.list2, R.id.name1));
        Intent activity = click(shows, R.id.list2, 0);
        assertEquals(single.class.getName(), activity.getComponent().getClassName());
        assertEquals("101", activity.getStringExtra("selected"));
        assertEquals("web", activity.getStringExtra("flag"));
    }

    @Test
    public void aroundOpensTheZonesPicture() {
        around zones = start(around.class, press(Robolectric.setupActivity(Iease.class), R.id.around));
        assertEquals(5, rows(zones, R.id.around, R.id.name1).size());
        Intent shown = click(zones, R.id.around, 2);
        assertEquals("   C区", shown.getStringExtra("name"));
        picture pic = start(picture.class, shown);
        assertEquals(R.drawable.pic2, image(pic, R.id.pic));
    }
}
