package com.jallaren.antivirus.xml.response;

import android.content.ContentValues;
import android.util.Log;

import com.jallaren.antivirus.AppConfig;

import org.xml.sax.Attributes;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Reads an upload reply into the given values, one key per known element, and MessageCount once
 * the document ends.
 */
public class UploadResponseHandler extends DefaultHandler2 {

    private ContentValues values;

    private StringBuffer text;

    private int messageCount = 0;

    public UploadResponseHandler(ContentValues attrs){
        values  = attrs;

        text = new StringBuffer();
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Only a known element's start or end clears the buffer, so each stored value is the text
        // gathered since that element began.
        text.append(ch, start, length);
    }

    @Override
    public void endDocument(){
        values.put("MessageCount",Integer.toString(messageCount) );
    }

    @Override
    public void endElement(String uri, String localName, String name) {
        // Local names match exactly, case included.
        if(localName.equals("Protocol")){
            values.put("Protocol", text.toString().trim());
            text.setLength(0);
        }else if(localName.equals("Command")){
            values.put("Command", text.toString().trim());
            text.setLength(0);
        }else if(localName.equals("UID")){
            values.put("UID", text.toString().trim());
            text.setLength(0);
        }else if(localName.equals("username")){
            // The lowercase element is stored under the key Username.
            values.put("Username", text.toString().trim());
            text.setLength(0);
        }else if(localName.equals("Prompt")){
            values.put("Prompt", text.toString().trim());
            text.setLength(0);
        }else if(localName.equals("UploadUrl")){
            values.put("UploadUrl", text.toString().trim());
            text.setLength(0);
        }else if(localName.equals("MaxPacketSize")){
            // Stored under the key that AppConfig names.
            values.put(AppConfig.maxPacketSizeKey, text.toString().trim());
            text.setLength(0);
        }
    }

    @Override
    public void startDocument(){

    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) {
        // Logs every element's local name, known or not.
        Log.d("name",localName);
        if(localName.equals("Protocol")){
            text.setLength(0);
        }else if(localName.equals("Command")){
            text.setLength(0);
        }else if(localName.equals("UID")){
            text.setLength(0);
        }else if(localName.equals("username")){
            text.setLength(0);
        }else if(localName.equals("Prompt")){
            text.setLength(0);
        }else if(localName.equals("UploadUrl")){
            text.setLength(0);
        }else if(localName.equals("MaxPacketSize")){
            text.setLength(0);
        }
    }

}
