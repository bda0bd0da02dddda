package app.racket;

/**
 * One row of the Stringjobs table. The date is stored as "yyyy-MM-dd HH:mm:ss.SSS" text and the
 * tension as "mains/cross".
 */
public class StringJob {

    public int id;
    public int racketId;
    public String date;
    public String tension;
    public String string;
    public double diameter;
    public String stringCross;
    public double diameterCross;
    public String note;

    /**
     * An empty job, filled step by step by the string job dialogs.
     */
    public StringJob() {
    }

    public StringJob(int id, int racketId, String date, String tension, String string,
                     double diameter, String stringCross, double diameterCross, String note) {
        this.id = id;
        this.racketId = racketId;
        this.date = date;
        this.tension = tension;
        this.string = string;
        this.diameter = diameter;
        this.stringCross = stringCross;
        this.diameterCross = diameterCross;
        this.note = note;
    }
}
