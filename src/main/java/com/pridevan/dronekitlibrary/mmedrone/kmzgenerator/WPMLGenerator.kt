package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import org.xmlpull.v1.XmlSerializer
import java.io.StringWriter

/**
 * Base of the template and wayline generators: the XmlSerializer helpers that build a KML/WPML
 * document in memory. Each helper is callable on the serializer (xml.element(...)) and with the
 * serializer as first argument (generator.element(xml, ...)).
 */
open class WPMLGenerator {

    /**
     * Writes a whole UTF-8 document with init and returns its text. A serializer error is thrown
     * to the caller, so no half-built document is returned.
     */
    @JvmName("documentOf")
    fun XmlSerializer.document(init: XmlSerializer.() -> Unit): String {
        val writer = StringWriter()
        setOutput(writer)
        startDocument("UTF-8", true)
        init()
        endDocument()
        return writer.toString()
    }

    fun document(serializer: XmlSerializer, init: XmlSerializer.() -> Unit): String = serializer.document(init)

    /**
     * An element holding only text.
     */
    @JvmName("elementOf")
    fun XmlSerializer.element(name: String, content: String) = element(name) { text(content) }

    /**
     * An element whose children init writes.
     */
    @JvmName("elementOf")
    fun XmlSerializer.element(name: String, init: XmlSerializer.() -> Unit) {
        startTag("", name)
        init()
        endTag("", name)
    }

    fun element(serializer: XmlSerializer, name: String, content: String) = serializer.element(name, content)

    fun element(serializer: XmlSerializer, name: String, init: XmlSerializer.() -> Unit) = serializer.element(name, init)

    @JvmName("attributeOf")
    fun XmlSerializer.attribute(name: String, value: String) {
        attribute("", name, value)
    }

    fun attribute(serializer: XmlSerializer, name: String, value: String) = serializer.attribute(name, value)
}
