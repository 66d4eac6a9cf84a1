package app;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

final class XmlStatusParser {

    private String xml;
    private boolean inItem = false;
    private boolean inTitle = false;
    private boolean inValue = false;
    public static Vector entries;
    public static Vector keys;
    public static Vector values;

    protected XmlStatusParser(ScoreCanvas p) {
    }

    protected final void parse(String x) {
        System.gc();
        entries = new Vector();
        keys = new Vector();
        values = new Vector();
        xml = new String(x);
        runParser();

    }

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

            entries.removeAllElements();
            keys.removeAllElements();
            values.removeAllElements();
            inItem = false;
            inTitle = false;
            inValue = false;

            ScoreXmlHandler xmlHandler = new ScoreXmlHandler(this);

            //***************start parsing*********//

            byte[] b = xml.getBytes();

            ByteArrayInputStream in = new ByteArrayInputStream(b);
            sp.parse(new InputSource(in), xmlHandler);

            //now the data is on the entries.(parsed)
            ScoreCanvas.loading = false;
        } catch (Exception e) {
            ScoreCanvas.loading = false; // show what was read, and let the keys work again
            System.out.println("Exception in characters Stautus parser " + e);
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }

    static void setInItem(XmlStatusParser x, boolean value) {
        x.inItem = value;
    }

    static void setInTitle(XmlStatusParser x, boolean value) {
        x.inTitle = value;
    }

    static void setInValue(XmlStatusParser x, boolean value) {
        x.inValue = value;
    }

    static boolean isInItem(XmlStatusParser x) {
        return x.inItem;
    }

    static boolean isInTitle(XmlStatusParser x) {
        return x.inTitle;
    }

    static boolean isInValue(XmlStatusParser x) {
        return x.inValue;
    }

}
