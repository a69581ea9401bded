/*
 * Stands in front of another SAXUnmarshallerHandler. SAX events reach the core through the
 * inherited InterningXMLReader, which the constructor points at the core. Validation events and
 * the final result skip that path and go straight to the core.
 */
package com.seldatix.disaManager.common.setting.datasource.impl.runtime;

import com.sun.xml.bind.unmarshaller.InterningXMLReader;

import javax.xml.bind.JAXBException;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

/**
 * {@link SAXUnmarshallerHandler} that performs
 * string interning.
 */
final class InterningUnmarshallerHandler extends InterningXMLReader
    implements SAXUnmarshallerHandler {
    
    InterningUnmarshallerHandler( SAXUnmarshallerHandler core ) {
        // Registering the core as the content handler is what lets the inherited SAX callbacks
        // reach it. The same object is also kept in the field for the two direct calls below.
        setContentHandler(core);
        this.core=core;
    }
    
    /** core implementation back end. */
    private final SAXUnmarshallerHandler core;

    // delegate to core.
    public void handleEvent( ValidationEvent event, boolean canRecover ) throws SAXException {
        core.handleEvent(event,canRecover);
    }
    public Object getResult() throws JAXBException, IllegalStateException {
        return core.getResult();
    }
}
