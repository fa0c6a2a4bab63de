/*
 * Supplies the Canadian French texts for the map-rendering error messages as a ListResourceBundle,
 * which ResourceBundle.getBundle can select through the _fr_CA suffix on the class name. A single
 * static table holds 51 rows keyed MAPVIEWER-01000 through MAPVIEWER-01050. getContents passes
 * that table to the ListResourceBundle machinery, which builds its key lookup from it. Callers
 * only read messages by key, and nothing in the class changes its rows at run time.
 */
package oracle.sdovis;

import java.util.ListResourceBundle;

/**
 * The name must stay the base name plus _fr_CA, and the class must stay public with a public
 * no-argument constructor, here the implicit one, because getBundle finds locale bundles by name
 * and creates them by reflection.
 */
public class StringResources_fr_CA extends ListResourceBundle {

	/**
	 * ListResourceBundle calls this when it builds its lookup. Each row must be a two-element
	 * array whose first element is a String key and whose second is a non-null value, or building
	 * the lookup throws.
	 */
	@Override
	public Object[][] getContents() {
		// Returns the shared static array itself, so every call yields the same instance rather
		// than a fresh copy.
		return contents;
	}

	static final Object[][] contents = {
		{ "MAPVIEWER-01000", "Aucun th\u00e8me pour lequel effectuer un rendu." },
		{ "MAPVIEWER-01001", "Impossible de charger la carte de base." },
		{ "MAPVIEWER-01002", "Impossible de charger le th\u00e8me. " },
		{ "MAPVIEWER-01003", "Impossible de charger le style." },
		{ "MAPVIEWER-01004", "Les th\u00e8mes englobants ont retourn\u00e9 un MBR nul. Le rendu des th\u00e8mes n'a pas \u00e9t\u00e9 effectu\u00e9." },
		{ "MAPVIEWER-01005", "Aucune donn\u00e9e spatiale pour laquelle effectuer un rendu." },
		{ "MAPVIEWER-01006", "Type de style non valide pour les \u00e9l\u00e9ments Point." },
		{ "MAPVIEWER-01007", "Il n'y a aucune repr\u00e9sentation g\u00e9om\u00e9trique pour cet \u00e9l\u00e9ment." },
		{ "MAPVIEWER-01008", "Impossible d'analyser la cha\u00eene de style XML : guillemet \" fermant manquant" },
		{ "MAPVIEWER-01009", "Classe de style non valide indiqu\u00e9e dans la cha\u00eene de style XML." },
		{ "MAPVIEWER-01010", "Impossible de cr\u00e9er un style \u00e0 partir d'une cha\u00eene XML qui ne d\u00e9finit pas la classe de style."   },
		{ "MAPVIEWER-01011", "Impossible de trouver un moteur de rendu d'images personnalis\u00e9es pour le format :" },
		{ "MAPVIEWER-01012", "Impossible de cr\u00e9er l'image pour laquelle effectuer le rendu \u00e0 partir du tableau d'octets." },
		{ "MAPVIEWER-01013", "D\u00e9finition de carte de base non valide." },
		{ "MAPVIEWER-01014", "D\u00e9finition de r\u00e8gles de style non valide." },
		{ "MAPVIEWER-01015", "Impossible d'extraire la d\u00e9finition de th\u00e8me." },
		{ "MAPVIEWER-01016", "Th\u00e8me sans r\u00e8gles de style d\u00e9finies." },
		{ "MAPVIEWER-01017", "Attribut de colonne d'image non d\u00e9fini dans la d\u00e9finition du th\u00e8me de l'image." },
		{ "MAPVIEWER-01018", "Attribut de format d'image non d\u00e9fini dans la d\u00e9finition du th\u00e8me de l'image." },
		{ "MAPVIEWER-01019", "Il manque au moins un attribut dans la d\u00e9finition du th\u00e8me de l'image." },
		{ "MAPVIEWER-01020", "Attribut de nom de r\u00e9seau non d\u00e9fini dans la d\u00e9finition du th\u00e8me du r\u00e9seau." },
		{ "MAPVIEWER-01021", "Attribut de nom de topologie non d\u00e9fini dans la d\u00e9finition du th\u00e8me de la topologie." },
		{ "MAPVIEWER-01022", "Attribut d'URL de service WFS non d\u00e9fini dans la d\u00e9finition du th\u00e8me WFS." },
		{ "MAPVIEWER-01023", "Entr\u00e9e introuvable dans la table ALL_SDO_GEOM_METADATA pour le th\u00e8me :" },
		{ "MAPVIEWER-01024", "Impossible de convertir le SRID de fen\u00eatre d'interrogation en SRID de th\u00e8me." },
		{ "MAPVIEWER-01025", "Impossible d'utiliser une \u00e9chelle proportionnelle avec un th\u00e8me dont le SRID est inconnu." },
		{ "MAPVIEWER-01026", "Impossible d'obtenir une instance du fournisseur de donn\u00e9es spatiales." },
		{ "MAPVIEWER-01027", "Un fournisseur de donn\u00e9es spatiales doit \u00eatre d\u00e9fini pour un th\u00e8me de g\u00e9om\u00e9trie personnalis\u00e9e." },
		{ "MAPVIEWER-01028", "Le fournisseur de donn\u00e9es spatiales personnalis\u00e9es est nul." },
		{ "MAPVIEWER-01029", "Colonne de g\u00e9om\u00e9trie non d\u00e9finie pour le th\u00e8me de g\u00e9om\u00e9trie dynamique." },
		{ "MAPVIEWER-01030", "Un jeu de quatre points d'interrogation s\u00e9par\u00e9s par une virgule est requis pour d\u00e9finir un th\u00e8me de g\u00e9om\u00e9trie avec SDO_FILTER dynamique."},
		{ "MAPVIEWER-01031", "Le nombre de param\u00e8tres de liaison d\u00e9finis est insuffisant." },
        { "MAPVIEWER-01032", "L'\u00e9tendue spatiale GeoRaster est nulle." },
        { "MAPVIEWER-01033", "Valeur minimale d'\u00e9tirement de l'image non valide." },
        { "MAPVIEWER-01034", "Valeur maximale d'\u00e9tirement de l'image non valide." },
        { "MAPVIEWER-01035", "Valeur de luminosit\u00e9 non valide." },
        { "MAPVIEWER-01036", "Valeur de luminosit\u00e9 non d\u00e9finie pour le traitement de l'image." },
        { "MAPVIEWER-01037", "Valeur de contraste non valide." },
        { "MAPVIEWER-01038", "Valeur de contraste non d\u00e9finie pour le traitement de l'image." },
        { "MAPVIEWER-01039", "Valeur seuil non valide." },
        { "MAPVIEWER-01040", "Valeur seuil inf\u00e9rieure non valide." },
        { "MAPVIEWER-01041", "Valeur seuil sup\u00e9rieure non valide." },
        { "MAPVIEWER-01042", "Type de colonne d'image non valide pour le th\u00e8me de l'image." },
        { "MAPVIEWER-01043", "La cat\u00e9gorie de r\u00e9seau est nulle." },
        { "MAPVIEWER-01044", "Le type de g\u00e9om\u00e9trie de r\u00e9seau est nul." },
        { "MAPVIEWER-01045", "Colonne de topologie non d\u00e9finie pour le th\u00e8me de topologie." },
        { "MAPVIEWER-01046", "L'URL du serveur de th\u00e8mes WFS est nulle." },
        { "MAPVIEWER-01047", "L'URL du serveur de th\u00e8mes WMS est nulle." },
        { "MAPVIEWER-01048", "Impossible de charger l'image de carte WMS." },
        { "MAPVIEWER-01049", "Colonne X ou Y introuvable dans l'interrogation SQL." },
        { "MAPVIEWER-01050", "Type de th\u00e8me pr\u00e9d\u00e9fini non valide pour la diffusion en continu." },
    };

}
