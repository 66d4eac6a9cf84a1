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
		if (qName.toLowerCase().trim().equals("name")) {
			XmlStatusParser.setInItem(parent, true);
		} else {
			if (qName.toLowerCase().trim().equals("score")) {
				XmlStatusParser.setInTitle(parent, true);
			} else {
				if (qName.toLowerCase().trim().equals("countrycode")) {
					XmlStatusParser.setInValue(parent, true);
				}
			}
		}
	}

	public final void characters(char[] ch, int start, int length) {
		if (XmlStatusParser.isInItem(parent)) {
			String item = new String(ch, start, length);
			XmlStatusParser.entries.addElement(item.trim());
			XmlStatusParser.setInItem(parent, false);

		} else {
			if (XmlStatusParser.isInTitle(parent)) {
				String title = new String(ch, start, length);
				XmlStatusParser.keys.addElement(title.trim());
				XmlStatusParser.setInTitle(parent, false);
			} else {
				if (XmlStatusParser.isInValue(parent)) {
					String value = new String(ch, start, length);
					XmlStatusParser.values.addElement(value.trim());
					XmlStatusParser.setInValue(parent, false);
				}
			}
		}
	}

	private XmlStatusParser parent;

}
