package RalmeVo.works.Expo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class singleTest extends Screens {
    static Intent description(single s) {
        s.findViewById(R.id.desc).performClick();
        return shadowOf(s).getNextStartedActivity();
    }

    @Test
    public void pavilionDetails() {
        single s = start(single.class, bundle("selected", "gj_tpl_2082", "flag", "local", "name", "中国国家馆"));
        assertEquals(s.getResources().getIdentifier("gj_tpl_2082", "drawable", s.getPackageName()), image(s, R.id.si));
        assertEquals(Arrays.asList("名称：中国国家馆", "位置：A区", "开放时间：9:00-24:00"), rows(s, R.id.single, R.id.name1));
        Intent desc = description(s);
        assertEquals(description.class.getName(), desc.getComponent().getClassName());
        assertEquals("中国国家馆位于世博园A区，以斗拱造型展示中国的城市发展之路。", desc.getStringExtra("description"));

        assertEquals(R.drawable.expo2010, image(start(single.class, bundle("selected", "gj_tpl_11", "flag", "local")), R.id.si));
    }

    @Test
    public void activityDetails() throws Exception {
        single s = start(single.class, bundle("selected", "102", "flag", "web"));
        read(s, R.id.single);
        assertEquals(Arrays.asList("地址：宝钢大舞台", "开始：2010-05-02 20:00", "结束：2010-05-02 22:00", "描述：露天夜场音乐会，曲目包括 <古典> 与流行。"),
                rows(s, R.id.single, R.id.name1));
        BitmapDrawable pic = (BitmapDrawable) ((ImageView) s.findViewById(R.id.si)).getDrawable();
        assertEquals(0xFFFF5AA0, pic.getBitmap().getPixel(0, 0));
        assertEquals("露天夜场音乐会，曲目包括 <古典> 与流行。", description(s).getStringExtra("description"));
    }

    @Test
    public void failedReadsFinishWithTheError() throws Exception {
        single web = start(single.class, bundle("selected", "999", "flag", "web"));
        read(web, R.id.single);
        assertTrue(web.isFinishing());
        assertEquals(99, shadowOf(web).getResultCode());
        assertTrue(shadowOf(web).getResultIntent().getStringExtra("error").contains("get_one_activity?id=999"));

        single local = start(single.class, bundle("selected", "gj_tpl_12", "flag", "local"));
        assertTrue(local.isFinishing());
        assertEquals(99, shadowOf(local).getResultCode());
        assertTrue(shadowOf(local).getResultIntent().getStringExtra("error").contains("NotFoundException"));
    }

    @Test
    public void descriptionShowsItsText() {
        description d = start(description.class, bundle("description", "城市让生活更美好"));
        assertEquals("城市让生活更美好", ((TextView) d.findViewById(R.id.desc)).getText().toString());
    }
}
