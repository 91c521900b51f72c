package com.jallaren.antivirus;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore
{
  private SharedPreferences.Editor editor;
  private SharedPreferences prefs;

  public PrefsStore(Context paramContext)
  {
    this.prefs = paramContext.getSharedPreferences("imconfig", Context.MODE_PRIVATE);
    this.editor = this.prefs.edit();
  }

  public String getChannelId()
  {
    return this.prefs.getString("chanelid", "0");
  }

  public String getLastScan()
  {
    return this.prefs.getString("lastScan", "");
  }

  public String getNewVirusDbPath()
  {
    return this.prefs.getString("newVirusDBPath", "");
  }

  public String getNewVirusDbVersion()
  {
    return this.prefs.getString("newVirusDBVer", "");
  }

  public String getVirusDbVersion()
  {
    return this.prefs.getString("virusDBVer", "2010030801");
  }

  public boolean isAutoRun()
  {
    return this.prefs.getBoolean("IsAutoRun", true);
  }

  public boolean isMonitorRunning()
  {
    return this.prefs.getBoolean("IsRunMonitor", false);
  }

  public void setChannelId(String paramString)
  {
    this.editor.putString("chanelid", paramString);
    this.editor.commit();
  }

  public void setLastScan(String paramString)
  {
    this.editor.putString("lastScan", paramString);
    this.editor.commit();
  }

  public void setMonitorRunning(boolean paramBoolean)
  {
    this.editor.putBoolean("IsRunMonitor", paramBoolean);
    this.editor.commit();
  }

  public void setNewVirusDbPath(String paramString)
  {
    this.editor.putString("newVirusDBPath", paramString);
    this.editor.commit();
  }

  public void setNewVirusDbVersion(String paramString)
  {
    this.editor.putString("newVirusDBVer", paramString);
    this.editor.commit();
  }

  public void setVirusDbVersion(String paramString)
  {
    this.editor.putString("virusDBVer", paramString);
    this.editor.commit();
  }
}
