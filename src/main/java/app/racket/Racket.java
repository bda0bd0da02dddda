package app.racket;

/**
 * One row of the Rackets table. An empty default string or a NaN default diameter means that no
 * default is set.
 */
public class Racket {

    public int id;
    public String owner;
    public String model;
    public int number;
    public String defaultString;
    public double defaultDiameter;
    public String defaultStringCross;
    public double defaultDiameterCross;

    public Racket(int id, String owner, String model, int number, String defaultString,
                  double defaultDiameter, String defaultStringCross, double defaultDiameterCross) {
        this.id = id;
        this.owner = owner;
        this.model = model;
        this.number = number;
        this.defaultString = defaultString;
        this.defaultDiameter = defaultDiameter;
        this.defaultStringCross = defaultStringCross;
        this.defaultDiameterCross = defaultDiameterCross;
    }
}
