/*
 * Stand-in for the element handler interface of the com.parser.xml streaming XML library, which no
 * registry serves. Written from its callers (FeedHandlers, RssService).
 */
package com.parser.xml.handler;

import java.util.Map;

/**
 * Receives the elements of a document from XmlParser, with the target the parse writes into.
 * A path is the local names of the open elements from the root down to the element itself, joined
 * by '/', e.g. "rss/channel/item/title"; the namespace is the element's namespace URI ("" for
 * none).
 */
public interface ElementHandler<T> {

	/**
	 * An element starts; attributes are keyed by their local names.
	 */
	void start(String path, String namespace, String name, Map<String, String> attributes, T target);

	/**
	 * An element ends; text is the character data directly inside it (CDATA included), trimmed.
	 */
	void end(String path, String namespace, String name, String text, T target);
}
