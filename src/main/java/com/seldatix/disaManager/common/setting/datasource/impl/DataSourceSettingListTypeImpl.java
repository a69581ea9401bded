/*
 * Holds an ordered list of data-source setting objects, writes it out as XML and rebuilds it from
 * parse events. The list field is created lazily by _getDataSourceSetting and is shared by the
 * public getter, the three serialize passes and the inner Unmarshaller, which appends each child
 * it builds. The URI, attribute and body passes walk the same list in the same order, so a
 * serializer calling them one after another sees matching items. The Unmarshaller is a small state
 * machine whose state decides whether an event spawns a child, is replayed to the current handler,
 * or is handed back to the parent handler.
 */
package com.seldatix.disaManager.common.setting.datasource.impl;

import com.seldatix.disaManager.common.setting.datasource.DataSourceSettingListType;
import com.seldatix.disaManager.common.setting.datasource.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.seldatix.disaManager.common.setting.datasource.impl.runtime.UnmarshallableObject;
import com.seldatix.disaManager.common.setting.datasource.impl.runtime.UnmarshallingContext;
import com.seldatix.disaManager.common.setting.datasource.impl.runtime.UnmarshallingEventHandler;
import com.seldatix.disaManager.common.setting.datasource.impl.runtime.ValidatableObject;
import com.seldatix.disaManager.common.setting.datasource.impl.runtime.XMLSerializable;
import com.seldatix.disaManager.common.setting.datasource.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DataSourceSettingListTypeImpl implements DataSourceSettingListType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Stays null until something reads it through _getDataSourceSetting; the serialize methods
     * treat null as an empty list rather than creating it.
     */
    protected ListImpl _DataSourceSetting;
    public final static java.lang.Class version = (com.seldatix.disaManager.common.setting.datasource.impl.JAXBVersion.class);
    /**
     * Filled by the first createRawValidator call and then shared by every instance of this class.
     */
    private static Grammar schemaFragment;

    /**
     * Returns the same interface class as getPrimaryInterface.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (DataSourceSettingListType.class);
    }

    // Lazily creates the backing list on first access
    protected ListImpl _getDataSourceSetting() {
        if (_DataSourceSetting == null) {
            _DataSourceSetting = new ListImpl(new ArrayList());
        }
        return _DataSourceSetting;
    }

    /**
     * Returns the backing list object itself, so adds and removes made by a caller change what the
     * serialize methods write.
     */
    public List getDataSourceSetting() {
        return this._getDataSourceSetting();
    }

    /**
     * Each call returns a new state machine bound to this instance, so the children it parses are
     * appended to this object's list.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DataSourceSettingListTypeImpl.Unmarshaller(context);
    }

    /**
     * The length is read once before the loop, and each branch advances the index by exactly one
     * item. For example, with two items where the first is an Element and the second is not, index
     * 0 is written directly and index 1 is wrapped, after which the loop stops at 2.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx_DataSourceSetting = 0;
        int len_DataSourceSetting = (this._DataSourceSetting == null)?0 :this._DataSourceSetting.size();
        while (idx_DataSourceSetting!= len_DataSourceSetting) {
            if (Element.class.isInstance(this._DataSourceSetting.get(idx_DataSourceSetting))) {
                context.childAsBody(((JAXBObject) this._DataSourceSetting.get(idx_DataSourceSetting++)), "DataSourceSetting");
            } else {
                // Non-element items are wrapped in a <dataSourceSetting> element
                context.startElement("", "dataSourceSetting");
                // This copy of the index lets the URI pass read the same item without moving the
                // main index; only the body call below advances it.
                int idx_DataSourceSetting_1 = idx_DataSourceSetting;
                context.childAsURIs(((JAXBObject) this._DataSourceSetting.get(idx_DataSourceSetting_1++)), "DataSourceSetting");
                // The wrapper's namespace declarations must be closed after the URI pass and
                // before the attribute pass writes anything.
                context.endNamespaceDecls();
                // A second copy serves the attribute pass for the same item, again leaving the
                // main index for the body call.
                int idx_DataSourceSetting_2 = idx_DataSourceSetting;
                context.childAsAttributes(((JAXBObject) this._DataSourceSetting.get(idx_DataSourceSetting_2++)), "DataSourceSetting");
                // Attributes must be closed before the body is written, so the item's attributes
                // land on the wrapper element opened above.
                context.endAttributes();
                context.childAsBody(((JAXBObject) this._DataSourceSetting.get(idx_DataSourceSetting++)), "DataSourceSetting");
                context.endElement();
            }
        }
    }

    /**
     * Only Element items add attributes at this level. Other items are skipped here because
     * serializeBody writes their attributes onto its own wrapper element.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx_DataSourceSetting = 0;
        int len_DataSourceSetting = (this._DataSourceSetting == null)?0 :this._DataSourceSetting.size();
        while (idx_DataSourceSetting!= len_DataSourceSetting) {
            if (Element.class.isInstance(this._DataSourceSetting.get(idx_DataSourceSetting))) {
                context.childAsAttributes(((JAXBObject) this._DataSourceSetting.get(idx_DataSourceSetting++)), "DataSourceSetting");
            } else {
                // Skipping still advances by one, so the loop reaches the length read at the start
                // and ends.
                idx_DataSourceSetting += 1;
            }
        }
    }

    /**
     * Matches serializeAttributes: only Element items declare URIs here, and the others declare
     * theirs inside the wrapper that serializeBody opens.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx_DataSourceSetting = 0;
        int len_DataSourceSetting = (this._DataSourceSetting == null)?0 :this._DataSourceSetting.size();
        while (idx_DataSourceSetting!= len_DataSourceSetting) {
            if (Element.class.isInstance(this._DataSourceSetting.get(idx_DataSourceSetting))) {
                context.childAsURIs(((JAXBObject) this._DataSourceSetting.get(idx_DataSourceSetting++)), "DataSourceSetting");
            } else {
                idx_DataSourceSetting += 1;
            }
        }
    }

    public Class getPrimaryInterface() {
        return (DataSourceSettingListType.class);
    }

    /**
     * Each call returns a new declaration, but every one of them shares the single cached grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    // State-machine driven unmarshaller for the dataSourceSetting list
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Runs the public constructor first and then overrides its state, so the machine can
         * resume part way through.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing list object that this machine fills.
         */
        public java.lang.Object owner() {
            return (DataSourceSettingListTypeImpl.this);
        }

        /**
         * In state 0 or 3, a dataSourceSetting start tag spawns a DataSourceSettingImpl child, and
         * the machine comes back to state 3 when that child finishes. For example, two
         * dataSourceSetting tags followed by another tag give two list entries, and then the third
         * tag is handed back to the parent.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  0 :
                        if (("dataSourceSetting" == ___local)&&("" == ___uri)) {
                            _getDataSourceSetting().add(((DataSourceSettingImpl) spawnChildFromEnterElement((DataSourceSettingImpl.class), 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("dataSourceSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // No setting matched at the start, so the machine moves to state 3 and the
                        // loop re-dispatches the same event there.
                        state = 3;
                        continue;
                    case  3 :
                        if (("dataSourceSetting" == ___local)&&("" == ___uri)) {
                            _getDataSourceSetting().add(((DataSourceSettingImpl) spawnChildFromEnterElement((DataSourceSettingImpl.class), 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("dataSourceSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // The first start tag that does not match ends the list, and control
                        // returns to the enclosing handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  1 :
                        // In state 1, a pending dbEncoding or desc attribute is consumed first,
                        // and the start tag is then replayed to whichever handler the context now
                        // reports as current.
                        attIdx = context.getAttribute("", "dbEncoding");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        attIdx = context.getAttribute("", "desc");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        // Events that no case handles fall out of the loop to the superclass
                        // implementation.
                        break;
                }
                break;
            } while (true);
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  0 :
                        // An end tag in state 0 means the list was empty. Moving to state 3 lets
                        // the parent receive that tag.
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        // Closing the wrapper element pops the attribute set that state 1 pushed
                        // and returns to state 3, ready for the next setting.
                        if (("dataSourceSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  1 :
                        // As in enterElement, pending attributes are consumed before the end tag
                        // is replayed to the current handler.
                        attIdx = context.getAttribute("", "dbEncoding");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "desc");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                }
                break;
            } while (true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * In state 1, a dbEncoding or desc attribute spawns a DataSourceSettingTypeImpl child that
         * resumes at state 2. The list can therefore hold objects of both implementation classes,
         * which is why the serialize methods test each item with Element.isInstance.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  0 :
                        // As in the other handlers, state 0 first moves to 3 so that an attribute
                        // outside any setting goes to the parent.
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  1 :
                        if (("dbEncoding" == ___local)&&("" == ___uri)) {
                            _getDataSourceSetting().add(((DataSourceSettingTypeImpl) spawnChildFromEnterAttribute((DataSourceSettingTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        if (("desc" == ___local)&&("" == ___uri)) {
                            _getDataSourceSetting().add(((DataSourceSettingTypeImpl) spawnChildFromEnterAttribute((DataSourceSettingTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                }
                break;
            } while (true);
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  1 :
                        // Pending attributes are consumed before the attribute end is replayed,
                        // keeping the order in step with enterAttribute.
                        attIdx = context.getAttribute("", "dbEncoding");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "desc");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                }
                break;
            } while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text follows the same state routing as the element events: state 0 moves to 3, state 3
         * hands the text to the parent, and state 1 consumes a pending attribute before passing
         * the text on.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                do {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        case  1 :
                            // The text goes to the current handler only after dbEncoding or desc
                            // has been consumed. If neither is pending, the loop ends without
                            // forwarding the text.
                            int attIdx = context.getAttribute("", "dbEncoding");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            attIdx = context.getAttribute("", "desc");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                    }
                    break;
                } while (true);
            } catch (RuntimeException e) {
                // A runtime exception raised while routing the text is passed, together with the
                // text itself, to the superclass's unexpected-text handler.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
