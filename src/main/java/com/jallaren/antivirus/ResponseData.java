/*
 * Plain holder for a response's content, message and an untyped vector of items, each null until
 * assigned.
 */
package com.jallaren.antivirus;

import java.util.Vector;

public class ResponseData
{
  public String content = null;
  public String message = null;
  public Vector items = null;
}
