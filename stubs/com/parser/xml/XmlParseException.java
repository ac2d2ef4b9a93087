/*
 * Stand-in for the exception of the com.parser.xml streaming XML library, which no registry serves.
 */
package com.parser.xml;

/**
 * The document is not well-formed XML.
 */
public class XmlParseException extends Exception {

	public XmlParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
