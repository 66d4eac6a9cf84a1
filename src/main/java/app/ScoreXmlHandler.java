/*
 * SAX handler that fills XmlStatusParser's static names, scores and countries vectors from name,
 * score and countrycode elements. A start tag raises the matching flag on the parser. The next
 * characters callback appends that text, trimmed, and lowers the flag, so only the first text
 * chunk of each element is kept.
 */
package app;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class ScoreXmlHandler extends DefaultHandler {

	ScoreXmlHandler(XmlStatusParser parent) {
		this.parent = parent;
	}

	// Marks which element's text comes next
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Tag names are compared lower-cased and trimmed, so Name or SCORE match too; any other
		// element leaves the flags as they are.
		if (qName.toLowerCase().trim().equals("name")) {
			XmlStatusParser.setInName(parent, true);
		} else {
			if (qName.toLowerCase().trim().equals("score")) {
				XmlStatusParser.setInScore(parent, true);
			} else {
				if (qName.toLowerCase().trim().equals("countrycode")) {
					XmlStatusParser.setInCountry(parent, true);
				}
			}
		}
	}

	public final void characters(char[] ch, int start, int length) {
		if (XmlStatusParser.isInName(parent)) {
			String name = new String(ch, start, length);
			XmlStatusParser.names.addElement(name.trim());
			XmlStatusParser.setInName(parent, false);

		} else {
			if (XmlStatusParser.isInScore(parent)) {
				String score = new String(ch, start, length);
				XmlStatusParser.scores.addElement(score.trim());
				XmlStatusParser.setInScore(parent, false);
			} else {
				if (XmlStatusParser.isInCountry(parent)) {
					String country = new String(ch, start, length);
					XmlStatusParser.countries.addElement(country.trim());
					XmlStatusParser.setInCountry(parent, false);
				}
			}
		}
	}

	private XmlStatusParser parent;

}
