package com.jallaren.antivirus.xml.response;

import android.content.ContentValues;

import org.xml.sax.Attributes;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Fills attrs for command 1 replies: Protocol, Command and ErrorCode. Each ErrorMsg is stored as
 * Message1, Message2, ... in document order. Their count is stored at the end as MessageCount for
 * sendServerMessages.
 */
public class ErrorResponseHandler extends DefaultHandler2 {
    private ContentValues values;

    private StringBuffer text;

    private int messageCount = 0;

    public ErrorResponseHandler(ContentValues attrs) {
        values = attrs;
        text = new StringBuffer();
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endDocument() {
        values.put("MessageCount", Integer.toString(messageCount));
    }

    @Override
    public void endElement(String uri, String localName, String name) {
        if (localName.equals("Protocol")) {
            values.put("Protocol", text.toString().trim());
            text.setLength(0);
        } else if (localName.equals("Command")) {
            values.put("Command", text.toString().trim());
            text.setLength(0);
        } else if (localName.equals("ErrorCode")) {
            values.put("ErrorCode", text.toString().trim());
            text.setLength(0);
        } else if (localName.equals("ErrorMsg")) {
            // The counter is incremented before the put, so numbering starts at 1. For example,
            // three ErrorMsg elements give Message1..Message3 and MessageCount "3".
            messageCount++;
            values.put("Message" + messageCount, text.toString().trim());
            text.setLength(0);
        }
    }

    @Override
    public void startDocument() {

    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) {
        if (localName.equals("Reply")) {

        } else if (localName.equals("Protocol")) {
            text.setLength(0);
        } else if (localName.equals("Command")) {
            text.setLength(0);
        } else if (localName.equals("ErrorMsg")) {
            text.setLength(0);
        } else if (localName.equals("ErrorCode")) {
            text.setLength(0);
        }
    }

}
