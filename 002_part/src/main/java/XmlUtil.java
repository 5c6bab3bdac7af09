/*
 * Static helpers around the JAXP DOM and transformer APIs: create or parse a Document, write one
 * to a file with indentation, collect direct child elements by tag name, and read a numeric
 * attribute with a fallback. Each call builds a fresh factory, so no parser state is shared
 * between calls.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and writes XML documents.
 */
public class XmlUtil
{
	public static Document newDocument() throws Exception
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}

	public static Document parse(String fileName) throws Exception
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName));
	}

	public static void write(Document document, String fileName) throws Exception
	{
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// The default transformer copies the DOM unchanged, and INDENT only adds line breaks and
		// whitespace to the output.
		transformer.transform(new DOMSource(document), new StreamResult(new File(fileName)));
	}

	public static List<Element> children(Element parent, String name)
	{
		List<Element> result = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		// Only direct children are scanned, never deeper descendants. Text and comment nodes fail
		// the Element check, and document order is kept.
		for (int i = 0; i < nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			if (node instanceof Element && ((Element) node).getTagName().equals(name)) result.add((Element) node);
		}
		return result;
	}

	public static double getDouble(Element element, String name, double defaultValue)
	{
		try
		{
			// getAttribute gives an empty string for a missing attribute, which parseDouble
			// rejects, so missing and malformed values both return defaultValue.
			return Double.parseDouble(element.getAttribute(name));
		}
		catch (Exception e)
		{
			return defaultValue;
		}
	}
}
