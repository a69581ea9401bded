package com.seldatix.disaManager.common.setting.datasource.impl.runtime;

import javax.xml.namespace.NamespaceContext;

/**
 * Extended {@link NamespaceContext}.
 * 
 * This interface adds a few methods to handle namespace declarations
 * on those NamespaceContext implementations that support it.
 * 
 */
public interface NamespaceContext2 extends NamespaceContext {
    /**
     * Declares a new namespace binding.
     *
     * Features of this method:
     * <ul>
     *    <li> if the specified prefix and the namespace is already bound,
     *         a call to this method is no-op.
     *    <li> if the specified prefix is already in use, it will use
     *         a new prefix. the return value will indicate what the new
     *         prefix is.
     * </ul>
     *
     * @param preferredPrefix
     *      if this prefix is not already declared, then use this prefix.
     *      
     * @return
     *      the prefix bound to the specified namespace URI.
     */
    String declareNamespace( String namespaceUri, String preferredPrefix, boolean requirePrefix );
}
