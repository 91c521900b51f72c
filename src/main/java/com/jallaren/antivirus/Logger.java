/*
 * Static logging hook: log takes a tag and a message, and its body is empty, so a call has no
 * effect.
 */
package com.jallaren.antivirus;

public class Logger
{
  public static void log(String tag, String message)
  {
  }
}
