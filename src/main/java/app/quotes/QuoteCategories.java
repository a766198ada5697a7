/*
 * Holds category labels as public static strings, an English set followed by a Portuguese set; the
 * values, not the field names, are what other code compares or shows. The fields are not final, so
 * any code can reassign them at runtime.
 */
package app.quotes;

public class QuoteCategories {

    public static String birthday = "BirthDay";
    public static String wedding = "Wedding";
    public static String vacation = "Vacation";
    public static String love = "Love";
    public static String friends = "Friends";
    public static String family = "Family";
    public static String famous = "Famous";
    public static String funny = "Funny";
    public static String inspirational = "Inspirational";
    public static String bible = "Bible";
    public static String jesus = "Jesus";
    /**
     * Several values contain non-ASCII letters, so the source must be compiled as UTF-8 to keep
     * these strings intact.
     */
    public static String anniversary = "Aniversário";
    public static String life = "Vida";
    public static String lovePt = "Amor";
    public static String friendshipPt = "Amizade";
    public static String newYear = "Ano novo";
    public static String mother = "Mãe";
    public static String christmas = "Natal";
    public static String funnyPt = "Engraçado";
    public static String biblePt = "Bíblia";
    /**
     * The value "JesusP" is distinct from jesus's "Jesus", so the two never match each other.
     */
    public static String jesusPlus = "JesusP";
    public static String inspiredPt = "Inspirado";

}
