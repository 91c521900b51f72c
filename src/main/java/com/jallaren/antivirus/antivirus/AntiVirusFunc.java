package com.jallaren.antivirus.antivirus;

//
// Anti-Virus Engine JNI Interface
//
// The following JNI functions declared just as original function name .
//
public class AntiVirusFunc
{
    //
    // load AV Engine lib function
    //
    static
    {
    	// The static block loads the native library before any native method can be called; if it
    	// is missing, the class fails to initialise and none of these calls can be used.
    	System.loadLibrary("antivirus");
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
    public native int avEngineLoad( String sPackageName,
    		                        String sSDCard,
                                    String sPublicSourceDirXml,
                                    int nSerial);
    
    //----------------------------------------------------------------------
    //
    // Function Name: avEngineVirusName
    //
    // Purpose: get virus name
    //
    //----------------------------------------
    //
    public native String avEngineVirusName();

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
    public native int avEngineCheckFile(String sCheckFile,int isOnlyCheckInstall);
    
    //----------------------------------------------------------------------
    //
    // Function Name: avEngineUpdateDB
    // Purpose: engine update Virus DB
    //
    //----------------------------------------
    //
    public native int avEngineUpdateDB(String sDBPackName);
    
    //----------------------------------------------------------------------
    //
    // Function Name: avEngineEnd
    // Purpose: engine end
    //
    //----------------------------------------
    //
    public native int avEngineEnd(int end);
}
