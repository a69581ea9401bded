package com.seldatix.disaManager.common.setting.datasource.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

/**
 * Every {@link UnmarshallableObject} can be validated
 * against the raw MSV schema by using this interface.
 */
public interface ValidatableObject extends XMLSerializable
{
    /**
     * Gets a properly configured
     * {@link com.sun.msv.verifier.DocumentDeclaration} that
     * can be used to validate this element.
     */
    DocumentDeclaration createRawValidator();
    
    /**
     * Gets the primary interface implemented by this generated code.
     */
    Class getPrimaryInterface();
}
