package com.jallaren.antivirus.xml.request;

import android.content.ContentValues;

import com.jallaren.antivirus.AppConfig;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.XorCipher;

/**
 * buildXml needs the ContentValues constructor. The no-arg constructor leaves values null, and
 * appendClientInfo is the only section that does not read it.
 */
public class RequestXmlBuilder {

    public StringBuffer xml;

    private ContentValues values;

    private String command;

    public RequestXmlBuilder(ContentValues attrs) {
        values = attrs;
        xml = new StringBuffer();
    }

    public RequestXmlBuilder() {
        xml = new StringBuffer();
    }

    /**
     * An element is written even when its key is absent, so the set of elements stays fixed.
     */
    public void appendMobileInfo() {
        xml.append("\t<MobileInfo>\n")
                .append("\t\t<Model>").append(AppConfig.deviceModel).append("</Model>\n")
                .append("\t\t<Language>").append("31").append("</Language>\n")
                .append("\t\t<Country>").append("86").append("</Country>\n")
                .append("\t\t<IMEI>");
        if (values.getAsString("IMEI") != null) {
            xml.append(values.getAsString("IMEI"));
        }
        xml.append("</IMEI>\n")
                .append("\t\t<IMSI>");
        if (values.getAsString("IMSI") != null) {
            xml.append(values.getAsString("IMSI"));
        }
        xml.append("</IMSI>\n")
                .append("\t\t<SMSCenter>");
        if (values.getAsString("SC") != null) {
            xml.append(values.getAsString("SC"));
        }
        xml.append("</SMSCenter>\n")
                .append("\t\t<CellID>");
        if (values.containsKey("CellID")) {
            xml.append(values.getAsString("CellID"));
        }
        xml.append("</CellID>\n")
                .append("\t\t<LAC>");
        if (values.containsKey("LAC")) {
            xml.append(values.getAsString("LAC"));
        }
        xml.append("</LAC>\n")
                .append("\t\t<APN>");
        if (values.getAsString("APN") != null) {
            xml.append(values.getAsString("APN"));
        }

        // The trailing tab indents the next opening tag. appendClientInfo and appendServiceInfo
        // start without indentation, so the section order matters.
        xml.append("</APN>\n")
                .append("\t</MobileInfo>\n")
                .append("\t");
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void appendClientInfo() {
        xml.append("<ClientInfo>\n")
                .append("\t\t<PlatformID>").append("351").append("</PlatformID>\n")
                .append("\t\t<EditionID>").append(AppConfig.sharedVersion).append("</EditionID>\n")
                .append("\t\t<CorporationId>").append(AppConfig.corporationId)
                .append("</CorporationId>\n")
                .append("\t\t<SubCoopID>").append(com.jallaren.antivirus.common.AppConfig.defaultCode)
                .append("</SubCoopID>\n")
                .append("\t\t<SoftLanguage>").append(CommonUtils.getLanguageCode()).append("</SoftLanguage>\n")
                .append("\t");
        xml.append("</ClientInfo>\n")
                .append("\t");
    }

    public void appendServiceInfo() {
        xml.append("<ServiceInfo>\n")
                .append("\t\t<UID>");
        if (values.containsKey("UID")) {
            xml.append(values.getAsString("UID"));
        }
        xml.append("</UID>\n")
                .append("\t\t<Business>").append("101").append("</Business>\n")
                .append("\t\t<ContentType>");
        if (values.containsKey("ContentType")) {
            xml.append(values.getAsString("ContentType"));
        }
        xml.append("</ContentType>\n")
                .append("\t</ServiceInfo>\n")
                .append("\t");
    }

    public void appendAccountInfo() {
        xml.append("<JallarenAccount>\n")
                .append("\t\t<Username>");
        if (values.containsKey("Username")) {
            xml.append(values.getAsString("Username"));
        }
        xml.append("</Username>\n")
                .append("\t\t<Password>");
        if (values.containsKey("Password")) {
            // CDATA lets XML special characters in the password pass without escaping. A password
            // containing "]]>" would end the section early.
            xml.append("<![CDATA[" + values.getAsString("Password") + "]]>");
        }
        xml.append("</Password>\n")
                .append("\t</JallarenAccount>\n");
    }

    /**
     * setCommand must be called first. A null command is appended as the text "null".
     */
    public void appendHeader() {
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<Request>\n")
                .append("\t<Protocol>").append("1.0.0").append("</Protocol>\n")
                .append("\t<Command>").append(command).append("</Command>\n")
                .append("\t<FileType>");
        if (values.containsKey("FileType")) {
            xml.append(values.getAsString("FileType"));
        }
        xml.append("</FileType>\n");
    }

    /**
     * xml is never reset, so a second call on the same builder appends a second document.
     */
    public String buildXml() {
        appendHeader();
        appendMobileInfo();
        appendClientInfo();
        appendServiceInfo();
        appendAccountInfo();
        xml.append("</Request>");
        return xml.toString();
    }

    public byte[] toEncryptedBytes() {
        return XorCipher.xorEncrypt(buildXml().getBytes());
    }

}
