/*
 * Parses a virus-database update reply with SAX into a caller-supplied ContentValues, covering the
 * same account fields as AccountInfoHandler plus the update package details. Element text builds
 * up through characters(), is cleared when a recognised element starts, and is stored trimmed when
 * it ends. Database version, file name and size come from attributes on VirusUpdate and
 * DownLoadUrl in startElement, while the download URL comes from DownLoadUrl's text in endElement.
 * Message elements are numbered Message1 onward and counted into MessageCount at endDocument.
 */
package com.jallaren.antivirus.response;

import android.content.ContentValues;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

public class VirusUpdateHandler extends DefaultHandler2 {
	private StringBuffer text;
	private ContentValues values;
	/**
	 * Counts Message elements in document order and is not reset between parses.
	 */
	private int messageCount = 0;
	public VirusUpdateHandler(ContentValues values) {
		super();
		this.values = values;
		this.text = new StringBuffer();
	}

	 public void characters(char[] ch, int start, int length) {
			 text.append(ch,start,length);
	 }

	 public void endDocument() {
		 // Runs once at the end of the document, so MessageCount is present even when the reply
		 // has no messages, as "0".
		 values.put("MessageCount", Integer.toString(messageCount));
	 }

	 public void endElement(String uri, String localName, String qName) {
		 if(localName.equals("Protocol")){
			 values.put("Protocol", text.toString().trim());
			 text.setLength(0);
		 }else if(localName.equals("Command")){
			 values.put("Command", text.toString().trim());
			 text.setLength(0);
		 }else if(localName.equals("UID")){
			 values.put("UID", text.toString().trim());
			 text.setLength(0);
		 }else if(localName.equals("UserType")){
			 values.put("UserType", text.toString().trim());
			 text.setLength(0);
		 }else if(localName.equals("LevelName")){
			 values.put("LevelName", text.toString().trim());
			 text.setLength(0);
		 }else if(localName.equals("RegStatus")){
			 values.put("RegStatus", text.toString().trim());
			 text.setLength(0);
		 }else if(localName.equals("Balance")){
			 values.put("Balance", text.toString().trim());
			 text.setLength(0);
		 }else if(localName.equals("ExpiredTime")){
			 values.put("ExpiredTime", text.toString().trim());
			 text.setLength(0);
		 }else if(localName.equals("IsExpired")){
			 values.put("IsExpired", text.toString().trim());
			 text.setLength(0);
		 }else if(localName.equals("IsFireWallEnable")){
			 values.put("IsFireWallEnable", text.toString().trim());
			 text.setLength(0);
		 }else if(localName.equals("IsProcssManagerEnable")){
			 values.put("IsProcssManagerEnable", text.toString().trim());
			 text.setLength(0);
		 }else if(localName.equals("IsUninstallConnect")){
			 values.put("IsUninstallConnect", text.toString().trim());
			 text.setLength(0);
		 }else if(localName.equals("NextConnectInterval")){
			 values.put("NextConnectInterval", text.toString().trim());
			 text.setLength(0);
		 }else if(localName.equals("NextConnectCmd")){
			 values.put("NextConnectCmd", text.toString().trim());
			 text.setLength(0);
		}else if(localName.equals("DownLoadUrl")){
			 values.put("DownloadUrl", text.toString().trim());
			 text.setLength(0);
		}else if(localName.equals("Message")){
			messageCount++;
			 values.put("Message"+messageCount, text.toString().trim());
			 text.setLength(0);
		 }
	 }
	 
	 public void startDocument() throws SAXException{
		 // DefaultHandler2 inherits a startDocument that does nothing; the buffer and counter are
		 // set up in the constructor and field initialiser.
		 super.startDocument();
	 }
	 
	 public void startElement(String uri, 
		   String localName, 
		   String qName, 
		   Attributes attributes){
		 if(localName.equals("Protocol")){
			 text.setLength(0);
		 }else if(localName.equals("Command")){
			 text.setLength(0);
		 }else if(localName.equals("UID")){
			 text.setLength(0);
		 }else if(localName.equals("UserType")){
			 text.setLength(0);
		 }else if(localName.equals("LevelName")){
			 text.setLength(0);
		 }else if(localName.equals("RegStatus")){
			 text.setLength(0);
		 }else if(localName.equals("Balance")){
			 text.setLength(0);
		 }else if(localName.equals("ExpiredTime")){
			 text.setLength(0);
		 }else if(localName.equals("IsExpired")){
			 text.setLength(0);
		 }else if(localName.equals("IsFireWallEnable")){
			 text.setLength(0);
		 }else if(localName.equals("IsProcssManagerEnable")){
			 text.setLength(0);
		 }else if(localName.equals("IsUninstallConnect")){
			 text.setLength(0);
		 }else if(localName.equals("NextConnectInterval")){
			 text.setLength(0);
		 }else if(localName.equals("NextConnectCmd")){
			 text.setLength(0);
		}else if(localName.equals("VirusUpdate")){
			// Attributes.getValue returns null when the attribute is missing, so AVDBVersion is
			// then stored as null rather than left out.
			values.put("AVDBVersion", attributes.getValue("version"));
			 text.setLength(0);
		}else if(localName.equals("DownLoadUrl")){
			// Name and size must be read here because attributes are only available at the start
			// tag; the URL text arrives later and is stored in endElement.
			values.put("AVDBName", attributes.getValue("name"));
			values.put("AVDBSize", attributes.getValue("size"));
			 text.setLength(0);
		}else if(localName.equals("Message")){
			text.setLength(0);
		 }
	 }
	 
}
