package com.seldatix.disaManager.common.setting.datasource.impl.runtime;

/**
 * Every unmarshallable object can be unmarshalled by either
 * of the top-level {@link UnmarshallingEventHandler} or one of the children.
 * <p>
 * This interface serves as the bridge to allow the code in the parent
 * delegate to the code in the children. 
 * 
 */
public interface UnmarshallableObject
{
    /**
     * Gets a custom child unmarshaller.
     * 
     * <p>
     * This method is called when one of the child elements encounterd
     * and unmarshaller will be called on that element.
     * 
     * @param context
     *      Context object of the parent that has called this method.
     */
    UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context);
}
