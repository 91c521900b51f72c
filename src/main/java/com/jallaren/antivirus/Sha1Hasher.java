/*
 * Hashes a string with the SHA-1 block structure and returns 40 lowercase hex characters.
 * stringToWords packs the characters into big-endian words, computeSha1 pads them and runs 80
 * rounds per 16-word block over a five-word state, and toHexString writes the five result words
 * out.
 */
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

  /**
   * Selects one bitwise function per 20-round group: choose for rounds 0 to 19, parity for 20 to
   * 39 and 60 to 79, and majority for 40 to 59.
   */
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

  public static String sha1Hex(String input)
  {
    String text = input;
    if (input == null)
      text = "";
    return toHexString(computeSha1(stringToWords(text), 8 * text.length()));
  }

  private static String toHexString(int[] words)
  {
  String hex = "" ;
  for(int i = 0; i < 4 * words.length; i++) {
    // Output byte i is byte i mod 4 of word i/4, counted from the most significant end; for i = 1
    // the shift is 8*(3-1) = 16, plus 4 more for the high nibble.
    char high = "0123456789abcdef".charAt(0xF & words[(i >> 2)] >> 8 * (3 - i % 4) + 4) ;
    char low = "0123456789abcdef".charAt(0xF & words[(i >> 2)] >> 8 * (3 - i % 4)) ;
    hex = hex + high + low ;
}
  return hex;
  }

  private static int[] computeSha1(int[] words, int bitLength)
  {
    int[] blocks = padArray(words, bitLength >> 5);
    // Sets the single 1 bit right after the message; for 24 bits, word 0 is ORed with 128 << 0,
    // the top bit of its fourth byte.
    blocks[(bitLength >> 5)] |= 128 << 24 - bitLength % 32;
    // Grows the array to the last word of the final 512-bit block; for 24 bits, (24+64)>>9<<4 is
    // 0, so the length goes in word 15 and there is one block.
    blocks = padArray(blocks, ((bitLength + 64 >> 9 << 4) + 15));
    blocks[(15 + (bitLength + 64 >> 9 << 4))] = bitLength;
    int[] schedule = new int[80];
    int h0 = 1732584193;
    int h1 = -271733879;
    int h2 = -1732584194;
    int h3 = 271733878;
    int h4 = -1009589776;
    for (int n = 0; n < blocks.length; n += 16)
    {
      int a = h0;
      int b = h1;
      int c = h2;
      int d = h3;
      int e = h4;
      int round = 0;
      while (round < 80)
      {
        int temp;
        if (round < 16)
          temp = blocks[(n + round)];
        else
          temp = rotateLeft(schedule[(round - 3)] ^ schedule[(round - 8)] ^ schedule[(round - 14)] ^ schedule[(round - 16)], 1);
        schedule[round] = temp;
        temp = addWords(addWords(rotateLeft(a, 5), roundFunction(round, b, c, d)), addWords(addWords(e, schedule[round]), roundConstant(round)));
        round++;
        e = d;
        d = c;
        c = rotateLeft(b, 30);
        b = a;
        a = temp;
      }
      h0 = addWords(a, h0);
      h1 = addWords(b, h1);
      h2 = addWords(c, h2);
      h3 = addWords(d, h3);
      h4 = addWords(e, h4);
    }
    return new int[] { h0, h1, h2, h3, h4 };
  }

  private static int addWords(int x, int y)
  {
    int i = (x & 0xFFFF) + (y & 0xFFFF);
    // Adds the low and high 16-bit halves separately and carries the low half's overflow into the
    // high half, so the sum wraps modulo 2^32.
    return i & 0xFFFF | (x >> 16) + (y >> 16) + (i >> 16) << 16;
  }

  // Packs the low byte of each character big-endian into words, up to the first zero word
  private static int[] stringToWords(String input)
  {
    String text = input;
    if (input == null)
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

  /**
   * Returns the array unchanged if it already has index+1 words; otherwise returns a zero-filled
   * copy of length index+1, so index is a valid position.
   */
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
