package com.jallaren.antivirus.xml.response;

import org.xml.sax.Attributes;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Only the exact trimmed text "0" counts as OK for PacketStatus or TotalStatus. Both flags start
 * false and stay false when the element is missing. A repeated element overwrites the earlier
 * result.
 */
public class StatusResponseHandler extends DefaultHandler2 {

    private int messageCount = 0;

    private boolean totalOk = false ;

    private boolean packetOk = false ;

    private StringBuffer text ;

    public StatusResponseHandler(){
        text  = new StringBuffer();
    }

    public boolean isPacketOk() {
        return packetOk;
    }

    public boolean isTotalOk() {
        return totalOk;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endDocument(){
    }

    @Override
    public void endElement(String uri, String localName, String name) {
        if(localName.equals("Protocol")){
            text.setLength(0);
        }else if(localName.equals("Command")){
            text.setLength(0);
        }else if(localName.equals("PacketStatus")){
            // "1", any other text and empty text all set the flag to false.
            if (text.toString().trim().equals("0")){
                packetOk = true;
            }else if(text.toString().trim().equals("1")){
                packetOk = false;
            }else{
                packetOk = false;
            }
            text.setLength(0);
        }else if(localName.equals("TotalStatus")){
            if (text.toString().trim().equals("0")){
                totalOk = true;
            }else if(text.toString().trim().equals("1")){
                totalOk = false;
            }else{
                totalOk = false;
            }
            text.setLength(0);
        }
    }

    @Override
    public void startDocument(){

    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) {
        // Resetting the buffer at the start tag keeps text from earlier elements out of the status
        // value.
        if(localName.equals("Protocol")){
            text.setLength(0);
        }else if(localName.equals("Command")){
            text.setLength(0);
        }else if(localName.equals("PacketStatus")){
            text.setLength(0);
        }else if(localName.equals("TotalStatus")){
            text.setLength(0);
        }
    }

}
