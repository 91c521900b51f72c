package com.jallaren.antivirus.antivirus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

//
// Anti-Virus Engine
//
// The functions keep their original names; the called ones are done in Java. Signatures are
// MD5 hash signatures, MD5HEX:SIZE:NAME, one a line.
//
public class AntiVirusFunc
{
    // file size -> (lower-case MD5 hex -> virus name)
    private Map<Long, Map<String, String>> signatures = new HashMap<Long, Map<String, String>>();

    // the engine's own file of applied updates, set by avEngineLoad
    private String dbPath;

    private String virusName;

    /**
     * Adds the signatures of a file to the loaded set; empty, '#' and malformed lines are
     * skipped. Returns the valid lines found.
     */
    private StringBuilder readSignatures(String path) throws IOException
    {
        StringBuilder valid = new StringBuilder();
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#"))
                    continue;
                String[] parts = line.split(":");
                if (parts.length != 3 || !parts[0].matches("[0-9a-fA-F]{32}")
                        || !parts[1].matches("[0-9]{1,18}") || parts[2].length() == 0)
                    continue;
                Long size = Long.valueOf(parts[1]);
                Map<String, String> bySize = signatures.get(size);
                if (bySize == null) {
                    bySize = new HashMap<String, String>();
                    signatures.put(size, bySize);
                }
                bySize.put(parts[0].toLowerCase(), parts[2]);
                valid.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        return valid;
    }

    private static String md5Hex(File file) throws Exception
    {
        MessageDigest md = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] b = new byte[8192];
            int len;
            while ((len = in.read(b)) != -1)
                md.update(b, 0, len);
        } finally {
            in.close();
        }
        StringBuilder hex = new StringBuilder();
        for (byte x : md.digest())
            hex.append(String.format("%02x", x));
        return hex.toString();
    }

    //----------------------------------------------------------------------
    //
    // Function Name: nativeVersion
    //
    // Purpose: AV-Engine version.
    //
    //----------------------------------------
    //
    public static native float nativeVersion();
    
    //----------------------------------------------------------------------
    //
    // Function Name: avEngineLoad
    //
    // Purpose: init AV-Engine 
    //
    //----------------------------------------
    //
    // Callers pass (applied-updates db path, base signatures copy, device id, 0); 0 on success,
    // non-zero when the base copy can't be read. An absent db means no updates yet.
    public int avEngineLoad( String sDbPath,
    		                        String sBaseDbPath,
                                    String sDeviceId,
                                    int nSerial)
    {
        signatures.clear();
        dbPath = sDbPath;
        try {
            readSignatures(sBaseDbPath);
            if (new File(dbPath).isFile())
                readSignatures(dbPath);
        } catch (IOException e) {
            e.printStackTrace();
            signatures.clear();
            return -1;
        }
        return 0;
    }
    
    //----------------------------------------------------------------------
    //
    // Function Name: avEngineVirusName
    //
    // Purpose: get virus name
    //
    //----------------------------------------
    //
    public String avEngineVirusName()
    {
        return virusName;
    }

    //----------------------------------------------------------------------
    //
    // Function Name: isAvEngineLoad
    //
    // Purpose: is av-engine loaded.
    //
    //----------------------------------------
    //
    public native int isAvEngineLoad(int nNeedLoad);
    
    //----------------------------------------------------------------------
    //
    // Function Name: avEngineCheckFile
    //
    // Purpose: check a file
    //
    //----------------------------------------
    //
    // Greater than 0 when the file's size and MD5 equal a signature's; 0 otherwise. Never throws.
    public int avEngineCheckFile(String sCheckFile,int isOnlyCheckInstall)
    {
        try {
            File file = new File(sCheckFile);
            if (!file.isFile())
                return 0;
            Map<String, String> bySize = signatures.get(file.length());
            if (bySize == null)
                return 0;
            String name = bySize.get(md5Hex(file));
            if (name == null)
                return 0;
            virusName = name;
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }
    
    //----------------------------------------------------------------------
    //
    // Function Name: avEngineUpdateDB
    // Purpose: engine update Virus DB
    //
    //----------------------------------------
    //
    // Adds the update file's signatures to the loaded set and to the applied-updates db; 0 on
    // success, non-zero when it holds none or can't be read or written.
    public int avEngineUpdateDB(String sDBPackName)
    {
        try {
            StringBuilder valid = readSignatures(sDBPackName);
            if (valid.length() == 0)
                return -1;
            FileWriter writer = new FileWriter(dbPath, true);
            try {
                writer.write(valid.toString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }
    
    //----------------------------------------------------------------------
    //
    // Function Name: avEngineEnd
    // Purpose: engine end
    //
    //----------------------------------------
    //
    public int avEngineEnd(int end)
    {
        signatures.clear();
        virusName = null;
        return 0;
    }
}
