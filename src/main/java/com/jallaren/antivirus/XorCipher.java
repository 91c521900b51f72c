/*
 * Both methods XOR each byte of the array in place with the same fixed value and return that same
 * array, so applying either one twice restores the input.
 */
package com.jallaren.antivirus;

public class XorCipher
{
  public static byte[] xorEncrypt(byte[] data)
  {
    for (int i = data.length; ; i--)
    {
      if (i <= 0)
        return data;
      data[(i - 1)] = (byte)(0x6E ^ data[(i - 1)]);
    }
  }

  public static byte[] xorDecrypt(byte[] data)
  {
    for (int i = data.length; ; i--)
    {
      if (i <= 0)
        return data;
      data[(i - 1)] = (byte)(0x6E ^ data[(i - 1)]);
    }
  }
}
