/*
 * Shows either six zone choices or four activity categories, depending on the Flag extra, and
 * passes the chosen row on to list2. num holds the last row index and doubles as the mode: 5 means
 * zones, and any other value means activities. Zone taps send the row position as an int in
 * selected, while activity taps send the category text instead.
 */
package RalmeVo.works.Expo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class list1 extends Activity 
{
	String path="";
	int num;
	ArrayList<HashMap<String, Object>> districts;
	String[] ps={"A区","B区","C区","D区","E区","所有区"};
	String[] acts={"世博演出","国家馆日","城市活动周","社区活动"};
	TextView topic;
	Button back;
	ImageView bg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// 执行父类的onCreate方法
		requestWindowFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list1s);
		bg = findViewById(R.id.bg);
		bg.setImageDrawable(getResources().getDrawable(R.drawable.bg460));
		topic=findViewById(R.id.topic);
		Bundle bundle=getIntent().getExtras();
		// Flag must be present, because equals is called on it; any value other than "place"
		// selects the activity list.
		String Flag=bundle.getString("Flag"); //定义一个字符串用来传递要显示位置/主题
		String[] data;
		if(Flag.equals("place")){
    		data=ps;
    		num=5;
    		topic.setText("世博展馆");
    	}
    	else{
    		data=acts;
    		num=3;
    		topic.setText("    世博活动");
    	}
		districts=new ArrayList<HashMap<String,Object>>();
    	// The bound is inclusive, so num+1 rows are built: 6 zones for num 5 and 4 categories for
    	// num 3, the full length of each array.
    	for(int i=0;i<=num;i++)//for循环加载名字到ArrayList中
    	{
    		HashMap<String,Object> district=new HashMap<String,Object>();
    		district.put("name", data[i]);
    		district.put("icon", R.drawable.other);
    		districts.add(district);
    	}
    	SimpleAdapter qu=new SimpleAdapter(this,districts,R.layout.list1,new String[]{"name","icon"},new int[]{R.id.name,R.id.icon});
		((ListView)this.findViewById(R.id.list1)).setAdapter(qu);
		((ListView)this.findViewById(R.id.list1)).setOnItemClickListener
		(
				new AdapterView.OnItemClickListener()
				{
					
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						
						String name=districts.get(position).get("name").toString();
						if(num==5)
						{
							int selected=0;
							// Each case maps a position to the same number, so selected equals the
							// position for the six zone rows.
							switch(position)
							{
								case 0:selected=0;break;
								case 1:selected=1;break;
								case 2:selected=2;break;
								case 3:selected=3;break;
								case 4:selected=4;break;
								case 5:selected=5;break;
								default:break;
							}
							Intent intent_list1=new Intent();
							intent_list1.setClass(list1.this, list2.class);
							Bundle bundle=new Bundle();
							bundle.putString("Flag","place");
							bundle.putString("name", name);
							bundle.putInt("selected", selected);
							intent_list1.putExtras(bundle);
							startActivity(intent_list1);
						}
						else{
							// The position indexes acts directly, because the activity rows were
							// built from acts in the same order.
							String selected=acts[position];
							Intent intent_list1=new Intent();
							intent_list1.setClass(list1.this, list2.class);
							Bundle bundle=new Bundle();
							bundle.putString("selected", selected);
							bundle.putString("name", name);
							bundle.putString("Flag","activity");
							intent_list1.putExtras(bundle);
							startActivity(intent_list1);
				    	}	
					}
					
				}
		);
 }
}
