/*
 * Reads an error reply with SAX into a caller-supplied ContentValues. Protocol, Command and
 * ErrorCode are stored under their own names, each ErrorMsg becomes Message1, Message2 and so on,
 * and endDocument records their count as MessageCount.
 */
package com.jallaren.antivirus.response;

import android.content.ContentValues;
import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.ext.DefaultHandler2;

public class ErrorReplyHandler extends DefaultHandler2 {
	private StringBuffer text;
	private ContentValues values;
	private int messageCount = 0;
	public ErrorReplyHandler(ContentValues values) {
		super();
		this.values = values;
		this.text = new StringBuffer();
	}

	 public void characters(char[] ch, int start, int length) {
		 text.append(ch, start, length);
	 }

	 public void endDocument() {
		 values.put("MessageCount", Integer.toString(messageCount));
	 }

	 public void endElement(String uri, String localName, String qName) {
		 if(localName.equals("Protocol")){
			 values.put("Protocol", text.toString().trim());
			 text.setLength(0);
		 }else if(localName.equals("Command")){
			 values.put("Command", text.toString().trim());
			 text.setLength(0);
		 }else if(localName.equals("ErrorCode")){
			 values.put("ErrorCode", text.toString().trim());
			 text.setLength(0);
		 }else if(localName.equals("ErrorMsg")){
			 // Error text goes under the same MessageN keys the other handlers use, and each
			 // message is also logged at debug level before it is stored.
			 messageCount++;
			 Log.d("ErrorMsg", text.toString().trim());
			 values.put("Message"+messageCount, text.toString().trim());
			 text.setLength(0);
		 }
	 }
	 public void startDocument(){
	 }
	 
	 public void startElement(String uri, 
		   String localName, 
		   String qName, 
		   Attributes attributes){
		 // Reply is matched only to leave the buffer alone; any text inside it before a known
		 // child is cleared when that child starts.
		 if(localName.equals("Reply")){
			 //do nothing
		 }else if(localName.equals("Protocol")){
			 text.setLength(0);
		 }else if(localName.equals("Command")){
			 text.setLength(0);
		 }else if(localName.equals("ErrorMsg")){
			 text.setLength(0);
		 }else if(localName.equals("ErrorCode")){
			 text.setLength(0);
		 }
	 }
	 
}
