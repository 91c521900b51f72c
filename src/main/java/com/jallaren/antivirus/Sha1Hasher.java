package com.jallaren.antivirus;

public class Sha1Hasher {
	
  private static int roundConstant(int round)
  {
    if (round < 20)
      return 1518500249;
    if (round < 40)
      return 1859775393;
    if (round < 60)
      return -1894007588;
    return -899497514;
  }

  private static int rotateLeft(int value, int bits)
  {
    return value << bits | value >>> 32 - bits;
  }

  private static int roundFunction(int round, int b, int c, int d)
  {
    if (round < 20)
      return b & c | (b ^ 0xFFFFFFFF) & d;
    if (round < 40)
      return b ^ c ^ d;
    if (round < 60)
      return b & c | b & d | c & d;
    return b ^ c ^ d;
  }

  public static String sha1Hex(String paramString)
  {
    String text = paramString;
    if (paramString == null)
      text = "";
    return toHexString(computeSha1(stringToWords(text), 8 * text.length()));
  }

  private static String toHexString(int[] arrayOfInt)
  {
  String localObject = "" ;
  for(int i = 0; i < 4 * arrayOfInt.length; i++) {
    char c = "0123456789abcdef".charAt(0xF & arrayOfInt[(i >> 2)] >> 8 * (3 - i % 4) + 4) ;
    char c1 = "0123456789abcdef".charAt(0xF & arrayOfInt[(i >> 2)] >> 8 * (3 - i % 4)) ;
    localObject = (new StringBuilder(String.valueOf(localObject))).append((new Character(c)).toString()).append(new Character(c1).toString()).toString() ;
}
  return localObject;
  }

  private static int[] computeSha1(int[] paramArrayOfInt, int paramInt)
  {
    int[] localObject = padArray(paramArrayOfInt, paramInt >> 5);
    localObject[(paramInt >> 5)] |= 128 << 24 - paramInt % 32;
    localObject = padArray(localObject, ((paramInt + 64 >> 9 << 4) + 15));
    localObject[(15 + (paramInt + 64 >> 9 << 4))] = paramInt;
    paramArrayOfInt = new int[80];
    int i = 1732584193;
    int j = -271733879;
    int k = -1732584194;
    int i1 = 271733878;
    int i2 = -1009589776;
    for (int n = 0; n < localObject.length; n += 16)
    {
      int i3 = i;
      int i4 = j;
      int i5 = k;
      int i6 = i1;
      int i7 = i2;
      int i8 = 0;
      while (i8 < 80)
      {
        int m;
        if (i8 < 16)
          m = localObject[(n + i8)];
        else
          m = rotateLeft(paramArrayOfInt[(i8 - 3)] ^ paramArrayOfInt[(i8 - 8)] ^ paramArrayOfInt[(i8 - 14)] ^ paramArrayOfInt[(i8 - 16)], 1);
        paramArrayOfInt[i8] = m;
        m = addWords(addWords(rotateLeft(i3, 5), roundFunction(i8, i4, i5, i6)), addWords(addWords(i7, paramArrayOfInt[i8]), roundConstant(i8)));
        i8++;
        i7 = i6;
        i6 = i5;
        i5 = rotateLeft(i4, 30);
        i4 = i3;
        i3 = m;
      }
      i = addWords(i3, i);
      j = addWords(i4, j);
      k = addWords(i5, k);
      i1 = addWords(i6, i1);
      i2 = addWords(i7, i2);
    }
    return new int[] { i, j, k, i1, i2 };
  }

  private static int addWords(int x, int y)
  {
    int i = (x & 0xFFFF) + (y & 0xFFFF);
    return i & 0xFFFF | (x >> 16) + (y >> 16) + (i >> 16) << 16;
  }

  // Packs the low byte of each character big-endian into words, up to the first zero word
  private static int[] stringToWords(String paramString)
  {
    String text = paramString;
    if (paramString == null)
      text = "";
    int[] arrayOfInt = new int[text.length() * 8];
    int i = 0;
    while (i < 8 * text.length())
    {
      arrayOfInt[(i >> 5)] |= (0xFF & text.charAt(i / 8)) << 24 - i % 32;
      i += 8;
    }
    int j = 0;
    i = 0;
    while ((i < arrayOfInt.length) && (arrayOfInt[i] != 0))
    {
      i++;
      j++;
    }
    int[] result = new int[j];
    for (int k = 0; k < j; k++)
      result[k] = arrayOfInt[k];
    return result;
  }

  private static int[] padArray(int[] words, int index)
  {
    int i = words.length;
    int j;
    if (i < index + 1)
    {
      int[] arrayOfInt = new int[index + 1];
      for (j = 0; j < index; j++)
        arrayOfInt[j] = 0;
      for (j = 0; j < i; j++)
        arrayOfInt[j] = words[j];
      return arrayOfInt;
    }
    return words;
  }
}
