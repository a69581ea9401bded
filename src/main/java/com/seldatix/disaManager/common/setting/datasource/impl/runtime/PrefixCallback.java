package com.seldatix.disaManager.common.setting.datasource.impl.runtime;

import org.xml.sax.SAXException;

/**
 * Called back by {@link XMLSerializer} to ask for prefix mapping.
 * 
 */
public interface PrefixCallback
{
    /**
     * Receives a namespace URI together with the prefix suggested for it.
     */
    void onPrefixMapping( String namespaceUri, String suggestedPrefix ) throws SAXException;
}
