/*
 * Tests the menu's export and import of the database file under Robolectric, with the storage
 * state set through the Environment shadow. Export must copy the live database file byte for byte
 * into the download folder. Import must replace the data with that file and rebuild the pages. A
 * missing, foreign or cut-off file must leave the current data in place. Files written with schema
 * versions 1 and 2 must be upgraded during import.
 */
package com.marc_keller.racketdb;

import static com.marc_keller.racketdb.AppDriver.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import app.racket.RacketDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExportImportTest {

    private final AppDriver app = new AppDriver();
    private final RacketDatabaseHelper helper = new RacketDatabaseHelper(app.activity);
    /**
     * This is the same path that MainActivity passes to importDatabase, so tests can write and
     * read the file directly.
     */
    private final File export = new File(helper.downloadDir, helper.exportFileName);

    private int racketRows() {
        ListView list = app.controller.get().findViewById(R.id.lv_rackets);
        // Subtracts the footer, so only racket rows are counted.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private void deleteRacket(int row) {
        app.longPress(R.id.lv_rackets, row);
        // The long press opens the delete confirmation, and its positive button deletes the
        // racket.
        AppDriver.pressPositive();
    }

    /** Writes a database of an older schema, with one racket and one string job, as the export file. */
    private void writeOldExport(int version) {
        // The database can only be created inside an existing folder, so the download folder is
        // made first.
        export.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(export, null);
        // Neither table has the cross string columns. Version 1 also lacks the note column, which
        // only the version 2 Stringjobs table gets.
        db.execSQL("CREATE TABLE Rackets (_id INTEGER PRIMARY KEY AUTOINCREMENT, owner VARCHAR(255), "
                + "model VARCHAR(255), number INTEGER, defaultString VARCHAR(255), defaultDiameter DOUBLE)");
        db.execSQL("CREATE TABLE Stringjobs (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, racketid INTEGER, "
                + "tension VARCHAR(255), string VARCHAR(255), diameter DOUBLE"
                + (version == 2 ? ", note VARCHAR(255))" : ")"));
        db.execSQL("INSERT INTO Rackets (owner, model, number, defaultString, defaultDiameter) VALUES (?, ?, ?, ?, ?)",
                new Object[] {"Rafael Nadal", "Babolat Pure Aero", 1, "RPM Blast", 1.3});
        db.execSQL("INSERT INTO Stringjobs (date, racketid, tension, string, diameter) VALUES (?, ?, ?, ?, ?)",
                new Object[] {"2020-05-04 11:11:11.111", 1, "25.0/24.0", "RPM Blast", 1.3});
        // Stores the given number as the file's user version, the number that marks which schema
        // the file holds.
        db.setVersion(version);
        db.close();
    }

    @Test
    public void exportCopiesTheDatabaseFileIntoDownloads() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        export.getParentFile().mkdirs();
        // Putting three bytes in the file beforehand shows that export overwrites an existing
        // file.
        Files.write(export.toPath(), new byte[] {1, 2, 3});

        shadowOf(app.activity).clickMenuItem(R.id.action_export);

        assertArrayEquals(Files.readAllBytes(new File(helper.databasePath).toPath()), Files.readAllBytes(export.toPath()));
        assertEquals("Database successfully exported to: " + export.getPath(), toast());
    }

    @Test
    public void exportWritesNothingWithoutMountedStorage() {
        // Nothing was written to the path before, so any file found here could only come from the
        // export.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        shadowOf(app.activity).clickMenuItem(R.id.action_export);
        assertFalse(export.exists());
    }

    @Test
    public void importBringsBackTheExportedData() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app.activity).clickMenuItem(R.id.action_export);
        deleteRacket(0);
        deleteRacket(0);
        // The export holds all 5 seeded rackets; deleting two afterwards leaves 3 in the live
        // database.
        assertEquals(3, racketRows());

        shadowOf(app.activity).clickMenuItem(R.id.action_import);
        // Idling lets the recreated pages finish loading before the rows are counted.
        AppDriver.idle();

        // All 5 rackets come back. The history shows 26 jobs, which includes the jobs of the two
        // deleted rackets.
        assertEquals(5, racketRows());
        ListView history = app.controller.get().findViewById(R.id.lv_stringjobs);
        assertEquals(26, history.getAdapter().getCount() - history.getFooterViewsCount());
    }

    @Test
    public void importWithoutAnExportFileKeepsTheDatabase() {
        deleteRacket(0);
        shadowOf(app.activity).clickMenuItem(R.id.action_import);
        // This test never exports, so the import finds no file. The failure toast shows, and the
        // list and a fresh helper both still see 4 rackets.
        assertEquals("Database not imported. Something went wrong.", toast());
        assertEquals(4, racketRows());
        assertEquals(4, new RacketDatabaseHelper(app.activity).getAllRackets().getCount());
    }

    @Test
    public void importOfAFileThatIsNoWholeDatabaseKeepsTheData() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app.activity).clickMenuItem(R.id.action_export);
        byte[] whole = Files.readAllBytes(export.toPath());
        deleteRacket(0);
        // Tries two bad files: short text that is no database at all, and the first 4096 bytes of
        // a real export, which keep its start but lose the rest.
        for (byte[] bytes : new byte[][] {"owner;model\nRoger Federer;Wilson".getBytes(), Arrays.copyOf(whole, 4096)}) {
            Files.write(export.toPath(), bytes);
            shadowOf(app.activity).clickMenuItem(R.id.action_import);
            AppDriver.idle();
            assertEquals("Database not imported. Something went wrong.", toast());
            // A fresh helper reads the database itself, so the count does not depend on whether
            // the list was refreshed.
            assertEquals(4, new RacketDatabaseHelper(app.activity).getAllRackets().getCount());
        }
    }

    @Test
    public void importUpgradesVersionOneAndTwoFiles() {
        // the stats page shows the second of the two seeded pairs; the files hold only one
        ((Spinner) app.activity.findViewById(R.id.spinnerHistory)).setSelection(1);
        AppDriver.idle();
        for (int version = 1; version <= 2; version++) {
            writeOldExport(version);
            shadowOf(app.controller.get()).clickMenuItem(R.id.action_import);
            AppDriver.idle();

            // Each old file holds one racket and one job, so each import leaves exactly one racket
            // row.
            assertEquals(1, racketRows());
            ListView history = app.controller.get().findViewById(R.id.lv_stringjobs);
            View job = history.getAdapter().getView(0, null, history);
            assertEquals("Rafael Nadal", AppDriver.text(job, R.id.lstV_stringjobs_owner));
            // The stored date text is shown in dd.MM.yyyy form.
            assertEquals("04.05.2020", AppDriver.text(job, R.id.lstV_stringjobs_date));
            // Old files carry no cross string, and the job row hides its crosses view.
            assertEquals(View.GONE, job.findViewById(R.id.lstV_stringjobs_crosses).getVisibility());
            // Without this delete, the next round's openOrCreateDatabase would open the previous
            // file, and its CREATE TABLE statements would fail on the existing tables.
            assertTrue(export.delete());
        }
    }
}
