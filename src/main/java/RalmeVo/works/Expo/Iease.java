/*
 * Builds the home screen of the guide: when a network connection is up, it wires three navigation
 * buttons, fills a list of four fixed pavilions and fills a second list from an XML feed read over
 * HTTP. getRss downloads and parses the feed on a worker thread, and the inner XmlHandler turns
 * each name found inside an activity element into a row map with name, icon and Id keys. Taps on
 * either list open the single screen with the chosen id in the "selected" extra, marked "local"
 * for the fixed pavilions and "web" for feed rows. Without a connection only an alert is shown and
 * no view is wired.
 */
package RalmeVo.works.Expo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class Iease extends Activity
{
	String list1;
	ImageView hp,hb,bg;
	public ProgressDialog myDialog = null;
	TextView party,bar,hotparty,hotbar,pd,bd,test1;
	Button home,place,activity,around;
	/**
	 * Rows for the hot activity list, one map per feed entry with keys name, icon and Id; the
	 * worker thread replaces the whole list once getRss returns, and the row click handler reads
	 * it by position.
	 */
	ArrayList<HashMap<String, Object>> has;
	/**
	 * Rows for the fixed pavilion list, built from hotpavilions in onCreate.
	 */
	ArrayList<HashMap<String, Object>> pavilions;
	/**
	 * Order matters: the hot pavilion click handler maps positions 0 to 3 to ids in this same
	 * order.
	 */
	String[] hotpavilions={"中国国家馆","城市未来馆","城市人馆","城市地球馆"};
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
		bg = findViewById(R.id.bg);
		bg.setImageDrawable(getResources().getDrawable(R.drawable.bg460));
        hp=this.findViewById(R.id.hp);
        hp.setImageDrawable(getResources().getDrawable(R.drawable.partytag));
		hb=this.findViewById(R.id.hb);
		hb.setImageDrawable(getResources().getDrawable(R.drawable.bartag));
		// Everything below depends on this check; when it fails, no button gets a listener and
		// neither list is filled.
		if(hasInternet(Iease.this)){ 
			home = findViewById(R.id.home);
			place = findViewById(R.id.place);
			// The place and activity buttons open the same list1 screen; the Flag extra alone
			// tells it whether to show zones or activity categories.
			place.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) {
					Intent intent_place=new Intent();
					intent_place.setClass(Iease.this, list1.class);
					Bundle bundle=new Bundle();
					bundle.putString("Flag","place");
					intent_place.putExtras(bundle);
					startActivity(intent_place);
									}
							} );
			activity = this.findViewById(R.id.activity);
			activity.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) {
					Intent intent_activity=new Intent();
					intent_activity.setClass(Iease.this, list1.class);
					Bundle bundle=new Bundle();
					bundle.putString("Flag","activity");
					intent_activity.putExtras(bundle);
					startActivity(intent_activity);
									}
							} );
			around = this.findViewById(R.id.around);
			around.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) {
													
					Intent intent_around=new Intent();
					intent_around.setClass(Iease.this, around.class);
					startActivity(intent_around);
					
									}
							} );
			// One row per hotpavilions entry, all with the same icon, so a row's position is also
			// its index into hotpavilions.
			pavilions= new ArrayList<HashMap<String,Object>>();
			for(int i=0;i<hotpavilions.length;i++)
		    {
		    	HashMap<String,Object> pavilion=new HashMap<String,Object>();
		    	pavilion.put("name",hotpavilions[i]);
		    	pavilion.put("icon", R.drawable.other);
		    	pavilions.add(pavilion);
		    }
		    SimpleAdapter hp=new SimpleAdapter(this,pavilions,R.layout.hotpavilion,new String[]{"name","icon"},new int[]{R.id.name,R.id.icon});
			((ListView)this.findViewById(R.id.hotpavilion)).setAdapter(hp);
			((ListView)this.findViewById(R.id.hotpavilion)).setOnItemClickListener
			(
		    		new AdapterView.OnItemClickListener()
		    		{
						
						public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
							String selected = "";
							// The list has exactly four rows, so every tap hits one case; the
							// default branch would leave the empty string as the id.
							switch(position)
							{
								case 0:selected="gj_tpl_2082";break;//fang
								case 1:selected="dq_tpl_2101";break;//xian
								case 2:selected="dq_tpl_2094";break;//ren
								case 3:selected="dq_tpl_2093";break;//di
								default:break;
							}
							Intent intent_single=new Intent();
							intent_single.setClass(Iease.this, single.class);
							Bundle bundle=new Bundle();
							bundle.putString("selected", selected);
							// "local" marks the id as one of the fixed pavilion ids above, while
							// feed rows are sent with "web".
							bundle.putString("flag", "local");
							intent_single.putExtras(bundle);
							startActivity(intent_single);
						}
					}
				);
			has=new ArrayList<HashMap<String,Object>>();
			String path="http://api.expo-guide.example:4001/get_home_record?location=%E4%B8%8A%E6%B5%B7&act_category=%E4%B8%96%E5%8D%9A%E6%BC%94%E5%87%BA&pla_category=%E5%A8%B1%E4%B9%90%E6%BC%94%E5%87%BA&pla_subcate=%E4%B8%96%E5%8D%9A%E5%9C%BA%E9%A6%86&user_id=YOUR_USER_ID&session_key=YOUR_SESSION_KEY";
			// The feed is fetched off the UI thread, and the list is filled on it. On any failure
			// getRss returns an empty list after finishing this activity, so the list stays empty.
			new Thread(){ public void run(){
			has=getRss(path);
			runOnUiThread(new Runnable(){ public void run(){
			SimpleAdapter ha=new SimpleAdapter(Iease.this,has,R.layout.hotactivity,new String[]{"name","icon"},new int[]{R.id.name,R.id.icon});
			((ListView)findViewById(R.id.ha)).setAdapter(ha);
			}});
			}}.start();
			((ListView)this.findViewById(R.id.ha)).setOnItemClickListener
			(
		    		new AdapterView.OnItemClickListener()
		    		{
						
						public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
							Intent intent_ha=new Intent();
							intent_ha.setClass(Iease.this, single.class);
							String selected=has.get(position).get("Id").toString();
							Bundle bundle=new Bundle();
							bundle.putString("selected", selected);
							bundle.putString("flag", "web");
							intent_ha.putExtras(bundle);
							startActivity(intent_ha);
						}
					}
		    );
			
		}
		else {
			new AlertDialog.Builder(this)
		            .setTitle("系统提示")
		            .setMessage("网络未连接")
		            .setPositiveButton("确定",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface, int i) {
		    				
		    					}
		    			    	} ).show();
			}	
        }    
  
	/**
	 * Downloads the XML at path, parses it with XmlHandler and returns its rows. The parser is
	 * namespace aware so that localName carries the plain element name the handler matches on. On
	 * any exception the activity sets result code 99 with the exception text in the error extra
	 * and calls finish, and the method returns the empty list created at the start.
	 */
	private ArrayList<HashMap<String,Object>> getRss(String path){
    	ArrayList<HashMap<String,Object>> data = new ArrayList<HashMap<String,Object>>();
        try{ 
            URL url=new URL(path);

            SAXParserFactory spf = SAXParserFactory. newInstance() ;
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser() ;
            XMLReader xr = sp.getXMLReader() ;
            // 禁止解析外部实体
            try {
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
            }
            XmlHandler handler= new XmlHandler() ; 
            xr.setContentHandler(handler);               
            InputStream in=url.openStream();
            // The stream is closed in finally, so a parse error does not leave it open.
            try { xr.parse(new InputSource(in)) ; } finally { in.close(); }
            data = handler.getParsedData() ;
            //处理出错的情况
        }catch (Exception e){
        	Intent intent = new Intent();
			Bundle bundle=new Bundle();
			bundle.putString("error", e+"");
			intent.putExtras(bundle);
			this.setResult(99, intent);
			finish();//结束被调用的activity
        }
      return(data);
    }
	/**
	 * Returns true exactly when an active network exists and reports itself connected; both
	 * roaming branches yield true, so roaming does not change the result.
	 */
	public static boolean hasInternet(Activity activity)
	{
	    boolean bHasInternet = false;
	    ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    //检测手机是否有网络连接
	    NetworkInfo info = connectivity.getActiveNetworkInfo();
	    if(info !=null && info.isConnected())	//如果有网络连接
	    {
	              if (info.isRoaming())		//网络处于漫游状态
	              {
	            	  bHasInternet = true;	//认为手机已经上网
	              }
	              else						//网络没有漫游
	              {
	            	  bHasInternet = true;	//认为手机以及上网
	              }
	       }
	       else 							//如果网络没有连接
	              bHasInternet = false;
	       return  bHasInternet;
	}
	
	/**
	 * SAX handler that collects one row each time a name element closes inside an activity
	 * element. The three flags record which elements are open, and character data is buffered only
	 * while activity is open together with id or name.
	 */
	public class XmlHandler extends DefaultHandler
	{
		/**
		 * Text of the current id and name elements; each opening tag starts a new buffer, so only
		 * the latest one is kept.
		 */
		StringBuffer buf_id, buf_cn;
		
		//下面设置三个Boolean标记，用来标记解析xml时是否碰到相关Tag
		private boolean activity =false; 
		private boolean id = false;
		private boolean name = false; 
		
		// The end result:
		ArrayList<HashMap<String, Object>> items;
		HashMap<String, Object> item;
		
		public ArrayList<HashMap<String, Object>> getParsedData() 
		{ 
			return this .items; 
		}
		@Override
		public void startDocument() throws SAXException
		{ 
			// items is created here, so getParsedData returns null unless parsing reached the
			// document start.
			this.items = new ArrayList<HashMap<String, Object>>(); 
		} 
		@Override
		public void endDocument() throws SAXException 
		{
			// Nothing to do 
		} 
		/** Gets be called on opening tags like: 
		 * <tag> <item> * Can provide attribute(s), when xml was like: 
		 * <tag attribute="attributeValue">*/ 


		@Override
		public void startElement(String namespaceURI, String localName, 
                String qName, Attributes atts) throws SAXException 
		{ 
			if (localName.equals( "activity" )) { 
				this .activity = true ; 
			} 
			else if (localName.equals( "id" )) { 
					this.id = true ; 
					buf_id=new StringBuffer();
				} 
			else if (localName.equals( "name" )) { 
					this.name = true ;
					buf_cn=new StringBuffer();
					// The row map is created at name rather than at activity, so each name inside
					// an activity yields its own row.
					item=new HashMap<String,Object>();
				} 
} 
		/** Gets be called on closing tags like: 
		 * </tag> */ 
		@Override 
		public void endElement (String namespaceURI, String localName, String qName) 
		throws SAXException { 
			// 根据传入的参数来判定当前是结束哪个标记的解析
			if (localName.equals( "activity" )) 
				activity = false ; 
			else if (localName.equals("id")) 
				id = false;
			else if (localName.equals("name") && this.activity) {
				item.put("icon", R.drawable.other);
				item.put("name", buf_cn.toString());
				item.put("Id", buf_id.toString());
				items.add(item);
				name = false;
				 } 
			 }
		@Override 
		public void characters (char ch[], int start, int length) {
			// 当前是在id标记中，就把它记录下来
			if (id&&this.activity)
				{ 
				buf_id.append(ch, start, length);
				} // 当前是在name标记中，就把它记录
			else if (name&&this.activity) 
				{ 
				buf_cn.append(ch, start, length);
} 
		}
	}
}
