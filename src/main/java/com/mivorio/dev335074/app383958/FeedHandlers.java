package com.mivorio.dev335074.app383958;

import com.parser.xml.handler.ElementHandler;

import java.util.List;
import java.util.Map;

/**
 * The element handlers that read RSS 2.0, Atom and RSS 1.0 (RDF) into a FeedWriter. Each handler
 * matches only the paths of its own format, so several can share one parse when the format is
 * unknown.
 */
public class FeedHandlers {

	static final String ATOM = "http://www.w3.org/2005/Atom";
	static final String RSS1 = "http://purl.org/rss/1.0/";
	static final String MEDIA = "http://search.yahoo.com/mrss/";
	static final String DUBLIN_CORE = "http://purl.org/dc/elements/1.1/";
	static final String CONTENT = "http://purl.org/rss/1.0/modules/content/";

	/**
	 * Sets the handler's switches and adds it to the handlers of a parse. mediaSupport: the
	 * entries' media (media_link, thumb) are read. readExtensions: the common extension elements
	 * (dc:date, content:encoded) are read as well as the format's own.
	 */
	public void addHandler(List<ElementHandler<FeedWriter>> handlers, ElementHandler<FeedWriter> handler, boolean mediaSupport,
			boolean readExtensions) {
		// Only FeedHandler subclasses have the switches; other handlers are added as given.
		if (handler instanceof FeedHandler) {
			((FeedHandler) handler).mediaSupport = mediaSupport;
			((FeedHandler) handler).readExtensions = readExtensions;
		}
		handlers.add(handler);
	}

	/**
	 * Base of the handlers: the switches addHandler sets and the elements every format may carry.
	 */
	abstract static class FeedHandler implements ElementHandler<FeedWriter> {
		boolean mediaSupport;
		boolean readExtensions;

		/**
		 * Media RSS inside an entry: the first media:content is its media, media:thumbnail its
		 * thumbnail.
		 */
		final void readMedia(String namespace, String name, Map<String, String> attributes, FeedWriter target) {
			// Media elements without a url are ignored whatever their name.
			if (mediaSupport && MEDIA.equals(namespace) && attributes.get("url") != null) {
				if (name.equals("content")) {
					target.setMediaLink(attributes.get("url"), isImage(attributes));
				} else if (name.equals("thumbnail") && !target.hasValue("thumb")) {
					target.setValue("thumb", attributes.get("url"));
				}
			}
		}

		/**
		 * dc:date (when the entry has no date of its own format) and content:encoded.
		 */
		final void readExtension(String namespace, String name, String text, FeedWriter target) {
			if (!readExtensions) {
				return;
			}
			// A pubdate already set is kept, so dc:date never replaces a date the format gave
			// earlier.
			if (DUBLIN_CORE.equals(namespace) && name.equals("date") && !target.hasValue("pubdate")) {
				target.setValue("pubdate", text);
			} else if (CONTENT.equals(namespace) && name.equals("encoded")) {
				target.setValue("content", text);
			}
		}

		/**
		 * Either medium="image" or an image/ MIME type marks the media as an image.
		 */
		static boolean isImage(Map<String, String> attributes) {
			String type = attributes.get("type");
			return "image".equals(attributes.get("medium")) || (type != null && type.startsWith("image/"));
		}

		/**
		 * Empty defaults, so each handler overrides only the events it needs.
		 */
		@Override
		public void start(String path, String namespace, String name, Map<String, String> attributes, FeedWriter target) {
		}

		@Override
		public void end(String path, String namespace, String name, String text, FeedWriter target) {
		}
	}

	/**
	 * RSS 2.0: rss/channel/item with title, link, description, pubDate and, with media support,
	 * enclosure and Media RSS.
	 */
	public static class RssHandler extends FeedHandler {

		/**
		 * addHandler sets mediaSupport again and can overwrite this value.
		 */
		public RssHandler(boolean mediaSupport) {
			this.mediaSupport = mediaSupport;
		}

		@Override
		public void start(String path, String namespace, String name, Map<String, String> attributes, FeedWriter target) {
			// Items are matched by path alone, since RSS 2.0 elements have no namespace.
			if (path.equals("rss/channel/item")) {
				target.beginEntry();
			} else if (path.startsWith("rss/channel/item/")) {
				// Only the unprefixed enclosure counts here; Media RSS goes through readMedia.
				if (mediaSupport && name.equals("enclosure") && namespace.equals("")) {
					target.setMediaLink(attributes.get("url"), isImage(attributes));
				}
				readMedia(namespace, name, attributes, target);
			}
		}

		@Override
		public void end(String path, String namespace, String name, String text, FeedWriter target) {
			if (path.equals("rss/channel/item")) {
				target.endEntry();
			} else if (path.equals("rss/channel/title") && namespace.equals("")) {
				target.setChannelTitle(text);
			} else if (path.startsWith("rss/channel/item/")) {
				// Only unprefixed elements are read here; prefixed ones such as dc:date reach
				// readExtension below.
				if (namespace.equals("")) {
					switch (name) {
						case "title": case "link": case "description":
							target.setValue(name, text);
							break;
						case "pubDate":
							target.setValue("pubdate", text);
							break;
						default:
							break;
					}
				}
				readExtension(namespace, name, text, target);
			}
		}
	}

	/**
	 * Atom: feed/entry with title, link (the alternate one), summary, content and published, else
	 * updated; with media support, the enclosure link and Media RSS.
	 */
	public static class AtomHandler extends FeedHandler {

		@Override
		public void start(String path, String namespace, String name, Map<String, String> attributes, FeedWriter target) {
			if (path.equals("feed/entry") && namespace.equals(ATOM)) {
				target.beginEntry();
			} else if (path.equals("feed/entry/link") && namespace.equals(ATOM)) {
				String rel = attributes.get("rel");
				// A link without rel counts as the alternate one, and the first such link wins.
				if ((rel == null || rel.equals("alternate")) && !target.hasValue("link")) {
					target.setValue("link", attributes.get("href"));
				} else if ("enclosure".equals(rel) && mediaSupport) {
					target.setMediaLink(attributes.get("href"), isImage(attributes));
				}
			} else if (path.startsWith("feed/entry/")) {
				readMedia(namespace, name, attributes, target);
			}
		}

		@Override
		public void end(String path, String namespace, String name, String text, FeedWriter target) {
			if (path.equals("feed/entry") && namespace.equals(ATOM)) {
				target.endEntry();
			} else if (path.equals("feed/title") && namespace.equals(ATOM)) {
				target.setChannelTitle(text);
			} else if (path.startsWith("feed/entry/")) {
				if (namespace.equals(ATOM)) {
					switch (name) {
						case "title": case "summary": case "content":
							target.setValue(name, text);
							break;
						case "published":
							target.setValue("pubdate", text);
							break;
						// updated only fills a missing pubdate, while published is written
						// whenever it is seen.
						case "updated":
							if (!target.hasValue("pubdate")) {
								target.setValue("pubdate", text);
							}
							break;
						default:
							break;
					}
				}
				readExtension(namespace, name, text, target);
			}
		}
	}

	/**
	 * RSS 1.0: rdf:RDF/channel/title and the rdf:RDF/item elements (title, link, description).
	 * Its dates and full contents come from the modules RdfExtrasHandler reads.
	 */
	public static class RdfHandler extends FeedHandler {

		@Override
		public void start(String path, String namespace, String name, Map<String, String> attributes, FeedWriter target) {
			// RSS 1.0 items are children of rdf:RDF rather than of channel, so their paths start
			// at RDF/item.
			if (path.equals("RDF/item") && namespace.equals(RSS1)) {
				target.beginEntry();
			} else if (path.startsWith("RDF/item/")) {
				readMedia(namespace, name, attributes, target);
			}
		}

		@Override
		public void end(String path, String namespace, String name, String text, FeedWriter target) {
			if (path.equals("RDF/item") && namespace.equals(RSS1)) {
				target.endEntry();
			} else if (path.equals("RDF/channel/title") && namespace.equals(RSS1)) {
				target.setChannelTitle(text);
			} else if (path.startsWith("RDF/item/") && namespace.equals(RSS1)
					&& (name.equals("title") || name.equals("link") || name.equals("description"))) {
				target.setValue(name, text);
			}
		}
	}

	/**
	 * The modules of RSS 1.0 items: dc:date and content:encoded.
	 */
	public static class RdfExtrasHandler extends FeedHandler {

		@Override
		public void end(String path, String namespace, String name, String text, FeedWriter target) {
			// Reads only the modules; the items' own elements come from RdfHandler on the same
			// paths.
			if (path.startsWith("RDF/item/")) {
				readExtension(namespace, name, text, target);
			}
		}
	}
}
