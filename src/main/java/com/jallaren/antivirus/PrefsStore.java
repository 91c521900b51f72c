/*
 * Typed getters and setters over the private preference file named imconfig, covering the channel
 * id, last scan, the current and pending virus database version and path, and the auto-run and
 * monitor flags. Each setter writes through the one editor created in the constructor and commits
 * at once, so the value is stored before the setter returns.
 */
package com.jallaren.antivirus;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore
{
  private SharedPreferences.Editor editor;
  private SharedPreferences prefs;

  public PrefsStore(Context context)
  {
    this.prefs = context.getSharedPreferences("imconfig", Context.MODE_PRIVATE);
    this.editor = this.prefs.edit();
  }

  public String getChannelId()
  {
    // The key is spelled chanelid, and setChannelId uses the same spelling, so the two must change
    // together.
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
    // Returns this fixed default string until setVirusDbVersion stores a value.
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

  public void setChannelId(String value)
  {
    this.editor.putString("chanelid", value);
    this.editor.commit();
  }

  public void setLastScan(String value)
  {
    this.editor.putString("lastScan", value);
    this.editor.commit();
  }

  public void setMonitorRunning(boolean running)
  {
    this.editor.putBoolean("IsRunMonitor", running);
    this.editor.commit();
  }

  public void setNewVirusDbPath(String value)
  {
    this.editor.putString("newVirusDBPath", value);
    this.editor.commit();
  }

  public void setNewVirusDbVersion(String value)
  {
    this.editor.putString("newVirusDBVer", value);
    this.editor.commit();
  }

  public void setVirusDbVersion(String value)
  {
    this.editor.putString("virusDBVer", value);
    this.editor.commit();
  }
}
