package com.tornenix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.util.Xml;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.HostRunner;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * How the readers of templates backups, the adverts config and the capabilities file move through
 * their XML.
 */
@RunWith(HostRunner.class)
public class XmlReadingTest {

    private static XmlPullParser parser(String xml) throws XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        return parser;
    }

    @Test
    public void skipToDepthVisitsOnlyTheRootsChildrenUntilTheDocumentEnds() throws Exception {
        XmlPullParser parser = parser("<?xml version=\"1.0\"?>\n<!-- c -->\n<templates>\n"
                + "  <template encoded=\"true\">aGk=</template>\n"
                + "  <other><template>nested</template></other>\n"
                + "  <template/>\n"
                + "  <template>last</template>\n</templates>\n");
        XmlParserUtils.expectStartTag(parser, "templates");
        int depth = parser.getDepth() + 1;
        List<String> seen = new ArrayList<String>();
        while (true) {
            XmlParserUtils.skipToDepth(parser, depth);
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                break;
            }
            if (parser.getName().equals("template")) {
                seen.add(parser.nextText());
            } else {
                seen.add("<" + parser.getName() + ">");
            }
        }
        List<String> expected = new ArrayList<String>();
        expected.add("aGk=");
        expected.add("<other>");
        expected.add("");
        expected.add("last");
        assertEquals(expected, seen);
    }

    @Test
    public void expectStartTagRejectsAnotherRootAndAnEmptyDocument() throws Exception {
        try {
            XmlParserUtils.expectStartTag(parser("<response/>"), "templates");
            fail();
        } catch (XmlPullParserException expected) {
        }
        try {
            XmlParserUtils.expectStartTag(parser(""), "templates");
            fail();
        } catch (XmlPullParserException expected) {
        } catch (IOException expected) {
        }
    }

    @Test
    public void nextStartTagWalksEveryStartTagThenLeavesNoName() throws Exception {
        XmlPullParser parser = parser("<capabilities><phone><model>X1</model><notes>n</notes>"
                + "<notification-led/></phone></capabilities>");
        XmlParserUtils.expectStartTag(parser, "capabilities");
        List<String> names = new ArrayList<String>();
        while (true) {
            XmlParserUtils.nextStartTag(parser);
            if (parser.getName() == null) {
                break;
            }
            names.add(parser.getName().equals("model") ? "model=" + parser.nextText() : parser.getName());
        }
        assertEquals("[phone, model=X1, notes, notification-led]", names.toString());
        assertEquals(XmlPullParser.END_DOCUMENT, parser.getEventType());
    }

    @Test
    public void parseChildrenHandsOverDirectChildrenAndStopsAtTheParentsEnd() throws Exception {
        final List<String> seen = new ArrayList<String>();
        final XmlElementReader inner = new XmlElementReader() {
            @Override
            protected void parseElement(String name, XmlPullParser parser) throws IOException, XmlPullParserException {
                seen.add("inner " + name + "=" + parser.nextText());
            }
        };
        XmlElementReader outer = new XmlElementReader() {
            @Override
            protected void parseElement(String name, XmlPullParser parser) throws IOException, XmlPullParserException {
                if (name.equals("specialsales")) {
                    inner.parseChildren(parser);
                } else if (name.equals("row-number")) {
                    seen.add("outer " + name + "=" + parser.nextText());
                } else {
                    seen.add("unread " + name);
                }
            }
        };
        XmlPullParser parser = parser("<response><config>"
                + "<specialsales><id>7</id><text>Sale</text></specialsales>"
                + "<unknown><id>99</id></unknown>"
                + "<row-number>3</row-number>"
                + "</config><after/></response>");
        XmlParserUtils.expectStartTag(parser, "response");
        XmlParserUtils.nextStartTag(parser);
        outer.parseChildren(parser);

        assertEquals("[inner id=7, inner text=Sale, unread unknown, outer row-number=3]", seen.toString());
        assertEquals(XmlPullParser.END_TAG, parser.getEventType());
        assertEquals("config", parser.getName());
        XmlParserUtils.nextStartTag(parser);
        assertEquals("after", parser.getName());
        XmlParserUtils.nextStartTag(parser);
        assertNull(parser.getName());
    }
}
