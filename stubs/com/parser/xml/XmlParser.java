/*
 * Stand-in for the streaming parser of the com.parser.xml XML library, which no registry serves.
 * It hands on to Android's XmlPullParser (namespaces on) and passes each element to the handlers.
 */
package com.parser.xml;

import android.util.Xml;

import com.parser.xml.handler.ElementHandler;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Streams a document to every handler, in document order, with the target given to parse.
 */
public class XmlParser<T> {

	/**
	 * Cleared from another thread to stop a parse; parse then returns at the next event.
	 */
	public volatile boolean running = true;
	private final ElementHandler<T>[] handlers;

	public XmlParser(ElementHandler<T>[] handlers) {
		this.handlers = handlers;
	}

	/**
	 * Reads the document to its end (or until running turns false). The encoding comes from the
	 * XML declaration, UTF-8 without one.
	 */
	public void parse(InputStream in, T target) throws XmlParseException, IOException {
		ArrayList<String> paths = new ArrayList<>();
		ArrayList<StringBuilder> texts = new ArrayList<>();
		boolean rooted = false;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(in, null);
			int event = parser.getEventType();
			while (running && event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					rooted = true;
					String name = parser.getName();
					String path = paths.isEmpty() ? name : paths.get(paths.size() - 1) + "/" + name;
					paths.add(path);
					texts.add(new StringBuilder());
					Map<String, String> attributes = new HashMap<>();
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
					}
					for (ElementHandler<T> handler : handlers) {
						handler.start(path, parser.getNamespace(), name, attributes, target);
					}
				} else if (event == XmlPullParser.TEXT && !texts.isEmpty()) {
					texts.get(texts.size() - 1).append(parser.getText());
				} else if (event == XmlPullParser.END_TAG) {
					String path = paths.remove(paths.size() - 1);
					String text = texts.remove(texts.size() - 1).toString().trim();
					for (ElementHandler<T> handler : handlers) {
						handler.end(path, parser.getNamespace(), parser.getName(), text, target);
					}
				}
				event = parser.next();
			}
			// KXmlParser reports the end of a truncated document as its end.
			if (running && !paths.isEmpty()) {
				throw new XmlParseException("Unexpected end of document in <" + paths.get(paths.size() - 1) + ">", null);
			}
			// ... and an empty one as a document, which XML does not allow.
			if (running && !rooted) {
				throw new XmlParseException("No root element", null);
			}
		} catch (XmlPullParserException e) {
			throw new XmlParseException(e.getMessage(), e);
		}
	}
}
