package com.jallaren.antivirus.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.jallaren.antivirus.PrefsStore;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The signature engine reads a base file of "md5:size:name" lines and loads it into a database
 * directory.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiVirusFuncTest {
    /**
     * The standard EICAR test string, 68 bytes long.
     */
    static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
    /**
     * Its signature line: MD5, size in bytes, name.
     */
    static final String EICAR_SIG = "44d88612fea8a8f36de82e1278abb02f:68:Eicar-Test-Signature";
    // MD5 of "abc"
    static final String ABC_MD5 = "900150983cd24fb0d6963f7d28e17f72";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static File write(File file, String text) throws IOException {
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
        return file;
    }

    @Test
    public void fileMatchesOnlyWhenSizeAndMd5Match() throws Exception {
        // The second line has the MD5 of "abc" but size 4 while "abc" is 3 bytes, so it must not
        // match.
        File base = write(tmp.newFile("base"), EICAR_SIG + "\n" + ABC_MD5 + ":4:Abc-Wrong-Size\n");
        AntiVirusFunc engine = new AntiVirusFunc();
        // A load returns 0 on success.
        assertEquals(0, engine.avEngineLoad(new File(tmp.getRoot(), "db").getPath(), base.getPath(), "0", 0));

        assertTrue(engine.avEngineCheckFile(write(tmp.newFile("eicar"), EICAR).getPath(), 0) > 0);
        assertEquals("Eicar-Test-Signature", engine.avEngineVirusName());
        assertEquals(0, engine.avEngineCheckFile(write(tmp.newFile("abc"), "abc").getPath(), 0));
        // Same length as EICAR, different bytes: the size matches, the MD5 does not.
        assertEquals(0, engine.avEngineCheckFile(write(tmp.newFile("eicar2"), EICAR.replace('X', 'Y')).getPath(), 0));
        // A directory, a missing path and null all report no match instead of throwing.
        assertEquals(0, engine.avEngineCheckFile(tmp.getRoot().getPath(), 0));
        assertEquals(0, engine.avEngineCheckFile(new File(tmp.getRoot(), "missing").getPath(), 0));
        assertEquals(0, engine.avEngineCheckFile(null, 0));
    }

    @Test
    public void badLinesAreSkippedAndAnUnreadableBaseFailsTheLoad() throws Exception {
        // Malformed lines: comment, blank, non-hex MD5, non-numeric size, no name, empty name.
        // Only the last is valid and must be trimmed of its spaces.
        File base = write(tmp.newFile("base"), "# comment\n\n" + "nothex:3:Bad\n" + ABC_MD5 + ":x:Bad\n"
                + ABC_MD5 + ":3\n" + ABC_MD5 + ":3:\n" + "  " + ABC_MD5 + ":3:Abc-Test  \n");
        AntiVirusFunc engine = new AntiVirusFunc();
        String db = new File(tmp.getRoot(), "db").getPath();
        assertEquals(0, engine.avEngineLoad(db, base.getPath(), "0", 0));
        assertTrue(engine.avEngineCheckFile(write(tmp.newFile("abc"), "abc").getPath(), 0) > 0);
        assertEquals("Abc-Test", engine.avEngineVirusName());

        // A missing base file makes the load return non-zero.
        assertNotEquals(0, engine.avEngineLoad(db, new File(tmp.getRoot(), "missing").getPath(), "0", 0));
    }

    @Test
    public void updateAddsSignaturesThatSurviveAReload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        File abc = write(tmp.newFile("abc"), "abc");
        File update = write(new File(VirusDbFiles.getUpdateFilePath(app)), ABC_MD5 + ":3:Abc-Update\n");

        assertEquals(0, VirusScanThread.updateAndLoadEngine(app, update.getPath(), "2024010101"));
        // The update file is deleted once it has been applied, and the version is saved.
        assertFalse(update.exists());
        assertEquals("2024010101", new PrefsStore(app).getVirusDbVersion());

        AntiVirusFunc engine = new AntiVirusFunc();
        assertEquals(0, engine.avEngineLoad(VirusDbFiles.getDbPath(app), VirusDbFiles.getRawCopyPath(app), "0", 0));
        assertTrue(engine.avEngineCheckFile(abc.getPath(), 0) > 0);
        assertEquals("Abc-Update", engine.avEngineVirusName());
        // EICAR still matches, so the update adds to the signatures in the database instead of
        // replacing them.
        assertTrue(engine.avEngineCheckFile(write(tmp.newFile("eicar"), EICAR).getPath(), 0) > 0);

        write(update, "# nothing here\n");
        // An update with no valid line fails and leaves the saved version at the earlier one.
        assertNotEquals(0, VirusScanThread.updateAndLoadEngine(app, update.getPath(), "2024020202"));
        assertEquals("2024010101", new PrefsStore(app).getVirusDbVersion());
    }
}
