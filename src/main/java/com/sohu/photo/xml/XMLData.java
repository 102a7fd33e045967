/*
 * Reads and writes an XML settings file through a DOM tree that the constructor parses once. A
 * property name such as "system.encoding.db" is a dot-separated path of element names, walked down
 * from the root element by findElement. getProperty returns the trimmed text at that path, or null
 * when any step is missing. setProperty creates any missing steps, and deleteProperty removes the
 * element with everything under it. Both then rewrite the whole file from the in-memory document.
 */
package com.sohu.photo.xml;

import com.sohu.photo.helper.Helper;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p>Description: XML 配置文件的读写，属性名是根元素之下以点分隔的元素路径，如 system.encoding.db</p>
 */

public class XMLData
{
    private String fileName = null;
    private Document doc = null;

    public XMLData(String fileName) throws Exception
    {
        this.fileName = fileName;
        // parse throws on a missing or malformed file, so construction fails instead of giving an
        // object with no document.
        doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName));
    }

    public String getProperty(String name)
    {
        Element element = findElement(name, false);
        if (element == null) return null;
        // getTextContent also includes text from nested elements, and trim strips the indentation
        // whitespace around the value.
        return element.getTextContent().trim();
    }

    public void setProperty(String name, String value)
    {
        // setTextContent replaces every child of the element, so setting a value on a path that
        // has sub-elements removes them.
        findElement(name, true).setTextContent(value);
        save();
    }

    public void deleteProperty(String name)
    {
        Element element = findElement(name, false);
        if (element == null) return;
        // Only the last element of the path is removed; deleting "system.upload.max" leaves the
        // now-empty "upload" parent in the file.
        element.getParentNode().removeChild(element);
        save();
    }

    //按路径查找元素，create 为 true 时补上路径中缺少的元素
    private Element findElement(String name, boolean create)
    {
        Element element = doc.getDocumentElement();
        // split takes a regex, so the dot is escaped. "system.encoding.db" becomes ["system",
        // "encoding", "db"], and the root element's own name is never part of the path.
        String[] names = name.split("\\.");
        for (int i = 0; i < names.length && element != null; i++)
        {
            Element child = null;
            // Text and comment nodes are skipped, and only the first matching element child is
            // taken. A later element with the same name is never reached.
            for (Node node = element.getFirstChild(); node != null && child == null; node = node.getNextSibling())
            {
                if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(names[i]))
                    child = (Element) node;
            }
            // A created element is appended after the parent's existing children. Because the loop
            // continues with it, a whole chain of missing steps is built in one call.
            if (child == null && create)
                child = (Element) element.appendChild(doc.createElement(names[i]));
            element = child;
        }
        return element;
    }

    //写回配置文件
    private void save()
    {
        try
        {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(new File(fileName)));
        }
        catch (Exception e)
        {
            // Write failures are logged and not rethrown, so setProperty and deleteProperty return
            // normally even when the file was not written.
            Helper.info("XMLData->save", e);
        }
    }
}
