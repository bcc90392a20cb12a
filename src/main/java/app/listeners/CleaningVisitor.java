/*
 * Copies a parsed HTML tree into another element through a jsoup walk. head copies each node that
 * passes the Safelist under the current destination. tail moves the destination back up after each
 * copied element. Only the cursor in destination changes during the walk.
 */
package app.listeners;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.safety.Safelist;
import org.jsoup.select.NodeVisitor;

import app.misc.holders.TaggedDelegate;

/**
 * Walks a document's body and copies into destination only what the cleaner's Safelist allows:
 * safe elements with their safe attributes (and the enforced ones), text, and data inside safe
 * elements. An unsafe element's children still come, one level up.
 */
public class CleaningVisitor implements NodeVisitor {
	private final Safelist safelist;
	/**
	 * A cursor: it moves down into each copied element in head and back to its parent in tail.
	 */
	private Element destination;

	/**
	 * root is the body walked; like any element it is copied only when safe.
	 */
	public CleaningVisitor(TaggedDelegate cleaner, Element root, Element destination) {
		// The cleaner's target must be a Safelist, or this cast throws.
		this.safelist = (Safelist) cleaner.target;
		this.destination = destination;
	}

	@Override
	public void head(Node source, int depth) {
		if (source instanceof Element) {
			Element element = (Element) source;
			if (safelist.isSafeTag(element.normalName())) {
				// The clone starts with no attributes, so only those that pass the check below are
				// kept.
				Element copy = element.shallowClone().clearAttributes();
				for (Attribute attribute : element.attributes()) {
					if (safelist.isSafeAttribute(element.tagName(), element, attribute)) {
						copy.attributes().put(attribute);
					}
				}
				// The enforced attributes are added after the copied ones, so an enforced value
				// replaces a copied value under the same key.
				copy.attributes().addAll(safelist.getEnforcedAttributes(element.tagName()));
				destination.appendChild(copy);
				destination = copy;
			}
		} else if (source instanceof TextNode) {
			// Text is always kept. Inside an element that was not copied, it lands in the nearest
			// copied ancestor.
			destination.appendChild(new TextNode(((TextNode) source).getWholeText()));
		} else if (source instanceof DataNode && safelist.isSafeTag(source.parent().normalName())) {
			destination.appendChild(new DataNode(((DataNode) source).getWholeData()));
		}
	}

	@Override
	public void tail(Node source, int depth) {
		// This uses the same test as head. For example, in <b>x<i>y</i></b> with only b safe, x
		// and y both go into the copy of b, and only b's tail moves up. A different test here
		// would let the cursor drift.
		if (source instanceof Element && safelist.isSafeTag(source.normalName())) {
			destination = destination.parent();
		}
	}
}
