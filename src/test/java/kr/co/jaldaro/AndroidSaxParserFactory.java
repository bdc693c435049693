/*
 * Makes SAX parsers that are namespace-aware by keeping a JDK default factory as a delegate and
 * handing it parser creation and feature settings. Both the delegate and this factory itself are
 * flagged namespace-aware, so isNamespaceAware() also reports true.
 */
package kr.co.jaldaro;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * The host's SAX parsers as Android makes them: namespace-aware, which the JDK's default factory is not (androidsvg
 * reads each element's local name). Named in META-INF/services.
 */
public class AndroidSaxParserFactory extends SAXParserFactory {

    /**
     * Only namespace awareness and features reach this delegate; other properties set on this
     * factory, such as validation, are not passed on to the parsers it makes.
     */
    private final SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();

    public AndroidSaxParserFactory() {
        jdk.setNamespaceAware(true);
        setNamespaceAware(true);
    }

    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, org.xml.sax.SAXException {
        return jdk.newSAXParser();
    }

    @Override
    public void setFeature(String name, boolean value)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        jdk.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        return jdk.getFeature(name);
    }
}
