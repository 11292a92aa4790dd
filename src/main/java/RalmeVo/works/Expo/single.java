/*
 * Shows the details of one entry in one of two modes picked by the "flag" extra. For "local",
 * "selected" is used as a resource name: the drawable of that name, or a default, becomes the
 * header image, and the raw XML of that name is parsed on the UI thread into item rows and a
 * description. Otherwise one activity is requested by id on a worker thread. Its address, times
 * and description become rows, then the picture whose URL the parse recorded is fetched, and both
 * are bound on the UI thread. The description button passes _desc, which the parsers fill, on to
 * description.
 */
package RalmeVo.works.Expo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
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

public class single extends Activity {
   TextView Name;
   ImageView bg;
   ImageView si; 
   ImageView icon;//title图标
   /**
    * Rows for the detail list. On the web path the worker replaces this list before the adapter is
    * built from it.
    */
   ArrayList<HashMap<String, Object>> single; //List
   String path;
   String selected;
   /**
    * Drawable id looked up by name. 0 means no drawable has that name.
    */
   int id = 0;
   String Encodepath1 = "";//编码后的文件路径
   String enc = "UTF-8";//指定为UTF-8编码
   /**
    * These are filled as side effects of parsing rather than returned with the rows: either
    * handler sets _desc, while only WebHandler sets _name and _original_pic.
    */
   String _name;
   String _desc;
   String _original_pic;
   String name;
   Button desc;
   
    @Override
	
    public void onCreate(Bundle savedInstanceState)	{
	
        requestWindowFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
	
        setContentView(R.layout.single);
        si = findViewById(R.id.si);
        icon = findViewById(R.id.icon);
//接收传递过来的参数值
        Bundle bundle=getIntent().getExtras();
        name = bundle.getString("name");
        // flag must be present, because the equals call dereferences it.
        if(bundle.getString("flag").equals("local"))
        {selected = bundle.getString("selected");
         // getIdentifier returns 0 when no drawable has the name, and the branch below turns that
         // into the default image.
         id = getResources().getIdentifier(selected,"drawable", getPackageName());
        if(id !=0)
        {
      	    si.setImageDrawable(getResources().getDrawable(id));
        }
        else
      {
	         si.setImageDrawable(getResources().getDrawable(R.drawable.expo2010));
      }
        
        // Runs after selected is set, because getRss() looks up the raw resource by the same name.
        single=getRss();
 
        SimpleAdapter barlist =
        new SimpleAdapter(  this,
                            single,
                            R.layout.single_list,
                            new String[] {"图标", "内容"},  
                            new int[] {R.id.bar1,R.id.name1});
        
            ((ListView) findViewById(R.id.single)).setAdapter(barlist);
            ((ListView) findViewById(R.id.single)).setHorizontalScrollBarEnabled(true);
         }
        
        
         else
        {//获取该场馆图标的网络图片
         
        // The id from the tapped web row is appended as given, without encoding.
        path = "http://api.woyiwang.com:4001/get_one_activity?id=" + bundle.getString("selected");           
      // The activity and its picture are read off the UI thread, and shown on it.
      new Thread(){ public void run(){
      // Parsing must come before the picture fetch, because WebHandler stores in _original_pic the
      // URL that getURLBitmap reads.
      single=getRss(path);
      final Bitmap pic=getURLBitmap();
      runOnUiThread(new Runnable(){ public void run(){
      // The adapter is built only here, after the rows exist, so no change notification is needed.
      SimpleAdapter barlist =
               new SimpleAdapter(  single.this,
                                   single,
                                   R.layout.single_list,
                                   new String[] {"图标", "内容"},//绑定list中的数据项
                                   new int[] {R.id.bar1,R.id.name1});
      ((ListView) findViewById(R.id.single)).setAdapter(barlist);
           si.setImageBitmap(pic);
         ((ListView) findViewById(R.id.single)).setHorizontalScrollBarEnabled(true);
      }});
      }}.start();
       }
        
        bg = findViewById(R.id.bg);
        bg.setImageDrawable(getResources().getDrawable(R.drawable.bg460));   
        
        desc = findViewById(R.id.desc);
        // _desc is read at click time, so it holds whatever the last parse stored. On the web path
        // it is still null until the worker's parse has set it.
        desc.setOnClickListener(new Button.OnClickListener(){
        	
        	@Override
        	public void onClick(View v) {
        	// Intent 链接
        		Intent intent_desc = new Intent();   
        		intent_desc.setClass(single.this,description.class);
        	// 传递参数
        		Bundle bundle = new Bundle();
        		bundle.putString("description", _desc);
        		intent_desc.putExtras(bundle);
        		startActivity(intent_desc);  				
        	}
        });
    }

   // 获取数据
    private ArrayList<HashMap<String, Object>> getRss()
   {
       ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
       try
       {
           SAXParserFactory spf = SAXParserFactory.newInstance();
           spf.setNamespaceAware(true);
           SAXParser sp = spf.newSAXParser();
           XMLReader xr = sp.getXMLReader();
           LocalHandler handler = new LocalHandler();
           xr.setContentHandler(handler);
           // The raw XML is found under the same name as the drawable. A missing name gives 0, and
           // openRawResource then throws, which the catch turns into result 99 and finish.
           int id = getResources().getIdentifier(selected, "raw", getPackageName());

           InputStream in = getResources().openRawResource(id);
           try { xr.parse(new InputSource(in)); } finally { in.close(); }
           data = handler.getParsedData();              
       }catch (Exception e){  
          
          Intent intent = new Intent();
          Bundle bundle = new Bundle();
          bundle.putString("error", ""+e );
          intent.putExtras(bundle);
          this.setResult(99, intent);
          this.finish();
       }
       return data;
   }
   
    /**
     * Parses the single-activity response with WebHandler. Rows come back in the order their
     * address, time and description elements close, and a failure sets result 99 and returns an
     * empty list.
     */
    private ArrayList<HashMap<String, Object>> getRss(String path)
   {
       ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
       try
       {
           URL url = new URL(path);
           SAXParserFactory spf = SAXParserFactory.newInstance();
           spf.setNamespaceAware(true);
           SAXParser sp = spf.newSAXParser();
           XMLReader xr = sp.getXMLReader();
           WebHandler handler = new WebHandler();
           xr.setContentHandler(handler);
           InputStream in = url.openStream();
           try { xr.parse(new InputSource(in)); } finally { in.close(); }
           data = handler.getParsedData();              
       }catch (Exception e){    
 
          Intent intent = new Intent();
          Bundle bundle = new Bundle();
          bundle.putString("error", ""+e );
          intent.putExtras(bundle);
          this.setResult(99, intent);
          this.finish();
       }
       return data;
   }
   
    //从网络获取图标图片
    public Bitmap getURLBitmap(){
	   // Opens a network connection, so it is called from the worker thread. Every failure falls
	   // back to the bundled expo2010 drawable.
	   URL imageUrl = null; 
	   Bitmap bitmap = null;
	   try {
		   imageUrl = new URL(_original_pic);
	   } 
	   catch (MalformedURLException e) {
		   e.printStackTrace();
	   }
	   // A URL that cannot be built leaves imageUrl null, and the default image is returned at
	   // once.
	   if(imageUrl == null)
	   {
		   return BitmapFactory.decodeResource(getResources(), R.drawable.expo2010);
	   }
	   try {
		   HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
		   conn.connect();
		   InputStream is = conn.getInputStream();
		   bitmap = BitmapFactory.decodeStream(is);
		   is.close();
	   }
	   catch (IOException e) {
		   e.printStackTrace();
	   }
	   // decodeStream returns null for data it cannot decode, so this also covers a reply that is
	   // not an image, as well as an I/O error.
	   if(bitmap == null)
	   {
		   bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.expo2010);
	   }
	   
	   return bitmap;
	}
    
    
    
   // Create a custom handler
   public class LocalHandler extends DefaultHandler {
       //定义一个array
       ArrayList<HashMap<String, Object>> items;
       //新建一个hashmap
       HashMap<String, Object> item;
       StringBuffer buf;
       StringBuffer buf_des;
       private boolean cn_pavilions = false;
       private boolean cn_pavilion = false;
       private boolean cn_item = false;
       private boolean cn_desp = false;
       
       //返回list值
       public ArrayList<HashMap<String, Object>> getParsedData() {
           return this.items;
       }
       
       //开始xml文件处理,创建实例
       public void startDocument() throws SAXException {
           this.items = new ArrayList<HashMap<String, Object>>();
       }

       public void endDocument() throws SAXException {
           // Nothing to do
       }
       
       /** Gets be called on opening tags like:
        * <tag>
        * Can provide attribute(s), when xml was like:
        * <tag attribute="attributeValue">*/
       public void startElement(String namespaceURI, String localName,
                 String qName, Attributes atts) throws SAXException {
    	   // Each item element starts a new row map and a new buffer. A desp element's text goes
    	   // only to _desc and adds no row.
    	   if (localName.equals("pavilions")) {
               this.cn_pavilions = true;
           }
    	   else if (localName.equals("pavilion")) {
            	   this.cn_pavilion = true;
           }
    	   else if (localName.equals("item")) {
            	   this.cn_item = true;
        		   //StringBuffer,StringBuilder创建字符串，比String快
        		   buf = new StringBuffer();
        		   //创建一个新项
            		item = new HashMap<String, Object>();
           }
    	   else if (localName.equals("desp")) {
        	   this.cn_desp = true;
        	   buf_des = new StringBuffer();
       }
      }
       
       public void endElement(String namespaceURI, String localName, String qName)
       throws SAXException {
    	   if (localName.equals("pavilions")) {
    		   this.cn_pavilions = false;
    	   }
    	   else if (localName.equals("pavilion")) {
    		   this.cn_pavilion = false;
    	   }
    	   else if (localName.equals("item")) {

       			// Every item row gets the same e2 icon.
       			item.put("图标",R.drawable.e2);
       			item.put("内容",buf.toString());
       			items.add(item);
       			this.cn_item = false;
          }
    	   else if (localName.equals("desp")) {
    		   // If several desp elements appear, the last one sets _desc.
    		   _desc = buf_des.toString();
       		this.cn_desp = false;
      }
       }
       //将标签内的字符写入缓冲
       public void characters(char ch[], int start, int length) {
    	   // item is tested first, so text goes to buf while an item is open and to buf_des only
    	   // inside desp.
    	   if(this.cn_item) {
//    		   写入字符
    		   buf.append(ch, start, length);
    	   }
    	   else if(this.cn_desp){
    		   buf_des.append(ch, start, length);
    	   }
       }
    }
   
   /**
    * Turns one activity's elements into labelled rows. address, start_time, end_time and
    * description each create their own map when they open and add it, with a fixed icon and a
    * label prefix, when they close. name and original_pic are stored only in fields.
    */
   public class WebHandler extends DefaultHandler {
       ArrayList<HashMap<String, Object>> items;
       HashMap<String, Object> item_add;
       HashMap<String, Object> item_et;
       HashMap<String, Object> item_st;
       HashMap<String, Object> item_des;
       StringBuffer buf_add;
       StringBuffer buf_et;
       StringBuffer buf_st;
       StringBuffer buf_pic;
       StringBuffer buf_des;
       StringBuffer buf_name; 
       private boolean activity = false;
       private boolean st = false;
       private boolean et = false;
       private boolean address = false;
       private boolean name = false;
       private boolean original_pic = false;
       private boolean description = false;
       
       public ArrayList<HashMap<String, Object>> getParsedData() {
           return this.items;
       }
       
       public void startDocument() throws SAXException {
           this.items = new ArrayList<HashMap<String, Object>>();
       }

       public void endDocument() throws SAXException {
           // Nothing to do
       }
       
       public void startElement(String namespaceURI, String localName,
                 String qName, Attributes atts) throws SAXException {
    	   if (localName.equals("acrivity")) {
              this.activity = true;
       }
    	   else if (localName.equals("name")) {
    		   this.name = true;
    		   this.buf_name = new StringBuffer();
      }
    	   else if (localName.equals("address")) {
        	   this.address = true;
        	   this.item_add = new HashMap<String, Object>();
        	   this.buf_add = new StringBuffer();
    	   }
    	   else if (localName.equals("start_time")) {
    		   this.st = true;
    		   this.item_st = new HashMap<String, Object>();
    		   this.buf_st = new StringBuffer();
    	   }
    	   else if (localName.equals("end_time")) {
    		   this.et = true;
    		   this.item_et = new HashMap<String, Object>();
    		   this.buf_et = new StringBuffer();
    	   }
    	   else if (localName.equals("original_pic")) {
    		   this.original_pic = true; 
    		   this.buf_pic = new StringBuffer();
    	   }
    	   else if (localName.equals("description")) {
    		   this.description = true;
    		   this.item_des = new HashMap<String, Object>();
    		   this.buf_des = new StringBuffer();
    	   }
       }
       
       /**
        * Rows are added in the order their elements close, so the feed's element order sets the
        * list order.
        */
       public void endElement(String namespaceURI, String localName, String qName)
       throws SAXException {
      	 if (localName.equals("activity")) {
              this.activity = false;
       }
    	   else if (localName.equals("name")) {
    		   _name = buf_name.toString();
   		 	this.name = false;
      }
    	   else if (localName.equals("address")) {           	
   			item_add.put("图标",R.drawable.address);
   			item_add.put("内容","地址：" + buf_add.toString());
   			items.add(item_add);
   			this.address = false;
   		  }
    	   else if (localName.equals("start_time")) {
   			item_st.put("图标",R.drawable.stime);
   			item_st.put("内容","开始：" + buf_st.toString());
   			items.add(item_st);
   			this.st = false;
      }
    	   else if (localName.equals("end_time")) {
   			item_et.put("图标",R.drawable.etime);
   			item_et.put("内容","结束：" + buf_et.toString());
   			items.add(item_et);
   			this.et = false;
      }
    	   else if (localName.equals("original_pic")) {
	       		_original_pic = buf_pic.toString();
	       		this.original_pic = false;
	   }
    	 	else if (localName.equals("description")) {
 	       		item_des.put("图标",R.drawable.description);
 	       		item_des.put("内容","描述：" + buf_des.toString());
 	       		// _desc keeps the text without the label prefix, and that text is what the
 	       		// description screen receives.
 	       		_desc = buf_des.toString();
 	       		items.add(item_des);
 	       		this.description = false;
 	   }
    	 }
    	   
       /**
        * While these elements are not nested, only one flag is true at a time, so each chunk goes
        * to the buffer of the element now open. Chunks are appended because SAX may split text.
        */
       public void characters(char ch[], int start, int length) {
           if(this.name) {
        	   buf_name.append(ch, start, length);
           }
           else if(this.st) {
               buf_st.append(ch, start, length);
           }
           else if(this.et) {
               buf_et.append(ch, start, length);
           }
           else if(this.address) {
               buf_add.append(ch, start, length);
           }
           else if(this.original_pic) {
               buf_pic.append(ch, start, length);
           }
           else if(this.description) {
               buf_des.append(ch, start, length);
           }                 
       }
    } 
}
