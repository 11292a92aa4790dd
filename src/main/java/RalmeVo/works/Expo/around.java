/*
 * Shows a fixed list of five zones; tapping a zone opens the picture screen with the zone's label
 * and its row position. The labels keep their leading spaces when they are passed on as the name
 * extra.
 */
package RalmeVo.works.Expo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class around extends Activity 
{
	String path="", Encodelist1, Encodelist2;
	String enc="UTF-8";
	String[] ds={"   A区","   B区","   C区","   D区","   E区"};
	String around_flag;
	String itemId;
	String list1value, list2value, list3value;
	ArrayList<HashMap<String, Object>> districts;
	TextView topic, around_info;
	ImageView bg;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// 执行父类的onCreate方法
		requestWindowFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.around);
		bg = findViewById(R.id.bg);
		bg.setImageDrawable(getResources().getDrawable(R.drawable.bg460));
    	// Rows follow the order of ds, so a row's position is also its index into ds.
    	districts=new ArrayList<HashMap<String,Object>>();
    	for(int i=0;i<ds.length;i++)
    	{
    		HashMap<String,Object> district=new HashMap<String,Object>();
    		district.put("name", ds[i]);
    		district.put("icon", R.drawable.other);
    		districts.add(district);
    	}
    	SimpleAdapter qu=new SimpleAdapter(this,districts,R.layout.aroundlist,new String[]{"name","icon"},new int[]{R.id.name1,R.id.bar1});
		((ListView)this.findViewById(R.id.around)).setAdapter(qu);
		((ListView)this.findViewById(R.id.around)).setOnItemClickListener
		(
				new AdapterView.OnItemClickListener()
				{
					
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						
						String name=districts.get(position).get("name").toString();
						Intent intent_list2=new Intent();
						intent_list2.setClass(around.this, picture.class);
						Bundle bundle=new Bundle();
						bundle.putString("name",name);
						// pic_num is the row position; for example, the third zone row sends 2
						// together with its label.
						bundle.putInt("pic_num", position);
						intent_list2.putExtras(bundle);
						startActivity(intent_list2);
								
					}
					
				}
		);
 }
	
	
	

}
