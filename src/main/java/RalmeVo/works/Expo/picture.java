/*
 * Shows one of five bundled pictures chosen by the int extra "pic_num". The values 0 to 4 pick
 * pic0 to pic4, and any other value leaves the image view unchanged.
 */
package RalmeVo.works.Expo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

public class picture extends Activity {
	ImageView pic;  
	int pic_num;
	String name;
	
    @Override
	
    public void onCreate(Bundle savedInstanceState)	{
	
        requestWindowFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
	
        setContentView(R.layout.picture);
	
        // Bundle.getInt returns 0 for a missing key, which shows pic0.
        pic_num = this.getIntent().getExtras().getInt("pic_num");

        pic = findViewById(R.id.pic);
        switch (pic_num) {
        case 0: pic.setImageDrawable(getResources().getDrawable(R.drawable.pic0));break;
        case 1: pic.setImageDrawable(getResources().getDrawable(R.drawable.pic1));break;
        case 2: pic.setImageDrawable(getResources().getDrawable(R.drawable.pic2));break;
        case 3: pic.setImageDrawable(getResources().getDrawable(R.drawable.pic3));break;
        case 4: pic.setImageDrawable(getResources().getDrawable(R.drawable.pic4));break;
    }
        
        
   }
}
