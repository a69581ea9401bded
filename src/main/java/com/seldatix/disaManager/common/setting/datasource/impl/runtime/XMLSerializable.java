package com.seldatix.disaManager.common.setting.datasource.impl.runtime;

import org.xml.sax.SAXException;

/** Object that can be serialized locally through an {@link XMLSerializer}. */
public interface XMLSerializable extends com.sun.xml.bind.JAXBObject
{
    /**
     * Serializes this element body locally. For example,
     * it marshalls a body content of this element.
     * 
     * @param serializer
     *      provides API for localized marshalling implementation.
     */
    void serializeBody( XMLSerializer serializer ) throws SAXException;
    
    /**
     * Serializes the attribute of this object body locally.
     * 
     * @param serializer
     *      event-driver marshalling callback.
     */
    void serializeAttributes( XMLSerializer serializer ) throws SAXException;
    
    /**
     * Serializes the namespace URIs used by this object.
     * 
     * @param serializer
     *      event-driver marshalling callback.
     */
    void serializeURIs( XMLSerializer serializer ) throws SAXException;
}
