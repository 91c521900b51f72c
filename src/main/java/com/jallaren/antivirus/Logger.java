package com.jallaren.antivirus;

public class Logger
{
  public static void log(String paramString1, String paramString2)
  {
  }
}
