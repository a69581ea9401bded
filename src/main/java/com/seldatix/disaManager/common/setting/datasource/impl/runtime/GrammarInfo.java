package com.seldatix.disaManager.common.setting.datasource.impl.runtime;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

/**
 * Grammar information of the generated code.
 * 
 * <p>
 * This interface is implemented by the generated code. During the compile,
 * one implementation class will deliver.
 * <p>
 * For example, one compiler may choose to use
 * "com.acme.impl.GrammarInfoImpl"
 * then the package "com.acme.impl" will contain
 * GrammarInfoImpl, MarshallableObjectImpl, and so on.
 */
public interface GrammarInfo
{
    /**
     * Tests if the specified element is recognized by this grammar.
     * 
     * @param nsUri
     *          Namespace URI of the element. 
     * @param localName
     *          local name of the element.
     *          
     * @return
     *      true if the element is recognized.
     */
    boolean recognize(String nsUri, String localName);

    /**
     * Creates a fully configured content handler that
     * can unmarshal the complete object graph.
     * 
     * @param context
     *      Context object of the parent that
     *      has called this method.
     */
    UnmarshallingEventHandler createUnmarshaller(
        String uri, String local, UnmarshallingContext context );
    
    /**
     * Returns the probe points for this grammar.
     */
    String[] getProbePoints();
    
    /**
     * Returns the root (document) element associated with the specified
     * namespace URI/local name pair.
     */
    Class getRootElement( String nsUri, String localName );
    
    /**
     * Given a Java interface, return its default implementation.
     * 
     * <p>
     * This method is used to implement the validator functionality.
     */
    Class getDefaultImplementation( Class intf );
    
    /**
     * Lazily returns grammar.
     * 
     * @throws JAXBException
     *      if there's an error with the grammar.
     */
    Grammar getGrammar() throws JAXBException;
    
    /**
     * Casts an object into {@link XMLSerializable}.
     */
    XMLSerializable castToXMLSerializable( Object obj );
    
    /**
     * Casts an object into {@link ValidatableObject}.
     */
    ValidatableObject castToValidatableObject( Object obj );
}
