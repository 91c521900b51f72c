/*
 * Runs a whole scan on its own thread. It loads the engine, applying a pending database update
 * first, then checks every file under /sdcard/ and then each installed package's APK, reporting
 * each item and the progress through a ScanCallback. Hits are collected as VirusInfo entries in
 * virusList and written to the log database. The running flag is set from outside through
 * setRunning and polled before and after every 100 ms pause, and each stop path releases the
 * engine. Engine access is synchronized so that loading, checking and ending never overlap, and
 * static helpers apply a database update and act on a found item.
 */
package com.jallaren.antivirus.antivirus;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.PrefsStore;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.log.LogDatabase;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Background thread that scans files under /sdcard/ and then installed packages with the Java
 * engine, reporting each item through the callback.
 */
public class VirusScanThread extends Thread {

    public VirusScanThread(Context context, ScanCallback callback,
            PackageManager packageManager) {
        super("NqAvSacn");
        this.callback = callback;
        this.packageManager = packageManager;
        this.context = context;
    }

    /**
     * Threats found in the current scan; run empties or creates it at the start, so it holds only
     * the latest scan's results.
     */
    public Vector virusList;

    /**
     * Stop flag polled by both scan loops; run quits at once when it is false, so setRunning(true)
     * must come before start.
     */
    public volatile boolean running;

    private ScanCallback callback;

    private Context context;

    private PackageManager packageManager;

    /**
     * Items checked so far across both phases; it is reset to 0 before the file walk and keeps
     * counting through the package phase.
     */
    private int scannedCount;

    /**
     * Files counted under /sdcard/ plus installed packages, used as the progress total; with 40
     * files and 10 packages, progress is reported against 50.
     */
    private int totalCount;

    /**
     * Set by initEngine and cleared by releaseEngine; scanFile reports no hit while it is null.
     */
    AntiVirusFunc engine;

    LogDatabase logger;

    /**
     * True from the start of run until the scan ends or is stopped.
     */
    public volatile boolean scanning = false;

    public volatile boolean done = false;

    /**
     * Applies a downloaded update with a short-lived engine. It makes sure the bundled copy
     * exists, loads from the main and bundled databases, and merges the update at dbPath only if
     * that load returns 0. The stored version and a success log entry are written only when the
     * merge returns 0. The update file is deleted and the engine ended on both branches, and the
     * engine's code is returned, with 0 meaning success.
     */
    public static int updateAndLoadEngine(Context context, String dbPath,
            String dbVersion) {

        try {
            // A failed copy is only printed, and the load is still attempted.
            VirusDbFiles.copyRawDatabase(context);
        } catch (IOException e) {
            e.printStackTrace();
        }

        AntiVirusFunc engine = new AntiVirusFunc();
        String deviceId = CommonUtils.getDeviceId(context);
        int ret = engine.avEngineLoad(VirusDbFiles.getDbPath(context),
                VirusDbFiles.getRawCopyPath(context), deviceId, 0);
        if (ret != 0) {
            // The update file is discarded even when the base load fails.
            VirusDbFiles.deleteFile(dbPath);
            engine.avEngineEnd(0);
        } else {
            ret = engine.avEngineUpdateDB(dbPath);
            if (ret == 0) {
                PrefsStore settings = new PrefsStore(context);
                settings.setVirusDbVersion(dbVersion);

                LogDatabase logger = new LogDatabase();
                logger.open(context.getFilesDir().getPath());
                logger.addLog(LogDatabase.VIRUSDB_UPDATE_SUCESS, "");
                logger.close();
            } else {
                LogDatabase logger = new LogDatabase();
                logger.open(context.getFilesDir().getPath());
                logger.addLog(LogDatabase.VIRUSDB_UPDATE_FAIL, "");
                logger.close();
            }

            VirusDbFiles.deleteFile(dbPath);
            engine.avEngineEnd(0);
        }

        return ret;
    }

    /**
     * Acts on one found item according to its type. Restarting a process or starting an uninstall
     * returns 0. For a file, it returns 0 when the file was deleted, -1 when it no longer exists
     * and -2 when deletion failed, and any exception also gives -2.
     */
    public static int applyScanAction(VirusInfo info, Activity parent) {
        int ret = 0;
        try {
            // type 3: running process, type 2: installed package, otherwise a file
            if (info.type == 3) {
                ActivityManager am = (ActivityManager) parent
                        .getSystemService(Context.ACTIVITY_SERVICE);
                am.restartPackage(info.name);
            } else if (info.type == 2) {
                PackageUninstaller uninstaller = new PackageUninstaller(parent);
                uninstaller.uninstall(info.name);
            } else {
                File file = new File(info.path);
                if (file.exists()) {
                    boolean deleteOK = file.delete();
                    if (!deleteOK) {
                        ret = -2;
                    } else {
                        ret = 0;
                    }
                } else {
                    ret = -1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -2;
        }

        return ret;
    }

    /**
     * When a pending database version is set and differs from the current one, it is applied
     * first, and a non-zero result resets the pending version to the current one. The scanning
     * engine is then loaded, and its load code is returned, with 0 meaning ready.
     */
    public synchronized int initEngine() {

        PrefsStore settings = new PrefsStore(context);
        String currDbVersion = settings.getVirusDbVersion();
        String newDbVersion = settings.getNewVirusDbVersion();
        if (!currDbVersion.matches(newDbVersion)
                && !TextUtils.isEmpty(newDbVersion)) {
            String oldDbPath = settings.getNewVirusDbPath();
            int ret = updateAndLoadEngine(context, oldDbPath, newDbVersion);
            if (ret != 0) {
                settings.setNewVirusDbVersion(currDbVersion);
            }
        }

        try {
            VirusDbFiles.copyRawDatabase(context);
        } catch (IOException e) {
            e.printStackTrace();
        }

        engine = new AntiVirusFunc();
        String deviceId = CommonUtils.getDeviceId(context);
        return engine.avEngineLoad(VirusDbFiles.getDbPath(context),
                VirusDbFiles.getRawCopyPath(context), deviceId, 0);
    }

    /**
     * Second scan phase. It lists the installed applications, checks each one's public APK path
     * with the thread's engine, and records a hit as a type 2 item named by its package. It
     * reports through the thread's own callback and context, and it returns the number of packages
     * listed even when a stop cuts the loop short.
     */
    public int scanInstalledApps(Context context, ScanCallback callback,
            AntiVirusFunc engine, Vector virusList) {
        int count = 0;
        this.callback.onItemScanned(this.context
                .getString(R.string.label_scaning_software));
        List<ApplicationInfo> apps = packageManager
                .getInstalledApplications(PackageManager.GET_META_DATA
                        | PackageManager.GET_SHARED_LIBRARY_FILES);

        count = apps.size();

        for (int i = 0; i < apps.size(); i++) {
            // A stop in this phase releases the engine here; the caller's later releaseEngine does
            // nothing once engine is null.
            if (!running) {
                releaseEngine();
                scanning = false;
                break;
            }

            try {
                // The flag is checked again after the pause, so a stop that arrives during the 100
                // ms wait skips the current package.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!running) {
                releaseEngine();
                scanning = false;
                break;
            }

            ApplicationInfo app = apps.get(i);
            String packageName = app.packageName;

            String srcDir = app.publicSourceDir;
            String virusName = scanFile(srcDir);
            if (virusName != null) {
                VirusInfo virusInfo = new VirusInfo();

                virusInfo.name = new String(packageName);
                virusInfo.path = new String(srcDir);
                virusInfo.type = 2;
                virusInfo.virusName = virusName;

                virusList.add(virusInfo);

                logger.addLog(LogDatabase.VIRUS_FOUND, virusName);
            }

            this.scannedCount++;
            boolean virusFound = virusName != null;
            // false marks a package entry, while the file phase passes true.
            this.callback.onVirusFound(packageName, false, virusFound);
            this.callback.onProgress(this.scannedCount, this.totalCount);
        }

        return count;
    }

    /**
     * Returns the engine's virus name when the check result is positive and null otherwise; it
     * shares the lock with releaseEngine, so a check never runs while the engine is being ended.
     */
    public synchronized String scanFile(String filePath) {
        String virusName = null;

        if (engine != null) {
            if (engine.avEngineCheckFile(filePath, 0) > 0) {
                virusName = engine.avEngineVirusName();
            }
        }

        return virusName;
    }

    public void setRunning(boolean v) {
        this.running = v;
    }

    public synchronized boolean isEngineLoaded() {
        return engine != null;
    }

    /**
     * A second call does nothing, because engine is already null.
     */
    public synchronized void releaseEngine() {
        if (engine != null) {
            engine.avEngineEnd(0);
            engine = null;
        }
    }

    /**
     * Requests the same list with the same flags as scanInstalledApps, so the total counts that
     * list.
     */
    public int countInstalledApps() {
        return packageManager.getInstalledApplications(
                PackageManager.GET_META_DATA
                        | PackageManager.GET_SHARED_LIBRARY_FILES).size();
    }

    @Override
    public void run() {
        scanning = true;

        // A thread started without setRunning(true) ends here, before the log is opened, so the
        // finally block below never runs with a null logger.
        if (!running) {
            releaseEngine();
            scanning = false;
            return;
        }

        int ret = 0;
        try {
            logger = new LogDatabase();
            logger.open(context.getFilesDir().getPath());

            logger.addLog(LogDatabase.SCAN_BEGIN, "");

            callback.onScanStatus();

            if (virusList != null) {
                virusList.removeAllElements();
            } else {
                virusList = new Vector();
            }

            ret = initEngine();
            if (ret != 0) {
                callback.onItemScanned("database error!");
                releaseEngine();
                scanning = false;
                // As after a full scan, the screen is told the scan ended unless it was stopped.
                if (running) {
                    callback.onFinish();
                }
            } else {
                if (!running) {
                    releaseEngine();
                    scanning = false;
                    return;
                }

                // The last-scan date is stored as yyyy-MM-dd once the engine is ready and before
                // any file is checked.
                Date date = new Date();
                SimpleDateFormat dateFormat1 = new SimpleDateFormat(
                        "yyyy-MM-dd");
                String dateString = dateFormat1.format(date);
                PrefsStore settings = new PrefsStore(context);
                settings.setLastScan(dateString);

                this.scannedCount = 0;

                FileTreeWalker walker = new FileTreeWalker();
                // The walk is started first; the total comes from a separate
                // FileTreeWalker.countFiles call plus the package count.
                walker.scanDirectory("/sdcard/");

                this.totalCount = FileTreeWalker.countFiles("/sdcard/")
                        + countInstalledApps();

                callback.onItemScanned(context
                        .getString(R.string.label_scaning_file));

                File file = null;
                while (walker.hasNext()) {
                    if (!running) {
                        scanning = false;
                        releaseEngine();
                        return;
                    }

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!running) {
                        scanning = false;
                        releaseEngine();
                        return;
                    }

                    FileEntry entry = walker.nextEntry();
                    // Directory entries are skipped until a file or the end of the walk is
                    // reached; a null entry ends this pass without counting anything.
                    while (entry != null && entry.directory) {
                        entry = walker.nextEntry();
                    }

                    if (entry != null && !entry.directory) {
                        int found = 0;
                        String virusName = scanFile(entry.path);
                        if (virusName != null) {
                            found++;
                            VirusInfo virusInfo = new VirusInfo();

                            file = new File(entry.path);
                            virusInfo.name = file.getName();
                            virusInfo.path = file.getAbsolutePath();
                            // Type 1 marks a plain file, which the file branch of applyScanAction
                            // deletes.
                            virusInfo.type = 1;
                            virusInfo.virusName = virusName;

                            virusList.add(virusInfo);

                            logger.addLog(LogDatabase.VIRUS_FOUND, virusName);
                        }

                        this.scannedCount++;
                        callback.onVirusFound(entry.path, true, found > 0);
                        callback.onProgress(this.scannedCount, this.totalCount);
                    }
                }

                // Packages are scanned after all files and keep adding to scannedCount; the engine
                // is released afterwards whether or not that phase was stopped.
                scanInstalledApps(context, callback, engine, virusList);
                releaseEngine();

                logger.addLog(LogDatabase.SCAN_END, "");

                // SCAN_END is logged even after a stop, but onFinish is sent only for a scan that
                // ran to the end.
                if (!running) {
                    releaseEngine();
                    scanning = false;
                    return;
                }

                callback.onFinish();
                scanning = false;
            }
        } finally {
            // Closes the log on every path that opened it, including exceptions thrown by the
            // callbacks or the engine.
            logger.close();
        }
    }

}
