/*
 * Parses an XML score document with SAX into three static Vectors of names, scores and countries.
 * Readers reach them by class name. parse replaces the Vectors and runs the parser. A
 * ScoreXmlHandler tracks which element it is inside through the static flag accessors. On success
 * or failure the parser clears ScoreCanvas.loading, so the score screen stops waiting.
 */
package app;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

final class XmlStatusParser {

    private String xml;
    private boolean inName = false;
    private boolean inScore = false;
    private boolean inCountry = false;
    /**
     * Each parse assigns new Vectors, so any reference taken before the call keeps the earlier
     * data.
     */
    public static Vector names;
    public static Vector scores;
    public static Vector countries;

    protected XmlStatusParser(ScoreCanvas p) {
    }

    protected final void parse(String x) {
        System.gc();
        names = new Vector();
        scores = new Vector();
        countries = new Vector();
        xml = new String(x);
        runParser();

    }

    /**
     * Synchronized on the instance, so two parses on the same object cannot interleave their use
     * of the flags.
     */
    private synchronized void runParser() {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();          //Parser factory
            try {
                // refuse DOCTYPE declarations so no external entities are resolved
                spf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ignored) {
                // parser does not know the feature: keep its defaults
            }

            SAXParser sp = spf.newSAXParser();

            names.removeAllElements();
            scores.removeAllElements();
            countries.removeAllElements();
            // The flags are reset so a document that failed part-way cannot leave the handler
            // thinking it is still inside an element.
            inName = false;
            inScore = false;
            inCountry = false;

            ScoreXmlHandler xmlHandler = new ScoreXmlHandler(this);

            //***************start parsing*********//

            byte[] b = xml.getBytes();

            ByteArrayInputStream in = new ByteArrayInputStream(b);
            sp.parse(new InputSource(in), xmlHandler);

            //now the names, scores and countries are parsed
            ScoreCanvas.loading = false;
        } catch (Exception e) {
            // Whatever the handler added before the error stays in the Vectors and is shown.
            ScoreCanvas.loading = false; // show what was read, and let the keys work again
            System.out.println("Exception in characters Stautus parser " + e);
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Static accessors that let the handler read and set the element flags of a given parser
     * instance.
     */
    static void setInName(XmlStatusParser x, boolean value) {
        x.inName = value;
    }

    static void setInScore(XmlStatusParser x, boolean value) {
        x.inScore = value;
    }

    static void setInCountry(XmlStatusParser x, boolean value) {
        x.inCountry = value;
    }

    static boolean isInName(XmlStatusParser x) {
        return x.inName;
    }

    static boolean isInScore(XmlStatusParser x) {
        return x.inScore;
    }

    static boolean isInCountry(XmlStatusParser x) {
        return x.inCountry;
    }

}
