package com.seldatix.disaManager.common.setting.datasource.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

/**
 * Abstraction for the connector between SAX and a JAXB unmarshaller.
 */
public interface SAXUnmarshallerHandler extends UnmarshallerHandler {
    /**
     * Reports a validation event.
     * 
     * @param event
     *      Must be a non-null valid argument.
     * @param canRecover
     *      if the unmarshaller can recover from this event.
     *      In certain situations the unmarshaller knows
     *      it can't recover. 
     * 
     * @throws SAXException
     *      if SAX ContentHandler segment throws a SAXException.
     */
    void handleEvent( ValidationEvent event, boolean canRecover ) throws SAXException;
}
