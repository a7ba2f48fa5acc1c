package com.ixlara.pos;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.spi.CharsetProvider;
import java.util.Collections;
import java.util.Iterator;

/**
 * Android looks charsets up through ICU, which ignores '-' and '_' in their names, so the app's
 * {@code Xml.Encoding.UTF_8.toString()} ("UTF_8") names UTF-8 there. The JVM that runs the tests
 * does not; this provider gives it that one name.
 */
public class AndroidCharsets extends CharsetProvider {

    @Override
    public Iterator<Charset> charsets() {
        return Collections.<Charset>emptyList().iterator();
    }

    @Override
    public Charset charsetForName(String name) {
        return "UTF_8".equalsIgnoreCase(name) ? StandardCharsets.UTF_8 : null;
    }
}
