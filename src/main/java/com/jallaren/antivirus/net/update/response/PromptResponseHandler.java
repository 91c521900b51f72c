package com.jallaren.antivirus.net.update.response;

import android.content.ContentValues;

import org.xml.sax.Attributes;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Reads an update reply into the given values: Prompt, SystemMessage1..N and ADMessage1..N with
 * their counts, and the AppUpdate attributes.
 */
public class PromptResponseHandler extends DefaultHandler2 {

    private ContentValues values;

    private StringBuffer text;

    private int systemMessageCount = 0;

    private int adMessageCount = 0;

    public PromptResponseHandler(ContentValues attrs){
        values  = attrs;
        text = new StringBuffer();
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Text gathers across calls; only a known element's start or end clears it.
        text.append(ch, start, length);
    }

    @Override
    public void endDocument(){
        // Counts are stored as strings once the document ends, "0" when none came.
        values.put("AppUpdateSystemMsgCount", Integer.toString(systemMessageCount));
        values.put("AppUpdateADMessageCount", Integer.toString(adMessageCount));
    }

    @Override
    public void endElement(String uri, String localName, String name) {
        if(localName.equals("Prompt")){
            values.put("Prompt", text.toString().trim());
            text.setLength(0);
        }else if(localName.equals("SystemMessage")){
            systemMessageCount++;
            // Numbered from 1 in document order.
            values.put("SystemMessage" + systemMessageCount, text.toString().trim());
            text.setLength(0);
        }else if(localName.equals("ADMessage")){
            adMessageCount++;
            values.put("ADMessage" + adMessageCount, text.toString().trim());
            text.setLength(0);
        }
    }

    @Override
    public void startDocument(){

    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) {
        if(localName.equals("Prompt")){
            text.setLength(0);
        }else if(localName.equals("SystemMessage")){
            text.setLength(0);
        }else if(localName.equals("ADMessage")){
            text.setLength(0);
        }else if(localName.equals("AppUpdate")){
            // An absent attribute is stored as null.
            values.put("AppUpdateSrc", attributes.getValue("src"));
            values.put("AppUpdateFileLength", attributes.getValue("fileLength"));
            values.put("AppUpdateFileName", attributes.getValue("fileName"));
            values.put("AppUpdateNecessary", attributes.getValue("necessary"));
        }
    }

}
