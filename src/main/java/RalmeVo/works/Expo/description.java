/*
 * Shows the text passed in the description extra in a scrollable text view; the starting intent
 * must carry extras, since getExtras is used without a null check.
 */
package RalmeVo.works.Expo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

public class description extends Activity 
{
	String description;
	TextView desc;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.description);
		desc=findViewById(R.id.desc);
		description=getIntent().getExtras().getString("description");
		desc.setText(description);
		desc.setVerticalScrollBarEnabled(true);
		
	}

}
