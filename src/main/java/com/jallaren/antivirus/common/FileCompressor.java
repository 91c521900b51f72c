/*
 * Compresses a whole file into a zlib deflate stream and expands such a stream back into a file,
 * copying through a 1024-byte buffer in each direction. decompressFile reads the format that
 * compressFile writes.
 */
package com.jallaren.antivirus.common;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class FileCompressor
{
    public static void compressFile(String src, String dst) throws IOException
    {     
        FileInputStream in = new FileInputStream(src);
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(dst);
            DeflaterOutputStream zos =
                new DeflaterOutputStream(out);

            byte[] buf = new byte[1024];
            int len;

            while (true)
            {
                len = in.read(buf);

                if (len == -1)
                    break;

                zos.write(buf, 0, len);
            }

            // Closing the deflater finishes the stream, writing buffered data and the trailer, and
            // also closes out; if the loop throws, this is skipped and the finally only closes
            // out, leaving the output incomplete.
            zos.close();
        }
        finally
        {
            in.close();
            if (out != null)
                out.close();
        }
    }
    public static void decompressFile(String src, String dst)
        throws IOException
    {
        FileInputStream in = new FileInputStream(src);

        // A corrupt or non-zlib source makes read throw ZipException, which is an IOException.
        InflaterInputStream zis = new InflaterInputStream(in);
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(dst);
            byte[] buf = new byte[1024];
            int len;

            while (true)
            {
                len = zis.read(buf);

                if (len == -1)
                    break;

                out.write(buf, 0, len);
            }
        }
        finally
        {
            // Closing zis already closes in, so the next line closes the same stream a second
            // time.
            zis.close();
            in.close();

            if (out != null)
                out.close();
        }
    }
}
