package com.jallaren.antivirus;

public class XorCipher
{
  public static byte[] xorEncrypt(byte[] paramArrayOfByte)
  {
    for (int i = paramArrayOfByte.length; ; i--)
    {
      if (i <= 0)
        return paramArrayOfByte;
      paramArrayOfByte[(i - 1)] = (byte)(0x6E ^ paramArrayOfByte[(i - 1)]);
    }
  }

  public static byte[] xorDecrypt(byte[] paramArrayOfByte)
  {
    for (int i = paramArrayOfByte.length; ; i--)
    {
      if (i <= 0)
        return paramArrayOfByte;
      paramArrayOfByte[(i - 1)] = (byte)(0x6E ^ paramArrayOfByte[(i - 1)]);
    }
  }
}
