/*
 * Keeps the paths of the virus engine's files under the app's private files directory, and copies
 * the bundled raw database there once so the engine can load it by path.
 */
package com.jallaren.antivirus.antivirus;

import android.content.Context;

import com.MYAndroidProtection43ML30_20.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class VirusDbFiles {

    /**
     * 5 KiB, so each pass of the copy loop reads and writes up to 5120 bytes.
     */
    private static final int COPY_BUFFER_SIZE = 5 * 1024;

    public static String getUpdateFilePath(Context context) {
        return context.getFilesDir() + "/update.dat";
    }

    /**
     * Returns true when the file was deleted and also when there was nothing to delete; it returns
     * false only when an existing file could not be removed.
     */
    public static boolean deleteFile(String path) {
        boolean ret = true;
        File file = new File(path);
        if (file.exists()) {
            ret = file.delete();
        }

        return ret;
    }

    public static String getDbPath(Context context) {
        return context.getFilesDir() + "/nqvdb.db";
    }

    /**
     * A resource name has the form package:raw/entry, so File.getName keeps the text after the
     * last slash; an entry named eus becomes <files dir>/eus.dat.
     */
    public static String getRawCopyPath(Context context) {
        String name = context.getResources().getResourceName(R.raw.eus);

        File fileInfo = new File(name);
        return context.getFilesDir() + "/" + fileInfo.getName() + ".dat";
    }

    public static void copyRawDatabase(Context context) throws IOException {

        File file = new File(getRawCopyPath(context));
        // An existing copy is reused as it is, so the copy runs only on the first call or after a
        // failed one.
        if (!file.exists()) {
            InputStream in = context.getResources()
                    .openRawResource(R.raw.eus);
            BufferedInputStream bis = new BufferedInputStream(in);

            FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);

            byte[] b = new byte[COPY_BUFFER_SIZE];
            int len = 0;
            try {
                while ((len = bis.read(b)) != -1) {
                    bos.write(b, 0, len);
                }

                bos.flush();
            } catch (IOException e) {
                // A partial copy is removed, so the next call copies again.
                file.delete();
                throw e;
            } finally {
                bis.close();
                bos.close();
                fos.close();
                in.close();
            }
        }
    }
}
