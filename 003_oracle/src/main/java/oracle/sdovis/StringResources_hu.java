/*
 * Supplies the Hungarian texts for the same MAPVIEWER message keys as a ListResourceBundle, which
 * ResourceBundle.getBundle can choose through the _hu suffix on the class name. The static
 * contents table pairs each key from MAPVIEWER-01000 to MAPVIEWER-01050 with its message, 51 rows
 * in all. getContents exposes the table, and the bundle machinery turns it into a key lookup.
 * Callers then read the texts with getString or getObject, and the rows stay as written.
 */
package oracle.sdovis;

import java.util.ListResourceBundle;

/**
 * getBundle drops the country from its candidate names, so a Hungarian locale with a country, such
 * as hu_HU, also reaches this class when no more specific bundle exists. For that to work, the
 * class needs its public name and its implicit public no-argument constructor.
 */
public class StringResources_hu extends ListResourceBundle {

	/**
	 * This is the only hook ListResourceBundle needs. Each inner array must hold exactly a String
	 * key followed by a non-null value. A null in either place, or a key that is not a String,
	 * makes the lookup build throw instead of skipping the row.
	 */
	@Override
	public Object[][] getContents() {
		// The final modifier fixes only which array the field refers to. Returning that array
		// directly means the lookup is built from exactly these rows, with no copy in between.
		return contents;
	}

	static final Object[][] contents = {
		{ "MAPVIEWER-01000", "Nincs megjelen\u00edthet\u0151 t\u00e9ma." },
		{ "MAPVIEWER-01001", "Nem lehet alapt\u00e9rk\u00e9pet bet\u00f6lteni." },
		{ "MAPVIEWER-01002", "Nem lehet t\u00e9m\u00e1t bet\u00f6lteni. " },
		{ "MAPVIEWER-01003", "Nem lehet st\u00edlust bet\u00f6lteni. " },
		{ "MAPVIEWER-01004", "A hat\u00e1rol\u00f3 t\u00e9m\u00e1k null MBR-t adtak vissza. A t\u00e9m\u00e1k nem jelen\u00edthet\u0151k meg." },
		{ "MAPVIEWER-01005", "Nincsenek megjelen\u00edthet\u0151 t\u00e9rbeli adatok." },
		{ "MAPVIEWER-01006", "\u00c9rv\u00e9nytelen st\u00edlust\u00edpus a Point szolg\u00e1ltat\u00e1sokhoz." },
		{ "MAPVIEWER-01007", "A funkci\u00f3 nem rendelkezik geometriai \u00e1br\u00e1zol\u00e1ssal." },
		{ "MAPVIEWER-01008", "Nem lehet elemezni az XML st\u00edlus-karakterl\u00e1ncot: hi\u00e1nyzik a z\u00e1r\u00f3 \" jel" },
		{ "MAPVIEWER-01009", "\u00c9rv\u00e9nytelen st\u00edlusoszt\u00e1ly van megadva az XML st\u00edlus-karakterl\u00e1ncban." },
		{ "MAPVIEWER-01010", "St\u00edlust nem lehet l\u00e9trehozni olyan XML-karakterl\u00e1ncb\u00f3l, amely nem defini\u00e1lja a st\u00edlusoszt\u00e1lyt."	},
		{ "MAPVIEWER-01011", "Nem tal\u00e1lhat\u00f3 egy\u00e9ni k\u00e9pmegjelen\u00edt\u0151 a k\u00f6vetkez\u0151 form\u00e1tumhoz:" },
		{ "MAPVIEWER-01012", "Nem lehet megjelen\u00edtend\u0151 k\u00e9pet l\u00e9trehozni b\u00e1jtt\u00f6mbb\u0151l." },
		{ "MAPVIEWER-01013", "\u00c9rv\u00e9nytelen alapt\u00e9rk\u00e9p-defin\u00edci\u00f3." },
		{ "MAPVIEWER-01014", "St\u00edlusszab\u00e1lyok \u00e9rv\u00e9nytelen defin\u00edci\u00f3ja." },
		{ "MAPVIEWER-01015", "Nem lehet t\u00e9madefin\u00edci\u00f3t beolvasni." },
		{ "MAPVIEWER-01016", "T\u00e9ma nem defini\u00e1lt st\u00edlusszab\u00e1lyokkal." },
		{ "MAPVIEWER-01017", "Nem defini\u00e1lt k\u00e9poszlop attrib\u00fatum k\u00e9pt\u00e9ma defin\u00edci\u00f3j\u00e1ban." },
		{ "MAPVIEWER-01018", "Nem defini\u00e1lt k\u00e9pform\u00e1tum attrib\u00fatum k\u00e9pt\u00e9ma defin\u00edci\u00f3j\u00e1ban." },
		{ "MAPVIEWER-01019", "Egy vagy t\u00f6bb hi\u00e1nyz\u00f3 attrib\u00fatum k\u00e9pt\u00e9ma defin\u00edci\u00f3j\u00e1ban." },
		{ "MAPVIEWER-01020", "Nem defini\u00e1lt h\u00e1l\u00f3zatn\u00e9v attrib\u00fatum h\u00e1l\u00f3zati t\u00e9ma defin\u00edci\u00f3j\u00e1ban." },
		{ "MAPVIEWER-01021", "Nem defini\u00e1lt topol\u00f3gian\u00e9v attrib\u00fatum topol\u00f3giai t\u00e9ma defin\u00edci\u00f3j\u00e1ban." },
		{ "MAPVIEWER-01022", "Nem defini\u00e1lt WFS szolg\u00e1ltat\u00e1s URL-c\u00edme attrib\u00fatum WFS t\u00e9ma defin\u00edci\u00f3j\u00e1ban." },
		{ "MAPVIEWER-01023", "Nem tal\u00e1lhat\u00f3 bejegyz\u00e9s az ALL_SDO_GEOM_METADATA t\u00e1bl\u00e1ban a k\u00f6vetkez\u0151 t\u00e9m\u00e1hoz:" },
		{ "MAPVIEWER-01024", "Nem lehet konvert\u00e1lni a lek\u00e9rdez\u00e9sablak SRID param\u00e9ter\u00e9t a t\u00e9ma SRID azonos\u00edt\u00f3j\u00e1ra." },
		{ "MAPVIEWER-01025", "Nem lehet ar\u00e1nysk\u00e1la \u00fczemm\u00f3dot haszn\u00e1lni ismeretlen SRID azonos\u00edt\u00f3j\u00fa t\u00e9m\u00e1val." },
		{ "MAPVIEWER-01026", "Nem lehet lek\u00e9rni a t\u00e9rbeli szolg\u00e1ltat\u00f3 p\u00e9ld\u00e1ny\u00e1t." },
		{ "MAPVIEWER-01027", "Egy\u00e9ni geometriai t\u00e9m\u00e1hoz meg kell adni a t\u00e9rbeli adatok szolg\u00e1ltat\u00f3j\u00e1t." },
		{ "MAPVIEWER-01028", "T\u00e9rbeli adatok egy\u00e9ni szolg\u00e1ltat\u00f3ja null \u00e9rt\u00e9k\u0171." },
		{ "MAPVIEWER-01029", "Nem defini\u00e1lt geometria oszlop dinamikus geometriai t\u00e9m\u00e1hoz." },
		{ "MAPVIEWER-01030", "Geometriai t\u00e9ma dinamikus SDO_FILTER seg\u00edts\u00e9g\u00e9vel t\u00f6rt\u00e9n\u0151 defini\u00e1l\u00e1s\u00e1hoz n\u00e9gy egym\u00e1st k\u00f6vet\u0151 k\u00e9rd\u0151jelet kell vessz\u0151vel elv\u00e1lasztva megadni."},
		{ "MAPVIEWER-01031", "Nincs megadva elegend\u0151 hozz\u00e1rendel\u00e9si param\u00e9ter." },
        { "MAPVIEWER-01032", "GeoRaster t\u00e9rbeli kiterjed\u00e9se null \u00e9rt\u00e9k\u0171." },
        { "MAPVIEWER-01033", "\u00c9rv\u00e9nytelen a k\u00e9pny\u00fajt\u00e1s als\u00f3 \u00e9rt\u00e9ke." },
        { "MAPVIEWER-01034", "\u00c9rv\u00e9nytelen a k\u00e9pny\u00fajt\u00e1s fels\u0151 \u00e9rt\u00e9ke." },
        { "MAPVIEWER-01035", "\u00c9rv\u00e9nytelen a f\u00e9nyer\u0151 \u00e9rt\u00e9ke." },
        { "MAPVIEWER-01036", "Nem defini\u00e1lt f\u00e9nyer\u0151 \u00e9rt\u00e9k k\u00e9pfeldolgoz\u00e1shoz." },
        { "MAPVIEWER-01037", "\u00c9rv\u00e9nytelen a kontraszt \u00e9rt\u00e9ke." },
        { "MAPVIEWER-01038", "Nem defini\u00e1lt kontraszt \u00e9rt\u00e9k k\u00e9pfeldolgoz\u00e1shoz." },
        { "MAPVIEWER-01039", "\u00c9rv\u00e9nytelen k\u00fcsz\u00f6b\u00e9rt\u00e9k." },
        { "MAPVIEWER-01040", "\u00c9rv\u00e9nytelen als\u00f3 k\u00fcsz\u00f6b\u00e9rt\u00e9k." },
        { "MAPVIEWER-01041", "\u00c9rv\u00e9nytelen fels\u0151 k\u00fcsz\u00f6b\u00e9rt\u00e9k." },
        { "MAPVIEWER-01042", "\u00c9rv\u00e9nytelen k\u00e9poszlopt\u00edpus k\u00e9pt\u00e9m\u00e1hoz." },
        { "MAPVIEWER-01043", "H\u00e1l\u00f3zat kateg\u00f3ria \u00e9rt\u00e9ke null." },
        { "MAPVIEWER-01044", "H\u00e1l\u00f3zat geometriat\u00edpusa null \u00e9rt\u00e9k\u0171." },
        { "MAPVIEWER-01045", "Nem defini\u00e1lt topol\u00f3gia oszlop topol\u00f3giai t\u00e9m\u00e1hoz." },
        { "MAPVIEWER-01046", "WFS t\u00e9ma kiszolg\u00e1l\u00f3j\u00e1nak URL-c\u00edme null \u00e9rt\u00e9k\u0171." },
        { "MAPVIEWER-01047", "WMS t\u00e9ma kiszolg\u00e1l\u00f3j\u00e1nak URL-c\u00edme null \u00e9rt\u00e9k\u0171." },
        { "MAPVIEWER-01048", "Nem lehet WMS t\u00e9rk\u00e9pet bet\u00f6lteni." },
        { "MAPVIEWER-01049", "X vagy Y oszlop nem tal\u00e1lhat\u00f3 az SQL lek\u00e9rdez\u00e9sben." },
        { "MAPVIEWER-01050", "\u00c9rv\u00e9nytelen el\u0151re defini\u00e1lt t\u00e9mat\u00edpus folyamatos \u00e1tvitelhez." },
    };

}
