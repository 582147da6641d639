/*
 * Checks that inflating an area skips an unknown tag with its nested tag and text, then reads the
 * inverted flag of the Y axis tag that follows.
 */
package com.soldario.aiCharts.Base;

import static org.junit.Assert.assertTrue;

import android.util.Xml;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ChartElementTest {
	@Test
	public void unknownTagsAreSkippedWholeAndIndentedChildrenAreRead() throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader("<area>\n  <note>text <b/> more</note>\n  <area.yaxis inverted=\"true\"/>\n</area>"));
		// Moves the parser onto the area start tag before inflating.
		parser.next();
		ChartArea area = new ChartArea();

		ChartElement.inflate(area, null, parser);

		assertTrue(area.getDefaultYAxis().isInverted());
	}
}
