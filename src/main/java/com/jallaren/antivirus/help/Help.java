package com.jallaren.antivirus.help;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Help extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 

		// The no-title feature is requested before setContentView because Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);
		
		WebView webView = findViewById(R.id.declare_note_content);
		File f = getFileStreamPath("help.html");
		// Any copy left from an earlier visit is deleted, so the file is written afresh each time
		// the screen opens.
		if(f.exists())
			f.delete();
		
		try{
			f.createNewFile();
			FileOutputStream outputStream = new FileOutputStream(f);
			CommonUtils.getLocaleString();
			
			InputStream inputStream;
			
			inputStream = getResources().openRawResource(R.raw.help);
			byte[] buffer = new byte[inputStream.available()];										
			inputStream.read(buffer);											
			inputStream.close();
			outputStream.write(buffer);
			outputStream.close();
			
			String url = f.getCanonicalPath();
			url = Uri.parse("file://" + url).toString();
			webView.loadUrl(url);
		}
		catch (Exception e){
			CommonUtils.logDebug("jallaren", "DeclareNote: " + e.getMessage());
		}
		
	}
}
