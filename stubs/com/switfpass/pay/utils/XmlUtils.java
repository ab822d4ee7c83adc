package com.switfpass.pay.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the SwiftPass SDK's XmlUtils (not served by any registry).
 */
public class XmlUtils {

    /** The gateway's answer &lt;xml&gt;&lt;k&gt;v&lt;/k&gt;...&lt;/xml&gt; as a map of k to v. */
    public static Map<String, String> parse(String xml) throws Exception {
        Map<String, String> map = new HashMap<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                map.put(parser.getName(), parser.nextText());
            }
        }
        return map;
    }
}
