/*
 * Transforms a file chunk by chunk for encryptFile and decryptFile, which differ only in the
 * direction flag they pass to cipherFile. Each 256-byte read goes through DES in ECB mode without
 * padding under a key built once from keySeed; any shorter read is XORed with a repeating byte key
 * whose position carries over between chunks. desEncrypt and desDecrypt are also public for single
 * buffers whose length is a multiple of 8 bytes. Both keys are static and set up during class
 * initialization.
 */
package com.jallaren.antivirus.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public abstract class FileCipher extends CipherBase
{
    public static void encryptFile(String srcFile, 
        String dstFile) 
        throws IOException,
               InvalidKeyException,
               NoSuchAlgorithmException,
               BadPaddingException,
               IllegalBlockSizeException,
		       NoSuchPaddingException
    {
        cipherFile(srcFile, dstFile, true);
    }
    public static void decryptFile(String srcFile, 
        String dstFile)
        throws IOException,
               InvalidKeyException,
               NoSuchAlgorithmException,
               BadPaddingException,
               IllegalBlockSizeException,
		       NoSuchPaddingException
    {
        cipherFile(srcFile, dstFile, false);
    }
    /** A full 256-byte read goes through DES, a shorter one through the XOR key. */
    private static void cipherFile(String srcFile, String dstFile, boolean encrypt)
        throws IOException,
               InvalidKeyException,
               NoSuchAlgorithmException,
               BadPaddingException,
               IllegalBlockSizeException,
		       NoSuchPaddingException
    {
        FileInputStream in = new FileInputStream(srcFile);
        FileOutputStream out = null;
        try
        {
            File file = new File(dstFile);
            // FileOutputStream below opens without append, so an existing destination is
            // overwritten from the start.
            if (!file.exists())  
            {  
               file.createNewFile(); 
            }
            out = new FileOutputStream(file);
            // 256 is a multiple of the 8-byte DES block, which NoPadding requires for every full
            // chunk.
            byte[] buf = new byte[256];
            int xorPos = 0;
            int len;
            int i;

            while (true)
            {
                // The branch below depends on how many bytes this read returned; e.g. a 600-byte
                // file read in full chunks gives DES for bytes 0-255 and 256-511, then XOR for the
                // last 88.
                len = in.read(buf, 0, 256);

                if (len == -1)
                    break;

                if (len == 256)
                {
                    // With ECB and no padding, doFinal returns a new array of the same 256 bytes,
                    // so buf keeps its size for the next read.
                    buf = encrypt ? desEncrypt(buf) : desDecrypt(buf);
                    out.write(buf);
                }
                else
                {           
                    for (i = 0; i < len; ++i)
                    {
                        // XOR undoes itself, so one loop serves both directions; xorPos lives
                        // outside the read loop, so the key position continues across short chunks
                        // instead of restarting.
                        buf[i] ^= xorKey[xorPos++];

                        // Wraps to the first key byte after the last one; with the 22-byte key,
                        // the 23rd byte XORed uses key byte 0 again.
                        if (xorPos == xorKeyLength)
                            xorPos = 0;
                    }

                    out.write(buf, 0, len);
                }
            }
        }
        finally
        {
            // in is opened before the try, so a failure opening it leaves nothing to close; out
            // stays null if creating it failed.
            in.close();
            if (out != null)
                out.close();
        }
    }
    public static byte[] desEncrypt(byte[] src)
        throws InvalidKeyException,
               NoSuchAlgorithmException,
               BadPaddingException,
               IllegalBlockSizeException,
		       NoSuchPaddingException
    {
		// Each call builds a fresh Cipher; in ECB every 8-byte block is handled on its own, and
		// input whose length is not a multiple of 8 throws IllegalBlockSizeException.
		Cipher cipher = 
		    Cipher.getInstance("DES/ECB/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, desKey);
		return cipher.doFinal(src);
	}
    public static byte[] desDecrypt(byte[] src)
        throws InvalidKeyException,
               NoSuchAlgorithmException,
               BadPaddingException,
               IllegalBlockSizeException,
		       NoSuchPaddingException
    {
		Cipher cipher = 
		    Cipher.getInstance("DES/ECB/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, desKey);
		return cipher.doFinal(src);
	}
    /**
     * DESKeySpec takes the first 8 bytes of this array as the key material.
     */
    static final byte[] keySeed = 
    {
        0x34, 0x46, 0x34, 0x52, 0x14, 0x42, 0x74, 0x31
    };
	/**
	 * Any failure is printed and null is returned, which leaves desKey null for both DES methods.
	 */
	private static Key createDesKey(byte[] keySeed)
    {
		Key key = null;
		try
        {
			DESKeySpec dks = new DESKeySpec(keySeed);
			SecretKeyFactory keyFactory =
			    SecretKeyFactory.getInstance("DES");
			key = keyFactory.generateSecret(dks);
		}
        catch (Exception e)
        {
			e.printStackTrace();
		}
		return key;
	}
    /**
     * Static fields initialize in textual order, so keySeed must stay declared above this line, or
     * createDesKey would receive null and the key would end up null.
     */
    static Key desKey = createDesKey(keySeed);
    static final byte[]
        xorKey = "JallarenContactsBackup".getBytes();
    /**
     * Taken from xorKey just above and used as the point where xorPos wraps to zero.
     */
    static int
        xorKeyLength = xorKey.length;
}
