/*
 * Shows a list of rows whose source depends on the "Flag" extra. For "place" it parses the bundled
 * raw XML on the calling thread and keeps only the string pairs of the group numbered by
 * "selected". Otherwise it builds a tag query from the "selected" text, parses the network feed on
 * a worker thread, and then appends the rows and refreshes the adapter on the UI thread. Both
 * paths produce maps keyed "图标" and "内容", which one SimpleAdapter binds to the row layout. Tapping
 * a row opens single with a "local" or "web" flag, passing either the row's file name or its
 * remote Id.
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

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class list2 extends Activity {
    TextView topic;	    
    ImageView bg;	    
    /**
     * The adapter is handed this same list instance. The web path therefore fills it in place
     * rather than replacing it.
     */
    ArrayList<HashMap<String, Object>> list2s;
    /**
     * Holds the mode at first. On the web path it is overwritten with the tag text, and the click
     * handler only compares it against "place".
     */
    String Flag;
    String path;
    String name;
    /**
     * Group index for the local path. LocalHandler compares it with its count of closed array
     * elements, and the value 5 means every group.
     */
    int selected = 0;
    String Encodelist1;
    String enc = "UTF-8";//指定为UTF-8编码
    
    @Override	
    public void onCreate(Bundle savedInstanceState)	{	
        // Window features must be requested before setContentView adds content, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);	
        setContentView(R.layout.list2s);
        
        bg = findViewById(R.id.bg);
        bg.setImageDrawable(getResources().getDrawable(R.drawable.bg460));
        
        topic = findViewById(R.id.topic);

//获取bundle数据
      Bundle bundle = this.getIntent().getExtras();
      // Flag must be present, because the equals call below dereferences it.
      Flag = bundle.getString("Flag");
      name = bundle.getString("name");
      
      if(Flag.equals("place"))
      {
          // On the local path "selected" is read as an int extra, while on the web path the same
          // key is read as a string.
          selected = bundle.getInt("selected");   
          // Parsed synchronously before the adapter is built, so the rows are already in the list
          // when it is bound.
          list2s=getRss();	
      }
      else
      {
          Flag = bundle.getString("selected");   
          
          try {
              // Percent-encodes the tag so that non-ASCII text can sit in the query string. UTF-8
              // is a charset every Java platform must support.
              Encodelist1 = URLEncoder.encode(Flag,enc);//编码变更
          } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
          }
          // Only the first page of results is requested.
          path = "http://api.woyiwang.com:4001/get_tag_activities?location=%E4%B8%8A%E6%B5%B7&tag=" 
            + Encodelist1 + "&page=1&user_id=YOUR_USER_ID&session_key=YOUR_SESSION_KEY";
          
          // The feed is read off the UI thread; its rows reach the list on the UI thread.
          list2s=new ArrayList<HashMap<String, Object>>();
          new Thread(){ public void run(){
              // getRss(path) returns an empty list when the request or parse fails, so addAll then
              // adds nothing.
              final ArrayList<HashMap<String, Object>> read=getRss(path);
              runOnUiThread(new Runnable(){ public void run(){
                  // Runnables posted from a worker thread run only after onCreate has returned, so
                  // the adapter is already set by then. Appending to the list it holds and then
                  // notifying is what makes the rows appear; assigning a new list to list2s would
                  // leave the adapter on the old empty one.
                  list2s.addAll(read);
                  ((SimpleAdapter) ((ListView) findViewById(R.id.list2)).getAdapter()).notifyDataSetChanged();
              }});
          }}.start();
      }
      
      topic.setText(name);
                    
//绑定list中的图标与内容
           SimpleAdapter barlist =
           new SimpleAdapter(  this,
                               list2s,	
                               R.layout.list2,
                               new String[] {"图标", "内容"},//绑定list中的数据项
                               new int[] {R.id.bar1,R.id.name1});
       ((ListView) findViewById(R.id.list2)).setAdapter(barlist);
       
       ((ListView) findViewById(R.id.list2)).setOnItemClickListener(new AdapterView.OnItemClickListener (){
           // position indexes list2s directly, which is valid because the adapter shows that list
           // in order.
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
             // Place rows carry a "文件名" value that single uses as a resource name, while web rows
             // carry an "Id" that single uses to query one activity.
             if (Flag.equals("place"))
             {
               // In the local XML, "文件名" comes from the first string of each pair.
               String selected = list2s.get(position).get("文件名").toString();
               String name = list2s.get(position).get("内容").toString();              
//             通过intent和bundle传递值             
               Intent intent_list2 = new Intent();	  
               intent_list2.setClass(list2.this,single.class); 
             
               Bundle bundle = new Bundle();
               // single reads the lowercase "flag" key, which differs from the "Flag" key this
               // activity receives.
               bundle.putString("selected", selected);
               bundle.putString("flag", "local");
               bundle.putString("name", name);
               intent_list2.putExtras(bundle);               
               startActivity(intent_list2);}
             else
             {
               Intent intent_ha = new Intent();   
               intent_ha.setClass(list2.this,single.class); 
               String selected = list2s.get(position).get("Id").toString();
                 
               Bundle bundle = new Bundle();
               bundle.putString("selected", selected);
               bundle.putString("flag", "web");
               // Web rows pass an empty name.
               bundle.putString("name", "");
               intent_ha.putExtras(bundle);              
               startActivity(intent_ha);
             }
             
           }
       });      
   }
   
   //定义数据获取方式，从XML文件中处理数据，或者从网络中获取数据 
   private ArrayList<HashMap<String, Object>> getRss()
   {
       // Starts empty, so a failed parse still returns a non-null list.
       ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
       try
       {
           SAXParserFactory spf = SAXParserFactory.newInstance();
           spf.setNamespaceAware(true);
           SAXParser sp = spf.newSAXParser();
           XMLReader xr = sp.getXMLReader();
           LocalHandler handler = new LocalHandler();
           xr.setContentHandler(handler);
           // The finally block closes the raw stream even when parsing throws.
           InputStream in = getResources().openRawResource(R.raw.index);
           try { xr.parse(new InputSource(in)); } finally { in.close(); }
           // The handler's list is created in startDocument, so it is read only after parse has
           // returned.
           data = handler.getParsedData();              
       }catch (Exception e){  
          
          // On any failure the exception text is returned under "error" with result code 99 and
          // the activity closes. Rows parsed before the failure are dropped, because data still
          // holds its empty list.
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
    * Mirrors getRss() but streams from the URL and uses WebHandler. It is called from the worker
    * thread and yields an empty list on failure.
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
   
   // Create a custom handler
   public class LocalHandler extends DefaultHandler {
       //定义一个array
       ArrayList<HashMap<String, Object>> items;
       //新建一个hashmap
       HashMap<String, Object> item;
       /**
        * buf_all collects every string's text whatever its group, but only buf_2, which keeps text
        * for the chosen group, feeds the rows.
        */
       StringBuffer buf_all;
       StringBuffer buf_2;
       /**
        * Counts string elements across the whole document. Its parity pairs them: an even value at
        * a start tag means a new row map.
        */
       int num = 0;
       /**
        * Number of array elements closed so far. Strings inside the first array see 0, those
        * inside the second see 1, and so on.
        */
       int qu_Id = 0;
       int id = 0;
       private boolean root = false;
       private boolean dict = false;
       private boolean array = false;
       private boolean string = false;
       
       //返回list值
       public ArrayList<HashMap<String, Object>> getParsedData() {
           return this.items;
       }
       
       //开始xml文件处理,创建实例
       public void startDocument() throws SAXException {
           // items stays null until a parse starts, so getParsedData is only meaningful after
           // parse.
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
    	   if (localName.equals("root")) {

                  this.root = true;
           }
           else if (localName.equals("dict")) {
           		this.dict = true;
           }
           else if (localName.equals("array")) {
       		this.array = true;
           }
           else if (localName.equals("string")) {
        		this.string = true;
        		//StringBuffer,StringBuilder创建字符串，比String快
        		this.buf_all = new StringBuffer();
        		// Both buffers restart at every string, so text from one element never carries
        		// into the next.
        		this.buf_2 = new StringBuffer();
        		if((num % 2) == 0 )
        		{
        			//创建一个新项
        			this.item = new HashMap<String, Object>();
        		}
        		//设定条数
        		num++;
        }
    }
       
       /**
        * Pairs strings into rows. After the first string of a pair num is odd, and its text
        * becomes "文件名". After the second num is even, its text becomes "内容" with the fixed icon,
        * and the map is added. For example, with selected 1, strings in the first array see qu_Id
        * 0 and are dropped, those in the second array become rows, and strings in later arrays see
        * 2 or more and are dropped. num counts strings in every group, so each group must hold an
        * even number of strings for the pairs to stay aligned.
        */
       public void endElement(String namespaceURI, String localName, String qName)
       throws SAXException {
    	   if (localName.equals("root")) {

               this.root = false;
        }
        else if (localName.equals("dict")) {
        	this.dict = false;
        }
        else if (localName.equals("array")) {
        	// Counted on close, so a group's strings are all handled before qu_Id moves on to the
        	// next group.
        	qu_Id++;
        	this.array = false;
         }
        else if (localName.equals("string")) {
        	id++;            	
            
        	// 5 bypasses the group check, so every pair in the document becomes a row.
        	if(selected == 5)//5时列出全部
        	{    
                if((num % 2) == 0 )
                {
           	        item.put("图标",R.drawable.other);
                    item.put("内容",buf_2.toString());
                    id++;
                    items.add(item);                   
                }
                else
                {
                    item.put("文件名",buf_2.toString());
                         }
            }
           else if(qu_Id == selected)
           {
               if((num % 2) == 0 )
               {
                   item.put("图标",R.drawable.other);
                   item.put("内容",buf_2.toString());
                   items.add(item);
               }
               else
               {
                   item.put("文件名",buf_2.toString());
               }
           }
          // Cleared here so that text outside a string element is ignored.
          this.string = false;
       }
   }
       //将标签内的字符写入缓冲
       public void characters(char ch[], int start, int length) {
           // SAX may deliver an element's text in several chunks, so each chunk is appended rather
           // than assigned.
           if(this.string) {
//        	   写入字符
               buf_all.append(ch, start, length);
               // Uses the same group test as endElement, so buf_2 is filled only for strings that
               // will be stored.
               if(selected == 5)//5时列出全部
               {
            	   buf_2.append(ch, start, length);
               }
               else if(qu_Id == selected)
              {
            	   buf_2.append(ch, start, length);
              }
           }
       }
    }
   
 //定义网络数据处理方式 
       public class WebHandler extends DefaultHandler {
           /**
            * One map is built per name element. The list and entry elements of both place and
            * activity feeds set the same flags, so one handler reads either feed.
            */
           ArrayList<HashMap<String, Object>> items;
           HashMap<String, Object> item;
           StringBuffer buf_cn;
           StringBuffer buf_id;
           private boolean acts = false;
           private boolean act = false;
           private boolean id = false;
           private boolean name = false;
           
           public ArrayList<HashMap<String, Object>> getParsedData() {
               return this.items;
           }
           
           public void startDocument() throws SAXException {
               this.items = new ArrayList<HashMap<String, Object>>();
           }

           public void endDocument() throws SAXException {
               // Nothing to do
           }
           
           /**
            * Within an entry, id must come before name. The row takes buf_id as it stands when
            * name closes, so an id placed after the name would not belong to that row.
            */
           public void startElement(String namespaceURI, String localName,
                     String qName, Attributes atts) throws SAXException {
               if ((localName.equals("places")) | (localName.equals("activities"))){
                      this.acts = true;
               }
               else if ((localName.equals("place")) | (localName.equals("activity"))) {
            	   this.act = true;
               }
               else if (localName.equals("id")){
            	   this.id = true;
            	   this.buf_id = new StringBuffer();
               }
               else if (localName.equals("name")){
            	   this.name = true;
            	   this.buf_cn = new StringBuffer();
            	   this.item = new HashMap<String, Object>();
               }
           }
           
           public void endElement(String namespaceURI, String localName, String qName)
           throws SAXException {
               if ((localName.equals("places")) | (localName.equals("activities"))){
              	this.acts = false;
               }
               else if ((localName.equals("place")) | (localName.equals("activity"))) {
            	this.act = false;
               }
               else if (localName.equals("id")){
            	this.id = false;
           }
               else if (localName.equals("name")){
            	   // Every web row gets the same icon. Its id is stored under "Id", which the
            	   // click handler passes on.
            	   item.put("图标",R.drawable.other);
                   item.put("内容",buf_cn.toString());
                   item.put("Id",buf_id.toString());
                   items.add(item); 
                   this.name = false;
               }
           }
           
           public void characters(char ch[], int start, int length) {
               // Text outside id and name, such as other fields of an entry, is dropped.
               if(this.id) {

                   buf_id.append(ch, start, length);
               }
               else if(this.name) {

                   buf_cn.append(ch, start, length);
               }                           
           }
        } 
}
