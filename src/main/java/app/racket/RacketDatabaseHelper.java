/*
 * Keeps the app's SQLite store of rackets and their string jobs. It creates and migrates the two
 * tables, seeds sample rows on first creation, copies the database file out to the public
 * downloads folder and back in from a chosen file, and runs the reads that lists and charts need.
 * Every read goes through getReadableDatabase, and the methods that return a Cursor hand it to the
 * caller, who must close it. The three statistics methods pick a model/owner pair by its position
 * in the same distinct, owner-then-model ordered query that getRacketLabels runs, so a label's
 * index in that list is the argument they expect. Import closes the helper, swaps the database
 * file and reopens it, so onUpgrade can bring an older imported schema up to version 3.
 */
package app.racket;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.widget.Toast;

import app.data.DateSource;

import com.marc_keller.racketdb.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;


/**
 * The base class opens RacketDatabase.db lazily on the first getReadableDatabase or
 * getWritableDatabase call. Depending on the version stored in the file, it then calls onCreate,
 * onUpgrade or onDowngrade.
 */
public class RacketDatabaseHelper extends SQLiteOpenHelper {

    //Use files in download directory for exporting the database
    public File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    /**
     * Joined to downloadDir in exportDatabase. The name holds no counter or date, so the export
     * path is the same on every call.
     */
    public String exportFileName = "export.racketdb";

    /**
     * Used for the toasts shown by import and export and for the string resources in
     * getRacketLabels. The helper holds it for its whole life.
     */
    public Context context;

    /**
     * Resolved once in the constructor from the same file name passed to the base class, so export
     * reads, and import replaces, exactly the file the helper opens.
     */
    public final String databasePath; //path to own app database

    /**
     * getRacket reads the query result by position in this order: index 3 is number, and 5 and 7
     * are the two diameters. Any reordering here shifts those positions.
     */
    public static final String[] RACKET_COLUMNS =
            {"_id", "owner", "model", "number", "defaultString", "defaultDiameter", "defaultString_cross", "defaultDiameter_cross"};

    /**
     * Index 1 is date, which countStringJobsByMonth builds into its SQL as STRINGJOB_COLUMNS[1].
     * getLatestStringJob reads columns 0 to 8 by these positions.
     */
    public static final String[] STRINGJOB_COLUMNS =
            {"_id", "date", "racketid", "tension", "string", "diameter", "string_cross", "diameter_cross", "note"};

    public RacketDatabaseHelper(Context context){
        // Version 3 is the schema onCreate builds. A file stored with version 1 or 2 goes through
        // onUpgrade the first time the helper opens it.
        super(context, "RacketDatabase.db", null, 3);
        this.context = context;
        databasePath = context.getDatabasePath("RacketDatabase.db").getPath();
    }

    /**
     * Copies the raw bytes of the database file rather than its rows, so the export is itself a
     * SQLite file that importDatabase can read back. When external storage is not mounted, the
     * method returns without copying and without any message.
     */
    public void exportDatabase() throws IOException{
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            // The result of mkdirs is ignored, since it is false when the folder already exists. A
            // folder that still cannot be created shows up as an IOException when the output
            // stream opens.
            downloadDir.mkdirs();
            final File inputFile = new File(databasePath);
            final String newDatabaseFile = downloadDir + File.separator + exportFileName;

            // Open the export file as the output stream
            // `false` truncates any earlier export, so each export replaces the previous file of
            // the same name. Both streams are closed even when opening or writing throws.
            try (FileInputStream inputStream = new FileInputStream(inputFile);
                 OutputStream outputStream = new BufferedOutputStream(
                         new FileOutputStream(newDatabaseFile, false))) {

                // Transferring bytes from inputStream to outputStream
                final byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of file, which ends the loop. For a 2348-byte file the
                // loop writes 1024, 1024 and then only the last 300 bytes, because length limits
                // each write.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }

                // Pushes the buffered tail out before the try block closes the stream. Closing
                // would flush as well, so this only makes the final write explicit.
                outputStream.flush();
            }
            // Reached only after both streams closed without an exception. An IOException skips
            // this toast and goes to the caller.
            Toast.makeText(context, "Database successfully exported to: " + newDatabaseFile, Toast.LENGTH_LONG).show();
        } else {
            return;
        }
    }

    /**
     * Returns true only when inputFile exists, its copy passes SQLite's integrity check, and that
     * copy is renamed over the app database. Each failing case shows the same toast and returns
     * false. An IOException from opening or copying goes to the caller with the current database
     * still in place.
     */
    public boolean importDatabase(final String inputFile) throws IOException{
        // Closes the helper's open database first, so no connection of this helper holds the old
        // file while it is replaced. The next getWritableDatabase call opens whatever file is then
        // at databasePath.
        this.close();
        File file = new File(inputFile);
        File newDbFile = new File(databasePath);
        if(file.exists()){
            FileInputStream fis = new FileInputStream(file);
            // The bytes go to a file beside the database first, so a copy that fails partway or a
            // file that is not a whole database leaves the current database untouched.
            File importedDbFile = new File(databasePath + ".import");
            // Creating this stream truncates any .import file left behind by an earlier attempt.
            FileOutputStream fos = new FileOutputStream(importedDbFile);
            FileChannel src = null;
            FileChannel dst = null;
            try{
                src = fis.getChannel();
                dst = fos.getChannel();
                // Requests all src.size() bytes from offset 0 in a single channel transfer, with
                // no buffer loop as in exportDatabase.
                src.transferTo(0, src.size(), dst);
            }
            finally{
                // The nested try/finally still closes dst when closing src throws.
                try{
                    if(src!=null){
                        src.close();
                    }
                }
                finally{
                    if(dst!=null){
                        dst.close();
                    }
                }
            }
            // Only a copy that opens as a whole database replaces the current one.
            boolean whole;
            // Opened read-only, so checking the copy cannot change it. A file that is not SQLite
            // at all makes openDatabase throw, which the catch counts as not whole. The try block
            // closes this connection before the rename below.
            try(SQLiteDatabase imported = SQLiteDatabase.openDatabase(importedDbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY)){
                whole = imported.isDatabaseIntegrityOk();
            }
            catch(SQLiteException e){
                whole = false;
            }
            // The rename runs only when the check passed, because || stops at the first true
            // operand. renameTo returns false instead of throwing, and either failure deletes the
            // temporary copy.
            if(!whole || !importedDbFile.renameTo(newDbFile)){
                importedDbFile.delete();
                Toast.makeText(context, "Database not imported. Something went wrong.", Toast.LENGTH_SHORT).show();
                return false;
            }
            // Opening through the helper lets the base class compare the file's stored version
            // with 3. An imported version 1 or 2 file gets its missing columns from onUpgrade
            // here, before any screen reads it.
            this.getWritableDatabase().close(); //open the imported database once, then close it again
            Toast.makeText(context, "Database successfully imported. Check if your data is correct.", Toast.LENGTH_SHORT).show();
            return true;
        }
        else{
            // A missing input file gives the same message and result as a failed check, and
            // nothing on disk changes.
            Toast.makeText(context, "Database not imported. Something went wrong.", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    //create the tables and fill them with sample rackets and string jobs
    @Override
    public void onCreate(SQLiteDatabase db){
        // Runs only when the base class finds no database yet, and builds the version 3 schema
        // directly, so new installs never pass through onUpgrade. Neither table declares a foreign
        // key: Stringjobs.racketid refers to Rackets._id only through the values the code writes.
        db.execSQL("CREATE TABLE Rackets "
                +"(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                +"owner VARCHAR(255), "
                +"model VARCHAR(255), "
                +"number INTEGER, "
                +"defaultString VARCHAR(255), "
                +"defaultDiameter DOUBLE,"
                +"defaultString_cross VARCHAR(255), "
                +"defaultDiameter_cross DOUBLE);");

        // date is TEXT holding values of the form yyyy-MM-dd HH:MM:SS.SSS. SQLite's date()
        // function and plain text ordering both work on that form, and the queries below rely on
        // both.
        db.execSQL("CREATE TABLE Stringjobs "
                +"(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                +"date TEXT, "
                +"racketid INTEGER, "
                +"tension VARCHAR(255), "
                +"string VARCHAR(255), "
                +"diameter DOUBLE, "
                +"string_cross VARCHAR(255), "
                +"diameter_cross DOUBLE, "
                +"note VARCHAR(255) );");

        //add dummy values

        ContentValues values = new ContentValues();
        // Five sample rackets follow. In a freshly created table, AUTOINCREMENT gives them _id 1
        // to 5 in insert order, and the racketid values of the sample string jobs below refer to
        // those ids.
        values.put("owner", "Roger Federer");
        values.put("model", "Wilson Pro Staff RF97");
        values.put("number", 1);
        ContentValuesPutHelper.putStringAndDouble(values, "defaultString", "Wilson Natural Gut", 1.30, "defaultDiameter");
        ContentValuesPutHelper.putStringAndDouble(values, "defaultString_cross", "Luxilon Big Banger Alu Power Rough", 1.25, "defaultDiameter_cross");
        db.insert("Rackets", null, values);

        // A fresh ContentValues for each row, so no key from the previous racket carries over.
        values = new ContentValues();
        values.put("owner", "Roger Federer");
        values.put("model", "Wilson Pro Staff RF97");
        values.put("number", 2);
        ContentValuesPutHelper.putStringAndDouble(values, "defaultString", "Wilson Natural Gut", 1.30, "defaultDiameter");
        ContentValuesPutHelper.putStringAndDouble(values, "defaultString_cross", "Luxilon Big Banger Alu Power Rough", 1.25, "defaultDiameter_cross");
        db.insert("Rackets", null, values);

        values = new ContentValues();
        values.put("owner", "Roger Federer");
        values.put("model", "Wilson Pro Staff RF97");
        values.put("number", 3);
        ContentValuesPutHelper.putStringAndDouble(values, "defaultString", "Wilson Natural Gut", 1.30, "defaultDiameter");
        ContentValuesPutHelper.putStringAndDouble(values, "defaultString_cross", "Luxilon Big Banger Alu Power Rough", 1.25, "defaultDiameter_cross");
        db.insert("Rackets", null, values);

        // The last two rackets share one model and owner. Together with the first three, they form
        // the two model/owner pairs that getRacketLabels would list.
        values = new ContentValues();
        values.put("owner", "Angelique Kerber");
        values.put("model", "Yonex VCORE SV 100");
        values.put("number", 1);
        ContentValuesPutHelper.putStringAndDouble(values, "defaultString", "Babolat VS Touch Natural Gut", 1.30, "defaultDiameter");
        ContentValuesPutHelper.putStringAndDouble(values, "defaultString_cross", "Yonex Poly Tour Fire", 1.20, "defaultDiameter_cross");
        db.insert("Rackets", null, values);

        values = new ContentValues();
        values.put("owner", "Angelique Kerber");
        values.put("model", "Yonex VCORE SV 100");
        values.put("number", 2);
        ContentValuesPutHelper.putStringAndDouble(values, "defaultString", "Babolat VS Touch Natural Gut", 1.30, "defaultDiameter");
        ContentValuesPutHelper.putStringAndDouble(values, "defaultString_cross", "Yonex Poly Tour Fire", 1.20, "defaultDiameter_cross");
        db.insert("Rackets", null, values);

        // Formats only the day part. The fixed time " 11:11:11.111" is appended to each value
        // below.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // One DateSource instance is passed to every appendFormattedDate call below.
        DateSource currentDate = new DateSource();

        // each entry is inserted while the date of the next one is built
        values = ContentValuesFactory.create("date", formatter.format(currentDate.getDate()) + " 11:11:11.111");
        // The first row takes its formatted date from currentDate directly. Each later row gets
        // its date from appendFormattedDate with the number passed to it.
        ContentValuesHelper.putIntAndString(1, values, "racketid", "tension", "22.0/20.5");
        ContentValuesPutHelper.putStringAndDouble(values, "string", "Wilson Natural Gut", 1.3, "diameter");
        ContentValuesPutHelper.putStringAndDouble(values, "string_cross", "Luxilon Big Banger Alu Power Rough", 1.25, "diameter_cross");
        values.put("note", "");
        // Java evaluates insertRow as an argument before ContentValuesFactory.create returns. So
        // the row filled above is written first, and only then is values replaced by the next
        // row's map.
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 5, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        ContentValuesHelper.putIntAndString(1, values, "racketid", "tension", "22.0/20.5");
        ContentValuesPutHelper.putStringAndDouble(values, "string", "Wilson Natural Gut", 1.3, "diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Luxilon Big Banger Alu Power Rough", 1.25,"diameter_cross");
        values.put("note", "");
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 15, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        ContentValuesHelper.putIntAndString(1, values, "racketid", "tension", "22.0/20.5");
        ContentValuesPutHelper.putStringAndDouble(values, "string", "Wilson Natural Gut", 1.3, "diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Luxilon Big Banger Alu Power Rough", 1.25,"diameter_cross");
        values.put("note", "");
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 17, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        // racketid changes from 1 to 2 here. The sample gives rackets 1 to 5 three, two, seven,
        // four and ten string jobs, 26 rows in all.
        ContentValuesHelper.putIntAndString(2, values, "racketid", "tension", "22.0/20.5");
        ContentValuesPutHelper.putStringAndDouble(values, "string", "Wilson Natural Gut", 1.3, "diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Luxilon Big Banger Alu Power Rough", 1.25,"diameter_cross");
        values.put("note", "");
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 23, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        ContentValuesHelper.putIntAndString(2, values, "racketid", "tension", "22.0/20.5");
        ContentValuesPutHelper.putStringAndDouble(values, "string", "Wilson Natural Gut", 1.3, "diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Luxilon Big Banger Alu Power Rough", 1.25,"diameter_cross");
        values.put("note", "");
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 55, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        ContentValuesHelper.putIntAndString(3, values, "racketid", "tension", "22.0/20.5");
        ContentValuesPutHelper.putStringAndDouble(values, "string", "Wilson Natural Gut", 1.3, "diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Luxilon Big Banger Alu Power Rough", 1.25,"diameter_cross");
        values.put("note", "");
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 59, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        ContentValuesHelper.putIntAndString(3, values, "racketid", "tension", "22.0/20.5");
        ContentValuesPutHelper.putStringAndDouble(values, "string", "Wilson Natural Gut", 1.3, "diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Luxilon Big Banger Alu Power Rough", 1.25,"diameter_cross");
        values.put("note", "");
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 72, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        ContentValuesHelper.putIntAndString(3, values, "racketid", "tension", "22.0/20.5");
        ContentValuesPutHelper.putStringAndDouble(values, "string", "Wilson Natural Gut", 1.3, "diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Luxilon Big Banger Alu Power Rough", 1.25,"diameter_cross");
        values.put("note", "");
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 99, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        ContentValuesHelper.putIntAndString(3, values, "racketid", "tension", "22.0/20.5");
        ContentValuesPutHelper.putStringAndDouble(values, "string", "Wilson Natural Gut", 1.3, "diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Luxilon Big Banger Alu Power Rough", 1.25,"diameter_cross");
        values.put("note", "");
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 104, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        ContentValuesHelper.putIntAndString(3, values, "racketid", "tension", "22.0/20.5");
        ContentValuesPutHelper.putStringAndDouble(values, "string", "Wilson Natural Gut", 1.3, "diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Luxilon Big Banger Alu Power Rough", 1.25,"diameter_cross");
        values.put("note", "");
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 105, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        ContentValuesHelper.putIntAndString(3, values, "racketid", "tension", "22.0/20.5");
        ContentValuesPutHelper.putStringAndDouble(values, "string", "Wilson Natural Gut", 1.3, "diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Luxilon Big Banger Alu Power Rough", 1.25,"diameter_cross");
        values.put("note", "");
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 133, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        ContentValuesHelper.putIntAndString(3, values, "racketid", "tension", "22.0/20.5");
        ContentValuesPutHelper.putStringAndDouble(values, "string", "Wilson Natural Gut", 1.3, "diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Luxilon Big Banger Alu Power Rough", 1.25,"diameter_cross");
        values.put("note", "");
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 1, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        // Rackets 4 and 5 use the second pair's strings and a different tension.
        ContentValuesHelper.putIntAndString(4, values, "racketid", "tension", "26.0/26.0");
        ContentValuesPutHelper.putStringAndDouble(values, "string","Babolat VS Touch Natural Gut", 1.3,"diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Yonex Poly Tour Fire", 1.2,"diameter_cross");
        values.put("note", "");
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 2, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        ContentValuesHelper.putIntAndString(4, values, "racketid", "tension", "26.0/26.0");
        ContentValuesPutHelper.putStringAndDouble(values, "string","Babolat VS Touch Natural Gut", 1.3,"diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Yonex Poly Tour Fire", 1.2,"diameter_cross");
        values.put("note", "");
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 6, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        ContentValuesHelper.putIntAndString(4, values, "racketid", "tension", "26.0/26.0");
        ContentValuesPutHelper.putStringAndDouble(values, "string","Babolat VS Touch Natural Gut", 1.3,"diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Yonex Poly Tour Fire", 1.2,"diameter_cross");
        values.put("note", "");
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 22, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        ContentValuesHelper.putIntAndString(4, values, "racketid", "tension", "26.0/26.0");
        ContentValuesPutHelper.putStringAndDouble(values, "string","Babolat VS Touch Natural Gut", 1.3,"diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Yonex Poly Tour Fire", 1.2,"diameter_cross");
        values.put("note", "");
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 25, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        ContentValuesHelper.putIntAndString(5, values, "racketid", "tension", "26.0/26.0");
        ContentValuesPutHelper.putStringAndDouble(values, "string","Babolat VS Touch Natural Gut", 1.3,"diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Yonex Poly Tour Fire", 1.2,"diameter_cross");
        values.put("note", "");
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 27, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        ContentValuesHelper.putIntAndString(5, values, "racketid", "tension", "26.0/26.0");
        ContentValuesPutHelper.putStringAndDouble(values, "string","Babolat VS Touch Natural Gut", 1.3,"diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Yonex Poly Tour Fire", 1.2,"diameter_cross");
        values.put("note", "");
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 40, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        ContentValuesHelper.putIntAndString(5, values, "racketid", "tension", "26.0/26.0");
        ContentValuesPutHelper.putStringAndDouble(values, "string","Babolat VS Touch Natural Gut", 1.3,"diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Yonex Poly Tour Fire", 1.2,"diameter_cross");
        values.put("note", "");
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 44, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        ContentValuesHelper.putIntAndString(5, values, "racketid", "tension", "26.0/26.0");
        ContentValuesPutHelper.putStringAndDouble(values, "string","Babolat VS Touch Natural Gut", 1.3,"diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Yonex Poly Tour Fire", 1.2,"diameter_cross");
        values.put("note", "");
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 77, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        ContentValuesHelper.putIntAndString(5, values, "racketid", "tension", "26.0/26.0");
        ContentValuesPutHelper.putStringAndDouble(values, "string","Babolat VS Touch Natural Gut", 1.3,"diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Yonex Poly Tour Fire", 1.2,"diameter_cross");
        values.put("note", "");
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 78, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        ContentValuesHelper.putIntAndString(5, values, "racketid", "tension", "26.0/26.0");
        ContentValuesPutHelper.putStringAndDouble(values, "string","Babolat VS Touch Natural Gut", 1.3,"diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Yonex Poly Tour Fire", 1.2,"diameter_cross");
        values.put("note", "");
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 102, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        ContentValuesHelper.putIntAndString(5, values, "racketid", "tension", "26.0/26.0");
        ContentValuesPutHelper.putStringAndDouble(values, "string","Babolat VS Touch Natural Gut", 1.3,"diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Yonex Poly Tour Fire", 1.2,"diameter_cross");
        values.put("note", "");
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 113, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        ContentValuesHelper.putIntAndString(5, values, "racketid", "tension", "26.0/26.0");
        ContentValuesPutHelper.putStringAndDouble(values, "string","Babolat VS Touch Natural Gut", 1.3,"diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Yonex Poly Tour Fire", 1.2,"diameter_cross");
        values.put("note", "");
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 110, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        ContentValuesHelper.putIntAndString(5, values, "racketid", "tension", "26.0/26.0");
        ContentValuesPutHelper.putStringAndDouble(values, "string","Babolat VS Touch Natural Gut", 1.3,"diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Yonex Poly Tour Fire", 1.2,"diameter_cross");
        values.put("note", "");
        values = ContentValuesFactory.create("date", DateFormatHelper.appendFormattedDate(currentDate, 111, formatter, DatabaseInserts.insertRow(db, "Stringjobs", null, values), " 11:11:11.111"));
        ContentValuesHelper.putIntAndString(5, values, "racketid", "tension", "26.0/26.0");
        ContentValuesPutHelper.putStringAndDouble(values, "string","Babolat VS Touch Natural Gut", 1.3,"diameter");
        ContentValuesPutHelper.putStringAndDouble(values,"string_cross", "Yonex Poly Tour Fire", 1.2,"diameter_cross");
        values.put("note", "");
        // The map built in the last create call is not passed to any insertRow call, so this plain
        // insert writes the 26th row.
        db.insert("Stringjobs", null, values);
    }

    /**
     * Each block checks oldVersion alone, so a version 1 file runs both blocks in order, a version
     * 2 file only the second, and a version 3 file neither. ALTER TABLE ADD COLUMN fills existing
     * rows with the DEFAULT, so older string jobs get an empty note and cross string and a NULL
     * cross diameter.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        if(oldVersion < 2){
            db.execSQL("ALTER TABLE Stringjobs ADD COLUMN note VARCHAR(255) DEFAULT '';");
        }
        if(oldVersion < 3) {
            // The cross columns are added to both tables in the same version step. That brings
            // them to the nine and eight columns that STRINGJOB_COLUMNS and RACKET_COLUMNS name.
            db.execSQL("ALTER TABLE Stringjobs ADD COLUMN string_cross VARCHAR(255) DEFAULT '';");
            db.execSQL("ALTER TABLE Stringjobs ADD COLUMN diameter_cross DOUBLE DEFAULT NULL;");
            db.execSQL("ALTER TABLE Rackets ADD COLUMN defaultString_cross VARCHAR(255) DEFAULT '';");
            db.execSQL("ALTER TABLE Rackets ADD COLUMN defaultDiameter_cross DOUBLE DEFAULT NULL;");
        }
    }

    /**
     * In a downgrade the stored version is above 3, so neither of onUpgrade's conditions holds and
     * the schema is left as it is. Overriding replaces the base class default, which throws on a
     * downgrade.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * The int id is concatenated into the where clause, so it can only contribute digits and a
     * sign. An id with no row deletes nothing.
     */
    public void deleteStringJob(int id){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Stringjobs", "_id=" + id, null);
        db.close();
    }

    /**
     * Returns the racket with this _id. The positional reads below assume such a row exists.
     */
    public Racket getRacket(int id){
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor =
                db.query("Rackets", RACKET_COLUMNS,
                        "_id=?",
                        new String[] {String.valueOf(id)},
                        null,
                        null,
                        null
                        );

        if(cursor != null){
            cursor.moveToFirst();
        }

        // Positions follow RACKET_COLUMNS. The number column is read as text and parsed to int.
        Racket racket = new Racket(cursor.getInt(0), cursor.getString(1),
                cursor.getString(2), Integer.parseInt(cursor.getString(3)),
                cursor.getString(4), cursor.getDouble(5), cursor.getString(6),
                cursor.getDouble(7));

        cursor.close();
        db.close();

        return racket;
    }

    /**
     * Sorted by owner, then model, then number, and positioned on the first row if there is one.
     * The caller owns the returned cursor and closes it.
     */
    public Cursor getAllRackets(){

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor =
                db.query("Rackets",
                        RACKET_COLUMNS,
                        null,
                        null,
                        null,
                        null,
                        "owner, model, number");

        if (cursor != null) {
            cursor.moveToFirst();
        }

        db.close();
        return cursor;
    }

    /**
     * Builds one display label per model/owner pair: the model, the localized "by" string, then
     * the owner. An empty table yields a single placeholder label instead, so the list is never
     * empty and index 0 always exists.
     */
    public List<String> getRacketLabels() {
        List<String> labels = new ArrayList<String>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Gives one row per model/owner pair, sorted by owner then model. A row's position here is
        // the `pairIndex` that the statistics methods below pass to `moveToPosition`, so their
        // copies of this query must stay identical to this one.
        Cursor cursor =
                db.query(true, "Rackets",
                        RACKET_COLUMNS,
                        null,
                        null,
                        "model, owner",
                        null,
                        "owner, model",
                        null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        // moveToFirst is false on an empty result, which skips the loop. With GROUP BY, the other
        // columns come from an arbitrary row of each group, but model and owner are the only ones
        // read, and they are the same in every row of it.
        if (cursor.moveToFirst()){
            do {
                labels.add(cursor.getString(cursor.getColumnIndex("model")) +
                        " " + context.getResources().getString(R.string.by) + " " +
                        cursor.getString(cursor.getColumnIndex("owner")));
            } while (cursor.moveToNext());
        }

        if (cursor.getCount() == 0) {
            labels.add(context.getResources().getString(R.string.pleaseAddRacket));
        }

        cursor.close();
        db.close();

        return labels;
    }

    /**
     * date(date) keeps only the day, so all jobs on one day compare equal, and _id DESC then puts
     * the later-inserted one first.
     */
    public Cursor getAllStringJobs(){

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor =
                db.query("Stringjobs",
                        STRINGJOB_COLUMNS,
                        null,
                        null,
                        null,
                        null,
                        "date(date) DESC, _id DESC");

        if (cursor != null) {
            cursor.moveToFirst();
        }

        db.close();

        return cursor;
    }

    /**
     * Returns every string job of one racket in table order, positioned on the last row. The only
     * caller here uses just getCount, and whoever calls it must close the cursor.
     */
    public Cursor getStringJobsForRacket(int racketid){

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor =
                db.query("Stringjobs",
                        STRINGJOB_COLUMNS,
                        "racketid=?",
                        new String[] {String.valueOf(racketid)},
                        null,
                        null,
                        null);

        if (cursor != null) {
            cursor.moveToLast();
        }

        db.close();

        return cursor;
    }

    /**
     * Ordering by the date text ascending and moving to the last row yields the latest job. Text
     * order matches time order because each value starts with a zero-padded year, month and day. A
     * racket with no jobs gets a placeholder with ids 0, "-" texts and NaN diameters.
     */
    public StringJob getLatestStringJob(int racketid){

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor =
                db.query("Stringjobs",
                        STRINGJOB_COLUMNS,
                        "racketid=?",
                        new String[] {String.valueOf(racketid)},
                        null,
                        null,
                        "date");

        if (cursor != null) {
            cursor.moveToLast();
        }

        StringJob stringjob;

        if(cursor.getCount()==0){
            stringjob = new StringJob(0, 0, "-", "-", "-", Double.NaN, "-", Double.NaN, "-");
        } else {
            // The StringJob arguments are not in column order: racketid (index 2) comes before
            // date (index 1).
            stringjob = new StringJob(Integer.parseInt(cursor.getString(0)),
                    Integer.parseInt(cursor.getString(2)),
                    cursor.getString(1),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getDouble(5),
                    cursor.getString(6),
                    cursor.getDouble(7),
                    cursor.getString(8));
        }

        cursor.close();
        db.close();

        return stringjob;
    }

    /**
     * Returns the number of string jobs for each racket in the selected pair, ordered by racket
     * number, with a 0 at each end. With the sample data, the pair holding rackets 1 to 3 gives
     * [0, 3, 2, 7, 0]. An empty Rackets table gives [0, 0, 0].
     */
    public List<Integer> getStringJobCountsPerRacket(int pairIndex){

        List<Integer> rids = new ArrayList<Integer>();
        List<Integer> values = new ArrayList<Integer>();

        // The leading 0 comes before the per-racket counts. The trailing 0 is added after the
        // branch, in both cases.
        values.add(0);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor =
                db.query(true, "Rackets",
                        RACKET_COLUMNS,
                        null,
                        null,
                        "model, owner",
                        null,
                        "owner, model",
                        null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        // A table with rows always has at least one pair, so position 0 exists here. Other
        // positions must come from the label list.
        if (cursor.getCount() != 0) {
            // `pairIndex` is a position in the label list from `getRacketLabels`, not a racket
            // `_id`. It is valid only while the grouping and order of the query above match that
            // method.
            cursor.moveToPosition(pairIndex);
            String model = cursor.getString(cursor.getColumnIndex("model"));
            String owner = cursor.getString(cursor.getColumnIndex("owner"));
            String[] columns = {"_id", "number"};
            String selection = "( model = ? AND owner = ? )";
            cursor.close();

            // Fetches the ids of every racket with this model and owner, sorted by number, so the
            // list follows racket numbers rather than insert order.
            Cursor curs = db.query("Rackets", columns, selection,
                    new String[] {model, owner}, null, null, "number");

            if (curs != null) {
                curs.moveToFirst();
            }

            if (curs.moveToFirst()){
                do {
                    rids.add(curs.getInt(curs.getColumnIndex("_id")));
                } while (curs.moveToNext());
            }

            curs.close();

            for (int i = 0; i < rids.size(); i++) {
                // Only the row count is used, and each cursor is closed before the next racket is
                // queried.
                Cursor stringJobCursor = getStringJobsForRacket(rids.get(i));
                stringJobCursor.moveToFirst();
                values.add(stringJobCursor.getCount());
                stringJobCursor.close();
            }
            db.close();
        } else {
            values.add(0);
            cursor.close();
            db.close();
        }

        values.add(0);

        return values;
    }

    /**
     * Returns the racket numbers of the selected pair, sorted, with a 0 at each end. The sample
     * pair of rackets 1 to 3 gives [0, 1, 2, 3, 0]. An empty Rackets table yields six zeros, not
     * the three-element frame of getStringJobCountsPerRacket.
     */
    public List<Integer> getRacketValuesForModel(int pairIndex){

        List<Integer> rids = new ArrayList<Integer>();
        List<Integer> values = new ArrayList<Integer>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor =
                db.query(true, "Rackets",
                        RACKET_COLUMNS,
                        null,
                        null,
                        "model, owner",
                        null,
                        "owner, model",
                        null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        if (cursor.getCount() != 0) {
            // The same lookup by label position as in getStringJobCountsPerRacket.
            cursor.moveToPosition(pairIndex);
            String model = cursor.getString(cursor.getColumnIndex("model"));
            String owner = cursor.getString(cursor.getColumnIndex("owner"));
            String[] columns = {"_id", "number"};
            String selection = "( model = ? AND owner = ? )";
            cursor.close();

            Cursor curs = db.query("Rackets", columns, selection,
                    new String[] {model, owner}, null, null, "number");

            if (curs != null) {
                curs.moveToFirst();
            }

            if (curs.moveToFirst()){
                do {
                    rids.add(curs.getInt(curs.getColumnIndex("_id")));
                } while (curs.moveToNext());
            }

            curs.close();

            values.add(0);

            for (int i = 0; i < rids.size(); i++) {
                // getRacket runs one more query per id just to read its number, so a pair of n
                // rackets costs n extra queries.
                Racket racket = getRacket(rids.get(i));
                values.add(racket.number);
            }
            values.add(0);
            db.close();
        } else {
            values.add(0);
            values.add(0);
            values.add(0);
            values.add(0);
            values.add(0);
            values.add(0);
            cursor.close();
            db.close();
        }

        return values;
    }

    /**
     * Returns six counts, one per calendar month from five months ago up to the current one,
     * summed over all rackets of the selected pair. For example, two rackets with [0,1,0,0,2,1]
     * and [1,0,0,0,0,3] give [1,1,0,0,2,4]. An empty Rackets table gives six zeros.
     */
    public List<Integer> countStringJobsByMonth(int pairIndex){
        List<Integer> rids = new ArrayList<Integer>();
        List<Integer> values = new ArrayList<Integer>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor =
                db.query(true, "Rackets",
                        RACKET_COLUMNS,
                        null,
                        null,
                        "model, owner",
                        null,
                        "owner, model",
                        null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        if (cursor.getCount() == 0) {
            values.add(0);
            values.add(0);
            values.add(0);
            values.add(0);
            values.add(0);
            values.add(0);
            cursor.close();
            db.close();

            return values;

        } else {

            cursor.moveToPosition(pairIndex);
            String model = cursor.getString(cursor.getColumnIndex("model"));
            String owner = cursor.getString(cursor.getColumnIndex("owner"));
            String[] columns = {"_id", "number"};
            String selection = "( model = ? AND owner = ? )";
            cursor.close();

            Cursor curs = db.query("Rackets", columns, selection,
                    new String[] {model, owner}, null, null, "number");

            if (curs != null) {
                curs.moveToFirst();
            }

            if (curs.moveToFirst()) {
                do {
                    rids.add(curs.getInt(curs.getColumnIndex("_id")));
                } while (curs.moveToNext());
            }

            curs.close();

            // Replaced for each racket inside the loop, so it holds only that racket's six counts,
            // oldest first.
            List<Integer> monthCounts = new ArrayList<Integer>();

            for (int j = 0; j < rids.size(); j++) {
                SQLiteDatabase monthDb = this.getReadableDatabase();
                monthCounts = new ArrayList<Integer>();

                String[] racketIdColumn = {"racketid"};
                String monthSelection = "";

                // count the string jobs of each of the last six months, oldest first
                for (int i = 6; i > 0; i--) {
                    // Each case bounds one whole calendar month: case 6 runs from the first of the
                    // month five months back to the day before the first of the month four months
                    // back. If today is in June, case 6 covers January 1 to 31 and case 1 covers
                    // June 1 to 30. SQLite evaluates 'now' in UTC, so the month boundaries follow
                    // UTC.
                    switch (i) {
                        case 6:
                            // The id is quoted as text, but racketid has INTEGER affinity, so
                            // SQLite converts the literal before comparing and '3' matches a
                            // stored 3. BETWEEN includes both end days.
                            monthSelection = "racketid = " + "'" + rids.get(j) + "'" +
                                    " AND date(" + STRINGJOB_COLUMNS[1] + ") BETWEEN " +
                                    "date('now','start of month','-5 month') AND " +
                                    "date('now','start of month','-4 month','-1 day') ";
                            break;
                        case 5:
                            monthSelection = "racketid = " + "'" + rids.get(j) + "'" +
                                    " AND date(" + STRINGJOB_COLUMNS[1] + ") BETWEEN " +
                                    "date('now','start of month','-4 month') AND " +
                                    "date('now','start of month','-3 month','-1 day') ";
                            break;
                        case 4:
                            monthSelection = "racketid = " + "'" + rids.get(j) + "'" +
                                    " AND date(" + STRINGJOB_COLUMNS[1] + ") BETWEEN " +
                                    "date('now','start of month','-3 month') AND " +
                                    "date('now','start of month','-2 month','-1 day') ";
                            break;
                        case 3:
                            monthSelection = "racketid = " + "'" + rids.get(j) + "'" +
                                    " AND date(" + STRINGJOB_COLUMNS[1] + ") BETWEEN " +
                                    "date('now','start of month','-2 month') AND " +
                                    "date('now','start of month','-1 month','-1 day') ";
                            break;
                        case 2:
                            monthSelection = "racketid = " + "'" + rids.get(j) + "'" +
                                    " AND date(" + STRINGJOB_COLUMNS[1] + ") BETWEEN " +
                                    "date('now','start of month','-1 month') AND " +
                                    "date('now','start of month','-1 day') ";
                            break;
                        case 1:
                            monthSelection = "racketid = " + "'" + rids.get(j) + "'" +
                                    " AND date(" + STRINGJOB_COLUMNS[1] + ") BETWEEN " +
                                    "date('now','start of month') AND " +
                                    "date('now','start of month','+1 month','-1 day') ";
                            break;
                    }

                    // Only the row count is needed, so just racketid is selected.
                    Cursor monthCursor = monthDb.query("Stringjobs", racketIdColumn, monthSelection, null, null, null, null);
                    monthCounts.add(monthCursor.getCount());
                    monthCursor.close();
                }
                monthDb.close();

                // The first racket's counts fill values with six entries. Each later racket adds
                // its counts into the same positions with set.
                for (int k = 0; k < monthCounts.size(); k++){
                    if (j == 0) {
                        values.add(monthCounts.get(k));
                    } else {
                        values.set(k, values.get(k) + monthCounts.get(k));
                    }
                }
            }
            db.close();

            return values;
        }
    }

}
