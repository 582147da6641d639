package com.soldario.aiCharts.Base;

import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** base class for all elements in chart. contains common utilities. */
abstract class ChartElement {

	/** @return the chart. */
	protected abstract ChartEngine getChart();

	/** called on begin tag processing. 
	 * @param tag received begin tag name.
	 * @return the tag owner. */
	protected ChartElement inflateBeginTag(final String tag) {
		return null;
	}

	/** called for each attribute of the processed begin tag. 
	 * @param resources valid resources. */
	protected void inflateAttributes(final Resources resources, final String attrName, final int attrIndex, final AttributeSet set) {}

	/** inflate current node. 
	 * @param element root node for inflate
	 * @param resources valid instance of resources. If skipped some resource dependent features will be failed. */
	protected static void inflate(ChartElement element, final Resources resources, final XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// check attributes. 
		final AttributeSet attrs = Xml.asAttributeSet(parser);
		// Attributes are applied before any child tag is read, so the element's own settings exist
		// when its children are built.
		final int attsSize = attrs.getAttributeCount();
		for (int i = 0; i < attsSize; i++) {
			element.inflateAttributes(resources, attrs.getAttributeName(i), i, attrs);
		}
		
		// This records the element's own depth, so a skipped child's end tag is found one level
		// below it.
		final int outerDepth = parser.getDepth();
		while (true) {
			final int type = parser.next();
			if (type == XmlPullParser.START_TAG) {
				// inflateBeginTag returns the child to fill, or null to skip the tag.
				final ChartElement owner = element.inflateBeginTag(parser.getName());
				if (owner != null) {
					// The recursive call consumes the child's whole subtree.
					ChartElement.inflate(owner, resources, parser);
				} else {
					// skip current tag and children.
					while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() != outerDepth + 1) {}
				}
			}
			
			if (type == XmlPullParser.END_TAG) {
				break;
			}
		}
	}
}
