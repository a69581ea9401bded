package com.seldatix.disaManager.common.setting.datasource.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Receives SAX events and constructs a fragment of the object tree.
 */
public interface UnmarshallingEventHandler
{
   
    /**
     * Returns the current object that this handler is constructing.
     */
    Object owner();
    
    /** handler can delegate an event to this method. */
    void enterElement( String nsUri, String localName, String qName, Attributes atts ) throws SAXException;
    /** see {@link #enterElement(String,String,String,Attributes)}. */
    void leaveElement( String nsUri, String localName, String qName ) throws SAXException;
    /** see {@link #enterElement(String,String,String,Attributes)}. */
    void text( String value ) throws SAXException;
    
    /** an xs:anyAttribute will delegate an event to this method. */
    void enterAttribute( String nsUri, String localName, String qName ) throws SAXException;
    /** see {@link #enterAttribute(String,String,String)}. */
    void leaveAttribute( String nsUri, String localName, String qName ) throws SAXException;
    
    /**
     * This method is called when one of the children is finished.
     * 
     * <p>
     * The argument value N tells that the N-th recently created handler
     * is completed. N=0 if the recently created child is completed,
     * N=1 if the second recent child is complete, and so on.
     * 
     * @param recentCount
     *      0 indicates the recent handler constructs an object just completed.
     */
    void leaveChild( int recentCount ) throws SAXException;
}
